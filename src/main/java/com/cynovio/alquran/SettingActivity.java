/*
 * Shows and saves app preferences (reading language, font size and face, autoplay and
 * one-ayat-per-line) and lets the user remove translation data. onCreate fills the controls from
 * GlobalSettings and stored values, then renders the first ayat as a font preview. SaveSettings
 * writes the controls' values through GlobalSettings.ss, updates the shared fields and closes the
 * screen. The language radio handlers change GlobalSettings.Language at once, while the font name
 * reaches GlobalSettings only on save. DeleteTranslator filters the translators down to
 * translations and deletes a chosen one's text and record through DB.
 */
package com.cynovio.alquran;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cynovio.alquran.countrypicker.CountryPicker;
import com.cynovio.alquran.countrypicker.OnCountryPickerListener;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity {

    private NumberPicker np;
    /**
     * Font asset name, without the .ttf suffix, that SaveSettings stores; it is set from
     * GlobalSettings.FontName in onCreate and by each spinner selection.
     */
    private String fontname = "";
    private  Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        GlobalSettings.SetBackButton(SettingActivity.this);

        // Only the exact " surah_text " value checks Arabic; any other language value checks
        // English.
        if (GlobalSettings.Language.equals(" surah_text ")) {
            ((RadioButton) findViewById(R.id.radArabic)).setChecked(true);
            ((RadioButton) findViewById(R.id.radEnglish)).setChecked(false);
        }
        else {
            ((RadioButton) findViewById(R.id.radArabic)).setChecked(false);
            ((RadioButton) findViewById(R.id.radEnglish)).setChecked(true);
        }

        // The picker spans 5 to 30, the same bounds SearchActivity clamps to. The stored fontsize
        // string is parsed as a float and rounded, with "15" passed as the fallback; for example
        // "14.6" shows 15.
        np = findViewById(R.id.numberPicker1);
        np.setMinValue(5);
        np.setMaxValue(30);
        np.setValue(Math.round(Float.valueOf(GlobalSettings.gs(SettingActivity.this, "fontsize", "15"))));
        ((SwitchMaterial) findViewById(R.id.autoplay)).setChecked(GlobalSettings.IsAutoPlay);
        ((SwitchMaterial) findViewById(R.id.ayatnewline)).setChecked(GlobalSettings.IsAyatNewLine);

        final TextView txtBis = findViewById(R.id.txtBis);


        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection loads the asset named after the entry plus .ttf (for example
                // "amiri" loads amiri.ttf) and restyles the preview at the picker's current size.
                fontname =  adapterView.getItemAtPosition(i).toString();
                Typeface MyFont = Typeface.createFromAsset(getAssets(), fontname + ".ttf");
                txtBis.setTypeface(MyFont);
                txtBis.setTextSize(np.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Entry order matters: the stored fontnameindex is a position in this list, so reordering
        // or inserting entries changes which font a saved index restores.
        List<String> list = new ArrayList<String>();
        list.add("amiri");
        list.add("me_quran");
        list.add("roboto");
        list.add("saleem");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // The saved index falls back to "0", the first font; Integer.valueOf throws if the stored
        // value is not numeric.
        spinner.setSelection(Integer.valueOf(GlobalSettings.gs(this, "fontnameindex", "0")));

        fontname = GlobalSettings.FontName;
        // GlobalSettings.FontSize takes the picker value immediately, before any save.
        GlobalSettings.FontSize = Float.valueOf(np.getValue());

        // Surah 1, ayat 1 is loaded as the preview text; if it is not found, the preview keeps its
        // layout text.
        SqlLiteDbHelper db1 = SqlLiteDbHelper.getInstance(SettingActivity.this);
        db1.openDataBase();
        SurahAyats sample = db1.GetSurahAyat("1", "1");
        if (sample != null)
                txtBis.setText(sample.getAllAyatsAsString());
        GlobalSettings.SetFontFace(txtBis, SettingActivity.this, np.getValue());
    }

    /**
     * Switch states are stored as "1" or "0" strings and mirrored into the shared GlobalSettings
     * flags.
     */
    public void SaveSettings(View view) {
        Boolean autoplay;
        if(((SwitchMaterial) findViewById(R.id.autoplay)).isChecked()) {
            GlobalSettings.ss(SettingActivity.this, "autoplay", "1");
            autoplay = true;
        }
        else {
            GlobalSettings.ss(SettingActivity.this, "autoplay", "0");
            autoplay = false;
        }
        GlobalSettings.IsAutoPlay = autoplay;

        if(((SwitchMaterial) findViewById(R.id.ayatnewline)).isChecked()) {
            GlobalSettings.ss(SettingActivity.this, "ayatnewline", "1");
            GlobalSettings.IsAyatNewLine = true;
        }
        else {
            GlobalSettings.ss(SettingActivity.this, "ayatnewline", "0");
            GlobalSettings.IsAyatNewLine = false;
        }


        // The spinner position is saved alongside the name so onCreate can reselect it; the saved
        // language is whatever the radio handlers last set, and finish then closes this screen.
        GlobalSettings.ss(SettingActivity.this, "fontsize", String.valueOf(np.getValue()));
        GlobalSettings.ss(SettingActivity.this, "fontname", fontname);
        GlobalSettings.ss(SettingActivity.this, "fontnameindex", String.valueOf(spinner.getSelectedItemPosition()));
        GlobalSettings.ss(SettingActivity.this, "lang", GlobalSettings.Language);
        GlobalSettings.FontName = fontname;
        GlobalSettings.FontSize = Float.valueOf(np.getValue());
        GlobalSettings.Toaster("Saved settings", getApplicationContext());
        finish();

    }

    /**
     * The radio handlers change only the in-memory value; it is written under lang only when
     * SaveSettings runs.
     */
    public void LangEnglish(View view) {
        GlobalSettings.Language = " trans_text ";
    }

    public void LangArabic(View view) {
        GlobalSettings.Language = " surah_text ";
    }

    /**
     * The toast shows whatever DB.DeleteEmptyTranslators returns, inside brackets.
     */
    public void DeleteEmptyTranslations(View view) {
        GlobalSettings.Toaster("Removed empty translations [" + DB.DeleteEmptyTranslators(SettingActivity.this) + "] ", SettingActivity.this);
    }

    /**
     * Reloads translators from the database and replaces the shared list with only the entries
     * flagged as translations before offering them in the picker.
     */
    public void DeleteTranslator(View view) {
        GlobalSettings.translators = DB.GetTranslators(SettingActivity.this);
        ArrayList<Translators> list = new ArrayList<>();
        for(Translators t: GlobalSettings.translators){
            if(t.isTranslation())
                list.add(t);
        }
        GlobalSettings.translators = list;

        if (GlobalSettings.translators != null) {

            if (GlobalSettings.translators.size() > 0) {
                // The country picker is used here as a searchable chooser over the filtered
                // translator list.
                CountryPicker picker = new CountryPicker.Builder().with(this)
                        .canSearch(true)
                        .theme(1)
                        .listener(new OnCountryPickerListener() {
                            @Override
                            public void onSelectCountry(Translators country) {
                                // The chosen entry is resolved to its TranslatorID; its rows are
                                // deleted from trans_text first and then from translators.
                                String id = "" + DB.GetTranslator(country, SettingActivity.this.getApplicationContext());
                                DB.ActionQuery(SettingActivity.this.getApplicationContext(), "DELETE from trans_text where TranslatorID = " + id + ";");
                                DB.ActionQuery(SettingActivity.this.getApplicationContext(), "DELETE from translators where TranslatorID = " + id + ";");
                                GlobalSettings.Toaster("Deleted data for " + country.getNameEn(), SettingActivity.this.getApplicationContext());
                            }
                        }).build();
                picker.showDialog(SettingActivity.this);

            } else {
                GlobalSettings.Toaster("No translators found in the system", getApplicationContext());
            }
        } else {
            GlobalSettings.Toaster("No translators found in the system", getApplicationContext());
        }
    }
}
