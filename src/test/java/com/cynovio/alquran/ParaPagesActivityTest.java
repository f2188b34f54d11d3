/*
 * Exercises the parah page viewer under Robolectric. It is opened either by tapping a parah row in
 * HomeActivity or by building the Intent an adapter would send. open() builds the activity and
 * lets queued work run, and at() checks the ViewPager item together with the page counter, which
 * run in opposite directions. Tests chain page moves, dialogs and menu actions on one activity.
 * They read the single favorite or history row by table name, and they check history only after
 * pause, stop and destroy, because closing the viewer is when it records the place.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.only;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cynovio.alquran.helper.TouchImageView;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ParaPagesActivityTest {
    // StartApp.launch() gives the 13-line layout: 28 pages in parah 1, 30 in parah 30

    private static ActivityController<ParaPagesActivity> open(Intent intent) throws Exception {
        // setup() runs create, start and resume before settle lets pending work finish, so
        // assertions see a bound pager.
        ActivityController<ParaPagesActivity> c = Robolectric.buildActivity(ParaPagesActivity.class, intent).setup();
        StartApp.settle(() -> true);
        return c;
    }

    /** The Intent a tap on a parah row puts (ParaAdapter). */
    private static Intent parah(String number) {
        return new Intent(RuntimeEnvironment.getApplication(), ParaPagesActivity.class).putExtra("index", number);
    }

    /** Asserts the pager's item and the counter, whose page number counts back from the last item. */
    private static void at(ParaPagesActivity pages, int item, String counter) {
        // Page number is item count minus item: with 28 pages, item 27 is page 1 ("1/28"), item 23
        // is page 5 and item 0 is page 28.
        assertEquals(item, ((ViewPager) pages.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(counter, text(pages, R.id.lbl_count));
    }

    /** Every page built so far shows the stand-in's 400x600 page in the zoomable view (the placeholders are square). */
    private static boolean pageImagesShown(ViewPager pager) {
        // Only children the pager has built are checked, so pages outside its offscreen window
        // need not have loaded yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TouchImageView tiw = pager.getChildAt(i).findViewById(R.id.tiw);
            Drawable d = tiw.getDrawable();
            // A page passes when its preview view is gone and the zoom view holds a 2:3 drawable:
            // 400x600 gives 400*3 = 1200 = 600*2, while a square placeholder fails the test.
            if (pager.getChildAt(i).findViewById(R.id.image_preview).getVisibility() != View.GONE
                    || d == null || d.getIntrinsicWidth() * 3 != d.getIntrinsicHeight() * 2) {
                return false;
            }
        }
        // With no children the result is false, so a settle waiting on this cannot succeed before
        // any page exists.
        return pager.getChildCount() > 0;
    }

    /** Job 11: a tapped parah opens at page 1 with its page images; go to page, save, favorite, share, history, reopen. */
    @Test
    public void parahPagesShowImagesAndKeepThePlace() throws Exception {
        HomeActivity home = StartApp.launch();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 is the parah list; settle lets its rows bind before row 0 is clicked.
        tabs.getTabAt(1).select();
        StartApp.settle(() -> true);
        ((RecyclerView) home.findViewById(R.id.listParas)).getChildAt(0).performClick();
        // Replays the Intent the row click started into a real ParaPagesActivity.
        ActivityController<ParaPagesActivity> c = open(shadowOf(home).getNextStartedActivity());
        ParaPagesActivity pages = c.get();
        at(pages, 27, "1/28");
        ViewPager pager = pages.findViewById(R.id.viewpager);
        StartApp.settle(() -> pageImagesShown(pager));
        assertTrue(pageImagesShown(pager));

        pages.GoToPage(null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The go-to dialog has one entry per page; choosing position 4 means page 5, which is item
        // 28 - 5 = 23.
        assertEquals(28, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(4);
        at(pages, 23, "5/28");
        pages.SaveAction(null);
        assertEquals("Saved Para 1 and Page 5", toast());

        pages.FavoriteAdd(null);
        Favorites fav = only("favorites", Favorites.class);
        // The three fields are joined so one assertion checks type, parah and page together.
        assertEquals("3 1 5", fav.FavoriteType + " " + fav.MainNumber + " " + fav.DetailNumber);
        // Notes keeps the page image address, whose file name carries layout, parah and
        // zero-padded page.
        assertEquals("https://quran-pages.example/13/13_1_05.png", fav.Notes);

        pages.ShareAction(null);
        // Share starts a chooser, so the ACTION_SEND Intent is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("com.cynovio.alquran.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // The stream Uri points at this cached file, so it must already hold the image when the
        // chooser starts.
        assertTrue(new File(pages.getCacheDir(), "images/image.png").length() > 0);

        // History is read only after destroy, because closing the viewer is what writes the row.
        c.pause().stop().destroy();
        History h = only("history", History.class);
        assertEquals("3 1 5", h.HistoryType + " " + h.MainNumber + " " + h.DetailNumber);
        tabs.getTabAt(2).select();
        RecyclerView history = home.findViewById(R.id.listHistory);
        StartApp.settle(() -> history.getChildCount() == 1);
        // The reopened viewer must land on page 5 (item 23), not on page 1.
        history.getChildAt(0).findViewById(R.id.historyItem).performClick();
        at(open(shadowOf(home).getNextStartedActivity()).get(), 23, "5/28");
    }

    /** Positions run right to left (page n at item size - n): begin, end, forward and back reach both ends and stop there. */
    @Test
    public void navigationReachesBothEndsAndReopensAtThePage() throws Exception {
        StartApp.launch();
        ParaPagesActivity pages = open(parah("1")).get();
        at(pages, 27, "1/28");
        // Forward raises the item and Back lowers it, each stopping at 0 and 27; from item 27
        // Forward changes nothing.
        pages.MoveForward(null);
        at(pages, 27, "1/28");
        pages.MoveBegin(null);
        at(pages, 0, "28/28");
        pages.MoveBack(null);
        at(pages, 0, "28/28");
        pages.MoveForward(null);
        at(pages, 1, "27/28");
        pages.MoveBack(null);
        at(pages, 0, "28/28");
        // End goes to item 27, then two Backs reach item 25, page 28 - 25 = 3.
        pages.MoveEnd(null);
        pages.MoveBack(null);
        pages.MoveBack(null);
        at(pages, 25, "3/28");

        pages.FavoriteAdd(null);
        Favorites fav = only("favorites", Favorites.class);
        assertEquals("https://quran-pages.example/13/13_1_03.png", fav.Notes);
        // the extras FavoriteAdapter puts for a parah page
        Intent again = new Intent(pages, ParaPagesActivity.class)
                .putExtra("pline", GlobalSettings.GetParahLineString(fav.FavoriteType))
                .putExtra("ppara", fav.MainNumber.toString())
                .putExtra("ppage", fav.DetailNumber.toString())
                .putExtra("key", fav.UDKey);
        // Opening with the favorite's extras restores item 25; destroying it then writes history
        // that keeps the favorite's UDKey.
        ActivityController<ParaPagesActivity> c = open(again);
        at(c.get(), 25, "3/28");
        c.pause().stop().destroy();
        History h = only("history", History.class);
        assertEquals(fav.UDKey + " 3 1 3", h.UDKey + " " + h.HistoryType + " " + h.MainNumber + " " + h.DetailNumber);
    }

    /** Prev/next parah stop at 1 and 30 with a toast; otherwise they open the neighbour and the closed one's history keeps its own parah. */
    @Test
    public void parahBoundsAndNeighbours() throws Exception {
        StartApp.launch();
        // On parah 1, PrevParah only shows a toast: no activity starts and this one is not
        // finishing.
        ParaPagesActivity first = open(parah("1")).get();
        first.PrevParah(null);
        assertEquals("You are already on first parah", toast());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        ParaPagesActivity last = open(parah("30")).get();
        // Parah 30 has 30 pages, so page 1 is item 29.
        at(last, 29, "1/30");
        last.NextParah(null);
        assertEquals("You are already on last parah", toast());
        assertNull(shadowOf(last).getNextStartedActivity());
        last.FavoriteAdd(null);
        assertEquals("https://quran-pages.example/13/13_30_01.png", only("favorites", Favorites.class).Notes);
        last.PrevParah(null);
        // PrevParah from 30 starts parah 29, passing the number as a String "index" extra.
        assertEquals("29", shadowOf(last).getNextStartedActivity().getStringExtra("index"));

        ActivityController<ParaPagesActivity> c = open(parah("1"));
        // Item 0 is page 28, so the saved history page differs from the opening page 1.
        c.get().MoveBegin(null);
        c.get().NextParah(null);
        assertEquals("2", shadowOf(c.get()).getNextStartedActivity().getStringExtra("index"));
        // Opening the neighbour also finishes this activity, which is why its history is written.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        History h = only("history", History.class);
        // The closed viewer's history keeps parah 1, page 28, not the neighbour's parah 2.
        assertEquals("1 28", h.MainNumber + " " + h.DetailNumber);
    }
}
