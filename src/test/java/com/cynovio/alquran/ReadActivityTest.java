package com.cynovio.alquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        FirebaseFirestore.resetForTests();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        GlobalSettings.Language = " surah_text ";
        GlobalSettings.FontSize = 15f;
        GlobalSettings.IsAyatNewLine = false;
        GlobalSettings.favoritSurahs.clear();
    }

    /** Job 6: Reading mode, tap Al-Fatihah; whole surah, one ayat, favorite ayat, font, search, history on close. */
    @Test
    public void readSurahFromHome() throws Exception {
        ActivityController<ReadActivity> c = openFromHome(ReadActivity.class, 1, 0);
        ReadActivity read = c.get();
        TextView arabic = read.findViewById(R.id.txtArabic);
        assertTrue(arabic.getText().toString().contains(" ﴿ 7 ﴾ "));
        assertEquals("Verses: 7", text(read, R.id.txtAyatsCount));
        read.NextAyat(null);
        assertEquals("Verse 1 of 7", text(read, R.id.txtAyatsCount));
        assertEquals(View.VISIBLE, read.findViewById(R.id.AddAyatsButton).getVisibility());
        read.AddAyatFavs(null);
        read.AllAyat(null);
        assertTrue(arabic.getText().toString().contains(" ﴿ 7 ﴾ "));
        read.FontBigger(null);
        assertEquals("16.0", GlobalSettings.gs(app, "fontsize", ""));
        menu(read).findMenuItem(read.getString(R.string.search_ayat)).click();
        Intent search = shadowOf(read).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("index"));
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
        ReadActivity read = open(ReadActivity.class, "112", "4").get();
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        assertTrue(text(read, R.id.txtArabic).endsWith(" ﴿ 4 ﴾ "));
        read.NextAyat(null);
        assertEquals("Verse 0 of 4", text(read, R.id.txtAyatsCount));
        read.PrevAyat(null);
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        assertEquals("4", GlobalSettings.gs(app, "bayat", ""));
        assertEquals("112", GlobalSettings.gs(app, "bsurah", ""));
        read.PrevAyat(null);
        read.NextAyat(null);
        assertEquals("Verse 4 of 4", text(read, R.id.txtAyatsCount));
        read.NextSurah(null);
        assertEquals("Verses: 5", text(read, R.id.txtAyatsCount));
    }

    @Test
    public void fontSizeStaysWithin5And30() throws Exception {
        ReadActivity read = open(ReadActivity.class, "112", "1").get();
        GlobalSettings.FontSize = 29f;
        read.FontBigger(null);
        read.FontBigger(null);
        assertEquals(30f, GlobalSettings.FontSize, 0f);
        assertEquals("30.0", GlobalSettings.gs(app, "fontsize", ""));
        GlobalSettings.FontSize = 6f;
        read.FontSmaller(null);
        read.FontSmaller(null);
        assertEquals(5f, GlobalSettings.FontSize, 0f);
        assertEquals("5.0", GlobalSettings.gs(app, "fontsize", ""));
    }

    /** The touch navigation toggle is saved; with it on, a touch on the left half steps to the next ayat. */
    @Test
    public void touchNavigationToggleIsSaved() throws Exception {
        ReadActivity read = open(ReadActivity.class, "112", "1").get();
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_is_touch_nav).getVisibility());
        menu(read).findMenuItem("Touch Navigation").click();
        assertEquals("1", GlobalSettings.gs(app, "IsTouchNavigation", ""));
        ReadActivity again = open(ReadActivity.class, "112", "1").get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_is_touch_nav).getVisibility());
        TextView arabic = again.findViewById(R.id.txtArabic);
        long now = SystemClock.uptimeMillis();
        arabic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Verse 2 of 4", text(again, R.id.txtAyatsCount));
        menu(again).findMenuItem("Touch Navigation").click();
        assertEquals("0", GlobalSettings.gs(app, "IsTouchNavigation", ""));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_is_touch_nav).getVisibility());
    }

    /** Change language switches between the Arabic and translation tables (marker direction and font). */
    @Test
    public void changeLanguageTogglesTable() throws Exception {
        ReadActivity read = open(ReadActivity.class, "112", "0").get();
        RoboMenu menu = menu(read);
        menu.findMenuItem(read.getString(R.string.changelanguage)).click();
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
        ReadActivity read = open(ReadActivity.class, "1", "1").get();
        String name = GlobalSettings.reciter.getFileName() + "001.mp3";
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), name);
        saved.delete();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        int queued = shadowOf(dm).getRequestCount();
        read.SaveAction(null);
        assertEquals("Please grand application permissions to Save Audio files", ShadowToast.getTextOfLatestToast());
        assertEquals(queued, shadowOf(dm).getRequestCount());
        read.FavAction(null);
        assertEquals("Please save Surah to add to favorites", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        read.SaveAction(null);
        completeDownload(app);
        assertEquals(R.drawable.ic_save_golden_24dp, resId(read, R.id.SaveButton));
        read.SaveAction(null);
        assertEquals(queued + 1, shadowOf(dm).getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is already downloaded"));

        read.FavAction(null);
        assertEquals(R.drawable.ic_star_golden_24dp, resId(read, R.id.FavButton));
        assertEquals("," + name + ",", GlobalSettings.gs(app, "favs", ""));
        GlobalSettings.favoritSurahs.clear(); // a new start of the app
        ReadActivity again = open(ReadActivity.class, "1", "1").get();
        again.FavAction(null);
        assertEquals("Removed Surah from favorites", ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalSettings.favoritSurahs.contains(name));
    }

    /** Share sends the text as an image through the FileProvider; a view that can't be drawn is shared as text. */
    @Test
    public void shareAsImageOrText() throws Exception {
        ReadActivity read = open(ReadActivity.class, "112", "1").get();
        read.ShareAction(null);
        Intent image = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.cynovio.alquran.fileprovider/images/image.png", uri.toString());
        TextView arabic = read.findViewById(R.id.txtArabic);
        arabic.layout(0, 0, 0, 0);
        read.ShareAction(null);
        Intent text = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(arabic.getText().toString(), text.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Starts the app, sets the surah mode with fab0 and taps a surah row: the screen the app starts. */
    static <T extends Activity> ActivityController<T> openFromHome(Class<T> screen, int mode, int row) throws Exception {
        HomeActivity home = StartApp.launch();
        while (GlobalSettings.fabPlayRead != mode) {
            home.findViewById(R.id.fab0).performClick();
        }
        RecyclerView list = home.findViewById(R.id.listView);
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen as history or favorites reopen it: "sn" and "an". */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, String sn, String an) throws Exception {
        StartApp.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("sn", sn);
        intent.putExtra("an", an);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Does the host's part of the last queued download: fetches its URI from the stand-in into its destination (no
     * file when the server refuses it) and sends ACTION_DOWNLOAD_COMPLETE.
     */
    static void completeDownload(Application app) throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(dm).getRequestCount() - 1; // ids 0, 1, 2... for the whole run
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (FileNotFoundException notServed) {
            destination.delete();
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static <T> List<T> documents(String collection, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection(collection).get().getResult()) {
            result.add(d.toObject(type));
        }
        return result;
    }

    static <T> T only(String collection, Class<T> type) {
        List<T> all = documents(collection, type);
        assertEquals(1, all.size());
        return all.get(0);
    }

    static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
