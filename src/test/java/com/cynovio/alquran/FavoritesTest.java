/*
 * Drives the favorites screen under Robolectric, with favorites added by
 * GlobalSettings.AddFavorite or by long-pressing an ayat in the translation reader, then checked
 * in the list that the home screen's favorites button opens. Order, row content, layout and the
 * intents rows start are all asserted. Deletion is tested through the confirm dialog and through a
 * left swipe with its snackbar UNDO, each time comparing the adapter's count with the number of
 * stored documents, so a row hidden but not deleted fails. Holders are also rebound by hand to
 * catch visibility left over from an earlier bind.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.documents;
import static com.cynovio.alquran.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.recycleradapter.FavoriteAdapter;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Image address given to page favorites; the tests only check that such rows show their page
     * view.
     */
    private static final String PAGE = "https://quran-pages.example/13/13_1_02.png";

    /** Job 13: favorite Al-Fatihah's last ayat in the translation reader, list it with a page, reopen, delete, swipe, undo. */
    @Test
    public void favoritesListReopenDeleteAndSwipe() throws Exception {
        HomeActivity home = StartApp.launch();
        // Older sort value than the favorite the long press adds, so the new one becomes row 0 and
        // this page favorite row 1.
        store(new Favorites(3, 1, 2, PAGE), "20200101000000");
        // Mode 3 makes the tap on the first surah start ReadTransActivity, which the next line
        // builds from that intent.
        GlobalSettings.fabPlayRead = 3;
        ((RecyclerView) home.findViewById(R.id.listView)).getChildAt(0).performClick();
        ReadTransActivity trans = Robolectric.buildActivity(ReadTransActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView ayats = trans.findViewById(R.id.lv_ayats);
        // The long press at list position 6 opens a dialog whose first item adds the favorite; its
        // reopen intent later carries "an" = "7", Al-Fatihah's last ayat.
        StartApp.longPress(ayats, 6);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        RecyclerView list = openFavorites(home);
        assertEquals(2, list.getAdapter().getItemCount());
        View ayat = list.getChildAt(0);
        assertTrue(text(ayat, R.id.tv_ayat_text).startsWith(lastAyat(home, 1)));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_para_page).getVisibility());
        ayat.findViewById(R.id.historyItem).performClick();
        // The row's context is the favorites activity, so its shadow holds the intent the tap
        // started.
        Intent again = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ReadTransActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("7", again.getStringExtra("an"));

        list.getChildAt(1).findViewById(R.id.deleteHistory1).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(() -> true);
        // After "Yes" both the adapter and the store go from 2 to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored());

        // The swipe removes the row and its document at once; the snackbar action then has to
        // bring back both.
        swipeLeft(list, list.getChildAt(0));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, stored());
        ((View) list.getRootView().findViewById(R.id.snackbar_action)).performClick();
        StartApp.settle(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored());
    }

    /** This device's favorites newest first, each name shown; the last ayat shows its text with and without the ayat-0 row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void listsNewestFirstWithLastAyatText() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new Favorites(1, 2, 286), "20200101000000");
        store(new Favorites(0, 9, 129), "20220101000000");
        store(new Favorites(3, 27, 4, PAGE), "20210101000000");
        Favorites other = new Favorites(1, 3, 1);
        other.UDID = "device-2";
        other.UDKey = "device-2_1_3_1";
        // The other device's favorite has the newest sort value but must not be listed, which is
        // why only 3 rows are expected.
        store(other, "20230101000000");
        RecyclerView list = openFavorites(home);
        assertEquals(3, list.getAdapter().getItemCount());
        // surahs is 0-based, so index 8 is surah 9, from the 2022 favorite, the newest of this
        // device's three.
        assertEquals(GlobalSettings.surahs.get(8).getSurahName(), text(list.getChildAt(0), R.id.infoMainName));
        assertEquals(lastAyat(home, 9), text(list.getChildAt(0), R.id.tv_ayat_text));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_para_page).getVisibility());
        for (int row = 0; row < 2; row++) { // every name is readable, the ayat text or page starts on the first screen
            View item = list.getChildAt(row);
            assertTrue(item.findViewById(R.id.info1).getWidth() > 0);
            // Row 0's ayat text and row 1's page image must begin above the list's bottom edge, so
            // a long name or text doesn't push them off the first screen.
            assertTrue(item.getTop() + item.findViewById(row == 0 ? R.id.tv_ayat_text : R.id.iv_para_page).getTop() < list.getHeight());
        }
        // Row 2 may lie off screen, so it is scrolled in and looked up by adapter position instead
        // of child index.
        list.scrollToPosition(2);
        StartApp.settle(() -> true);
        assertEquals(lastAyat(home, 2), text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_ayat_text));
    }

    /** "No" keeps a favorite; a swipe on a middle row deletes it and UNDO puts it back in its place and in the store; a later row still deletes itself. */
    @Test
    public void noKeepsAndUndoRestoresInPlace() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new Favorites(1, 1, 1), "20200101000000");
        store(new Favorites(1, 2, 1), "20210101000000");
        store(new Favorites(1, 3, 1), "20220101000000");
        RecyclerView list = openFavorites(home);
        list.getChildAt(1).findViewById(R.id.deleteHistory1).performClick();
        // "No" must leave all three stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, stored());

        // Rows are surah 3, 2, 1, newest first, so this swipes surah 2 from the middle.
        swipeLeft(list, list.getChildAt(1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, stored());
        ((View) list.getRootView().findViewById(R.id.snackbar_action)).performClick();
        StartApp.settle(() -> true);
        assertEquals(3, list.getAdapter().getItemCount());
        // UNDO must put surah 2 back at position 1, not at the end.
        assertEquals(GlobalSettings.surahs.get(1).getSurahName(), text(list.getChildAt(1), R.id.infoMainName));
        assertEquals(3, stored());

        // Row 2 is surah 1; after the restore its button must still remove its own row, so surah 2
        // stays at position 1.
        list.getChildAt(2).findViewById(R.id.deleteHistory1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(GlobalSettings.surahs.get(1).getSurahName(), text(list.getChildAt(1), R.id.infoMainName));
    }

    /** A row that showed a play favorite shows the ayat number for a reader one; the ayat text is FontSize in sp. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void reboundRowShowsAyatNumberAndTextInSp() throws Exception {
        HomeActivity home = StartApp.launch();
        // Newest first: row 0 is the mode 0 favorite whose number view is hidden, row 1 the mode 1
        // favorite of ayat 5.
        store(new Favorites(0, 1, 1), "20210101000000");
        store(new Favorites(1, 2, 5), "20200101000000");
        RecyclerView list = openFavorites(home);
        FavoriteAdapter.MyViewHolder row = (FavoriteAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.infoDetailNumber).getVisibility());
        ((FavoriteAdapter) list.getAdapter()).onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.infoDetailNumber).getVisibility());
        assertEquals("5", text(row.itemView, R.id.infoDetailNumber));
        // xhdpi has density 2, so with the default font scale 15 sp measures 30 px.
        assertEquals(15f * 2, ((TextView) row.itemView.findViewById(R.id.tv_ayat_text)).getTextSize(), 0.01f);
    }

    /** A page favorite of the 17-line layout reopens in that layout. */
    @Test
    public void seventeenLinePageReopensWithItsLines() throws Exception {
        HomeActivity home = StartApp.launch();
        store(new Favorites(GlobalSettings.TYPE_PARAH_17LINES, 4, 2, PAGE), "20200101000000");
        RecyclerView list = openFavorites(home);
        list.getChildAt(0).findViewById(R.id.historyItem).performClick();
        Intent page = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ParaPagesActivity.class.getName(), page.getComponent().getClassName());
        // The 17-line type must travel as "pline" = "17" in the intent.
        assertEquals("17", page.getStringExtra("pline"));
    }

    private static RecyclerView openFavorites(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.FavButton).performClick();
        // Built from the intent the button started; the settle lets the list load before the
        // RecyclerView is returned.
        FavoriteOnlineActivity fav = Robolectric.buildActivity(FavoriteOnlineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.settle(() -> true);
        return fav.findViewById(R.id.rv_favorites);
    }

    private static void swipeLeft(RecyclerView list, View row) {
        // Ten moves of w/11 each, then the up near the left edge: with a 1100 px list, down at
        // 1095, moves 995 down to 95, up at 5, over 110 ms.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float w = list.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 5 - i * w / 11, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 5, y, 0));
        // Lets 2000 ms of queued work run, so the swipe's results are in place before the caller
        // asserts.
        StartApp.idle(2000);
    }

    private static void store(Favorites f, String datedSort) {
        // DatedSort fixes the list order: these tests give larger values to the entries they
        // expect higher.
        f.DatedSort = datedSort;
        GlobalSettings.AddFavorite(f);
    }

    private static int stored() {
        // Counts stored documents, independent of what the adapter shows.
        return documents("favorites", Favorites.class).size();
    }

    private static String lastAyat(HomeActivity home, int surah) {
        // Reads the surah through SqlLiteDbHelper and returns its last ayat's text, closing the
        // database first.
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(home);
        db.openDataBase();
        SurahAyats sa = db.GetSurah(surah);
        db.close();
        return sa.getAyat(sa.getAyats().size() - 1).getAyat();
    }
}
