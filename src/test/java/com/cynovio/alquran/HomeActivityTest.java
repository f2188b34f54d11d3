/*
 * Checks the home screen: the surah list filled from the database, the search filter and a tap on
 * its result, that the pages still work after the activity is recreated, and the fab0 mode cycle
 * with its saved setting. Each test starts the app through StartApp.launch and reads views
 * straight from the activity.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.icon;
import static com.cynovio.alquran.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** Job 1: the start shows three tabs and the 114 surahs of q.db, Al-Fatihah first. */
    @Test
    public void startListsSurahsFromDatabase() throws Exception {
        HomeActivity home = StartApp.launch();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        RecyclerView list = home.findViewById(R.id.listView);
        assertEquals(114, list.getAdapter().getItemCount());
        // GlobalSettings.surahs is filled as well, with all 114.
        assertEquals(114, GlobalSettings.surahs.size());
        assertEquals("Al-Fatihah", text(list.getChildAt(0), R.id.surahen));
    }

    /** Job 2: the search box filters by name, Arabic name, English name or number; a tap opens the surah found. */
    @Test
    public void searchFiltersSurahsAndOpensTheOneFound() throws Exception {
        HomeActivity home = StartApp.launch();
        GlobalSettings.fabPlayRead = 1;
        RecyclerView list = home.findViewById(R.id.listView);
        SearchView search = home.findViewById(R.id.searchView);
        // Each pair is a query and the only surah it must leave: the transliterated name, an
        // Arabic-script name, an English meaning and a number.
        String[][] cases = {{"baqarah", "Al-Baqarah"}, {"\u0627\u0644\u0646\u0633\u0627\u0621", "An-Nisa"}, {"the cow", "Al-Baqarah"}, {"114", "An-Nas"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            StartApp.settle(() -> true);
            // The query is the message, so a failing case names itself.
            assertEquals(c[0], 1, list.getAdapter().getItemCount());
            assertEquals(c[1], text(list.getChildAt(0), R.id.surahen));
        }
        // After the last case the only row is An-Nas, so the started intent carries "index" =
        // "114".
        list.getChildAt(0).performClick();
        assertEquals("114", shadowOf(home).getNextStartedActivity().getStringExtra("index"));
        // A query matching nothing brings back all 114, not an empty list.
        search.setQuery("no such surah", false);
        StartApp.settle(() -> true);
        assertEquals(114, list.getAdapter().getItemCount());
    }

    /** A rotation: the system builds the pages again; they list, search and keep fab0 and fab1 working. */
    @Test
    public void pagesWorkAfterRotation() throws Exception {
        StartApp.launch();
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate() destroys and rebuilds this second HomeActivity as a configuration change
        // would, so the checks below run on the rebuilt pages.
        c.recreate();
        HomeActivity home = c.get();
        StartApp.settle(() -> true);
        RecyclerView list = home.findViewById(R.id.listView);
        assertEquals(114, list.getAdapter().getItemCount());
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("114", false);
        StartApp.settle(() -> true);
        assertEquals("An-Nas", text(list.getChildAt(0), R.id.surahen));
        // One step on, wrapping after 3: from 3 the click gives 0.
        int mode = (GlobalSettings.fabPlayRead + 1) % 4;
        home.findViewById(R.id.fab0).performClick();
        assertEquals(mode, (int) GlobalSettings.fabPlayRead);
        home.findViewById(R.id.fab1).performClick();
        // After fab1, fabPara must be 14 and the parah list must hold all 30.
        assertEquals(14, (int) GlobalSettings.fabPara);
        assertEquals(30, ((RecyclerView) home.findViewById(R.id.listParas)).getAdapter().getItemCount());
    }

    /** Job 3: fab0 cycles the four modes, each kept under "fabPlayRead" and restored with its icon at the next start. */
    @Test
    public void surahModeCyclesAndIsRestored() throws Exception {
        HomeActivity home = StartApp.launch();
        FloatingActionButton fab0 = home.findViewById(R.id.fab0);
        int[] icons = {R.drawable.ic_play, R.drawable.ic_reader, R.drawable.ic_reader_play, R.drawable.ic_read_trans};
        for (int i = 0; i < 4; i++) {
            int mode = (GlobalSettings.fabPlayRead + 1) % 4;
            fab0.performClick();
            assertEquals(mode, (int) GlobalSettings.fabPlayRead);
            // The mode is saved as decimal text under "fabPlayRead" in the default
            // SharedPreferences.
            String saved = PreferenceManager.getDefaultSharedPreferences(home).getString("fabPlayRead", "");
            assertEquals(String.valueOf(mode), saved);
            // -1 clears the static, so the mode seen after the new activity starts can only come
            // from the saved preference.
            GlobalSettings.fabPlayRead = -1;
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            StartApp.settle(() -> true);
            assertEquals(mode, (int) GlobalSettings.fabPlayRead);
            FloatingActionButton restored = again.findViewById(R.id.fab0);
            // icons is indexed by mode: 0 play, 1 reader, 2 reader-play, 3 translation.
            assertEquals(icons[mode], icon(restored));
        }
    }
}
