/*
 * Lets the user search ayats by text, or jump to one ayat typed as surah.ayat. Text matches appear
 * in a list and a single ayat appears in a separate panel. onCreate reads an optional surah filter
 * from the launching intent and wires the list and labels. InputSearch then attaches a text
 * watcher that queries SqlLiteDbHelper on each edit. The watcher keeps the latest single-ayat
 * result in surahssearched, which AddAyatFavs reads, so adding a favorite relies on an earlier
 * dotted search.
 */
package com.cynovio.alquran;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cynovio.alquran.adapter.FavoriteListAdapter;
import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.FavoriteAyats;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.util.GlobalSettings;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    /**
     * SurahNumber is passed to every text search and gates list-item clicks; it stays 0 unless the
     * intent carries a numeric index or sn. AyatNumber becomes 0 for an index launch or the an
     * extra otherwise, and is not read elsewhere in this class.
     */
    private Integer SurahNumber = 0, AyatNumber = -1;
    TextView ayatcount,ayatlang,search_result;
    ListView listView;
    ArrayList<FavoriteAyats> surahs;
    private FavoriteListAdapter customAdapter;
    /**
     * Holds the result of the most recent surah.ayat lookup, which may be null, and is what
     * AddAyatFavs adds to favorites.
     */
    SurahAyats surahssearched;
    private  EditText inputSearch;
    private TextView txtArabic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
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
        GlobalSettings.SetBackButton(SearchActivity.this);

        // An index extra takes precedence: a numeric index selects that surah with AyatNumber 0;
        // otherwise a numeric sn selects the surah and an supplies the ayat. For example, index
        // "2" gives SurahNumber 2 and AyatNumber 0.
        Intent intent = getIntent();
        String index = intent.getStringExtra("index");
        if (GlobalSettings.isNumeric(index)) {
            SurahNumber = Integer.valueOf(intent.getStringExtra("index"));
            AyatNumber = 0;
        } else {
            String sn = intent.getStringExtra("sn");
            if (GlobalSettings.isNumeric(sn)) {
                SurahNumber = Integer.valueOf(intent.getStringExtra("sn"));
                AyatNumber = Integer.valueOf(intent.getStringExtra("an"));
            }
        }
        listView = findViewById(R.id.listView);
        search_result = findViewById(R.id.search_result);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing when no surah was supplied (SurahNumber 0); otherwise the
                // tapped result's surah number is sent as the index extra to PlayReadActivity.
                if (SurahNumber > 0) {
                    FavoriteAyats item = customAdapter.getItem(position);
                    Intent intent = new Intent(getApplicationContext(), PlayReadActivity.class);
                    intent.putExtra("index", item.getSurahNumber());
                    startActivity(intent);
                }
            }
        });

        ayatcount = findViewById(R.id.ayatcount);
        ayatlang = findViewById(R.id.ayatlang);

        // The comparison includes the surrounding spaces, so Language must match " trans_text "
        // exactly to be labelled English; any other value is labelled Arabic.
        if (GlobalSettings.Language.equals(" trans_text ")) {
            ayatlang.setText("English Text");
        } else {
            ayatlang.setText("Arabic Text");
        }
        ayatcount.setText("Ayats: " + 0);

        InputSearch();

    }
    /**
     * The single-ayat panel starts hidden; the watcher switches between it and the result list
     * depending on whether the query contains a dot.
     */
    private void InputSearch() {
        LinearLayout ayatLayout = findViewById(R.id.ayatLayout);
        ayatLayout.setVisibility(View.GONE);

        inputSearch = findViewById(R.id.inputSearch);
        txtArabic = findViewById(R.id.textView);
        GlobalSettings.SetFontFace(txtArabic, SearchActivity.this);

        inputSearch.addTextChangedListener(new TextWatcher() {

            // Searches the ayats as the text changes
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Queries of three characters or fewer are ignored and leave the previous results
                // on screen; for example "2.5" (3 characters) does nothing, while "2.55" runs a
                // lookup.
                if (cs.toString().length() > 3) {
                    // Input of the form "surah.ayat" shows that single ayat
                    if (cs.toString().contains(".")) {
                        // Splits on a literal dot and uses only the first two parts, so "2.5.7"
                        // looks up surah 2, ayat 5.
                        String[] splitStr = cs.toString().split("\\.");
                        if (splitStr.length >= 2) {
                            if (GlobalSettings.isNumeric(splitStr[0]) && GlobalSettings.isNumeric(splitStr[1])) {
                                // The typed surah number is 1-based while GlobalSettings.surahs is
                                // 0-based; an out-of-range number gives null, which skips only the
                                // header update, and the database lookup below still runs with the
                                // raw strings.
                                int surahIndex = Integer.valueOf(splitStr[0]) - 1;
                                SurahInfo si = (surahIndex >= 0 && surahIndex < GlobalSettings.surahs.size())
                                        ? GlobalSettings.surahs.get(surahIndex) : null;
                                if (si != null) {
                                    TextView txtStn = findViewById(R.id.surahen1),
                                            txtSra = findViewById(R.id.surahar1);
                                    TextView txtCategoryid = findViewById(R.id.categoryId1);
                                    TextView txtDescription = findViewById(R.id.description1);

                                    TextView txtSurahNoArb = findViewById(R.id.suraharnumber1);


                                    txtSurahNoArb.setText(si.getSurahNumber());
                                    if (txtStn != null)
                                        txtStn.setText(si.getSurahName());
                                    if (txtSra != null)
                                        txtSra.setText(si.getSurahNameArabic());
                                    if (txtCategoryid != null)
                                        txtCategoryid.setText(si.getSurahVerses());
                                    if (txtDescription != null)
                                        txtDescription.setText(si.getSurahNameEnglish());
                                }
                                // The ayat is fetched by the original text parts, and the helper
                                // is opened and closed around this one lookup.
                                SqlLiteDbHelper db1 = SqlLiteDbHelper.getInstance(SearchActivity.this);
                                db1.openDataBase();
                                surahssearched = db1.GetSurahAyat(splitStr[0], splitStr[1]);
                                if (surahssearched != null)
                                    txtArabic.setText(surahssearched.getAllAyatsAsString());
                                // The list is hidden so the single-ayat panel replaces it. The panel,
                                // with its add button, shows only an ayat that was found.
                                listView.setVisibility(View.GONE);
                                ayatLayout.setVisibility(surahssearched != null ? View.VISIBLE : View.GONE);
                                db1.close();

                            }
                        }
                    } else {
                        // Text without a dot runs a search scoped by SurahNumber on every
                        // qualifying keystroke; the query is also handed to the adapter.
                        SqlLiteDbHelper db2 = SqlLiteDbHelper.getInstance(SearchActivity.this);
                        db2.openDataBase();
                        surahs = db2.GetSearchAyats(cs.toString(), SurahNumber);
                        db2.close();
                        search_result.setVisibility(View.GONE);
                        // A non-empty result shows the list and hides the single-ayat panel; with
                        // no results the adapter is cleared but visibility is left as it was, so a
                        // list hidden by an earlier dotted query stays hidden.
                        if (surahs != null && surahs.size() > 0) {
                            ayatcount.setText("Ayats: " + surahs.size());
                            customAdapter = new FavoriteListAdapter(SearchActivity.this, R.layout.list_favorites, surahs, cs.toString());
                            listView.setAdapter(customAdapter);
                            listView.setVisibility(View.VISIBLE);
                            ayatLayout.setVisibility(View.GONE);
                        } else {
                            listView.setAdapter(null);
                            ayatcount.setText("Ayats: " + 0);
                        }

                    }
                }
            }

            // not needed here
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });

    }

    /**
     * Lowers the shared font size by one point with a floor of 5, applies it to the ayat text and
     * persists it under fontsize; for example 5.5 becomes 4.5 and is clamped to 5.
     */
    public void FontSmaller(View view) {
        GlobalSettings.FontSize = GlobalSettings.FontSize - 1f;
        if(GlobalSettings.FontSize <= 5f)
            GlobalSettings.FontSize = 5f;

        txtArabic.setTextSize(GlobalSettings.FontSize);
        GlobalSettings.ss(SearchActivity.this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }

    /**
     * Mirrors FontSmaller with a ceiling of 30, matching the 5 to 30 range of the settings number
     * picker.
     */
    public void FontBigger(View view) {
        GlobalSettings.FontSize = GlobalSettings.FontSize + 1f;
        if(GlobalSettings.FontSize >= 30f)
            GlobalSettings.FontSize = 30f;

        txtArabic.setTextSize(GlobalSettings.FontSize);
        GlobalSettings.ss(SearchActivity.this, "fontsize", String.valueOf(GlobalSettings.FontSize));
    }

    /**
     * Adds the first ayat of the last surah.ayat result to favorites; the toast appears only when
     * the helper reports success.
     */
    public void AddAyatFavs(View view) {
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(SearchActivity.this);
        db.openDataBase();
        Boolean isAdded = db.AddAyatToFavs(surahssearched.getSurah(), surahssearched.getAyat(0).getAyatNumber());
        db.close();
        if (isAdded) {
            GlobalSettings.Toaster("Successfull added Ayat Number " + surahssearched.getAyat(0).getAyatNumber().toString() + " to favorites", SearchActivity.this);
        }
    }

    /**
     * Adds a single menu item in code rather than from a menu resource; selecting it toggles the
     * language.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem mi = menu.add(getResources().getString(R.string.changelanguage));
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                ChangeLang();
                return true;
            }
        });
        return true;
    }

    /**
     * Repeats the text search with an extra true argument to GetSearchAyats and rebuilds the list
     * and count without changing any view's visibility.
     */
    public void SearchLangChange(CharSequence cs) {
        SqlLiteDbHelper db2 = SqlLiteDbHelper.getInstance(SearchActivity.this);
        db2.openDataBase();
        ArrayList<FavoriteAyats> al = db2.GetSearchAyats(cs.toString(), SurahNumber, true);
        db2.close();
        if (al != null && al.size() > 0) {
            ayatcount.setText("Ayats: " + al.size());
            customAdapter = new FavoriteListAdapter(this, R.layout.list_favorites, al, cs.toString());
            listView.setAdapter(customAdapter);
        } else {
            listView.setAdapter(null);
            ayatcount.setText("Ayats: 0");
        }
    }

    public void ChangeLanguage(View targetView) {
        ChangeLang();
    }

    /**
     * GlobalSettings.ChangeLanguage switches the shared language; the label is then recomputed
     * from the new value and echoed in the toast. Results already on screen are not queried again
     * here.
     */
    private void ChangeLang() {
        GlobalSettings.ChangeLanguage();

        if (GlobalSettings.Language.equals(" trans_text "))
            ayatlang.setText("English");
        else
            ayatlang.setText("Arabic");

        GlobalSettings.Toaster("Language Changed to " + ayatlang.getText().toString(), SearchActivity.this);
    }
}
