/*
 * Robolectric tests of ReadQuranActivity, which lists the whole Quran in one RecyclerView. Most
 * tests open it through openFromHome, which clicks the home read button and builds the activity
 * from the Intent that click started. Tests call the screen's action methods, run the main looper
 * with StartApp.idle, and check the rows, saved preferences, dialogs and the history row written
 * on destroy.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.only;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovio.alquran.model.History;
import com.cynovio.alquran.model.QuranAyats;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadQuranActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 9: the home "read Quran" button; every ayat listed, a row tap sets the position, history type 11. */
    @Test
    public void readWholeQuranFromHome() throws Exception {
        ActivityController<ReadQuranActivity> c = openFromHome();
        ReadQuranActivity read = c.get();
        RecyclerView rows = read.findViewById(R.id.rv_ayats);
        // 112 opening rows is 114 surahs minus surahs 1 and 9, the same rule the translation
        // import test counts.
        assertEquals(6348 + 1, rows.getAdapter().getItemCount()); // 6236 ayats, 112 openings, footer
        TextView first = rows.getChildAt(0).findViewById(R.id.tv_ayat);
        assertTrue(first.getText().length() > 0);
        // The list starts at the top, so child 2 is adapter position 2. Both the toast and the
        // history detail carry 2.
        rows.getChildAt(2).performClick();
        assertEquals("root Clicked for 2", toast());
        read.FontBigger(null);
        assertEquals("16.0", GlobalSettings.gs(app, "fontsize", ""));
        c.pause().stop().destroy();
        History history = only("history", History.class);
        assertEquals(Integer.valueOf(11), history.HistoryType);
        assertEquals(Integer.valueOf(2), history.DetailNumber);
    }

    /** Next and previous surah show that surah's first row, and history records it; "sn" without "an" opens at that surah. */
    @Test
    public void surahStepsShowTheSurah() throws Exception {
        ActivityController<ReadQuranActivity> c = openFromHome();
        ReadQuranActivity read = c.get();
        // Two forward steps from where the list opens must show surah 2's first row, its opening
        // at ayat 0. Two steps back pass surah 1 and wrap to 114.
        read.NextSurah(null);
        read.NextSurah(null);
        QuranAyats shown = firstShown(read);
        assertEquals("2", shown.getSurahNumber());
        assertEquals(Integer.valueOf(0), shown.getAyatNumber());
        read.PrevSurah(null);
        read.PrevSurah(null);
        assertEquals("114", firstShown(read).getSurahNumber());
        c.pause().stop().destroy();
        // History records the surah shown last, 114.
        assertEquals(Integer.valueOf(114), only("history", History.class).MainNumber);
        // "sn" given alone, without "an", must open at that surah's first row.
        Intent yaSin = new Intent(app, ReadQuranActivity.class).putExtra("sn", "36");
        assertEquals("36", firstShown(Robolectric.buildActivity(ReadQuranActivity.class, yaSin).setup().get()).getSurahNumber());
    }

    /** Auto scroll moves the list until stopped; speed +/- are saved; the controls hide after 3 s; closing stops it. */
    @Test
    public void autoScrollMovesListAndSavesSpeed() throws Exception {
        ActivityController<ReadQuranActivity> c = openFromHome();
        ReadQuranActivity read = c.get();
        RecyclerView rows = read.findViewById(R.id.rv_ayats);
        // ScrollDown shows the speed controls. After 4 s the list has moved and the controls are
        // hidden again.
        read.ScrollDown(null);
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_Scroll).getVisibility());
        StartApp.idle(4000);
        assertTrue(rows.computeVerticalScrollOffset() > 0);
        assertEquals(View.GONE, read.findViewById(R.id.ll_Scroll).getVisibility());
        // Each speed step changes the saved period by 2: slower saves "12" and faster brings it
        // back to "10". idle(0) runs the posted work that saves the value.
        read.SpeedMinus1(null);
        StartApp.idle(0);
        assertEquals("12", GlobalSettings.gs(app, "scrollPeriod", ""));
        read.SpeedPlus1(null);
        StartApp.idle(0);
        assertEquals("10", GlobalSettings.gs(app, "scrollPeriod", ""));
        // After SpeedCancel the offset must not change over a further second.
        read.SpeedCancel(null);
        int offset = rows.computeVerticalScrollOffset();
        StartApp.idle(1000);
        assertEquals(offset, rows.computeVerticalScrollOffset());
        read.ScrollDown(null);
        StartApp.idle(100);
        // Destroying the activity while scrolling must also stop the list.
        c.pause().stop().destroy();
        offset = rows.computeVerticalScrollOffset();
        StartApp.idle(1000);
        assertEquals(offset, rows.computeVerticalScrollOffset());
    }

    /** Font stays within 5..30; the translation dialog lists its translations; help shows the tour. */
    @Test
    public void fontBoundsTranslationDialogAndHelp() throws Exception {
        ReadQuranActivity read = openFromHome().get();
        // The size is set directly to each limit, so a single step tests each clamp.
        GlobalSettings.FontSize = 30f;
        read.FontBigger(null);
        assertEquals(30f, GlobalSettings.FontSize, 0f);
        GlobalSettings.FontSize = 5f;
        read.FontSmaller(null);
        assertEquals("5.0", GlobalSettings.gs(app, "fontsize", ""));
        read.ShowLanguage(read.findViewById(R.id.ib_translation));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(2);
        // The tour is posted, and idle(0) lets it appear before the check.
        read.HelpMe(null);
        StartApp.idle(0);
        assertNotNull(StartApp.tour(read));
    }

    /** The row at the top of the list once it is laid out. */
    private static QuranAyats firstShown(ReadQuranActivity read) {
        // Lets layout run so a first visible position exists. That position indexes read.ayats, on
        // the assumption that adapter positions equal list indices.
        StartApp.idle(100);
        RecyclerView rows = read.findViewById(R.id.rv_ayats);
        return read.ayats.get(((GridLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static ActivityController<ReadQuranActivity> openFromHome() throws Exception {
        HomeActivity home = StartApp.launch();
        // The real home button is clicked, so the Intent sent is the one the app builds.
        home.findViewById(R.id.ib_read_quran).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ReadQuranActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadQuranActivity.class, intent).setup();
    }
}
