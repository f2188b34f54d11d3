/*
 * Tests the background service that plays saved favorite surahs one after another. A create
 * listener records every MediaPlayer the app builds, in order, so each player's source and state
 * can be checked. register gives each file a 300 ms media entry, so a player can prepare and
 * finish and the service can move on. Favorites reach the service either through the reader's save
 * and star actions or through the "favs" preference read at launch, and launch keeps only files
 * found in Downloads.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write, so players added by the create listener do not disturb reads made by the
     * settle conditions.
     */
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void recordPlayers() {
        // Set before each test, so no player created during launch or service start is missed;
        // index 0 is the first file played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Job 18: save and star two surahs in the reader, start again, press the favorites' play button. */
    @Test
    public void playsSavedFavoriteSurahsOneAfterAnother() throws Exception {
        HomeActivity home = StartApp.launch();
        StartApp.grantStorage();
        File first = saveAndStar(home, 1);
        File second = saveAndStar(home, 2);
        home = StartApp.launch(); // a new process restores them
        home.findViewById(R.id.FavButton).performClick();
        FavoriteOnlineActivity fav = Robolectric.buildActivity(FavoriteOnlineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        fav.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(fav).getNextStartedService();
        assertEquals(PlayAudio.class.getName(), intent.getComponent().getClassName());

        // startCommand with flags 0 and start id 1; the first favorite begins playing at once.
        ServiceController<PlayAudio> service = Robolectric.buildService(PlayAudio.class, intent).create().startCommand(0, 1);
        assertPlaying(0, first);
        // The second player appears and plays only after the first 300 ms file completes.
        StartApp.settle(() -> players.size() == 2 && players.get(1).isPlaying());
        assertPlaying(1, second);
        service.destroy();
    }

    /** Only favorites whose MP3 is in Downloads are restored and played, in order, each once; none saved: a toast, and a restarted service stops. */
    @Test
    public void restoresAndPlaysExistingFilesOnly() throws Exception {
        File a = mp3("a.mp3");
        File b = mp3("b.mp3");
        mp3("notes.txt");
        // The stored list has empty ends, a missing file, a text file and a duplicate; launch
        // keeps a.mp3 then b.mp3, each once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("favs", ",a.mp3,gone.mp3,notes.txt,b.mp3,a.mp3,").commit();
        StartApp.launch();
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), GlobalSettings.favoritSurahs);

        // gone.mp3 is inserted after the restore, so the service itself must skip it; only two
        // players are ever created.
        GlobalSettings.favoritSurahs.add(1, "gone.mp3");
        ServiceController<PlayAudio> service = Robolectric.buildService(PlayAudio.class).create().startCommand(0, 1);
        assertPlaying(0, a);
        StartApp.settle(() -> players.size() == 2 && players.get(1).isPlaying());
        assertPlaying(1, b);
        // A real sleep gives any extra player time to appear; the count stays at 2.
        Thread.sleep(1000);
        assertEquals(2, players.size());
        service.destroy();
        // Destroying the service stops the player that was playing.
        assertFalse(players.get(1).isPlaying());

        GlobalSettings.favoritSurahs.clear();
        // With no favorites, the fab starts no service and shows a toast instead.
        FavoriteOnlineActivity fav = Robolectric.buildActivity(FavoriteOnlineActivity.class).setup().get();
        fav.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(fav).getNextStartedService());
        assertEquals("No saved favorite surahs to play", toast());
        // the system starts the sticky service again with none saved: it stops itself
        service = Robolectric.buildService(PlayAudio.class).create().startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The service that stopped itself created no player.
        assertEquals(2, players.size());
    }

    private void assertPlaying(int index, File file) {
        // Compared with the DataSource built the same way register builds it.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(file)), shadowOf(players.get(index)).getDataSource());
        assertTrue(players.get(index).isPlaying());
    }

    /** Saves the surah's MP3 from the reader (the test does DownloadManager's part) and stars it. */
    private File saveAndStar(HomeActivity home, int surah) throws Exception {
        Intent open = new Intent(home, ReadActivity.class).putExtra("index", String.valueOf(surah));
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class, open).setup();
        read.get().SaveAction(null);
        // completeDownload finishes the reader's queued download and returns its file, which is
        // then starred.
        File file = StartApp.completeDownload();
        read.get().FavAction(null);
        assertEquals("Successfully added Surah to favorites", toast());
        read.destroy();
        // Registered after the download so a player can prepare the file.
        register(file);
        return file;
    }

    private static File mp3(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        // One byte is enough: the file only has to exist, and playback uses the registered media
        // info.
        Files.write(file.toPath(), new byte[] {0});
        register(file);
        return file;
    }

    private static void register(File file) {
        // MediaInfo(300, 0) gives a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }
}
