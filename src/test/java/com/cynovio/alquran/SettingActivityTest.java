/*
 * Tests SettingActivity: saving preferences that the next StartApp.launch() reads back into
 * GlobalSettings and the screen's controls, and two ways of removing translations from q.db.
 * Translators are installed with the app's own DB methods through install, and the tests check the
 * result with COUNT queries run by DB.SelectSQL. A translation with 6300 rows or more counts as
 * complete.
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** All of surah_text copied as one translator's rows: 6348, above the 6300 that makes a translation complete. */
    private static final String ALL_ROWS = "INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) SELECT 'en', %d, suraid, ayat, text FROM surah_text";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both translators have no rows until install gives them some.
     */
    private final Translators sahih = new Translators("Saheeh International", "Saheeh International", "US/UK", "English",
            "en.sahih", "http://tanzil.net/pub/img/flag/us.png");
    private final Translators maududi = new Translators("Maududi", "Abul Ala Maududi", "US/UK", "English",
            "en.maududi", "http://tanzil.net/pub/img/flag/us.png");

    /** Job 15: settings from the menu; radios, size, switches and font are saved and read back on the next start. */
    @Test
    public void settingsAreSavedAndReadBackOnNextStart() throws Exception {
        HomeActivity home = StartApp.launch();
        // Opens settings through the home options menu, as a user would.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // After launch(), Language is surah_text and FontSize 15, so the screen starts on Arabic
        // and a size of 15.
        assertTrue(((RadioButton) settings.findViewById(R.id.radArabic)).isChecked());
        NumberPicker size = settings.findViewById(R.id.numberPicker1);
        assertEquals(15, size.getValue());

        settings.findViewById(R.id.radEnglish).performClick();
        size.setValue(20);
        settings.findViewById(R.id.autoplay).performClick();
        settings.findViewById(R.id.ayatnewline).performClick();
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(2);
        // Runs the queued spinner selection callback, which updates the preview's typeface.
        StartApp.idle(0);
        TextView preview = settings.findViewById(R.id.txtBis);
        assertTrue(preview.getText().toString().startsWith("\u0628\u0650\u0633\u06e1\u0645\u0650"));
        assertEquals("roboto.ttf", shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());
        // The preview follows the picker's 20 at once, before anything is saved.
        assertEquals(20f, preview.getTextSize(), 0.01f);
        settings.SaveSettings(null);
        assertEquals("Saved settings", toast());
        // Saving also closes the screen.
        assertTrue(settings.isFinishing());

        // launch() sets the statics back to their defaults, so these values can only come from the
        // saved preferences.
        StartApp.launch(); // the next start of the process: only the preferences remain
        assertEquals(" trans_text ", GlobalSettings.Language);
        assertEquals(20f, GlobalSettings.FontSize, 0f);
        assertEquals("roboto", GlobalSettings.FontName);
        assertTrue(GlobalSettings.IsAutoPlay);
        assertTrue(GlobalSettings.IsAyatNewLine);
        // Reuses the menu's intent; the controls are set from the values read at launch.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radEnglish)).isChecked());
        assertEquals(20, ((NumberPicker) again.findViewById(R.id.numberPicker1)).getValue());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(((SwitchMaterial) again.findViewById(R.id.autoplay)).isChecked());
    }

    /** Translators with fewer than 6300 rows are removed and counted; a complete one stays. */
    @Test
    public void deleteEmptyTranslationsReportsCount() throws Exception {
        StartApp.launch();
        // Sahih gets no rows, Maududi gets one, and Pickthall gets 6348, so only Pickthall is
        // complete.
        install(sahih, null);
        install(maududi, "INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) VALUES ('en', %d, 1, 1, 'In the name of Allah')");
        Translators complete = install(new Translators("Pickthall", "Mohammed Marmaduke William Pickthall", "US/UK", "English",
                "en.pickthall", "http://tanzil.net/pub/img/flag/us.png"), ALL_ROWS);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.DeleteEmptyTranslations(null);
        // The toast gives the number of translators removed in brackets.
        assertEquals("Removed empty translations [2] ", toast());
        assertEquals(1, DB.SelectSQL(app, "SELECT COUNT(*) FROM translators"));
        // The complete translator keeps all 6348 of its rows.
        assertEquals(6348, DB.SelectSQL(app, "SELECT COUNT(*) FROM trans_text WHERE TranslatorID = " + DB.GetTranslator(complete, app)));
    }

    /** The picker lists the installed translations only; picking one deletes its rows and its translator row. */
    @Test
    public void deleteOneTranslatorThroughPicker() throws Exception {
        StartApp.launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.DeleteTranslator(null);
        // With no translators installed, no picker opens and a toast appears instead.
        assertEquals("No translators found in the system", toast());

        install(sahih, ALL_ROWS);
        install(maududi, ALL_ROWS);
        int kept = DB.GetTranslator(maududi, app);
        settings.DeleteTranslator(null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
        assertEquals(2, list.getAdapter().getCount());
        // The picker's order is not fixed, so the position of Saheeh International is looked up.
        int position = ((Translators) list.getAdapter().getItem(0)).getNameEn().equals("Saheeh International") ? 0 : 1;
        // The handler does not need the row view, so null is passed.
        list.performItemClick(null, position, position);
        assertEquals("Deleted data for Saheeh International", toast());
        // Picking a translator also dismisses the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // GetTranslator returns 0 once the translator row is gone.
        assertEquals(0, DB.GetTranslator(sahih, app));
        // The table total equals Maududi's count, so only Sahih's rows were deleted.
        assertEquals(6348, DB.SelectSQL(app, "SELECT COUNT(*) FROM trans_text"));
        assertEquals(6348, DB.SelectSQL(app, "SELECT COUNT(*) FROM trans_text WHERE TranslatorID = " + kept));
    }

    /** Installs a translator with the app's own DB methods; "%d" in the rows' SQL becomes its TranslatorID. */
    private Translators install(Translators t, String rowsSql) {
        DB.TranslatorInsert(t, app);
        // With null SQL, the translator is installed with no rows.
        if (rowsSql != null) {
            // The id must be looked up after the insert, because TranslatorInsert does not return
            // it.
            DB.TranslationsInsert(t, Collections.singletonList(String.format(rowsSql, DB.GetTranslator(t, app))), app);
        }
        return t;
    }
}
