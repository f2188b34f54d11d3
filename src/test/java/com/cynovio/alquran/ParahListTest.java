/*
 * Checks the parah tab of HomeActivity under Robolectric. It covers the 30 rows, page counts that
 * depend on the chosen line layout, the search filter, the tap that opens the page viewer and the
 * long-press download menu. Each test starts from openParahTab, which gives a fresh launch with
 * the Parah tab selected. The tests then drive views directly and wait with settle until the list
 * or the fab icon updates. The layout choice is held in the static GlobalSettings.fabPara and
 * restored by a later launch.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.icon;
import static com.cynovio.alquran.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;


@RunWith(RobolectricTestRunner.class)
public class ParahListTest {
    /** Starts the app (fresh preferences, as after install) and shows the Parah tab. */
    private static HomeActivity openParahTab() throws Exception {
        HomeActivity home = StartApp.launch();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        StartApp.settle(() -> true);
        return home;
    }

    /** Job 10: 30 parahs with page counts, fab1 changes the layout, search, tap opens the pages, long press downloads. */
    @Test
    public void parahTabListsSearchesOpensAndDownloadsPages() throws Exception {
        HomeActivity home = openParahTab();
        RecyclerView list = home.findViewById(R.id.listParas);
        FloatingActionButton fab1 = home.findViewById(R.id.fab1);
        assertEquals(View.VISIBLE, fab1.getVisibility());
        // Row 0 is parah 1, and its description is its page count.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("Alif Lam Meem", text(list.getChildAt(0), R.id.surahen));
        assertEquals("28", text(list.getChildAt(0), R.id.description));

        // One click moves to the 14-line layout, taking parah 1 from 28 pages to 23.
        fab1.performClick();
        StartApp.settle(() -> icon(fab1) == R.drawable.p14);
        assertEquals(R.drawable.p14, icon(fab1));
        assertEquals("23", text(list.getChildAt(0), R.id.description));

        SearchView search = ((View) list.getParent()).findViewById(R.id.searchView);
        // setQuery without submit still filters as the text changes; "qal" leaves four rows, the
        // first being parah 9.
        search.setQuery("qal", false);
        StartApp.settle(() -> true);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Qalal Malao", text(list.getChildAt(0), R.id.surahen));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ParaPagesActivity.class.getName(), open.getComponent().getClassName());
        // The parah number is sent as the String "9", not as an int.
        assertEquals("9", open.getStringExtra("index"));

        list.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Download All Pages", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        ShadowDownloadManager dm = shadowOf(home.getSystemService(DownloadManager.class));
        // Parah 9 has 24 pages in the 14-line layout, one request each; the last one queued, index
        // 23, is page 01.
        assertEquals(24, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest last = shadowOf(dm.getRequest(23));
        assertEquals("https://quran-pages.example/14/14_9_01.jpg", last.getUri().toString());
        // Each page is saved under its image file name in the Downloads directory.
        assertTrue(last.getDestination().getPath().endsWith("/Download/14_9_01.jpg"));
    }

    /** fab1 steps 13, 14, 15, 16, 18, 11 and back to 13 with its icon and page counts; the choice outlives a restart. */
    @Test
    public void lineLayoutCyclesAndIsKeptAcrossRestart() throws Exception {
        HomeActivity home = openParahTab();
        FloatingActionButton fab1 = home.findViewById(R.id.fab1);
        RecyclerView list = home.findViewById(R.id.listParas);
        assertEquals(R.drawable.p13, icon(fab1));
        // Each row holds the layout, icon and parah 1 page count expected after one more click,
        // running 13 to 14, 15, 16, 18, 11, 13 and 14.
        int[][] cycle = {{14, R.drawable.p14, 23}, {15, R.drawable.p15, 21}, {16, R.drawable.p16, 19},
                {18, R.drawable.p18, 15}, {11, R.drawable.p11, 45}, {13, R.drawable.p13, 28}, {14, R.drawable.p14, 23}};
        for (int[] step : cycle) {
            fab1.performClick();
            // step is a fresh variable in each pass, so the lambda can capture it.
            StartApp.settle(() -> icon(fab1) == step[1]);
            assertEquals((Integer) step[0], GlobalSettings.fabPara);
            // The message names the starting icon id and the target layout, so a failure shows
            // which step broke.
            assertEquals(R.drawable.p13 + "->" + step[0], step[1], icon(fab1));
            assertEquals("lines " + step[0], String.valueOf(step[2]), text(list.getChildAt(0), R.id.description));
        }
        // One click past 14 leaves 15, which the relaunch below must restore.
        fab1.performClick();
        StartApp.settle(() -> true);

        // a new process (launch puts the static back at 13): HomeActivity restores "fabPara"
        HomeActivity again = openParahTab();
        assertEquals((Integer) 15, GlobalSettings.fabPara);
        assertEquals(R.drawable.p15, icon(again.findViewById(R.id.fab1)));
        RecyclerView list2 = again.findViewById(R.id.listParas);
        assertEquals("21", text(list2.getChildAt(0), R.id.description));
        // getPageCount on parahs.get(29), parah 30, gives 25 in the 15-line layout, read from the
        // static list rather than from a row.
        assertEquals("25", String.valueOf(GlobalSettings.getPageCount(GlobalSettings.parahs.get(29))));
    }

    /** The search box matches the name (any case), the Arabic name or the number; no match or blank shows all 30. */
    @Test
    public void searchMatchesNameArabicNameAndNumber() throws Exception {
        HomeActivity home = openParahTab();
        RecyclerView list = home.findViewById(R.id.listParas);
        SearchView search = ((View) list.getParent()).findViewById(R.id.searchView);
        // Each case is a query and either the expected parah numbers in list order or null for all
        // 30; "3" matches every number containing that digit, giving 3, 13, 23 and 30.
        String[][] cases = {{"SUBHAN", "15"}, {"\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "14"}, {"30", "30"},
                {"3", "3,13,23,30"}, {"xyz", null}, {"  ", null}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            StartApp.settle(() -> true);
            if (c[1] == null) {
                // The query is the assertion message, so a failure names its case.
                assertEquals(c[0], 30, list.getAdapter().getItemCount());
                continue;
            }
            String[] numbers = c[1].split(",");
            assertEquals(c[0], numbers.length, list.getAdapter().getItemCount());
            for (int i = 0; i < numbers.length; i++) {
                // Rows are compared by the number they show, in list order.
                assertEquals(c[0], numbers[i], text(list.getChildAt(i), R.id.suraharnumber));
            }
        }
    }
}
