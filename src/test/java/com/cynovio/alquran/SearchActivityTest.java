/*
 * Drives SearchActivity through its input box, which searches as the text changes. Text of four or
 * more characters in "surah.ayat" form shows one ayat in ayatLayout. Other text lists matching
 * ayats in listView and writes the count to ayatcount. GlobalSettings.Language picks the table
 * that is searched, and ChangeLanguage switches it between surah_text and trans_text. An "index"
 * extra limits the search to one surah and makes a tapped result open PlayReadActivity. The tests
 * also cover the favorites insert through SqlLiteDbHelper and the font buttons saving "fontsize".
 */
package com.cynovio.alquran;

import static com.cynovio.alquran.StartApp.text;
import static com.cynovio.alquran.StartApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.FavoriteAyats;
import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /** "ٱلۡعَظِيمُ" (the Most Great): 16 ayats of q.db, one of them in Al-Baqarah (2:255). */
    private static final String AZEEM = "\u0671\u0644\u06e1\u0639\u064e\u0638\u0650\u064a\u0645\u064f";
    /**
     * Each test gets a new Robolectric application; StartApp.launch() clears q.db's user tables on
     * the first launch in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 14: from the home SearchButton, Arabic text lists its ayats; "2.255" shows that ayat and stores it. */
    @Test
    public void searchFromHomeAndAddAyatToFavorites() throws Exception {
        HomeActivity home = StartApp.launch();
        home.findViewById(R.id.SearchButton).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the exact intent HomeActivity started, so the test sees the same
        // extras the app passed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Arabic Text", text(search, R.id.ayatlang));

        EditText input = search.findViewById(R.id.inputSearch);
        input.setText(AZEEM);
        // setText alone triggers the search; the count is already shown on return, with no looper
        // idling.
        assertEquals("Ayats: 16", text(search, R.id.ayatcount));
        ListView list = search.findViewById(R.id.listView);
        assertEquals(16, list.getAdapter().getCount());
        // The adapter builds row 0 directly, because rows are not laid out in a Robolectric
        // ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Al-Baqarah", text(row, R.id.surahen));
        assertEquals("255", text(row, R.id.ayatnumber));

        // A "surah.ayat" query switches from the list to the single-ayat panel.
        input.setText("2.255");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.ayatLayout).getVisibility());
        assertEquals("Al-Baqarah", text(search, R.id.surahen1));
        // 286 is Al-Baqarah's ayat count, shown next to the surah name.
        assertEquals("286", text(search, R.id.categoryId1));
        // The panel text ends with the ayat's Arabic, then 255 between two Unicode marks, each
        // with spaces.
        assertTrue(text(search, R.id.textView).endsWith(AZEEM + " \ufd3f 255 \ufd3e "));
        // The add button's handler does not use its View argument, so null works.
        search.AddAyatFavs(null);
        assertEquals("Successfull added Ayat Number 255 to favorites", toast());
        // Reads the favorite back through the app's singleton helper; the database must be opened
        // before GetFavoritesAyats and closed afterwards.
        SqlLiteDbHelper db = SqlLiteDbHelper.getInstance(app);
        db.openDataBase();
        ArrayList<FavoriteAyats> favorites = db.GetFavoritesAyats();
        db.close();
        assertEquals(1, favorites.size());
        assertEquals("2", favorites.get(0).getSurahNumber());
        assertEquals("255", favorites.get(0).getAyatNumber());
    }

    /**
     * Three characters do nothing, the fourth searches; an ayat that isn't there hides the panel and its add button; the
     * font buttons stop at 5 and 30 and save the size.
     */
    @Test
    public void searchStartsAtFourCharactersAndFontStaysInRange() throws Exception {
        StartApp.launch();
        SearchActivity search = open(new Intent(app, SearchActivity.class));
        EditText input = search.findViewById(R.id.inputSearch);
        // "2.2" has three characters, so no search runs and the panel stays hidden.
        input.setText("2.2");
        assertEquals(View.GONE, search.findViewById(R.id.ayatLayout).getVisibility());
        // The fourth character starts the search, and "2.25" shows ayat 25 of surah 2.
        input.setText("2.25");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ayatLayout).getVisibility());
        assertTrue(text(search, R.id.textView).endsWith(" \ufd3f 25 \ufd3e "));
        // Surah 2 has 286 ayats, so "2.300" finds nothing and the panel is hidden again.
        input.setText("2.300");
        assertEquals(View.GONE, search.findViewById(R.id.ayatLayout).getVisibility());

        // From 29 the first press reaches 30 and the second stays at 30; "fontsize" stores the
        // float as text, "30.0".
        GlobalSettings.FontSize = 29f;
        search.FontBigger(null);
        search.FontBigger(null);
        assertEquals("30.0", GlobalSettings.gs(app, "fontsize", ""));
        // From 6 the first press reaches 5 and the second stays at 5.
        GlobalSettings.FontSize = 6f;
        search.FontSmaller(null);
        search.FontSmaller(null);
        assertEquals("5.0", GlobalSettings.gs(app, "fontsize", ""));
    }

    /** After a change of language the search runs over the installed translations (spaces match anything). */
    @Test
    public void changeLanguageSearchesTranslations() throws Exception {
        StartApp.launch();
        // Installs one translator with three rows through the app's DB methods; GetTranslator
        // returns the TranslatorID that the row SQL needs.
        Translators sahih = new Translators("Saheeh International", "Saheeh International", "US/UK", "English", "en.sahih",
                "http://tanzil.net/pub/img/flag/us.png");
        DB.TranslatorInsert(sahih, app);
        int id = DB.GetTranslator(sahih, app);
        DB.TranslationsInsert(sahih, Arrays.asList(
                "INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) VALUES ('en'," + id + ",2,255,'Allah - there is no deity except Him, the Ever-Living')",
                "INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) VALUES ('en'," + id + ",3,2,'Allah - there is no deity except Him, the Ever-Living, the Sustainer')",
                "INSERT INTO trans_text (Lang, TranslatorID, suraid, ayat, text) VALUES ('en'," + id + ",1,1,'In the name of Allah')"), app);
        SearchActivity search = open(new Intent(app, SearchActivity.class));
        // launch() reset Language to surah_text, so one call switches it to trans_text.
        search.ChangeLanguage(null);
        assertEquals(" trans_text ", GlobalSettings.Language);
        assertEquals("Language Changed to English", toast());
        ((EditText) search.findViewById(R.id.inputSearch)).setText("ever living");
        assertEquals("Ayats: 2", text(search, R.id.ayatcount));
        // The "index" extra "3" limits the search to surah 3, which leaves only 3:2;
        // SearchLangChange runs the same search the input box runs.
        SearchActivity inSurah = open(new Intent(app, SearchActivity.class).putExtra("index", "3"));
        inSurah.SearchLangChange("ever living");
        assertEquals("Ayats: 1", text(inSurah, R.id.ayatcount));

        // A second call switches back to the Arabic table, so the English query matches nothing.
        search.ChangeLanguage(null);
        assertEquals("Arabic", text(search, R.id.ayatlang));
        ((EditText) search.findViewById(R.id.inputSearch)).setText("ever  living");
        assertEquals("Ayats: 0", text(search, R.id.ayatcount));
    }

    /** From a reader's menu the search keeps to its surah, and a result opens PlayReadActivity; from home it doesn't. */
    @Test
    public void resultOpensPlayReadOnlyForSurahSearch() throws Exception {
        StartApp.launch();
        SearchActivity all = open(new Intent(app, SearchActivity.class));
        ((EditText) all.findViewById(R.id.inputSearch)).setText(AZEEM);
        // Without an "index" extra, a tapped result starts no activity.
        clickRow(all, 0);
        assertNull(shadowOf(all).getNextStartedActivity());

        ReadActivity read = Robolectric.buildActivity(ReadActivity.class,
                new Intent(app, ReadActivity.class).putExtra("index", "2")).setup().get();
        // The reader's search menu item starts SearchActivity with that reader's surah 2.
        StartApp.menu(read).findMenuItem(read.getString(R.string.search_ayat)).click();
        SearchActivity search = open(shadowOf(read).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.inputSearch)).setText(AZEEM);
        // Of the 16 ayats found across the whole Quran, only 2:255 is in surah 2.
        assertEquals("Ayats: 1", text(search, R.id.ayatcount));
        clickRow(search, 0);
        Intent reader = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the surah number as the string extra "index".
        assertEquals("2", reader.getStringExtra("index"));
    }

    private static SearchActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and listeners
        // exist.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void clickRow(SearchActivity search, int position) {
        ListView list = search.findViewById(R.id.listView);
        // performItemClick needs a row view, so one is built from the adapter; the position also
        // serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
