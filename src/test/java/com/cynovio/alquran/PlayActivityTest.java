package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.GlobalSettings;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /** Every source the app handed to a MediaPlayer, in order. */
    private final List<DataSource> sources = new ArrayList<>();
    private ActivityController<PlayActivity> controller;
    private PlayActivity play;

    @Before
    public void reset() {
        FirebaseFirestore.resetForTests();
        GlobalSettings.reciter = null;
    }

    /** Job 5: Audio mode, tap Al-Fatihah: names, reciters, its URL plays with time labels; share, favorite, history. */
    @Test
    public void tapSurahInAudioModePlaysIt() throws Exception {
        open(0, 60000);
        idle(200);
        assertEquals("Al-Fatihah", text(R.id.txtName));
        assertEquals(GlobalSettings.surahs.get(0).getSurahNameArabic(), text(R.id.txtNameAr));
        assertEquals(3, ((ListView) play.findViewById(R.id.listReciter)).getAdapter().getCount());
        assertSource("https://server7.mp3quran.net/s_gmd/001.mp3");
        assertTrue(playing());
        assertEquals("01:00", text(R.id.txtTotal));
        idle(3000);
        assertEquals("00:03", text(R.id.txtCurrent));
        click(R.id.btnPause);
        assertTrue(!playing());
        idle(2000);
        assertEquals("00:03", text(R.id.txtCurrent));

        play.ShareAction(null);
        Intent chooser = shadowOf(play).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://server7.mp3quran.net/s_gmd/001.mp3", share.getStringExtra(Intent.EXTRA_TEXT));

        play.AddAyatFavs(null);
        Favorites fav = first("favorites").toObject(Favorites.class);
        assertEquals("device-1_0_1_1", fav.UDKey);

        controller.pause().stop().destroy();
        History history = first("history").toObject(History.class);
        assertEquals(0, (int) history.HistoryType);
        assertEquals(1, (int) history.MainNumber);
        assertEquals(1, (int) history.DetailNumber);
    }

    /** The controls wait for the media; +/-5 s stay inside 0..duration. */
    @Test
    public void jumpsRefusedBeyondLimits() throws Exception {
        open(0, 8000);
        // not prepared yet: the 100 ms load has not run
        play.JumpForward(null);
        assertEquals("Please wait for Media to load...", ShadowToast.getTextOfLatestToast());
        idle(100);
        click(R.id.btnPause);
        play.JumpBackward(null);
        assertEquals("Cannot jump backward 5 seconds", ShadowToast.getTextOfLatestToast());
        play.JumpForward(null);
        assertEquals("You have Jumped forward 5 seconds", ShadowToast.getTextOfLatestToast());
        play.JumpForward(null);
        assertEquals("Cannot jump forward 5 seconds", ShadowToast.getTextOfLatestToast());
        // at exactly 5 s the backward jump is refused too (5000 - 5000 is not above 0)
        play.JumpBackward(null);
        assertEquals("Cannot jump backward 5 seconds", ShadowToast.getTextOfLatestToast());
        click(R.id.btnPlay);
        idle(1000);
        play.JumpBackward(null);
        assertEquals("You have Jumped backward 5 seconds", ShadowToast.getTextOfLatestToast());
    }

    /** Repeat keeps a finished surah playing; without it the end of the surah shows play again. */
    @Test
    public void repeatLoopsUntilTurnedOff() throws Exception {
        open(0, 2000);
        idle(200);
        click(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_accent_24dp, icon(R.id.btnRepeat));
        idle(5000);
        assertTrue(playing());
        click(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(R.id.btnRepeat));
        idle(3000);
        assertTrue(!playing());
    }

    /** Previous from the first surah wraps to 114, next from 114 back to 1, each loading its URL. */
    @Test
    public void prevAndNextWrapAround() throws Exception {
        open(0, 60000);
        idle(200);
        play.PrevSurah(null);
        idle(200);
        assertEquals("An-Nas", text(R.id.txtName));
        assertSource("https://server7.mp3quran.net/s_gmd/114.mp3");
        assertTrue(playing());
        play.NextSurah(null);
        idle(200);
        assertEquals("Al-Fatihah", text(R.id.txtName));
        assertSource("https://server7.mp3quran.net/s_gmd/001.mp3");
    }

    /** Picking a reciter saves it as ReciterId and reloads the surah from that reciter's server. */
    @Test
    public void pickingReciterSavesAndReloads() throws Exception {
        open(0, 60000);
        idle(200);
        ListView reciters = play.findViewById(R.id.listReciter);
        reciters.performItemClick(reciters.getAdapter().getView(1, null, reciters), 1, 1);
        idle(200);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(play).getString("ReciterId", "0"));
        assertEquals("Saud Al Shuraim", GlobalSettings.reciter.getName());
        assertTrue(text(R.id.txtReciter).startsWith("Saud Al Shuraim ["));
        assertSource("https://server7.mp3quran.net/shur/001.mp3");
        assertTrue(playing());
    }

    /** Save: refused without permission; queued with the surah's URL and name; golden when done; not twice. */
    @Test
    public void saveMp3ChecksPermissionAndExistingFile() throws Exception {
        open(0, 60000);
        idle(200);
        DownloadManager dm = (DownloadManager) play.getSystemService(Context.DOWNLOAD_SERVICE);
        click(R.id.SaveButton);
        assertEquals("Please grand application permissions to Save Audio files", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(dm).getRequestCount());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.SaveButton);
        assertEquals(1, shadowOf(dm).getRequestCount());
        Uri uri = shadowOf(shadowOf(dm).getRequest(0)).getUri();
        Uri dest = shadowOf(shadowOf(dm).getRequest(0)).getDestination();
        assertEquals("https://server7.mp3quran.net/s_gmd/001.mp3", uri.toString());
        assertTrue(dest.getPath().endsWith("/Download/s_gmd_001.mp3"));
        assertEquals(R.drawable.ic_save_black_24dp, icon(R.id.SaveButton));

        // the download manager's part: fetch, write, announce
        File file = new File(dest.getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(uri.toString()).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle(0);
        assertEquals(R.drawable.ic_save_golden_24dp, icon(R.id.SaveButton));

        click(R.id.SaveButton);
        assertEquals("This Surah The Opener is already downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    private void open(int row, int durationMs) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ds);
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
        HomeActivity home = StartApp.launch();
        GlobalSettings.fabPlayRead = 0;
        RecyclerView list = home.findViewById(R.id.listView);
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The source the app gave its player last. */
    private void assertSource(String expected) {
        assertEquals(DataSource.toDataSource(expected), sources.get(sources.size() - 1));
    }

    private boolean playing() {
        return play.findViewById(R.id.btnPause).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) play.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static QueryDocumentSnapshot first(String collection) {
        return FirebaseFirestore.getInstance().collection(collection).whereEqualTo("UDID", "device-1").get()
                .getResult().iterator().next();
    }
}
