package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.web.WebStandIn;

/**
 * The start (README: mvn -q test -Dtest=StartApp): launches HomeActivity under Robolectric as Android would, waits for
 * the reciter list from the web stand-in, prints what the screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The application of the last launch: each test has its own, so a new one means a fresh install. */
    private static Application installed;
    /** The source the app gave its MediaPlayer last (see playMedia). */
    private static DataSource played;

    @Test
    public void start() throws Exception {
        HomeActivity home = launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = home.findViewById(R.id.listView);
        System.out.println("Surahs listed: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount() && i < 5; i++) {
            TextView en = list.getChildAt(i).findViewById(R.id.surahen);
            TextView ar = list.getChildAt(i).findViewById(R.id.surahar);
            System.out.println("  " + en.getText() + "  " + ar.getText());
        }
        System.out.println("Reciters: " + GlobalSettings.reciters.size() + ", chosen: " + GlobalSettings.reciter.getName());
        View root = home.getWindow().getDecorView().getRootView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/home.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /**
     * Starts the app as the device would: the web stand-in answers, the device has an id (Android gives every device
     * one), HomeActivity is built and the reciter fetch settles. Each call is a new process (the GlobalSettings the
     * tests use start at their declared values); the first in a test is a fresh install (no Firestore documents, q.db's
     * user tables empty as in the asset).
     */
    static HomeActivity launch() throws Exception {
        WebStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        if (app != installed) {
            installed = app;
            FirebaseFirestore.resetForTests();
            // q.db's helper outlives a test
            DB.ActionQuery(app, "DELETE FROM favorites");
            DB.ActionQuery(app, "DELETE FROM trans_text");
            DB.ActionQuery(app, "DELETE FROM translators");
        }
        // a new process: the statics the app keeps between screens are as declared
        GlobalSettings.reciter = null;
        GlobalSettings.reciters.clear();
        GlobalSettings.favoritSurahs.clear();
        GlobalSettings.deletedHistory.clear();
        GlobalSettings.fabPara = 13;
        GlobalSettings.Language = " surah_text ";
        GlobalSettings.FontSize = 15f;
        GlobalSettings.FontName = "me_quran";
        GlobalSettings.IsAutoPlay = false;
        GlobalSettings.IsAyatNewLine = false;
        // FileProvider keeps each authority's root in a static cache, while every test has a new data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> GlobalSettings.reciter != null);
        return home;
    }

    /** Starts the app in that surah mode (as fab0 sets it) and taps a surah row: the screen the app starts. */
    static <T extends Activity> ActivityController<T> openFromHome(Class<T> screen, int mode, int row) throws Exception {
        HomeActivity home = launch();
        GlobalSettings.fabPlayRead = mode;
        RecyclerView list = home.findViewById(R.id.listView);
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Starts the app and the screen as history or favorites reopen it: "sn" and "an". */
    static <T extends Activity> ActivityController<T> reopen(Class<T> screen, String sn, String an) throws Exception {
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sn", sn).putExtra("an", an);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main looper until the condition holds (background work such as the reciter fetch), 10 s at most. */
    static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks due within the next ms milliseconds. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user grants the storage permission the app asks for. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Does DownloadManager's part for the last queued download: fetches its URI from the stand-in into its destination
     * (no file when the server refuses it), sends ACTION_DOWNLOAD_COMPLETE and returns the destination.
     */
    static File completeDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        long id = shadowOf(dm).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (FileNotFoundException notServed) {
            destination.delete();
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(0);
        return destination;
    }

    /** MediaPlayer finds every source (recorded for assertSource) to be a track of that length. */
    static void playMedia(int durationMs) {
        played = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played = ds;
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
    }

    /** The source the app gave its MediaPlayer last. */
    static void assertSource(String url) {
        assertEquals(DataSource.toDataSource(url), played);
    }

    /** A player screen shows pause while it plays. */
    static boolean playing(Activity player) {
        return player.findViewById(R.id.btnPause).getVisibility() == View.VISIBLE;
    }

    static <T> List<T> documents(String collection, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection(collection).get().getResult()) {
            result.add(d.toObject(type));
        }
        return result;
    }

    /** The one document of a Firestore collection. */
    static <T> T only(String collection, Class<T> type) {
        List<T> all = documents(collection, type);
        assertEquals(collection, 1, all.size());
        return all.get(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView (or button, fab) shows. */
    static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity's options menu as Android builds it. */
    static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The help tour shown over the activity, null when none. */
    static TapTargetView tour(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    static void longPress(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }
}
