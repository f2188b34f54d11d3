/*
 * Tests the surah audio screen under Robolectric, with playback driven by the virtual clock.
 * open() sets up media of a given duration, starts PlayActivity from home on Al-Fatihah and stores
 * the controller and activity in fields that every later step uses. idle advances time so loading,
 * progress labels and playback end can happen. Assertions read labels, button icons, toasts, the
 * player's source, DownloadManager requests and the favorite and history rows. The history row is
 * read only after the activity is destroyed.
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

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Both fields are set by open(), so it must run before click or any read of play.
     */
    private ActivityController<PlayActivity> controller;
    private PlayActivity play;

    /** Job 5: Audio mode, tap Al-Fatihah: names, reciters, its URL plays with time labels; share, favorite, history. */
    @Test
    public void tapSurahInAudioModePlaysIt() throws Exception {
        open(60000);
        // 200 ms of virtual time lets the media load and start playing.
        idle(200);
        assertEquals("Al-Fatihah", text(play, R.id.txtName));
        assertEquals(GlobalSettings.surahs.get(0).getSurahNameArabic(), text(play, R.id.txtNameAr));
        assertEquals(3, ((ListView) play.findViewById(R.id.listReciter)).getAdapter().getCount());
        assertSource("https://server7.mp3quran.net/s_gmd/001.mp3");
        assertTrue(playing(play));
        // A 60000 ms duration shows as "01:00"; after 3000 ms more the current label reads
        // "00:03".
        assertEquals("01:00", text(play, R.id.txtTotal));
        idle(3000);
        assertEquals("00:03", text(play, R.id.txtCurrent));
        click(R.id.btnPause);
        assertTrue(!playing(play));
        // While paused, 2 s pass but the current time stays at 00:03.
        idle(2000);
        assertEquals("00:03", text(play, R.id.txtCurrent));

        play.ShareAction(null);
        Intent chooser = shadowOf(play).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://server7.mp3quran.net/s_gmd/001.mp3", share.getStringExtra(Intent.EXTRA_TEXT));

        play.AddAyatFavs(null);
        Favorites fav = only("favorites", Favorites.class);
        assertEquals("device-1_0_1_1", fav.UDKey);

        controller.pause().stop().destroy();
        History history = only("history", History.class);
        // History records type 0, surah 1 and detail 1 once the screen is destroyed.
        assertEquals(0, (int) history.HistoryType);
        assertEquals(1, (int) history.MainNumber);
        assertEquals(1, (int) history.DetailNumber);
    }

    /** The controls wait for the media; +/-5 s stay inside 0..duration. */
    @Test
    public void jumpsRefusedBeyondLimits() throws Exception {
        open(8000);
        // not prepared yet: the 100 ms load has not run
        play.JumpForward(null);
        assertEquals("Please wait for Media to load...", toast());
        idle(100);
        // Pausing right after load holds the position at 0: back is refused since 0 - 5000 is not
        // above 0, forward reaches 5000, and another forward would pass the 8000 ms duration at
        // 10000.
        click(R.id.btnPause);
        play.JumpBackward(null);
        assertEquals("Cannot jump backward 5 seconds", toast());
        play.JumpForward(null);
        assertEquals("You have Jumped forward 5 seconds", toast());
        play.JumpForward(null);
        assertEquals("Cannot jump forward 5 seconds", toast());
        // at exactly 5 s the backward jump is refused too (5000 - 5000 is not above 0)
        play.JumpBackward(null);
        assertEquals("Cannot jump backward 5 seconds", toast());
        click(R.id.btnPlay);
        // One second of play moves to about 6000 ms, so backward lands near 1000, above 0, and is
        // allowed.
        idle(1000);
        play.JumpBackward(null);
        assertEquals("You have Jumped backward 5 seconds", toast());
    }

    /** Repeat keeps a finished surah playing; without it the end of the surah shows play again. */
    @Test
    public void repeatLoopsUntilTurnedOff() throws Exception {
        open(2000);
        idle(200);
        // With a 2000 ms surah, 5000 ms of play passes the end twice, yet repeat keeps it playing.
        click(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_accent_24dp, icon(play.findViewById(R.id.btnRepeat)));
        idle(5000);
        assertTrue(playing(play));
        click(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(play.findViewById(R.id.btnRepeat)));
        // With repeat off, 3000 ms runs past the 2000 ms end and playback stops.
        idle(3000);
        assertTrue(!playing(play));
    }

    /** Previous from the first surah wraps to 114, next from 114 back to 1, each loading its URL. */
    @Test
    public void prevAndNextWrapAround() throws Exception {
        open(60000);
        idle(200);
        // Previous from surah 1 wraps to 114, and Next from 114 wraps back to 1.
        play.PrevSurah(null);
        idle(200);
        assertEquals("An-Nas", text(play, R.id.txtName));
        assertSource("https://server7.mp3quran.net/s_gmd/114.mp3");
        assertTrue(playing(play));
        play.NextSurah(null);
        idle(200);
        assertEquals("Al-Fatihah", text(play, R.id.txtName));
        assertSource("https://server7.mp3quran.net/s_gmd/001.mp3");
    }

    /** Leaving the screen and coming back: the surah loads and plays again, and so does the next one. */
    @Test
    public void playsAgainAfterLeavingAndReturning() throws Exception {
        open(60000);
        idle(200);
        // pause and stop, then restart and resume, follow the leave-and-return path; the 200 ms
        // idle lets the surah load again before the clicks.
        controller.pause().stop();
        controller.restart().resume();
        idle(200);
        click(R.id.btnPause);
        click(R.id.btnPlay);
        assertTrue(playing(play));
        play.NextSurah(null);
        idle(200);
        assertSource("https://server7.mp3quran.net/s_gmd/002.mp3");
        assertTrue(playing(play));
    }

    /** Picking a reciter saves it as ReciterId and reloads the surah from that reciter's server. */
    @Test
    public void pickingReciterSavesAndReloads() throws Exception {
        open(60000);
        idle(200);
        ListView reciters = play.findViewById(R.id.listReciter);
        // Clicking position 1 saves ReciterId "2", so saved ids are not list positions.
        reciters.performItemClick(reciters.getAdapter().getView(1, null, reciters), 1, 1);
        idle(200);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(play).getString("ReciterId", "0"));
        assertEquals("Saud Al Shuraim", GlobalSettings.reciter.getName());
        assertTrue(text(play, R.id.txtReciter).startsWith("Saud Al Shuraim ["));
        // The source moves to that reciter's folder while the file stays 001.
        assertSource("https://server7.mp3quran.net/shur/001.mp3");
        assertTrue(playing(play));
    }

    /** Save: refused without permission; queued with the surah's URL and name; golden when done; not twice. */
    @Test
    public void saveMp3ChecksPermissionAndExistingFile() throws Exception {
        open(60000);
        idle(200);
        DownloadManager dm = play.getSystemService(DownloadManager.class);
        click(R.id.SaveButton);
        // Without storage permission nothing is queued.
        assertEquals("Please grand application permissions to Save Audio files", toast());
        assertEquals(0, shadowOf(dm).getRequestCount());

        StartApp.grantStorage();
        click(R.id.SaveButton);
        assertEquals(1, shadowOf(dm).getRequestCount());
        Uri uri = shadowOf(shadowOf(dm).getRequest(0)).getUri();
        Uri dest = shadowOf(shadowOf(dm).getRequest(0)).getDestination();
        assertEquals("https://server7.mp3quran.net/s_gmd/001.mp3", uri.toString());
        // The saved name joins the reciter folder and the three-digit surah number, in Downloads.
        assertTrue(dest.getPath().endsWith("/Download/s_gmd_001.mp3"));
        // The black icon means queued but not finished; completeDownload turns it golden.
        assertEquals(R.drawable.ic_save_black_24dp, icon(play.findViewById(R.id.SaveButton)));

        StartApp.completeDownload();
        assertEquals(R.drawable.ic_save_golden_24dp, icon(play.findViewById(R.id.SaveButton)));

        click(R.id.SaveButton);
        // A finished file blocks a second save: only a toast, and still one request.
        assertEquals("This Surah The Opener is already downloaded", toast());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    private void open(int durationMs) throws Exception {
        StartApp.playMedia(durationMs);
        // With both arguments 0 the tests show the screen opening on Al-Fatihah.
        controller = StartApp.openFromHome(PlayActivity.class, 0, 0);
        play = controller.get();
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }
}
