/*
 * Drives the History tab of the home screen, reached by moving the home ViewPager to page 2, with
 * entries from a real reader run or GlobalSettings.AddHistory. Deleting a row only removes it from
 * the adapter and queues it in GlobalSettings.deletedHistory; fab2 then deletes the queued entries
 * from the store and empties the queue. The tests check newest-first order, that other devices'
 * entries are left out, the intents rows start, holder rebinding and that the tab reloads when
 * shown again. In History(a, b, c) the second value is MainNumber, as the assertions on deleted
 * and remaining entries show.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.documents;
import static com.cynovio.alquran.StartApp.icon;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynovio.alquran.model.History;
import com.cynovio.alquran.recycleradapter.HistoryAdapter;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /** Job 12: read Al-Fatihah, show the History tab, reopen the entry, delete it with its button and fab2. */
    @Test
    public void historyTabListsReopensAndDeletes() throws Exception {
        HomeActivity home = StartApp.launch();
        // Mode 1 makes the tap start ReadActivity; setup then destroy runs its lifecycle, after
        // which the tab holds one Al-Fatihah entry.
        GlobalSettings.fabPlayRead = 1;
        RecyclerView surahs = home.findViewById(R.id.listView);
        surahs.getChildAt(0).performClick();
        Intent read = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ReadActivity.class, read).setup().destroy();

        RecyclerView list = showHistoryTab(home);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Al-Fatihah", text(row, R.id.infoMainName));
        assertEquals(home.getString(R.string.surah), text(row, R.id.infoType));
        assertEquals(R.drawable.ic_reader_history, icon(row.findViewById(R.id.icon_historyType)));

        row.findViewById(R.id.historyItem).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("sn"));
        assertEquals("1", again.getStringExtra("an"));

        // The row leaves the list at once, but only the queue gets it; the store still holds it.
        row.findViewById(R.id.deleteHistory1).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, GlobalSettings.deletedHistory.size());
        // fab2 removes the queued entry from the store and clears the queue.
        home.findViewById(R.id.fab2).performClick();
        StartApp.settle(() -> true);
        assertEquals(0, documents("history", History.class).size());
        assertTrue(GlobalSettings.deletedHistory.isEmpty());
        // With an empty queue fab2 only shows the toast.
        home.findViewById(R.id.fab2).performClick();
        assertEquals("No bookmarks deleted!", toast());
    }

    /** This device's entries only, newest first, with type names; a parah entry reopens its page; fresh each time the tab is shown. */
    @Test
    public void listsNewestFirstAndReloadsWhenShownAgain() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new History(1, 2, 5), "20200101000000");
        // Type 3, MainNumber 4, value 9 is this device's newest, so row 0 shows a parah; parahs is
        // 0-based, so index 3 is parah 4.
        store(new History(3, 4, 9), "20220101000000");
        History other = new History(1, 3, 1);
        other.UDID = "device-2";
        // The other device's entry is newest of all but must not be listed, leaving 2 rows.
        store(other, "20230101000000");
        RecyclerView list = showHistoryTab(home);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.parah), text(list.getChildAt(0), R.id.infoType));
        assertEquals(GlobalSettings.parahs.get(3).getParaName(), text(list.getChildAt(0), R.id.infoMainName));
        assertEquals(GlobalSettings.surahs.get(1).getSurahName(), text(list.getChildAt(1), R.id.infoMainName));
        list.getChildAt(0).findViewById(R.id.historyItem).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ParaPagesActivity.class.getName(), page.getComponent().getClassName());
        // The extras come from the entry: "ppara" from MainNumber 4, "ppage" from 9, with 13
        // lines.
        assertEquals("13", page.getStringExtra("pline"));
        assertEquals("4", page.getStringExtra("ppara"));
        assertEquals("9", page.getStringExtra("ppage"));

        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(0, false);
        StartApp.settle(() -> true);
        store(new History(0, 3, 1), "20240101000000");
        list = showHistoryTab(home);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(GlobalSettings.surahs.get(2).getSurahName(), text(list.getChildAt(0), R.id.infoMainName));

        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(1, false);
        StartApp.settle(() -> true);
        store(new History(10, 4, 2), "20250101000000");
        list = showHistoryTab(home);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(GlobalSettings.surahs.get(3).getSurahName(), text(list.getChildAt(0), R.id.infoMainName));
    }

    /** Each delete queues its own row; fab2 deletes only the queued entries of this device. */
    @Test
    public void deleteQueuesRowsAndFab2DeletesOnlyThose() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new History(1, 1, 1), "20200101000000");
        store(new History(1, 2, 1), "20210101000000");
        store(new History(1, 3, 1), "20220101000000");
        History other = new History(1, 3, 1);
        other.UDID = "device-2";
        // Same numbers and sort value as this device's surah 3 entry, so fab2 must tell them apart
        // by device.
        store(other, "20220101000000");
        RecyclerView list = showHistoryTab(home);
        // Both taps hit row 0: first surah 3, then surah 2, which has moved up.
        list.getChildAt(0).findViewById(R.id.deleteHistory1).performClick();
        StartApp.settle(() -> true);
        list.getChildAt(0).findViewById(R.id.deleteHistory1).performClick();
        StartApp.settle(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(GlobalSettings.surahs.get(0).getSurahName(), text(list.getChildAt(0), R.id.infoMainName));
        assertEquals(2, GlobalSettings.deletedHistory.size());

        home.findViewById(R.id.fab2).performClick();
        StartApp.settle(() -> true);
        List<History> left = documents("history", History.class);
        assertEquals(2, left.size());
        for (History h : left) {
            // What is left is this device's surah 1 entry and device-2's copy.
            assertTrue(h.MainNumber == 1 || h.UDID.equals("device-2"));
        }
        assertTrue(GlobalSettings.deletedHistory.isEmpty());
    }

    /** A row that showed a whole-Quran entry shows the names again, one that showed a play entry the number. */
    @Test
    public void reboundRowShowsNamesAndNumberAgain() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new History(11, 1, 3), "20220101000000");
        store(new History(0, 2, 1), "20210101000000");
        // Newest first: row 0 type 11 surah 1, row 1 type 0 surah 2, row 2 type 1 surah 3.
        store(new History(1, 3, 4), "20200101000000");
        RecyclerView list = showHistoryTab(home);
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        HistoryAdapter.MyViewHolder row = (HistoryAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        // The holder that showed the whole-Quran row must show the names again when bound to surah
        // 3.
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.infoMainName).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.info1).getVisibility());
        assertEquals(GlobalSettings.surahs.get(2).getSurahName(), text(row.itemView, R.id.infoMainName));
        adapter.onBindViewHolder(row, 1);
        // The play entry hides the number; binding surah 3 after it must show it again.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.infoDetailNumber).getVisibility());
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.infoDetailNumber).getVisibility());
    }

    /** After a deleted row is put back, the delete button of a later row removes that row. */
    @Test
    public void deleteAfterRestoreRemovesTheTappedRow() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new History(1, 1, 1), "20220101000000");
        store(new History(1, 2, 1), "20210101000000");
        store(new History(1, 3, 1), "20200101000000");
        RecyclerView list = showHistoryTab(home);
        // Rows are surah 1, 2, 3; this queues surah 1, and the next line takes it off the queue
        // and back to position 0.
        list.getChildAt(0).findViewById(R.id.deleteHistory1).performClick();
        StartApp.settle(() -> true);
        ((HistoryAdapter) list.getAdapter()).restoreItem(GlobalSettings.deletedHistory.remove(0), 0);
        StartApp.settle(() -> true);
        // Row 2 is surah 3; the tap must remove it, not a row at an outdated index.
        list.getChildAt(2).findViewById(R.id.deleteHistory1).performClick();
        StartApp.settle(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(GlobalSettings.surahs.get(1).getSurahName(), text(list.getChildAt(1), R.id.infoMainName));
        assertEquals(Integer.valueOf(3), GlobalSettings.deletedHistory.get(0).MainNumber);
    }

    private static void store(History h, String datedSort) {
        // DatedSort fixes the list order: later values are expected higher.
        h.DatedSort = datedSort;
        GlobalSettings.AddHistory(h);
    }

    private static RecyclerView showHistoryTab(HomeActivity home) throws InterruptedException {
        ((ViewPager) home.findViewById(R.id.container)).setCurrentItem(2, false);
        StartApp.settle(() -> true);
        return home.findViewById(R.id.listHistory);
    }
}
