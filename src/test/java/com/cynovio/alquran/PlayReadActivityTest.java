/*
 * Robolectric tests of PlayReadActivity, which shows a surah's text next to an audio player. Each
 * test opens the screen in one of two ways: fromList goes through the home list, and open passes
 * an explicit Intent. Both store the controller and activity in the two shared fields. The tests
 * then call the screen's action methods with a null view, click views and menu items, and check
 * labels, player state, preferences, toasts and the favorites and history rows. Those rows are
 * read only after the controller has paused, stopped and destroyed the activity.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.assertSource;
import static com.cynovio.alquran.StartApp.icon;
import static com.cynovio.alquran.StartApp.idle;
import static com.cynovio.alquran.StartApp.only;
import static com.cynovio.alquran.StartApp.playing;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayReadActivityTest {
    /**
     * fromList and open overwrite these fields, so after a test reopens the screen every later
     * assertion targets the newest activity.
     */
    private ActivityController<PlayReadActivity> controller;
    private PlayReadActivity reader;

    @Before
    public void media() {
        // Runs before every test. The "01:00" total asserted later matches 60000 read as
        // milliseconds.
        StartApp.playMedia(60000);
    }

    /** Job 7: Reading+Audio mode, tap Al-Baqarah: whole text, its URL ready to play, ayat steps, favorite, history. */
    @Test
    public void tapSurahInReadAndPlayModeReadsAndPlays() throws Exception {
        // Row 1 of this list opens Al-Baqarah, as the title check shows. Row 0, used by the other
        // tests, opens Al-Fatihah with its 7 verses.
        fromList(1);
        assertEquals("Al-Baqarah", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("The Cow", text(reader, R.id.txtNameAr));
        assertEquals("Verses: 286", text(reader, R.id.txtAyatsCount));
        String all = text(reader, R.id.txtArabic);
        // The whole surah is one string with each ayat number framed by ornate brackets, so both
        // the first marker and the 286th must be present.
        assertTrue(all.contains(" ﴿ 1 ﴾ ") && all.contains(" ﴿ 286 ﴾ "));
        // The expected URL is the reciter folder plus the surah number padded to three digits,
        // 002.mp3.
        assertSource("https://server7.mp3quran.net/s_gmd/002.mp3");
        // autoplay is off: the player waits for the play button
        assertTrue(!playing(reader));
        reader.findViewById(R.id.btnPlay).performClick();
        assertTrue(playing(reader));
        assertEquals("01:00", text(reader, R.id.txtTotal));
        // 2500 ms of clock time must show as "00:02", so the label drops partial seconds.
        idle(2500);
        assertEquals("00:02", text(reader, R.id.txtCurrent));

        // The first step from the whole-surah view lands on ayat 1. The label switches from the
        // verse count to "Verse n of total", and the text ends with that ayat's marker.
        reader.NextAyat(null);
        assertEquals("Verse 1 of 286", text(reader, R.id.txtAyatsCount));
        assertTrue(text(reader, R.id.txtArabic).endsWith(" ﴿ 1 ﴾ "));
        // The add-ayat button must be visible once a single ayat is shown, so the click below can
        // store a favorite.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.AddAyatsButton).getVisibility());
        reader.findViewById(R.id.AddAyatsButton).performClick();
        assertEquals("device-1_2_2_1", only("favorites", Favorites.class).UDKey);
        // Going back to the whole surah must rebuild exactly the text captured at the start.
        reader.AllAyat(null);
        assertEquals(all, text(reader, R.id.txtArabic));

        // The history row is read only after teardown. It records type 2, surah 2 and detail 1,
        // which is the single ayat shown last.
        controller.pause().stop().destroy();
        History history = only("history", History.class);
        assertEquals(2, (int) history.HistoryType);
        assertEquals(2, (int) history.MainNumber);
        assertEquals(1, (int) history.DetailNumber);
    }

    /** One ayat from "sn"/"an"; next/prev ayat wrap and reach the last ayat; prev/next surah wrap 1..114. */
    @Test
    public void oneAyatAndWrapArounds() throws Exception {
        StartApp.launch();
        // The surah and ayat go in as strings: "sn" is 2 and "an" is 286, its last ayat.
        open(new Intent().putExtra("sn", "2").putExtra("an", "286"));
        assertEquals("Verse 286 of 286", text(reader, R.id.txtAyatsCount));
        // Stepping past ayat 286 wraps to ayat 0, shown as "Verse 0 of 286". Stepping back from 0
        // returns to 286.
        reader.NextAyat(null);
        assertEquals("Verse 0 of 286", text(reader, R.id.txtAyatsCount));
        reader.PrevAyat(null);
        assertEquals("Verse 286 of 286", text(reader, R.id.txtAyatsCount));
        assertTrue(text(reader, R.id.txtArabic).endsWith(" ﴿ 286 ﴾ "));
        // Two steps back from surah 2 pass surah 1 and wrap to 114, whose 6 verses and 114.mp3
        // source are checked. One step forward then wraps to surah 1.
        reader.PrevSurah(null);
        reader.PrevSurah(null);
        // Lets the surah change posted to the main looper finish before the labels are read.
        idle(100);
        assertEquals("Mankind", text(reader, R.id.txtNameAr));
        assertEquals("Verses: 6", text(reader, R.id.txtAyatsCount));
        assertSource("https://server7.mp3quran.net/s_gmd/114.mp3");
        reader.NextSurah(null);
        idle(100);
        assertEquals("The Opener", text(reader, R.id.txtNameAr));
    }

    /** Search from the menu stops the sound; back on the screen, play goes on. */
    @Test
    public void playsAgainAfterSearch() throws Exception {
        fromList(0);
        reader.findViewById(R.id.btnPlay).performClick();
        StartApp.menu(reader).findMenuItem(reader.getString(R.string.search_ayat)).click();
        assertEquals(SearchActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // Pause and stop model leaving for SearchActivity, and restart and resume model coming
        // back. The player must be paused on return and start again when play is clicked.
        controller.pause().stop();
        controller.restart().resume();
        assertTrue(!playing(reader));
        reader.findViewById(R.id.btnPlay).performClick();
        assertTrue(playing(reader));
    }

    /** The autoplay setting starts the surah as soon as it is loaded. */
    @Test
    public void autoplaySettingStartsPlayback() throws Exception {
        // commit() writes synchronously, so "autoplay" is stored before fromList creates the
        // activity that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("autoplay", "1").commit();
        fromList(0);
        assertTrue(GlobalSettings.IsAutoPlay);
        assertTrue(playing(reader));
    }

    /** Font +/- stay within 5..30 and are saved; touch navigation is toggled from the menu, saved and used. */
    @Test
    public void fontLimitsAndTouchNavigation() throws Exception {
        fromList(0);
        // Twenty larger steps from the starting size must clamp at 30. The preference holds the
        // float's string form, "30.0". Thirty smaller steps must then clamp at 5.
        for (int i = 0; i < 20; i++) {
            reader.FontBigger(null);
        }
        assertEquals(30f, GlobalSettings.FontSize, 0);
        assertEquals("30.0", pref("fontsize"));
        for (int i = 0; i < 30; i++) {
            reader.FontSmaller(null);
        }
        assertEquals(5f, GlobalSettings.FontSize, 0);
        assertEquals("5.0", pref("fontsize"));

        // The touch-navigation hint row is visible while the option is off. Clicking the menu item
        // stores "1" and hides the row.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_is_touch_nav).getVisibility());
        touchNavigation().click();
        assertEquals("1", pref("IsTouchNavigation"));
        assertEquals(View.GONE, reader.findViewById(R.id.ll_is_touch_nav).getVisibility());
        TextView arabic = reader.findViewById(R.id.txtArabic);
        // A tap at x = 1, on the left edge, moves from the whole surah to verse 2 of 7. A tap one
        // pixel from the right edge steps back to verse 1.
        touch(arabic, 1);
        assertEquals("Verse 2 of 7", text(reader, R.id.txtAyatsCount));
        touch(arabic, arabic.getWidth() - 1);
        assertEquals("Verse 1 of 7", text(reader, R.id.txtAyatsCount));

        // Recreating the screen checks that the saved "1" is read back: the hint row stays hidden
        // and the menu item is checked.
        controller.pause().stop().destroy();
        open(new Intent().putExtra("index", "1"));
        assertEquals(View.GONE, reader.findViewById(R.id.ll_is_touch_nav).getVisibility());
        assertTrue(touchNavigation().isChecked());
    }

    /** The star needs the saved MP3; a starred surah is still starred after the app restarts, an un-starred one is saved off. */
    @Test
    public void starSavedSurahAsFavorite() throws Exception {
        fromList(0);
        // With no MP3 in the public Downloads folder the star is refused and its icon stays black.
        reader.FavAction(null);
        assertEquals("Please save Surah to add to favorites", toast());
        assertEquals(R.drawable.ic_star_black_24dp, icon(reader.findViewById(R.id.FavButton)));

        // An empty file with the expected name is enough for the star to accept. The name is the
        // reciter prefix plus 001.mp3.
        File mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "s_gmd_001.mp3");
        mp3.getParentFile().mkdirs();
        assertTrue(mp3.createNewFile());
        reader.FavAction(null);
        assertEquals("Successfully added Surah to favorites", toast());
        assertEquals(R.drawable.ic_star_golden_24dp, icon(reader.findViewById(R.id.FavButton)));
        // "favs" is a list of file names with a comma on each side of every name. One entry reads
        // ",s_gmd_001.mp3,", and removing it leaves ",".
        assertEquals(",s_gmd_001.mp3,", pref("favs"));

        // the app starts again: the list in memory is gone, the preference stays
        controller.pause().stop().destroy();
        fromList(0);
        assertEquals(R.drawable.ic_star_golden_24dp, icon(reader.findViewById(R.id.FavButton)));
        reader.FavAction(null);
        assertEquals("Removed Surah from favorites", toast());
        assertEquals(R.drawable.ic_star_black_24dp, icon(reader.findViewById(R.id.FavButton)));
        assertEquals(",", pref("favs"));
    }

    /** Share sends the shown text as an image through the app's FileProvider. */
    @Test
    public void shareAsImage() throws Exception {
        fromList(0);
        // ShareAction starts a chooser that wraps the real share Intent as EXTRA_INTENT. That
        // Intent carries a FileProvider content URI, and the PNG it points to must be non-empty
        // under cacheDir/images.
        reader.ShareAction(null);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.cynovio.alquran.fileprovider/images/image.png", image.toString());
        assertTrue(new File(reader.getCacheDir(), "images/image.png").length() > 0);
    }

    /**
     * Opens the screen through the home list, called with 2 and the given row. It then idles 100
     * ms so work posted during startup runs before any assertion.
     */
    private void fromList(int row) throws Exception {
        controller = StartApp.openFromHome(PlayReadActivity.class, 2, row);
        reader = controller.get();
        idle(100);
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // query.
        controller = Robolectric.buildActivity(PlayReadActivity.class, intent).setup();
        reader = controller.get();
        idle(100);
    }

    private String pref(String key) {
        // Returns null when the key was never written, so a missing preference fails the string
        // comparisons.
        return PreferenceManager.getDefaultSharedPreferences(reader).getString(key, null);
    }

    private RoboMenuItem touchNavigation() {
        // Finds the item by its English title, not by a string resource.
        return StartApp.menu(reader).findMenuItem("Touch Navigation");
    }

    /** A tap on the text, delivered through its ScrollView as Android does. */
    private static void touch(View text, float x) {
        // The events go to the text's parent, so the container's own touch handling runs before
        // the text sees them.
        View scroll = (View) text.getParent();
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same x and y = 1, 50 ms apart, form a single tap.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
