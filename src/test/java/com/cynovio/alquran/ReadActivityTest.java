/*
 * Robolectric tests of ReadActivity, the text-only reading screen. Tests open it from the home
 * list with 1, or through StartApp.reopen with a surah and an ayat given as strings. They then
 * call its action methods with a null view. The checks cover labels, text size, preferences read
 * back through GlobalSettings.gs, toasts, DownloadManager request counts, share intents, and the
 * favorites and history rows written by the time the activity is destroyed. Several tests set the
 * static fields GlobalSettings.FontSize and GlobalSettings.Language directly, and the screen reads
 * and writes the same fields.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.icon;
import static com.cynovio.alquran.StartApp.only;
import static com.cynovio.alquran.StartApp.reopen;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * The application context used to read preferences through GlobalSettings.gs and to get the
     * DownloadManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 6: Reading mode, tap Al-Fatihah; whole surah, one ayat, favorite ayat, font, search, history on close. */
    @Test
    public void readSurahFromHome() throws Exception {
        ActivityController<ReadActivity> c = StartApp.openFromHome(ReadActivity.class, 1, 0);
        ReadActivity read = c.get();
        TextView arabic = read.findViewById(R.id.txtArabic);
        // The seventh marker proves the whole surah is shown, not a single ayat.
        assertTrue(arabic.getText().toString().contains(" ﴿ 7 ﴾ "));
        assertEquals("Verses: 7", text(read, R.id.txtAyatsCount));
        // For Al-Fatihah, the first step from the whole view shows verse 2.
        read.NextAyat(null);
        assertEquals("Verse 2 of 7", text(read, R.id.txtAyatsCount));
        assertEquals(View.VISIBLE, read.findViewById(R.id.AddAyatsButton).getVisibility());
        read.AddAyatFavs(null);
        read.AllAyat(null);
        assertTrue(arabic.getText().toString().contains(" ﴿ 7 ﴾ "));
        // One step up from the starting size gives "16.0". The size therefore starts at 15 and
        // moves in steps of 1, which the xhdpi test confirms.
        read.FontBigger(null);
        assertEquals("16.0", GlobalSettings.gs(app, "fontsize", ""));
        StartApp.menu(read).findMenuItem(read.getString(R.string.search_ayat)).click();
        Intent search = shadowOf(read).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search Intent carries the current surah number as the string "1" under "index".
        assertEquals("1", search.getStringExtra("index"));
        // The favorite and history rows are read only after teardown. The favorite has type 1,
        // surah 1 and detail 1. The history has type 1 and surah 1.
        c.pause().stop().destroy();
        Favorites fav = only("favorites", Favorites.class);
        assertEquals(Integer.valueOf(1), fav.FavoriteType);
        assertEquals(Integer.valueOf(1), fav.MainNumber);
        assertEquals(Integer.valueOf(1), fav.DetailNumber);
        History history = only("history", History.class);
        assertEquals(Integer.valueOf(1), history.HistoryType);
        assertEquals(Integer.valueOf(1), history.MainNumber);
    }

    /** One ayat from "sn"/"an" (as history reopens it); next/prev wrap within the surah and reach its last ayat. */
    @Test
    public void ayatNavigationWrapsOverWholeSurah() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "112", "4").get();
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        assertTrue(text(read, R.id.txtArabic).endsWith(" ﴿ 4 ﴾ "));
        read.NextAyat(null);
        // From verse 4, the last of surah 112, the next step wraps to verse 0.
        assertEquals("Verse 0 of 4", text(read, R.id.txtAyatsCount));
        read.PrevAyat(null);
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        // The position shown is stored as strings: "bayat" holds 4 and "bsurah" holds 112.
        assertEquals("4", GlobalSettings.gs(app, "bayat", ""));
        assertEquals("112", GlobalSettings.gs(app, "bsurah", ""));
        // Back to 3, then forward to 4, shows that the wrap did not disturb normal steps.
        read.PrevAyat(null);
        read.NextAyat(null);
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        // The next surah, 113, comes up whole, so the label shows its count of 5 verses.
        read.NextSurah(null);
        assertEquals("Verses: 5", text(read, R.id.txtAyatsCount));
    }

    /** Al-Fatihah has no opening row: each ayat shows its own number, not its position. */
    @Test
    public void fatihahAyatsShowTheirOwnNumbers() throws Exception {
        // Surah 1 starts at ayat 0 here. Seven backward steps must show 7, 6 and so on down to 1,
        // each with a matching marker.
        ReadActivity read = reopen(ReadActivity.class, "1", "0").get();
        for (int ayat = 7; ayat >= 1; ayat--) {
            read.PrevAyat(null);
            assertEquals("Verse " + ayat + " of 7", text(read, R.id.txtAyatsCount));
            assertTrue(text(read, R.id.txtArabic).endsWith(" ﴿ " + ayat + " ﴾ "));
        }
    }

    /** The text is FontSize in sp, at the start and after +/-, which stay within 5..30. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void fontSizeStaysWithin5And30() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "112", "1").get();
        TextView arabic = read.findViewById(R.id.txtArabic);
        // At xhdpi one sp is two pixels, so the default 15 sp is 30 px and the clamped 30 sp is 60
        // px.
        assertEquals(15f * 2, arabic.getTextSize(), 0.01f);
        // Setting the static to 29 puts it one step under the maximum, so the second FontBigger
        // tests the clamp. Setting it to 6 does the same for the minimum of 5.
        GlobalSettings.FontSize = 29f;
        read.FontBigger(null);
        read.FontBigger(null);
        assertEquals(30f, GlobalSettings.FontSize, 0f);
        assertEquals(30f * 2, arabic.getTextSize(), 0.01f);
        assertEquals("30.0", GlobalSettings.gs(app, "fontsize", ""));
        GlobalSettings.FontSize = 6f;
        read.FontSmaller(null);
        read.FontSmaller(null);
        assertEquals(5f, GlobalSettings.FontSize, 0f);
        assertEquals("5.0", GlobalSettings.gs(app, "fontsize", ""));
    }

    /** The touch navigation toggle is saved; with it on, a touch on the left half steps to the next ayat, once a touch. */
    @Test
    public void touchNavigationToggleIsSaved() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "112", "1").get();
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_is_touch_nav).getVisibility());
        StartApp.menu(read).findMenuItem("Touch Navigation").click();
        assertEquals("1", GlobalSettings.gs(app, "IsTouchNavigation", ""));
        // Reopening makes the screen read the saved "1", so the hint row starts hidden.
        ReadActivity again = reopen(ReadActivity.class, "112", "1").get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_is_touch_nav).getVisibility());
        TextView arabic = again.findViewById(R.id.txtArabic);
        // DOWN at x = 1, a 1 px MOVE and UP, all on the left half, must still count as one tap. It
        // moves from verse 1 to verse 2, and only once.
        long now = SystemClock.uptimeMillis();
        arabic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        arabic.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 2, 1, 0));
        arabic.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 2, 1, 0));
        assertEquals("Verse 2 of 4", text(again, R.id.txtAyatsCount));
        // Clicking the item again stores "0" and shows the hint row again.
        StartApp.menu(again).findMenuItem("Touch Navigation").click();
        assertEquals("0", GlobalSettings.gs(app, "IsTouchNavigation", ""));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_is_touch_nav).getVisibility());
    }

    /** Change language switches between the Arabic and translation tables (marker direction and font). */
    @Test
    public void changeLanguageTogglesTable() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "112", "0").get();
        RoboMenu menu = StartApp.menu(read);
        menu.findMenuItem(read.getString(R.string.changelanguage)).click();
        // Language holds one of two table names, spaces included. The translation text uses the
        // mirrored brackets around ayat numbers.
        assertEquals(" trans_text ", GlobalSettings.Language);
        assertTrue(text(read, R.id.txtArabic).contains(" ﴾ 4 ﴿ "));
        menu.findMenuItem(read.getString(R.string.changelanguage)).click();
        assertEquals(" surah_text ", GlobalSettings.Language);
        assertTrue(text(read, R.id.txtArabic).contains(" ﴿ 4 ﴾ "));
    }

    /**
     * Save MP3 needs the permission, queues the download once and turns the icon golden on completion; the star
     * needs the saved file, and a favorite saved before a restart is found again (and removed) after it.
     */
    @Test
    public void saveMp3AndStarItAsFavorite() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "1", "1").get();
        // The expected file name is the reciter's file-name prefix plus the padded surah number,
        // for example 001.mp3.
        String name = GlobalSettings.reciter.getFileName() + "001.mp3";
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        // The request count is taken as a baseline so that later checks measure only this test's
        // enqueues.
        int queued = shadowOf(dm).getRequestCount();
        read.SaveAction(null);
        // Without storage permission, no request is queued, and the star is refused because no
        // file exists yet.
        assertEquals("Please grand application permissions to Save Audio files", toast());
        assertEquals(queued, shadowOf(dm).getRequestCount());
        read.FavAction(null);
        assertEquals("Please save Surah to add to favorites", toast());

        // After the permission is granted, one request is queued. Completing it turns the save
        // icon golden.
        StartApp.grantStorage();
        read.SaveAction(null);
        StartApp.completeDownload();
        assertEquals(R.drawable.ic_save_golden_24dp, icon(read.findViewById(R.id.SaveButton)));
        // A second save after completion queues nothing: the count stays at baseline + 1 and the
        // toast says the file is already downloaded.
        read.SaveAction(null);
        assertEquals(queued + 1, shadowOf(dm).getRequestCount());
        assertTrue(toast().endsWith("is already downloaded"));

        // Now that the file exists the star is accepted, and "favs" holds the name between commas.
        read.FavAction(null);
        assertEquals(R.drawable.ic_star_golden_24dp, icon(read.findViewById(R.id.FavButton)));
        assertEquals("," + name + ",", GlobalSettings.gs(app, "favs", ""));
        ReadActivity again = reopen(ReadActivity.class, "1", "1").get(); // a new start of the app
        // The new activity must find the star through the saved preference. One tap removes it,
        // and the name must also be gone from GlobalSettings.favoritSurahs.
        again.FavAction(null);
        assertEquals("Removed Surah from favorites", toast());
        assertFalse(GlobalSettings.favoritSurahs.contains(name));
    }

    /** Un-starring is saved: after a restart the surah is no longer a favorite, so PlayAudio leaves it out. */
    @Test
    public void unstarredSurahStaysOffAfterRestart() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "67", "1").get();
        String name = GlobalSettings.reciter.getFileName() + "067.mp3";
        // Creating the file directly skips the download step, which is enough for the star to be
        // accepted.
        File mp3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        mp3.getParentFile().mkdirs();
        assertTrue(mp3.createNewFile());
        // Starring and then un-starring must leave the removal saved.
        read.FavAction(null);
        read.FavAction(null);
        assertEquals("Removed Surah from favorites", toast());
        // After the app launches again, favoritSurahs must not contain the file name.
        StartApp.launch();
        assertFalse(GlobalSettings.favoritSurahs.contains(name));
    }

    /** Share sends the text as an image through the FileProvider; a view that can't be drawn is shared as text. */
    @Test
    public void shareAsImageOrText() throws Exception {
        ReadActivity read = reopen(ReadActivity.class, "112", "1").get();
        read.ShareAction(null);
        Intent image = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.cynovio.alquran.fileprovider/images/image.png", uri.toString());
        TextView arabic = read.findViewById(R.id.txtArabic);
        // Laying the text view out at zero size leaves nothing to draw, so share falls back to
        // plain text. The Intent has no EXTRA_STREAM, and its EXTRA_TEXT equals the shown text.
        arabic.layout(0, 0, 0, 0);
        read.ShareAction(null);
        Intent text = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(arabic.getText().toString(), text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
