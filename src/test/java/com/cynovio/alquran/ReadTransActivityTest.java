/*
 * Robolectric tests of ReadTransActivity, which lists a surah's Arabic ayats in a ListView and
 * interleaves a chosen translation with them. A translation is chosen through pick. A translation
 * not yet stored is queued with DownloadManager, and StartApp.completeDownload finishes the
 * download so the import into trans_text runs. The tests confirm the import with DB.SelectSQL and
 * through the adapter's rows. Other tests cover auto scroll and its saved speed, the font limits,
 * surah wrapping, the long-press menu, jumping to the top and the help tour.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.longPress;
import static com.cynovio.alquran.StartApp.only;
import static com.cynovio.alquran.StartApp.reopen;
import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cynovio.alquran.model.Ayats;
import com.cynovio.alquran.model.Favorites;
import com.cynovio.alquran.model.History;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadTransActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Job 8: Reading+Translation mode, tap Al-Fatihah; pick a translation that is not installed: it is downloaded,
     * imported and interleaved with the Arabic; picked again it shows at once; long press adds a favorite; history.
     */
    @Test
    public void readSurahWithNewTranslation() throws Exception {
        ActivityController<ReadTransActivity> c = StartApp.openFromHome(ReadTransActivity.class, 3, 0);
        ReadTransActivity read = c.get();
        ListView list = read.findViewById(R.id.lv_ayats);
        // Before any translation is chosen, the list holds one Arabic row per ayat plus a footer.
        assertEquals(8, list.getAdapter().getCount()); // 7 ayats and the footer
        assertEquals("Verses: 7", text(read, R.id.txtAyatsCount));

        DownloadManager dm = app.getSystemService(DownloadManager.class);
        int queued = shadowOf(dm).getRequestCount();
        pick(read, "Saheeh");
        // The request at index queued is the one this pick added. Its URI names the chosen
        // translation and a text format.
        assertEquals("http://tanzil.net/trans/?transID=en.sahih&type=txt-2", shadowOf(shadowOf(dm).getRequest(queued)).getUri().toString());
        StartApp.completeDownload();
        // Once the download completes the loader closes. The rows now alternate an Arabic and an
        // English row per ayat: 7 + 7 + footer = 15.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loader
        assertEquals(15, list.getAdapter().getCount()); // 7 Arabic, 7 English, footer
        Ayats first = (Ayats) list.getAdapter().getItem(0);
        Ayats second = (Ayats) list.getAdapter().getItem(1);
        assertEquals("ar", first.getLang());
        assertEquals("en", second.getLang());
        assertEquals(Integer.valueOf(1), second.getAyatNumber());
        assertTrue(second.getAyat().startsWith("In the name of Allah"));

        // The translation is now stored, so picking it again queues nothing and the list is
        // unchanged.
        pick(read, "Saheeh");
        assertEquals(queued + 1, shadowOf(dm).getRequestCount());
        assertEquals(15, list.getAdapter().getCount());

        // Row 1 is the English text of ayat 1. Option 0 stores it as a favorite of type 10, with
        // that text as Notes.
        longPress(list, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        c.pause().stop().destroy();
        Favorites fav = only("favorites", Favorites.class);
        assertEquals(Integer.valueOf(10), fav.FavoriteType);
        assertEquals(Integer.valueOf(1), fav.DetailNumber);
        assertEquals(second.getAyat(), fav.Notes);
        // History records type 10 and surah 1.
        History history = only("history", History.class);
        assertEquals(Integer.valueOf(10), history.HistoryType);
        assertEquals(Integer.valueOf(1), history.MainNumber);
    }

    /** The import counts one row per "sura|ayat|text" line plus an ayat 0 (1:1's text) for every surah but 1 and 9. */
    @Test
    public void importCountsAyat0RowsAndInterleavesAyat0() throws Exception {
        ReadTransActivity read = reopen(ReadTransActivity.class, "2", "0").get();
        ListView list = read.findViewById(R.id.lv_ayats);
        pick(read, "Saheeh");
        StartApp.completeDownload();
        assertEquals("Successfully downloaded translations for Saheeh International", toast());
        // 6236 imported lines plus 112 ayat-0 rows gives 6348. All 112 ayat-0 rows copy the text
        // of 1:1.
        assertEquals(6236 + 112, DB.SelectSQL(app, "select count(*) from trans_text"));
        assertEquals(112, DB.SelectSQL(app, "select count(*) from trans_text where ayat = 0"
                + " and text = (select text from trans_text where suraid = 1 and ayat = 1)"));
        // Al-Baqarah has ayats 0 to 286, which is 287 per language, so 2 × 287 + footer = 575.
        // Ayat k's English row is at 2k + 1, so ayat 286 is at 573.
        assertEquals(2 * 287 + 1, list.getAdapter().getCount());
        Ayats arabic0 = (Ayats) list.getAdapter().getItem(0);
        Ayats english0 = (Ayats) list.getAdapter().getItem(1);
        Ayats english286 = (Ayats) list.getAdapter().getItem(2 * 286 + 1);
        assertEquals(Integer.valueOf(0), arabic0.getAyatNumber());
        assertEquals(Integer.valueOf(0), english0.getAyatNumber());
        assertTrue(english0.getAyat().startsWith("In the name of Allah"));
        assertEquals(Integer.valueOf(286), english286.getAyatNumber());
        // After the import, the first translator listed must report isTranslation as true.
        assertTrue(DB.GetTranslators(app).get(0).isTranslation());
    }

    /** Auto scroll moves the list until stopped or closed; speed +/- are saved and read back by the next screen. */
    @Test
    public void autoScrollSpeedIsSaved() throws Exception {
        // The controller is kept so the test can destroy the activity while it is still scrolling.
        ActivityController<ReadTransActivity> c = reopen(ReadTransActivity.class, "2", "1");
        ReadTransActivity read = c.get();
        ListView list = read.findViewById(R.id.lv_ayats);
        read.ScrollDown(null);
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_Scroll).getVisibility());
        StartApp.idle(300);
        // Scrolling shows either as a later first row or as the first child moved above the top.
        assertTrue(list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0);
        // Saved values observed: one faster step gives period 8. Four more give period 1 with
        // heightToScroll 6. One slower step then gives period 3.
        read.SpeedPlus1(null);
        StartApp.idle(0);
        assertEquals("8", GlobalSettings.gs(app, "scrollPeriod", ""));
        for (int i = 0; i < 4; i++) {
            read.SpeedPlus1(null);
            StartApp.idle(0);
        }
        assertEquals("1", GlobalSettings.gs(app, "scrollPeriod", ""));
        assertEquals("6", GlobalSettings.gs(app, "heightToScroll", ""));
        read.SpeedMinus1(null);
        StartApp.idle(0);
        assertEquals("3", GlobalSettings.gs(app, "scrollPeriod", ""));
        // Cancel hides the controls, and the first visible row must not change over the next
        // second.
        read.SpeedCancel(null);
        assertEquals(View.GONE, read.findViewById(R.id.ll_Scroll).getVisibility());
        int top = list.getFirstVisiblePosition();
        StartApp.idle(1000);
        assertEquals(top, list.getFirstVisiblePosition());
        read.ScrollDown(null);
        StartApp.idle(100);
        // Destroy while scrolling. A Duration.ZERO next-task time afterwards means the main looper
        // has nothing scheduled.
        c.pause().stop().destroy();
        StartApp.idle(4000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()); // no timer ticks on
        // A new screen must load the saved period 3 and height 6 into its fields.
        ReadTransActivity again = reopen(ReadTransActivity.class, "2", "1").get();
        assertEquals(3, again.scrollPeriod);
        assertEquals(6, again.heightToScroll);
    }

    /** A translation the server doesn't have: nothing is imported and the Arabic stays alone; picked again it is downloaded again. */
    @Test
    public void translationNotServedImportsNothing() throws Exception {
        ReadTransActivity read = reopen(ReadTransActivity.class, "1", "0").get();
        ListView list = read.findViewById(R.id.lv_ayats);
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        pick(read, "Yusuf Ali");
        // This download completes, but nothing is imported: trans_text stays empty and the list
        // keeps its 8 rows.
        StartApp.completeDownload();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, list.getAdapter().getCount());
        assertEquals(0, DB.SelectSQL(app, "select count(*) from trans_text"));
        int queued = shadowOf(dm).getRequestCount();
        // Because nothing was stored, picking the translation again queues a new request.
        pick(read, "Yusuf Ali");
        assertEquals(queued + 1, shadowOf(dm).getRequestCount());
        assertEquals(8, list.getAdapter().getCount());
    }

    /** Font +/- (5..30, saved), prev/next surah wrapping, share text or image from the long press menu, to top, help. */
    @Test
    public void fontSurahsShareTopAndHelp() throws Exception {
        ReadTransActivity read = reopen(ReadTransActivity.class, "1", "0").get();
        ListView list = read.findViewById(R.id.lv_ayats);
        // The size is set directly to each limit, so one step checks that the saved value stays at
        // the bound.
        GlobalSettings.FontSize = 30f;
        read.FontBigger(null);
        assertEquals("30.0", GlobalSettings.gs(app, "fontsize", ""));
        GlobalSettings.FontSize = 5f;
        read.FontSmaller(null);
        assertEquals("5.0", GlobalSettings.gs(app, "fontsize", ""));
        // From surah 1, a step back wraps to 114 with its 6 verses, and a step forward returns to
        // surah 1 with 7. The next step opens surah 2: 287 Arabic rows, from ayat 0 to 286, plus
        // the footer gives 288.
        read.PrevSurah(null);
        assertEquals("Verses: 6", text(read, R.id.txtAyatsCount));
        read.NextSurah(null);
        assertEquals("Verses: 7", text(read, R.id.txtAyatsCount));
        read.NextSurah(null);
        assertEquals(288, list.getAdapter().getCount());

        // Selecting row 20 makes row 21 one of the laid-out children so it can be long-pressed.
        // Ayat 0 is at position 0, so row 21 is ayat 21, which matches the " [21]" suffix of the
        // shared text.
        list.setSelection(20);
        StartApp.idle(0);
        longPress(list, 21);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent shareText = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shareText.getStringExtra(Intent.EXTRA_TEXT).endsWith(" [21]"));
        longPress(list, 21);
        // Option 2 shares the same row as an image through the FileProvider URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent shareImage = shadowOf(read).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.cynovio.alquran.fileprovider/images/image.png",
                shareImage.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // GoTo0 must bring the first row back to the top.
        read.GoTo0(null);
        StartApp.idle(0);
        assertEquals(0, list.getFirstVisiblePosition());

        read.HelpMe(null);
        StartApp.idle(0);
        assertNotNull(StartApp.tour(read));
    }

    /** Opens the translation picker from the screen's button, filters it and taps the first translator listed. */
    private static void pick(ReadTransActivity read, String filter) {
        // Opens the picker from the translation button and filters it by name.
        read.ShowLanguage(read.findViewById(R.id.ib_translation));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.picker_search)).setText(filter);
        ListView translators = picker.findViewById(R.id.picker_list);
        // populateItems makes the ListView create its child views, so getChildAt(0) exists for the
        // click. idle(0) then runs whatever the click posted.
        shadowOf(translators).populateItems();
        translators.performItemClick(translators.getChildAt(0), 0, 0);
        StartApp.idle(0);
    }
}
