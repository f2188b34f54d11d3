/*
 * Checks how HomeActivity's start loads reciters into GlobalSettings. Each test writes or clears
 * the "reciterjson" and "ReciterId" preferences, or sets WebStandIn.reciterReply, and then calls
 * StartApp.launch(). It then reads GlobalSettings.reciters, GlobalSettings.reciter and the cached
 * preference. Each launch resets the app statics, so state carries between two launches in one
 * test only through the preferences.
 */
package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cynovio.alquran.model.Reciter;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.web.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ReciterTest {
    /**
     * The Robolectric application's default preferences, where the app keeps the reciter list
     * reply under "reciterjson" and the chosen reciter under "ReciterId".
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Job 4: a first start fetches the list, caches it and keeps only reciters of all 114 suras; none saved: getReciter(1). */
    @Test
    public void firstStartFetchesAndCachesReciters() throws Exception {
        StartApp.launch();
        List<String> ids = new ArrayList<>();
        for (Reciter r : GlobalSettings.reciters) ids.add(r.getId());
        // Only three ids remain, while the cache still holds "Partial Reciter" (next line), so the
        // filter works on the parsed list and the cache keeps the whole reply.
        assertEquals(List.of("1", "2", "3"), ids);
        assertTrue(prefs.getString("reciterjson", "").contains("Partial Reciter"));
        // The default reciter has id "0", which is not among the listed ids 1 to 3.
        assertEquals("0", GlobalSettings.reciter.getId());
        assertEquals("Saad Al Ghamidi", GlobalSettings.reciter.getName());
    }

    @Test
    public void laterStartUsesCacheAndRestoresSavedReciter() throws Exception {
        // Builds "1,2,...,114" so that the cached reciter passes the all-suras filter.
        StringBuilder suras = new StringBuilder("1");
        for (int i = 2; i <= 114; i++) suras.append(',').append(i);
        // commit() writes the cache and saved id before launch reads them.
        prefs.edit().putString("reciterjson", "{\"reciters\":[{\"id\":\"9\",\"name\":\"Cached\",\"Server\":\"https://server7.mp3quran.net/c\","
                + "\"rewaya\":\"Hafs\",\"suras\":\"" + suras + "\"}]}").putString("ReciterId", "9").commit();
        StartApp.launch();
        // One reciter, not the three WebStandIn serves, shows that the cache was used and no fetch
        // was made.
        assertEquals(1, GlobalSettings.reciters.size());
        assertEquals("Cached", GlobalSettings.reciter.getName());
    }

    /** A reply that is no reciter list (a host's error page) is not cached: the next start fetches the list. */
    @Test
    public void errorPageIsNotCachedAndFetchedAgain() throws Exception {
        WebStandIn.reciterReply = "<html><body>Service temporarily unavailable</body></html>";
        try {
            StartApp.launch();
        } finally {
            // Reset in finally so that a failing launch still leaves later tests with the normal
            // reply.
            WebStandIn.reciterReply = null;
        }
        assertTrue(GlobalSettings.reciters.isEmpty());
        assertEquals("", prefs.getString("reciterjson", ""));
        // A second launch in the same test keeps the same application, so this is a restart with
        // the empty cache, not a fresh install.
        StartApp.launch();
        assertEquals(3, GlobalSettings.reciters.size());
    }

    @Test
    public void unreadableCacheOrUnknownSavedIdFallsBackToFirstReciter() throws Exception {
        prefs.edit().putString("reciterjson", "{not json at all}").putString("ReciterId", "7").commit();
        StartApp.launch();
        // The unparseable cache gives an empty list, and id "7" matches nothing, so the default
        // reciter "0" is chosen.
        assertTrue(GlobalSettings.reciters.isEmpty());
        assertEquals("0", GlobalSettings.reciter.getId());
    }
}
