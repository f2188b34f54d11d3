/*
 * Supplies the app's fixed reference data and a small set of database entry points. MakeQuranList
 * builds one ordered list of page tables by joining GetParahs with the GetAllParah* tables.
 * GetAyahInParah, SetSurahRuku and SetSurahParahInfo turn a numeric string into a display string,
 * or "-" when the number is out of range. LoadTranslations builds a fixed translator catalogue in
 * memory. The database methods all get the SqlLiteDbHelper instance, call openDataBase, do their
 * work and then call close; the raw-SQL methods also open a SQLiteDatabase and close it before the
 * helper.
 */
package com.cynovio.alquran.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynovio.alquran.helper.SqlLiteDbHelper;
import com.cynovio.alquran.model.ParaLines;
import com.cynovio.alquran.model.ParaPage;
import com.cynovio.alquran.model.ParahInfo;
import com.cynovio.alquran.model.Parahs;
import com.cynovio.alquran.model.Translators;

import java.util.ArrayList;
import java.util.List;

/**
 * A static-only holder with no fields, so calls share no state inside the class. Each table method
 * builds and returns a new ArrayList on every call, so a caller can change the result freely. Each
 * database method opens and closes the helper itself, and callers need no set-up or tear-down
 * order.
 */
public class DB {
    /**
     * Reads the translator rows through the helper and returns whatever list
     * SqlLiteDbHelper.GetTranslators produced, with no filtering or copying here. The list is
     * obtained before the helper is closed.
     */
    public static ArrayList<Translators> GetTranslators(Context context) {
        ArrayList<Translators> lst;
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        // openDataBase comes before the helper query and close comes after it. The other wrappers
        // below keep the same open, call, close order, and each opens its own session rather than
        // reusing one left open by another method.
        srvSqlLiteDbHelper.openDataBase();
        lst = srvSqlLiteDbHelper.GetTranslators();
        srvSqlLiteDbHelper.close();
        return lst;
    }

    /**
     * Passes the translator and its lines of text to the helper in one call. It returns the
     * helper's integer unchanged, so what that number means is set by
     * SqlLiteDbHelper.TranslationsInsert, not here.
     */
    public static int TranslationsInsert(Translators trans, List<String> data, Context context) {
        int ret;
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        ret = srvSqlLiteDbHelper.TranslationsInsert(trans, data);
        srvSqlLiteDbHelper.close();
        return ret;
    }

    /**
     * Stores a single translator row through the helper and returns nothing. A caller that needs
     * to confirm the insert has to query again, for example with GetTranslator.
     */
    public static void TranslatorInsert(Translators trans, Context context) {
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        srvSqlLiteDbHelper.TranslatorInsert(trans);
        srvSqlLiteDbHelper.close();
    }

    /**
     * Looks up the given translator through the helper and returns the helper's integer as is. The
     * meaning of that value comes from SqlLiteDbHelper.GetTranslator. Like the other wrappers, it
     * opens and closes the database around this one call.
     */
    public static int GetTranslator(Translators trans, Context context) {
        int ret;
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        ret = srvSqlLiteDbHelper.GetTranslator(trans);
        srvSqlLiteDbHelper.close();
        return ret;
    }

    /**
     * Assembles the page tables into one list of seven ParaLines in a fixed order. The first entry
     * carries only names; the other six each carry a number, a location prefix, an image extension
     * and 30 per-position page values. The .png entries (11, 13, 15) take ParaPage lists directly,
     * and the .jpg entries (14, 16, 18) are converted from ParahInfo lists.
     */
    public static ArrayList<ParaLines> MakeQuranList(){

        // Entry number 0 uses "0" for both string arguments and gets setParaNames instead of
        // setParaPages, so it holds the 30 names from GetParahs and no page values.
        ParaLines defaultParah = new ParaLines(0, "0", "0");
        defaultParah.setParaNames(DB.GetParahs());

        // Number 11 gets GetAllParah11 as is. Its 30 values run from 41 to 57, and position 27
        // holds the largest (57).
        ParaLines para11 = new ParaLines(11, "https://quran-pages.example/11/", ".png");
        para11.setParaPages(GetAllParah11());

        ParaLines para13 = new ParaLines(13, "https://quran-pages.example/13/", ".png");
        para13.setParaPages(GetAllParah13());

        // For 14, 16 and 18 the ParahInfo lists are reduced to ParaPage objects. Only the value
        // returned by getSpEnd reaches the page; the number, the escaped text, the Latin name and
        // the constant 1 are dropped.
        ParaLines para14 = new ParaLines(14, "https://quran-pages.example/14/", ".jpg");
        ArrayList<ParaPage> lstPage14 = new ArrayList<ParaPage>();
        // Iterates in list order, so position i of lstPage14 matches position i of GetAllParah14.
        // For example, the first ParahInfo (the "1" entry) gives the first ParaPage.
        for (ParahInfo info : GetAllParah14()) {
            lstPage14.add(new ParaPage(info.getSpEnd()));
        }
        para14.setParaPages(lstPage14);

        // Number 15 is given its ParaPage list directly, like 11 and 13, because GetAllParah15
        // already returns ParaPage objects.
        ParaLines para15 = new ParaLines(15, "https://quran-pages.example/15/", ".png");
        para15.setParaPages(GetAllParah15());

        ParaLines para16 = new ParaLines(16, "https://quran-pages.example/16/", ".jpg");
        ArrayList<ParaPage> lstPage16 = new ArrayList<ParaPage>();
        // Same conversion as for 14, but over GetAllParah16. Position 29 gives a page built from
        // 20 and position 30 one built from 21, if getSpEnd returns the last constructor argument.
        for (ParahInfo info : GetAllParah16()) {
            lstPage16.add(new ParaPage(info.getSpEnd()));
        }
        para16.setParaPages(lstPage16);

        ParaLines para18 = new ParaLines(18, "https://quran-pages.example/18/", ".jpg");
        ArrayList<ParaPage> lstPage18 = new ArrayList<ParaPage>();
        // Same conversion over GetAllParah18. The result has 30 pages, because GetAllParah18 adds
        // exactly 30 entries.
        for (ParahInfo info : GetAllParah18()) {
            lstPage18.add(new ParaPage(info.getSpEnd()));
        }
        para18.setParaPages(lstPage18);

        // List position and ParaLines number differ after the first entry. mainlst.get(0) is
        // number 0, get(1) is 11, get(2) is 13, get(3) is 14, get(4) is 15, get(5) is 16 and
        // get(6) is 18, so a caller must not use a number such as 14 as an index.
        ArrayList<ParaLines> mainlst = new ArrayList<ParaLines>();
        mainlst.add(defaultParah);
        mainlst.add(para11);
        mainlst.add(para13);
        mainlst.add(para14);
        mainlst.add(para15);
        mainlst.add(para16);
        mainlst.add(para18);
        return mainlst;
    }

    /**
     * Returns 30 Parahs in order. The first argument is the number as a string from "1" to "30",
     * the second a Unicode-escaped script string, and the third a Latin-letter name. Position i in
     * the list holds number i + 1; for example, get(0) is "1".
     */
    public static ArrayList<Parahs> GetParahs() {
        ArrayList<Parahs> lst = new ArrayList<Parahs>();
        // Each entry's three arguments are repeated at the same position in the first three
        // arguments of the ParahInfo tables below, so the tables line up by index with this list.
        lst.add(new Parahs("1", "\u0627\u0644\u0645", "Alif Lam Meem"));
        lst.add(new Parahs("2", "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool"));
        lst.add(new Parahs("3", "\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f", "Tilkal Rusull"));
        lst.add(new Parahs("4", "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627", "Lan Tana Loo"));
        lst.add(new Parahs("5", "\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f", "Wal Mohsanat"));
        lst.add(new Parahs("6", "\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "La Yuhibbullah"));
        lst.add(new Parahs("7", "\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627", "Wa Iza Samiu"));
        lst.add(new Parahs("8", "\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627", "Wa Lau Annana"));
        lst.add(new Parahs("9", "\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao"));
        lst.add(new Parahs("10", "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu"));
        lst.add(new Parahs("11", "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e", "Yatazeroon"));
        lst.add(new Parahs("12", "\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d", "Wa Mamin Da'abat"));
        lst.add(new Parahs("13", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo"));
        lst.add(new Parahs("14", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama"));
        lst.add(new Parahs("15", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Subhanallazi"));
        lst.add(new Parahs("16", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam"));
        lst.add(new Parahs("17", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo"));
        lst.add(new Parahs("18", "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e", "Qadd Aflaha"));
        lst.add(new Parahs("19", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e", "Wa Qalallazina"));
        lst.add(new Parahs("20", "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e", "A'man Khalaq"));
        lst.add(new Parahs("21", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "Utlu Ma Oohi"));
        lst.add(new Parahs("22", "\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut"));
        lst.add(new Parahs("23", "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali"));
        lst.add(new Parahs("24", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam"));
        lst.add(new Parahs("25", "\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f", "Elahe Yuruddo"));
        lst.add(new Parahs("26", "\u062d\u0645", "Ha'a Meem"));
        lst.add(new Parahs("27", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "Qala Fama Khatbukum"));
        lst.add(new Parahs("28", "\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "Qadd Sami Allah"));
        lst.add(new Parahs("29", "\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Tabarakallazi"));
        lst.add(new Parahs("30", "\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "Amma Yatasa'aloon"));
        return lst;
    }



    /**
     * Returns 30 ParaPage values with no labels, so only list position ties each value to a
     * number: index 0 is the first, index 29 the thirtieth. The values match, in order, the last
     * argument of each GetAllParah11_old entry (45, 43, 43, 44, … 49, 53).
     */
    public static ArrayList<ParaPage> GetAllParah11() {
        ArrayList<ParaPage> lst = new ArrayList<ParaPage>();

        // Values vary from entry to entry in this table, unlike the mostly flat tables for 13, 15,
        // 16 and 18.
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(43));
        lst.add(new ParaPage(43));
        lst.add(new ParaPage(44));
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(47));
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(46));
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(47));
        lst.add(new ParaPage(47));
        lst.add(new ParaPage(47));
        lst.add(new ParaPage(47));
        lst.add(new ParaPage(48));
        lst.add(new ParaPage(48));
        lst.add(new ParaPage(44));
        lst.add(new ParaPage(48));
        lst.add(new ParaPage(49));
        lst.add(new ParaPage(44));
        lst.add(new ParaPage(49));
        lst.add(new ParaPage(46));
        lst.add(new ParaPage(51));
        lst.add(new ParaPage(45));
        lst.add(new ParaPage(51));
        lst.add(new ParaPage(50));
        // Position 27 holds 57, the largest value in this table, and the next entry holds 41, the
        // smallest.
        lst.add(new ParaPage(57));
        lst.add(new ParaPage(41));
        lst.add(new ParaPage(49));
        lst.add(new ParaPage(53));
        return lst;
    }

    /**
     * Returns 30 ParaPage values: 21 at position 1, then 20 at positions 2 through 28, then 24 and
     * 25 at positions 29 and 30. The total across the list is 21 + 27 × 20 + 24 + 25 = 610.
     */
    public static ArrayList<ParaPage> GetAllParah15() {
        ArrayList<ParaPage> lst = new ArrayList<ParaPage>();

        lst.add(new ParaPage(21));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        lst.add(new ParaPage(20));
        // Only the last two positions rise above 20, so a change to the final entries alters the
        // total without touching the run of 20s.
        lst.add(new ParaPage(24));
        lst.add(new ParaPage(25));

        return lst;
    }

    /**
     * Returns 30 ParaPage values: 28 at positions 1 to 19, then 26, 28, 26, 28, 26 at positions 20
     * to 24, 30 at positions 25 to 28, 32 at position 29 and 30 at position 30.
     */
    public static ArrayList<ParaPage> GetAllParah13() {
        ArrayList<ParaPage> lst = new ArrayList<ParaPage>();

        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(28));
        // Position 20 breaks the run of 28 with 26; positions 22 and 24 repeat that value, with 28
        // between them.
        lst.add(new ParaPage(26));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(26));
        lst.add(new ParaPage(28));
        lst.add(new ParaPage(26));
        lst.add(new ParaPage(30));
        lst.add(new ParaPage(30));
        lst.add(new ParaPage(30));
        lst.add(new ParaPage(30));
        // Position 29 holds 32, the only value above 30 in this table.
        lst.add(new ParaPage(32));
        lst.add(new ParaPage(30));

        return lst;
    }



    /**
     * Builds 30 ParahInfo entries that repeat the three text arguments of GetParahs, with 1 as the
     * fourth argument in every entry. The fifth arguments are exactly the values that
     * GetAllParah11 wraps in ParaPage. MakeQuranList does not call this method.
     */
    public static ArrayList<ParahInfo> GetAllParah11_old() {
        ArrayList<ParahInfo> lst = new ArrayList<ParahInfo>();

        lst.add(new ParahInfo("1", "\u0627\u0644\u0645", "Alif Lam Meem", 1, 45));
        lst.add(new ParahInfo("2", "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool", 1, 43));
        lst.add(new ParahInfo("3", "\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f", "Tilkal Rusull", 1, 43));
        lst.add(new ParahInfo("4", "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627", "Lan Tana Loo", 1, 44));
        lst.add(new ParahInfo("5", "\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f", "Wal Mohsanat", 1, 45));
        lst.add(new ParahInfo("6", "\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "La Yuhibbullah", 1, 45));
        lst.add(new ParahInfo("7", "\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627", "Wa Iza Samiu", 1, 47));
        lst.add(new ParahInfo("8", "\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627", "Wa Lau Annana", 1, 45));
        lst.add(new ParahInfo("9", "\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao", 1, 46));
        lst.add(new ParahInfo("10", "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu", 1, 45));
        lst.add(new ParahInfo("11", "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e", "Yatazeroon", 1, 47));
        lst.add(new ParahInfo("12", "\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d", "Wa Mamin Da'abat", 1, 47));
        lst.add(new ParahInfo("13", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo", 1, 47));
        lst.add(new ParahInfo("14", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama", 1, 47));
        lst.add(new ParahInfo("15", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Subhanallazi", 1, 48));
        lst.add(new ParahInfo("16", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam", 1, 48));
        lst.add(new ParahInfo("17", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo", 1, 44));
        lst.add(new ParahInfo("18", "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e", "Qadd Aflaha", 1, 48));
        lst.add(new ParahInfo("19", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e", "Wa Qalallazina", 1, 49));
        lst.add(new ParahInfo("20", "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e", "A'man Khalaq", 1, 44));
        lst.add(new ParahInfo("21", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "Utlu Ma Oohi", 1, 49));
        lst.add(new ParahInfo("22", "\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut", 1, 46));
        lst.add(new ParahInfo("23", "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali", 1, 51));
        lst.add(new ParahInfo("24", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam", 1, 45));
        lst.add(new ParahInfo("25", "\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f", "Elahe Yuruddo", 1, 51));
        lst.add(new ParahInfo("26", "\u062d\u0645", "Ha'a Meem", 1, 50));
        lst.add(new ParahInfo("27", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "Qala Fama Khatbukum", 1, 57));
        lst.add(new ParahInfo("28", "\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "Qadd Sami Allah", 1, 41));
        lst.add(new ParahInfo("29", "\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Tabarakallazi", 1, 49));
        lst.add(new ParahInfo("30", "\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "Amma Yatasa'aloon", 1, 53));
        return lst;
    }

    /**
     * Builds 30 ParahInfo entries for the .jpg number 14 entry. The last argument is 23 at
     * position 1, 24 at positions 2 through 26, 26 at positions 27 through 29 and 30 at position
     * 30; MakeQuranList keeps only getSpEnd from each.
     */
    public static ArrayList<ParahInfo> GetAllParah14() {
        ArrayList<ParahInfo> lst = new ArrayList<ParahInfo>();
        // The first four arguments follow one pattern in every ParahInfo table here: number
        // string, escaped text, Latin name and 1. Only the last argument differs between tables.
        lst.add(new ParahInfo("1", "\u0627\u0644\u0645", "Alif Lam Meem", 1, 23));
        lst.add(new ParahInfo("2", "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool", 1, 24));
        lst.add(new ParahInfo("3", "\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f", "Tilkal Rusull", 1, 24));
        lst.add(new ParahInfo("4", "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627", "Lan Tana Loo", 1, 24));
        lst.add(new ParahInfo("5", "\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f", "Wal Mohsanat", 1, 24));
        lst.add(new ParahInfo("6", "\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "La Yuhibbullah", 1, 24));
        lst.add(new ParahInfo("7", "\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627", "Wa Iza Samiu", 1, 24));
        lst.add(new ParahInfo("8", "\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627", "Wa Lau Annana", 1, 24));
        lst.add(new ParahInfo("9", "\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao", 1, 24));
        lst.add(new ParahInfo("10", "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu", 1, 24));
        lst.add(new ParahInfo("11", "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e", "Yatazeroon", 1, 24));
        lst.add(new ParahInfo("12", "\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d", "Wa Mamin Da'abat", 1, 24));
        lst.add(new ParahInfo("13", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo", 1, 24));
        lst.add(new ParahInfo("14", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama", 1, 24));
        lst.add(new ParahInfo("15", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Subhanallazi", 1, 24));
        lst.add(new ParahInfo("16", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam", 1, 24));
        lst.add(new ParahInfo("17", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo", 1, 24));
        lst.add(new ParahInfo("18", "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e", "Qadd Aflaha", 1, 24));
        lst.add(new ParahInfo("19", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e", "Wa Qalallazina", 1, 24));
        lst.add(new ParahInfo("20", "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e", "A'man Khalaq", 1, 24));
        lst.add(new ParahInfo("21", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "Utlu Ma Oohi", 1, 24));
        lst.add(new ParahInfo("22", "\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut", 1, 24));
        lst.add(new ParahInfo("23", "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali", 1, 24));
        lst.add(new ParahInfo("24", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam", 1, 24));
        lst.add(new ParahInfo("25", "\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f", "Elahe Yuruddo", 1, 24));
        lst.add(new ParahInfo("26", "\u062d\u0645", "Ha'a Meem", 1, 24));
        // Positions 27 to 29 step up to 26 and position 30 to 30, after a run of 24s that starts
        // at position 2.
        lst.add(new ParahInfo("27", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "Qala Fama Khatbukum", 1, 26));
        lst.add(new ParahInfo("28", "\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "Qadd Sami Allah", 1, 26));
        lst.add(new ParahInfo("29", "\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Tabarakallazi", 1, 26));
        lst.add(new ParahInfo("30", "\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "Amma Yatasa'aloon", 1, 30));


        return lst;
    }


    /**
     * Builds 30 ParahInfo entries for number 16. The last argument is 19 at position 1, 18 at
     * positions 2 through 28, 20 at position 29 and 21 at position 30.
     */
    public static ArrayList<ParahInfo> GetAllParah16() {
        ArrayList<ParahInfo> lst = new ArrayList<ParahInfo>();

        lst.add(new ParahInfo("1", "\u0627\u0644\u0645", "Alif Lam Meem", 1, 19));
        lst.add(new ParahInfo("2", "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool", 1, 18));
        lst.add(new ParahInfo("3", "\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f", "Tilkal Rusull", 1, 18));
        lst.add(new ParahInfo("4", "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627", "Lan Tana Loo", 1, 18));
        lst.add(new ParahInfo("5", "\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f", "Wal Mohsanat", 1, 18));
        lst.add(new ParahInfo("6", "\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "La Yuhibbullah", 1, 18));
        lst.add(new ParahInfo("7", "\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627", "Wa Iza Samiu", 1, 18));
        lst.add(new ParahInfo("8", "\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627", "Wa Lau Annana", 1, 18));
        lst.add(new ParahInfo("9", "\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao", 1, 18));
        lst.add(new ParahInfo("10", "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu", 1, 18));
        lst.add(new ParahInfo("11", "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e", "Yatazeroon", 1, 18));
        lst.add(new ParahInfo("12", "\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d", "Wa Mamin Da'abat", 1, 18));
        lst.add(new ParahInfo("13", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo", 1, 18));
        lst.add(new ParahInfo("14", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama", 1, 18));
        lst.add(new ParahInfo("15", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Subhanallazi", 1, 18));
        lst.add(new ParahInfo("16", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam", 1, 18));
        lst.add(new ParahInfo("17", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo", 1, 18));
        lst.add(new ParahInfo("18", "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e", "Qadd Aflaha", 1, 18));
        lst.add(new ParahInfo("19", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e", "Wa Qalallazina", 1, 18));
        lst.add(new ParahInfo("20", "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e", "A'man Khalaq", 1, 18));
        lst.add(new ParahInfo("21", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "Utlu Ma Oohi", 1, 18));
        lst.add(new ParahInfo("22", "\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut", 1, 18));
        lst.add(new ParahInfo("23", "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali", 1, 18));
        lst.add(new ParahInfo("24", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam", 1, 18));
        lst.add(new ParahInfo("25", "\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f", "Elahe Yuruddo", 1, 18));
        lst.add(new ParahInfo("26", "\u062d\u0645", "Ha'a Meem", 1, 18));
        lst.add(new ParahInfo("27", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "Qala Fama Khatbukum", 1, 18));
        lst.add(new ParahInfo("28", "\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "Qadd Sami Allah", 1, 18));
        // The last two positions are the only ones above 19 in this table.
        lst.add(new ParahInfo("29", "\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Tabarakallazi", 1, 20));
        lst.add(new ParahInfo("30", "\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "Amma Yatasa'aloon", 1, 21));

        return lst;
    }

    /**
     * Builds 30 ParahInfo entries for number 18. The last argument is 15 at position 1, 16 at
     * positions 2 through 29 and 21 at position 30.
     */
    public static ArrayList<ParahInfo> GetAllParah18() {
        ArrayList<ParahInfo> lst = new ArrayList<ParahInfo>();

        lst.add(new ParahInfo("1", "\u0627\u0644\u0645", "Alif Lam Meem", 1, 15));
        lst.add(new ParahInfo("2", "\u0633\u064e\u064a\u064e\u0642\u064f\u0648\u0644\u064f", "Sayaqool", 1, 16));
        lst.add(new ParahInfo("3", "\u062a\u0650\u0644\u0652\u0643\u064e \u0627\u0644\u0631\u0651\u064f\u0633\u064f\u0644\u064f", "Tilkal Rusull", 1, 16));
        lst.add(new ParahInfo("4", "\u0644\u064e\u0646\u0652 \u062a\u064e\u0646\u064e\u0627\u0644\u064f\u0648\u0627", "Lan Tana Loo", 1, 16));
        lst.add(new ParahInfo("5", "\u0648\u064e\u0627\u0644\u0652\u0645\u064f\u062d\u0652\u0635\u064e\u0646\u064e\u0627\u062a\u064f", "Wal Mohsanat", 1, 16));
        lst.add(new ParahInfo("6", "\u0644\u064e\u0627 \u064a\u064f\u062d\u0650\u0628\u0651\u064f \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "La Yuhibbullah", 1, 16));
        lst.add(new ParahInfo("7", "\u0648\u064e\u0625\u0650\u0630\u064e\u0627 \u0633\u064e\u0645\u0650\u0639\u064f\u0648\u0627", "Wa Iza Samiu", 1, 16));
        lst.add(new ParahInfo("8", "\u0648\u064e\u0644\u064e\u0648\u0652 \u0623\u064e\u0646\u0651\u064e\u0646\u064e\u0627", "Wa Lau Annana", 1, 16));
        lst.add(new ParahInfo("9", "\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "Qalal Malao", 1, 16));
        lst.add(new ParahInfo("10", "\u0648\u064e\u0627\u0639\u0652\u0644\u064e\u0645\u064f\u0648\u0627", "Wa A'lamu", 1, 16));
        lst.add(new ParahInfo("11", "\u064a\u064e\u0639\u0652\u062a\u064e\u0630\u0650\u0631\u064f\u0648\u0646\u064e", "Yatazeroon", 1, 16));
        lst.add(new ParahInfo("12", "\u0648\u064e\u0645\u064e\u0627 \u0645\u0650\u0646\u0652 \u062f\u064e\u0627\u0628\u0651\u064e\u0629\u064d", "Wa Mamin Da'abat", 1, 16));
        lst.add(new ParahInfo("13", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0651\u0650\u0626\u064f", "Wa Ma Ubrioo", 1, 16));
        lst.add(new ParahInfo("14", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "Rubama", 1, 16));
        lst.add(new ParahInfo("15", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Subhanallazi", 1, 16));
        lst.add(new ParahInfo("16", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652", "Qal Alam", 1, 16));
        lst.add(new ParahInfo("17", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "Aqtarabo", 1, 16));
        lst.add(new ParahInfo("18", "\u0642\u064e\u062f\u0652 \u0623\u064e\u0641\u0652\u0644\u064e\u062d\u064e", "Qadd Aflaha", 1, 16));
        lst.add(new ParahInfo("19", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a\u0646\u064e", "Wa Qalallazina", 1, 16));
        lst.add(new ParahInfo("20", "\u0623\u064e\u0645\u0651\u064e\u0646\u0652 \u062e\u064e\u0644\u064e\u0642\u064e", "A'man Khalaq", 1, 16));
        lst.add(new ParahInfo("21", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "Utlu Ma Oohi", 1, 16));
        lst.add(new ParahInfo("22", "\u0648\u064e\u0645\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0646\u064f\u062a\u0652", "Wa Manyaqnut", 1, 16));
        lst.add(new ParahInfo("23", "\u0648\u064e\u0645\u064e\u0627 \u0644\u0650\u064a\u064e", "Wa Mali", 1, 16));
        lst.add(new ParahInfo("24", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "Faman Azlam", 1, 16));
        lst.add(new ParahInfo("25", "\u0625\u0650\u0644\u064e\u064a\u0652\u0647\u0650 \u064a\u064f\u0631\u064e\u062f\u0651\u064f", "Elahe Yuruddo", 1, 16));
        lst.add(new ParahInfo("26", "\u062d\u0645", "Ha'a Meem", 1, 16));
        lst.add(new ParahInfo("27", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "Qala Fama Khatbukum", 1, 16));
        lst.add(new ParahInfo("28", "\u0642\u064e\u062f\u0652 \u0633\u064e\u0645\u0650\u0639\u064e \u0627\u0644\u0644\u0651\u064e\u0647\u064f", "Qadd Sami Allah", 1, 16));
        lst.add(new ParahInfo("29", "\u062a\u064e\u0628\u064e\u0627\u0631\u064e\u0643\u064e \u0627\u0644\u0651\u064e\u0630\u0650\u064a", "Tabarakallazi", 1, 16));
        // Position 30 is the only value above 16 here, so this entry alone sets the table's
        // largest value.
        lst.add(new ParahInfo("30", "\u0639\u064e\u0645\u0651\u064e \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "Amma Yatasa'aloon", 1, 21));

        return lst;
    }

    /**
     * Maps a number from 1 to 30, given as a string, to a fixed count returned as a string, for
     * example "1" to "148" and "30" to "564". Any other integer gives "-". The input is parsed
     * again in every branch and compared with a parsed constant, so "7", "07" and "+7" all match
     * the seventh branch and return "149".
     */
    public static String GetAyahInParah(String data) {
        // Integer.parseInt throws NumberFormatException for null, an empty string, spaces or
        // letters, so such input fails here before any branch returns. Callers must pass digits,
        // or catch the exception.
        if (Integer.parseInt(data) == Integer.parseInt("01")) {
            return "148";
        } else if (Integer.parseInt(data) == Integer.parseInt("02")) {
            return "111";
        } else if (Integer.parseInt(data) == Integer.parseInt("03")) {
            return "126";
        } else if (Integer.parseInt(data) == Integer.parseInt("04")) {
            return "131";
        } else if (Integer.parseInt(data) == Integer.parseInt("05")) {
            return "124";
        } else if (Integer.parseInt(data) == Integer.parseInt("06")) {
            return "110";
        } else if (Integer.parseInt(data) == Integer.parseInt("07")) {
            return "149";
        } else if (Integer.parseInt(data) == Integer.parseInt("08")) {
            return "142";
        } else if (Integer.parseInt(data) == Integer.parseInt("09")) {
            return "159";
        } else if (Integer.parseInt(data) == Integer.parseInt("10")) {
            return "127";
        } else if (Integer.parseInt(data) == Integer.parseInt("11")) {
            return "151";
        } else if (Integer.parseInt(data) == Integer.parseInt("12")) {
            return "170";
        } else if (Integer.parseInt(data) == Integer.parseInt("13")) {
            return "154";
        } else if (Integer.parseInt(data) == Integer.parseInt("14")) {
            // Number 14 returns "227". Later branches include larger values such as "357", "399",
            // "431" and "564", so the results do not rise steadily with the input.
            return "227";
        } else if (Integer.parseInt(data) == Integer.parseInt("15")) {
            return "185";
        } else if (Integer.parseInt(data) == Integer.parseInt("16")) {
            return "269";
        } else if (Integer.parseInt(data) == Integer.parseInt("17")) {
            return "190";
        } else if (Integer.parseInt(data) == Integer.parseInt("18")) {
            return "202";
        } else if (Integer.parseInt(data) == Integer.parseInt("19")) {
            return "339";
        } else if (Integer.parseInt(data) == Integer.parseInt("20")) {
            return "171";
        } else if (Integer.parseInt(data) == Integer.parseInt("21")) {
            return "178";
        } else if (Integer.parseInt(data) == Integer.parseInt("22")) {
            return "169";
        } else if (Integer.parseInt(data) == Integer.parseInt("23")) {
            return "357";
        } else if (Integer.parseInt(data) == Integer.parseInt("24")) {
            return "175";
        } else if (Integer.parseInt(data) == Integer.parseInt("25")) {
            return "246";
        } else if (Integer.parseInt(data) == Integer.parseInt("26")) {
            return "195";
        } else if (Integer.parseInt(data) == Integer.parseInt("27")) {
            return "399";
        } else if (Integer.parseInt(data) == Integer.parseInt("28")) {
            return "137";
        } else if (Integer.parseInt(data) == Integer.parseInt("29")) {
            return "431";
        } else if (Integer.parseInt(data) == Integer.parseInt("30")) {
            return "564";
        } else {
            return "-";
        }
    }

    /**
     * Maps a number from 1 to 114, given as a string, to a fixed count returned as a string, for
     * example "2" to "40" and "3" to "20". Parsing works as in GetAyahInParah, so "002" matches 2.
     * Out-of-range integers give "-", and non-numeric text throws NumberFormatException.
     */
    public static String SetSurahRuku(String data) {
        if (Integer.parseInt(data) == 1) {
            return "1";
        } else if (Integer.parseInt(data) == 2) {
            // Input 2 gives "40", the largest value in the table. The values mostly fall as the
            // input rises, though not strictly; for example, 4 gives "24" while 3 gives "20".
            return "40";
        } else if (Integer.parseInt(data) == 3) {
            return "20";
        } else if (Integer.parseInt(data) == 4) {
            return "24";
        } else if (Integer.parseInt(data) == 5) {
            return "16";
        } else if (Integer.parseInt(data) == 6) {
            return "20";
        } else if (Integer.parseInt(data) == 7) {
            return "24";
        } else if (Integer.parseInt(data) == 8) {
            return "10";
        } else if (Integer.parseInt(data) == 9) {
            return "16";
        } else if (Integer.parseInt(data) == 10) {
            return "11";
        } else if (Integer.parseInt(data) == 11) {
            return "10";
        } else if (Integer.parseInt(data) == 12) {
            return "12";
        } else if (Integer.parseInt(data) == 13) {
            return "6";
        } else if (Integer.parseInt(data) == 14) {
            return "7";
        } else if (Integer.parseInt(data) == 15) {
            return "6";
        } else if (Integer.parseInt(data) == 16) {
            return "16";
        } else if (Integer.parseInt(data) == 17) {
            return "12";
        } else if (Integer.parseInt(data) == 18) {
            return "12";
        } else if (Integer.parseInt(data) == 19) {
            return "6";
        } else if (Integer.parseInt(data) == 20) {
            return "8";
        } else if (Integer.parseInt(data) == 21) {
            return "7";
        } else if (Integer.parseInt(data) == 22) {
            return "10";
        } else if (Integer.parseInt(data) == 23) {
            return "6";
        } else if (Integer.parseInt(data) == 24) {
            return "9";
        } else if (Integer.parseInt(data) == 25) {
            return "6";
        } else if (Integer.parseInt(data) == 26) {
            return "11";
        } else if (Integer.parseInt(data) == 27) {
            return "7";
        } else if (Integer.parseInt(data) == 28) {
            return "9";
        } else if (Integer.parseInt(data) == 29) {
            return "7";
        } else if (Integer.parseInt(data) == 30) {
            return "6";
        } else if (Integer.parseInt(data) == 31) {
            return "4";
        } else if (Integer.parseInt(data) == 32) {
            return "3";
        } else if (Integer.parseInt(data) == 33) {
            return "9";
        } else if (Integer.parseInt(data) == 34) {
            return "6";
        } else if (Integer.parseInt(data) == 35) {
            return "5";
        } else if (Integer.parseInt(data) == 36) {
            return "5";
        } else if (Integer.parseInt(data) == 37) {
            return "5";
        } else if (Integer.parseInt(data) == 38) {
            return "5";
        } else if (Integer.parseInt(data) == 39) {
            return "8";
        } else if (Integer.parseInt(data) == 40) {
            return "9";
        } else if (Integer.parseInt(data) == 41) {
            return "6";
        } else if (Integer.parseInt(data) == 42) {
            return "5";
        } else if (Integer.parseInt(data) == 43) {
            return "7";
        } else if (Integer.parseInt(data) == 44) {
            return "3";
        } else if (Integer.parseInt(data) == 45) {
            return "4";
        } else if (Integer.parseInt(data) == 46) {
            return "4";
        } else if (Integer.parseInt(data) == 47) {
            return "4";
        } else if (Integer.parseInt(data) == 48) {
            return "4";
        } else if (Integer.parseInt(data) == 49) {
            // From 49 upward the answers are small ("2" to "4"). Inputs 60 through 79 all give
            // "2".
            return "2";
        } else if (Integer.parseInt(data) == 50) {
            return "3";
        } else if (Integer.parseInt(data) == 51) {
            return "3";
        } else if (Integer.parseInt(data) == 52) {
            return "2";
        } else if (Integer.parseInt(data) == 53) {
            return "3";
        } else if (Integer.parseInt(data) == 54) {
            return "3";
        } else if (Integer.parseInt(data) == 55) {
            return "3";
        } else if (Integer.parseInt(data) == 56) {
            return "3";
        } else if (Integer.parseInt(data) == 57) {
            return "4";
        } else if (Integer.parseInt(data) == 58) {
            return "3";
        } else if (Integer.parseInt(data) == 59) {
            return "3";
        } else if (Integer.parseInt(data) == 60) {
            return "2";
        } else if (Integer.parseInt(data) == 61) {
            return "2";
        } else if (Integer.parseInt(data) == 62) {
            return "2";
        } else if (Integer.parseInt(data) == 63) {
            return "2";
        } else if (Integer.parseInt(data) == 64) {
            return "2";
        } else if (Integer.parseInt(data) == 65) {
            return "2";
        } else if (Integer.parseInt(data) == 66) {
            return "2";
        } else if (Integer.parseInt(data) == 67) {
            return "2";
        } else if (Integer.parseInt(data) == 68) {
            return "2";
        } else if (Integer.parseInt(data) == 69) {
            return "2";
        } else if (Integer.parseInt(data) == 70) {
            return "2";
        } else if (Integer.parseInt(data) == 71) {
            return "2";
        } else if (Integer.parseInt(data) == 72) {
            return "2";
        } else if (Integer.parseInt(data) == 73) {
            return "2";
        } else if (Integer.parseInt(data) == 74) {
            return "2";
        } else if (Integer.parseInt(data) == 75) {
            return "2";
        } else if (Integer.parseInt(data) == 76) {
            return "2";
        } else if (Integer.parseInt(data) == 77) {
            return "2";
        } else if (Integer.parseInt(data) == 78) {
            return "2";
        } else if (Integer.parseInt(data) == 79) {
            return "2";
        } else if (Integer.parseInt(data) == 80) {
            return "1";
        } else if (Integer.parseInt(data) == 81) {
            return "1";
        } else if (Integer.parseInt(data) == 82) {
            return "1";
        } else if (Integer.parseInt(data) == 83) {
            return "1";
        } else if (Integer.parseInt(data) == 84) {
            return "1";
        } else if (Integer.parseInt(data) == 85) {
            return "1";
        } else if (Integer.parseInt(data) == 86) {
            return "1";
        } else if (Integer.parseInt(data) == 87) {
            return "1";
        } else if (Integer.parseInt(data) == 88) {
            return "1";
        } else if (Integer.parseInt(data) == 89) {
            return "1";
        } else if (Integer.parseInt(data) == 90) {
            return "1";
        } else if (Integer.parseInt(data) == 91) {
            return "1";
        } else if (Integer.parseInt(data) == 92) {
            return "1";
        } else if (Integer.parseInt(data) == 93) {
            return "1";
        } else if (Integer.parseInt(data) == 94) {
            return "1";
        } else if (Integer.parseInt(data) == 95) {
            return "1";
        } else if (Integer.parseInt(data) == 96) {
            return "1";
        } else if (Integer.parseInt(data) == 97) {
            return "1";
        } else if (Integer.parseInt(data) == 98) {
            return "1";
        } else if (Integer.parseInt(data) == 99) {
            return "1";
        } else if (Integer.parseInt(data) == 100) {
            return "1";
        } else if (Integer.parseInt(data) == 101) {
            return "1";
        } else if (Integer.parseInt(data) == 102) {
            return "1";
        } else if (Integer.parseInt(data) == 103) {
            return "1";
        } else if (Integer.parseInt(data) == 104) {
            return "1";
        } else if (Integer.parseInt(data) == 105) {
            return "1";
        } else if (Integer.parseInt(data) == 106) {
            return "1";
        } else if (Integer.parseInt(data) == 107) {
            return "1";
        } else if (Integer.parseInt(data) == 108) {
            return "1";
        } else if (Integer.parseInt(data) == 109) {
            return "1";
        } else if (Integer.parseInt(data) == 110) {
            return "1";
        } else if (Integer.parseInt(data) == 111) {
            return "1";
        } else if (Integer.parseInt(data) == 112) {
            return "1";
        } else if (Integer.parseInt(data) == 113) {
            return "1";
        } else if (Integer.parseInt(data) == 114) {
            return "1";
        } else {
            return "-";
        }
    }

    /**
     * Maps a number from 1 to 114, given as a string, to a display text that lists numbers between
     * 1 and 30. One number is returned alone, two are joined with " and ", and three use ", " then
     * " and ". For example, "2" gives "1, 2 and 3", "10" gives "11" and "114" gives "30".
     * Out-of-range integers give "-", and non-numeric text throws NumberFormatException.
     */
    public static String SetSurahParahInfo(String data) {
        if (Integer.parseInt(data) == 1) {
            return "1";
        } else if (Integer.parseInt(data) == 2) {
            // Across inputs 1 to 114, the first number in each answer is never smaller than the
            // last number in the answer for the input before it. For example, 2 ends at 3 and 3
            // starts at 3; 10 is "11" and 11 starts at 11.
            return "1, 2 and 3";
        } else if (Integer.parseInt(data) == 3) {
            return "3 and 4";
        } else if (Integer.parseInt(data) == 4) {
            // Input 4 is one of two three-number answers ("4, 5 and 6"); the other is input 2 ("1,
            // 2 and 3").
            return "4, 5 and 6";
        } else if (Integer.parseInt(data) == 5) {
            return "6 and 7";
        } else if (Integer.parseInt(data) == 6) {
            return "7 and 8";
        } else if (Integer.parseInt(data) == 7) {
            return "8 and 9";
        } else if (Integer.parseInt(data) == 8) {
            return "9 and 10";
        } else if (Integer.parseInt(data) == 9) {
            return "10 and 11";
        } else if (Integer.parseInt(data) == 10) {
            return "11";
        } else if (Integer.parseInt(data) == 11) {
            return "11 and 12";
        } else if (Integer.parseInt(data) == 12) {
            return "12 and 13";
        } else if (Integer.parseInt(data) == 13) {
            return "13";
        } else if (Integer.parseInt(data) == 14) {
            return "13";
        } else if (Integer.parseInt(data) == 15) {
            return "13 and 14";
        } else if (Integer.parseInt(data) == 16) {
            return "14";
        } else if (Integer.parseInt(data) == 17) {
            return "15";
        } else if (Integer.parseInt(data) == 18) {
            return "15 and 16";
        } else if (Integer.parseInt(data) == 19) {
            return "16";
        } else if (Integer.parseInt(data) == 20) {
            return "16";
        } else if (Integer.parseInt(data) == 21) {
            return "17";
        } else if (Integer.parseInt(data) == 22) {
            return "17";
        } else if (Integer.parseInt(data) == 23) {
            return "18";
        } else if (Integer.parseInt(data) == 24) {
            return "18";
        } else if (Integer.parseInt(data) == 25) {
            return "18 and 19";
        } else if (Integer.parseInt(data) == 26) {
            return "19";
        } else if (Integer.parseInt(data) == 27) {
            return "19 and 20";
        } else if (Integer.parseInt(data) == 28) {
            return "20";
        } else if (Integer.parseInt(data) == 29) {
            return "20 and 21";
        } else if (Integer.parseInt(data) == 30) {
            return "21";
        } else if (Integer.parseInt(data) == 31) {
            return "21";
        } else if (Integer.parseInt(data) == 32) {
            return "21";
        } else if (Integer.parseInt(data) == 33) {
            return "21 and 22";
        } else if (Integer.parseInt(data) == 34) {
            return "22";
        } else if (Integer.parseInt(data) == 35) {
            return "22";
        } else if (Integer.parseInt(data) == 36) {
            return "22 and 23";
        } else if (Integer.parseInt(data) == 37) {
            return "23";
        } else if (Integer.parseInt(data) == 38) {
            return "23";
        } else if (Integer.parseInt(data) == 39) {
            return "23 and 24";
        } else if (Integer.parseInt(data) == 40) {
            return "24";
        } else if (Integer.parseInt(data) == 41) {
            return "24 and 25";
        } else if (Integer.parseInt(data) == 42) {
            return "25";
        } else if (Integer.parseInt(data) == 43) {
            return "25";
        } else if (Integer.parseInt(data) == 44) {
            return "25";
        } else if (Integer.parseInt(data) == 45) {
            return "25";
        } else if (Integer.parseInt(data) == 46) {
            // Inputs 46 through 50 all give "26", and 51 gives "26 and 27".
            return "26";
        } else if (Integer.parseInt(data) == 47) {
            return "26";
        } else if (Integer.parseInt(data) == 48) {
            return "26";
        } else if (Integer.parseInt(data) == 49) {
            return "26";
        } else if (Integer.parseInt(data) == 50) {
            return "26";
        } else if (Integer.parseInt(data) == 51) {
            return "26 and 27";
        } else if (Integer.parseInt(data) == 52) {
            return "27";
        } else if (Integer.parseInt(data) == 53) {
            return "27";
        } else if (Integer.parseInt(data) == 54) {
            return "27";
        } else if (Integer.parseInt(data) == 55) {
            return "27";
        } else if (Integer.parseInt(data) == 56) {
            return "27";
        } else if (Integer.parseInt(data) == 57) {
            return "27";
        } else if (Integer.parseInt(data) == 58) {
            return "28";
        } else if (Integer.parseInt(data) == 59) {
            return "28";
        } else if (Integer.parseInt(data) == 60) {
            return "28";
        } else if (Integer.parseInt(data) == 61) {
            return "28";
        } else if (Integer.parseInt(data) == 62) {
            return "28";
        } else if (Integer.parseInt(data) == 63) {
            return "28";
        } else if (Integer.parseInt(data) == 64) {
            return "28";
        } else if (Integer.parseInt(data) == 65) {
            return "28";
        } else if (Integer.parseInt(data) == 66) {
            return "28";
        } else if (Integer.parseInt(data) == 67) {
            return "29";
        } else if (Integer.parseInt(data) == 68) {
            return "29";
        } else if (Integer.parseInt(data) == 69) {
            return "29";
        } else if (Integer.parseInt(data) == 70) {
            return "29";
        } else if (Integer.parseInt(data) == 71) {
            return "29";
        } else if (Integer.parseInt(data) == 72) {
            return "29";
        } else if (Integer.parseInt(data) == 73) {
            return "29";
        } else if (Integer.parseInt(data) == 74) {
            return "29";
        } else if (Integer.parseInt(data) == 75) {
            return "29";
        } else if (Integer.parseInt(data) == 76) {
            return "29";
        } else if (Integer.parseInt(data) == 77) {
            return "29";
        } else if (Integer.parseInt(data) == 78) {
            // Inputs 78 through 114 all give "30", so most of the larger inputs share one answer.
            return "30";
        } else if (Integer.parseInt(data) == 79) {
            return "30";
        } else if (Integer.parseInt(data) == 80) {
            return "30";
        } else if (Integer.parseInt(data) == 81) {
            return "30";
        } else if (Integer.parseInt(data) == 82) {
            return "30";
        } else if (Integer.parseInt(data) == 83) {
            return "30";
        } else if (Integer.parseInt(data) == 84) {
            return "30";
        } else if (Integer.parseInt(data) == 85) {
            return "30";
        } else if (Integer.parseInt(data) == 86) {
            return "30";
        } else if (Integer.parseInt(data) == 87) {
            return "30";
        } else if (Integer.parseInt(data) == 88) {
            return "30";
        } else if (Integer.parseInt(data) == 89) {
            return "30";
        } else if (Integer.parseInt(data) == 90) {
            return "30";
        } else if (Integer.parseInt(data) == 91) {
            return "30";
        } else if (Integer.parseInt(data) == 92) {
            return "30";
        } else if (Integer.parseInt(data) == 93) {
            return "30";
        } else if (Integer.parseInt(data) == 94) {
            return "30";
        } else if (Integer.parseInt(data) == 95) {
            return "30";
        } else if (Integer.parseInt(data) == 96) {
            return "30";
        } else if (Integer.parseInt(data) == 97) {
            return "30";
        } else if (Integer.parseInt(data) == 98) {
            return "30";
        } else if (Integer.parseInt(data) == 99) {
            return "30";
        } else if (Integer.parseInt(data) == 100) {
            return "30";
        } else if (Integer.parseInt(data) == 101) {
            return "30";
        } else if (Integer.parseInt(data) == 102) {
            return "30";
        } else if (Integer.parseInt(data) == 103) {
            return "30";
        } else if (Integer.parseInt(data) == 104) {
            return "30";
        } else if (Integer.parseInt(data) == 105) {
            return "30";
        } else if (Integer.parseInt(data) == 106) {
            return "30";
        } else if (Integer.parseInt(data) == 107) {
            return "30";
        } else if (Integer.parseInt(data) == 108) {
            return "30";
        } else if (Integer.parseInt(data) == 109) {
            return "30";
        } else if (Integer.parseInt(data) == 110) {
            return "30";
        } else if (Integer.parseInt(data) == 111) {
            return "30";
        } else if (Integer.parseInt(data) == 112) {
            return "30";
        } else if (Integer.parseInt(data) == 113) {
            return "30";
        } else if (Integer.parseInt(data) == 114) {
            return "30";
        } else {
            return "-";
        }
    }

    /**
     * Builds a fixed, in-memory catalogue of 113 Translators without touching the database. Each
     * takes six strings: a name in the translator's own script (Unicode-escaped or Latin), a full
     * name, a region label, a language, a dotted key made of a lowercase language prefix and a
     * short name, and a flag image location. Order is kept as written: 8 Urdu entries, then 17
     * English, then 88 others.
     */
    public static ArrayList<Translators> LoadTranslations()
    {
        ArrayList<Translators> lst_translator = new ArrayList<Translators>();

        // The Urdu group uses "Pakistan" as the region label and the "ur." key prefix on all eight
        // entries.
        lst_translator.add(new Translators("\u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc \u0645\u0648\u062f\u0648\u062f\u06cc", "Abul Aala Maududi", "Pakistan", "Urdu", "ur.maududi", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0627\u062d\u0645\u062f \u0631\u0636\u0627 \u062e\u0627\u0646", "Ahmed Raza Khan", "Pakistan", "Urdu", "ur.kanzuliman", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0627\u062d\u0645\u062f \u0639\u0644\u06cc", "Ahmed Ali", "Pakistan", "Urdu", "ur.ahmedali", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u062c\u0627\u0644\u0646\u062f\u06c1\u0631\u06cc", "Fateh Muhammad Jalandhry", "Pakistan", "Urdu", "ur.jalandhry", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0637\u0627\u06c1\u0631 \u0627\u0644\u0642\u0627\u062f\u0631\u06cc", "Tahir ul Qadri", "Pakistan", "Urdu", "ur.qadri", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0639\u0644\u0627\u0645\u06c1 \u062c\u0648\u0627\u062f\u06cc", "Syed Zeeshan Haider Jawadi", "Pakistan", "Urdu", "ur.jawadi", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0645\u062d\u0645\u062f \u062c\u0648\u0646\u0627\u06af\u0691\u06be\u06cc", "Muhammad Junagarhi", "Pakistan", "Urdu", "ur.junagarhi", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("\u0645\u062d\u0645\u062f \u062d\u0633\u06cc\u0646 \u0646\u062c\u0641\u06cc", "Muhammad Hussain Najafi", "Pakistan", "Urdu", "ur.najafi", "http://tanzil.net/pub/img/flag/pk.png"));

        // The English group uses "US/UK" as the region and "en." as the key prefix. Some full
        // names here also appear in the Urdu group; the first argument and the key differ in those
        // entries.
        lst_translator.add(new Translators("Yusuf Ali", "Abdullah Yusuf Ali", "US/UK", "English", "en.yusufali", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Pickthall", "Mohammed Marmaduke William Pickthall", "US/UK", "English", "en.pickthall", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Ahmed Ali", "Ahmed Ali", "US/UK", "English", "en.ahmedali", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Ahmed Raza Khan", "Ahmed Raza Khan", "US/UK", "English", "en.ahmedraza", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Arberry", "A. J. Arberry", "US/UK", "English", "en.arberry", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Daryabadi", "Abdul Majid Daryabadi", "US/UK", "English", "en.daryabadi", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Hilali Khan", "Muhammad TaqiudDin alHilali and Muhammad Muhsin Khan", "US/UK", "English", "en.hilali", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Itani", "Talal Itani", "US/UK", "English", "en.itani", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Maududi", "Abul Ala Maududi", "US/UK", "English", "en.maududi", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Mubarakpuri", "SafiurRahman alMubarakpuri", "US/UK", "English", "en.mubarakpuri", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Qarai", "Ali Quli Qarai", "US/UK", "English", "en.qarai", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Qaribullah Darwish", "Hasan alFatih Qaribullah and Ahmad Darwish", "US/UK", "English", "en.qaribullah", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Saheeh International", "Saheeh International", "US/UK", "English", "en.sahih", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Sarwar", "Muhammad Sarwar", "US/UK", "English", "en.sarwar", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Shakir", "Mohammad Habib Shakir", "US/UK", "English", "en.shakir", "http://tanzil.net/pub/img/flag/us.png"));
        // A transliteration entry sits among the translations with the same field layout, so
        // callers that list this catalogue show it as one more translator.
        lst_translator.add(new Translators("Transliteration", "English Transliteration", "US/UK", "English", "en.transliteration", "http://tanzil.net/pub/img/flag/us.png"));
        lst_translator.add(new Translators("Wahiduddin Khan", "Wahiduddin Khan", "US/UK", "English", "en.wahiduddin", "http://tanzil.net/pub/img/flag/us.png"));

        // The remaining entries use the language name as both region and language. Their key
        // prefixes vary, as with "ar.", "sq." and "ber.", and are not always two letters long.
        lst_translator.add(new Translators("\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u062c\u0644\u0627\u0644\u064a\u0646", "Jalal adDin alMahalli and Jalal adDin asSuyuti", "Arabic", "Arabic", "ar.jalalayn", "http://tanzil.net/pub/img/flag/sa.png"));
        lst_translator.add(new Translators("\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u0645\u06cc\u0633\u0631", "King Fahad Quran Complex", "Arabic", "Arabic", "ar.muyassar", "http://tanzil.net/pub/img/flag/sa.png"));
        lst_translator.add(new Translators("Efendi Nahi", "Hasan Efendi Nahi", "Albanian", "Albanian", "sq.nahi", "http://tanzil.net/pub/img/flag/al.png"));
        lst_translator.add(new Translators("Feti Mehdiu", "Feti Mehdiu", "Albanian", "Albanian", "sq.mehdiu", "http://tanzil.net/pub/img/flag/al.png"));
        lst_translator.add(new Translators("Sherif Ahmeti", "Sherif Ahmeti", "Albanian", "Albanian", "sq.ahmeti", "http://tanzil.net/pub/img/flag/al.png"));
        lst_translator.add(new Translators("At Mensur", "Ramdane At Mansour", "Amazigh", "Amazigh", "ber.mensur", "http://tanzil.net/pub/img/flag/dz.png"));
        lst_translator.add(new Translators("\u1233\u12f2\u1245 \u1233\u1292 \u1210\u1262\u1265", "Muhammed Sadiq and Muhammed Sani Habib", "Amharic", "Amharic", "am.sadiq", "http://tanzil.net/pub/img/flag/et.png"));
        lst_translator.add(new Translators("M\u0259mm\u0259d\u0259liyev B\u00fcnyadov", "Vasim Mammadaliyev and Ziya Bunyadov", "Azerbaijani", "Azerbaijani", "az.mammadaliyev", "http://tanzil.net/pub/img/flag/az.png"));
        lst_translator.add(new Translators("Musayev", "Alikhan Musayev", "Azerbaijani", "Azerbaijani", "az.musayev", "http://tanzil.net/pub/img/flag/az.png"));
        lst_translator.add(new Translators("\u099c\u09b9\u09c1\u09b0\u09c1\u09b2 \u09b9\u0995", "Zohurul Hoque", "Bengali", "Bengali", "bn.hoque", "http://tanzil.net/pub/img/flag/bd.png"));
        lst_translator.add(new Translators("\u09ae\u09c1\u09b9\u09bf\u0989\u09a6\u09cd\u09a6\u09c0\u09a8 \u0996\u09be\u09a8", "Muhiuddin Khan", "Bengali", "Bengali", "bn.bengali", "http://tanzil.net/pub/img/flag/bd.png"));
        lst_translator.add(new Translators("Korkut", "Besim Korkut", "Bosnian", "Bosnian", "bs.korkut", "http://tanzil.net/pub/img/flag/ba.png"));
        lst_translator.add(new Translators("Mlivo", "Mustafa Mlivo", "Bosnian", "Bosnian", "bs.mlivo", "http://tanzil.net/pub/img/flag/ba.png"));
        lst_translator.add(new Translators("\u0422\u0435\u043e\u0444\u0430\u043d\u043e\u0432", "Tzvetan Theophanov", "Bulgarian", "Bulgarian", "bg.theophanov", "http://tanzil.net/pub/img/flag/bg.png"));
        lst_translator.add(new Translators("Ma Jian", "Ma Jian", "Chinese", "Chinese", "zh.jian", "http://tanzil.net/pub/img/flag/cn.png"));
        // Two Chinese entries share a full name and differ in first argument, key and flag image.
        lst_translator.add(new Translators("Ma Jian Traditional", "Ma Jian", "Chinese", "Chinese", "zh.majian", "http://tanzil.net/pub/img/flag/tw.png"));
        lst_translator.add(new Translators("Hrbek", "Preklad I. Hrbek", "Czech", "Czech", "cs.hrbek", "http://tanzil.net/pub/img/flag/cz.png"));
        lst_translator.add(new Translators("Nykl", "A. R. Nykl", "Czech", "Czech", "cs.nykl", "http://tanzil.net/pub/img/flag/cz.png"));
        lst_translator.add(new Translators("\u078b\u07a8\u0788\u07ac\u0780\u07a8", "Office of the President of Maldives", "Divehi", "Divehi", "dv.divehi", "http://tanzil.net/pub/img/flag/mv.png"));
        lst_translator.add(new Translators("Keyzer", "Salomo Keyzer", "Dutch", "Dutch", "nl.keyzer", "http://tanzil.net/pub/img/flag/nl.png"));
        lst_translator.add(new Translators("Leemhuis", "Fred Leemhuis", "Dutch", "Dutch", "nl.leemhuis", "http://tanzil.net/pub/img/flag/nl.png"));
        lst_translator.add(new Translators("Siregar", "Sofian S. Siregar", "Dutch", "Dutch", "nl.siregar", "http://tanzil.net/pub/img/flag/nl.png"));
        lst_translator.add(new Translators("Hamidullah", "Muhammad Hamidullah", "French", "French", "fr.hamidullah", "http://tanzil.net/pub/img/flag/fr.png"));
        lst_translator.add(new Translators("Abu Rida", "Abu Rida Muhammad ibn Ahmad ibn Rassoul", "German", "German", "de.aburida", "http://tanzil.net/pub/img/flag/de.png"));
        lst_translator.add(new Translators("Bubenheim Elyas", "A. S. F. Bubenheim and N. Elyas", "German", "German", "de.bubenheim", "http://tanzil.net/pub/img/flag/de.png"));
        lst_translator.add(new Translators("Khoury", "Adel Theodor Khoury", "German", "German", "de.khoury", "http://tanzil.net/pub/img/flag/de.png"));
        lst_translator.add(new Translators("Zaidan", "Amir Zaidan", "German", "German", "de.zaidan", "http://tanzil.net/pub/img/flag/de.png"));
        lst_translator.add(new Translators("Gumi", "Abubakar Mahmoud Gumi", "Hausa", "Hausa", "ha.gumi", "http://tanzil.net/pub/img/flag/ng.png"));
        lst_translator.add(new Translators("\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 \u0905\u0939\u092e\u0926", "Muhammad Farooq Khan and Muhammad Ahmed", "Hindi", "Hindi", "hi.farooq", "http://tanzil.net/pub/img/flag/in.png"));
        lst_translator.add(new Translators("\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 \u0928\u0926\u0935\u0940", "Suhel Farooq Khan and Saifur Rahman Nadwi", "Hindi", "Hindi", "hi.hindi", "http://tanzil.net/pub/img/flag/in.png"));
        lst_translator.add(new Translators("Bahasa Indonesia", "Indonesian Ministry of Religious Affairs", "Indonesian", "Indonesian", "id.indonesian", "http://tanzil.net/pub/img/flag/id.png"));
        lst_translator.add(new Translators("Quraish Shihab", "Muhammad Quraish Shihab et al.", "Indonesian", "Indonesian", "id.muntakhab", "http://tanzil.net/pub/img/flag/id.png"));
        lst_translator.add(new Translators("Tafsir Jalalayn", "Jalal adDin alMahalli and Jalal adDin asSuyuti", "Indonesian", "Indonesian", "id.jalalayn", "http://tanzil.net/pub/img/flag/id.png"));
        lst_translator.add(new Translators("Piccardo", "Hamza Roberto Piccardo", "Italian", "Italian", "it.piccardo", "http://tanzil.net/pub/img/flag/it.png"));
        // Two entries in this stretch, the Japanese and the Korean ones, store "Unknown" as the
        // full name, so that field can hold a placeholder word rather than a real name.
        lst_translator.add(new Translators("Japanese", "Unknown", "Japanese", "Japanese", "ja.japanese", "http://tanzil.net/pub/img/flag/jp.png"));
        lst_translator.add(new Translators("Korean", "Unknown", "Korean", "Korean", "ko.korean", "http://tanzil.net/pub/img/flag/kr.png"));
        lst_translator.add(new Translators("\u062a\u0647\u200c\u0641\u0633\u06cc\u0631\u06cc \u0626\u0627\u0633\u0627\u0646", "Burhan MuhammadAmin", "Kurdish", "Kurdish", "ku.asan", "http://tanzil.net/pub/img/flag/iq.png"));
        lst_translator.add(new Translators("Basmeih", "Abdullah Muhammad Basmeih", "Malay", "Malay", "ms.basmeih", "http://tanzil.net/pub/img/flag/my.png"));
        lst_translator.add(new Translators("\u0d05\u0d2c\u0d4d\u0d26\u0d41\u0d32\u0d4d\u200d \u0d39\u0d2e\u0d40\u0d26\u0d4d \u0d2a\u0d31\u0d2a\u0d4d\u0d2a\u0d42\u0d30\u0d4d\u200d", "Cheriyamundam Abdul Hameed and Kunhi Mohammed Parappoor", "Malayalam", "Malayalam", "ml.abdulhameed", "http://tanzil.net/pub/img/flag/in.png"));
        lst_translator.add(new Translators("\u0d15\u0d3e\u0d30\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d4d \u0d0e\u0d33\u0d2f\u0d3e\u0d35\u0d42\u0d30\u0d4d", "Muhammad Karakunnu and Vanidas Elayavoor", "Malayalam", "Malayalam", "ml.karakunnu", "http://tanzil.net/pub/img/flag/in.png"));
        lst_translator.add(new Translators("Einar Berg", "Einar Berg", "Norwegian", "Norwegian", "no.berg", "http://tanzil.net/pub/img/flag/no.png"));
        lst_translator.add(new Translators("\u0639\u0628\u062f\u0627\u0644\u0648\u0644\u064a", "Abdulwali Khan", "Pashto", "Pashto", "ps.abdulwali", "http://tanzil.net/pub/img/flag/af.png"));
        lst_translator.add(new Translators("\u0627\u0646\u0635\u0627\u0631\u06cc\u0627\u0646", "Hussain Ansarian", "Persian", "Persian", "fa.ansarian", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0622\u06cc\u062a\u06cc", "AbdolMohammad Ayati", "Persian", "Persian", "fa.ayati", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0628\u0647\u0631\u0627\u0645 \u067e\u0648\u0631", "Abolfazl Bahrampour", "Persian", "Persian", "fa.bahrampour", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0642\u0631\u0627\u0626\u062a\u06cc", "Mohsen Gharaati", "Persian", "Persian", "fa.gharaati", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0627\u0644\u0647\u06cc \u0642\u0645\u0634\u0647\u200c\u0627\u06cc", "Mahdi Elahi Ghomshei", "Persian", "Persian", "fa.ghomshei", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u062e\u0631\u0645\u062f\u0644", "Mostafa Khorramdel", "Persian", "Persian", "fa.khorramdel", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u062e\u0631\u0645\u0634\u0627\u0647\u06cc", "Bahaoddin Khorramshahi", "Persian", "Persian", "fa.khorramshahi", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0635\u0627\u062f\u0642\u06cc \u062a\u0647\u0631\u0627\u0646\u06cc", "Mohammad Sadeqi Tehrani", "Persian", "Persian", "fa.sadeqi", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0641\u0648\u0644\u0627\u062f\u0648\u0646\u062f", "Mohammad Mahdi Fooladvand", "Persian", "Persian", "fa.fooladvand", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0645\u062c\u062a\u0628\u0648\u06cc", "Sayyed Jalaloddin Mojtabavi", "Persian", "Persian", "fa.mojtabavi", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0645\u0639\u0632\u06cc", "Mohammad Kazem Moezzi", "Persian", "Persian", "fa.moezzi", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("\u0645\u06a9\u0627\u0631\u0645 \u0634\u06cc\u0631\u0627\u0632\u06cc", "Naser Makarem Shirazi", "Persian", "Persian", "fa.makarem", "http://tanzil.net/pub/img/flag/ir.png"));
        lst_translator.add(new Translators("Bielawskiego", "J\u00f3zefa Bielawskiego", "Polish", "Polish", "pl.bielawskiego", "http://tanzil.net/pub/img/flag/pl.png"));
        lst_translator.add(new Translators("ElHayek", "Samir ElHayek", "Portuguese", "Portuguese", "pt.elhayek", "http://tanzil.net/pub/img/flag/pt.png"));
        lst_translator.add(new Translators("Grigore", "George Grigore", "Romanian", "Romanian", "ro.grigore", "http://tanzil.net/pub/img/flag/ro.png"));
        lst_translator.add(new Translators("\u0410\u0431\u0443 \u0410\u0434\u0435\u043b\u044c", "Abu Adel", "Russian", "Russian", "ru.abuadel", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u0410\u043b\u044c\u041c\u0443\u043d\u0442\u0430\u0445\u0430\u0431", "Ministry of Awqaf Egypt", "Russian", "Russian", "ru.muntahab", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u041a\u0440\u0430\u0447\u043a\u043e\u0432\u0441\u043a\u0438\u0439", "Ignaty Yulianovich Krachkovsky", "Russian", "Russian", "ru.krachkovsky", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u041a\u0443\u043b\u0438\u0435\u0432", "Elmir Kuliev", "Russian", "Russian", "ru.kuliev", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u041a\u0443\u043b\u0438\u0435\u0432  \u0430\u0441\u0421\u0430\u0430\u0434\u0438", "Elmir Kuliev with Abd arRahman asSaadis commentaries", "Russian", "Russian", "ru.kulievalsaadi", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u041e\u0441\u043c\u0430\u043d\u043e\u0432", "MagomedNuri Osmanovich Osmanov", "Russian", "Russian", "ru.osmanov", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u041f\u043e\u0440\u043e\u0445\u043e\u0432\u0430", "V. Porokhova", "Russian", "Russian", "ru.porokhova", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u0421\u0430\u0431\u043b\u0443\u043a\u043e\u0432", "Gordy Semyonovich Sablukov", "Russian", "Russian", "ru.sablukov", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u0627\u0645\u0631\u0648\u067d\u064a", "Taj Mehmood Amroti", "Sindhi", "Sindhi", "sd.amroti", "http://tanzil.net/pub/img/flag/pk.png"));
        lst_translator.add(new Translators("Abduh", "Mahmud Muhammad Abduh", "Somali", "Somali", "so.abduh", "http://tanzil.net/pub/img/flag/so.png"));
        lst_translator.add(new Translators("Bornez", "Ra\u00fal Gonz\u00e1lez B\u00f3rnez", "Spanish", "Spanish", "es.bornez", "http://tanzil.net/pub/img/flag/es.png"));
        lst_translator.add(new Translators("Cortes", "Julio Cortes", "Spanish", "Spanish", "es.cortes", "http://tanzil.net/pub/img/flag/es.png"));
        lst_translator.add(new Translators("Garcia", "Muhammad Isa Garc\u00eda", "Spanish", "Spanish", "es.garcia", "http://tanzil.net/pub/img/flag/es.png"));
        lst_translator.add(new Translators("AlBarwani", "Ali Muhsin AlBarwani", "Swahili", "Swahili", "sw.barwani", "http://tanzil.net/pub/img/flag/ke.png"));
        lst_translator.add(new Translators("Bernstr\u00f6m", "Knut Bernstr\u00f6m", "Swedish", "Swedish", "sv.bernstrom", "http://tanzil.net/pub/img/flag/se.png"));
        // Another entry uses a full name that also appears in the Persian group, with the "tg."
        // prefix, so the key separates them.
        lst_translator.add(new Translators("\u041e\u044f\u0442\u04e3", "AbdolMohammad Ayati", "Tajik", "Tajik", "tg.ayati", "http://tanzil.net/pub/img/flag/tj.png"));
        lst_translator.add(new Translators("\u0b9c\u0bbe\u0ba9\u0bcd \u0b9f\u0bbf\u0bb0\u0bb8\u0bcd\u0b9f\u0bcd", "Jan Turst Foundation", "Tamil", "Tamil", "ta.tamil", "http://tanzil.net/pub/img/flag/in.png"));
        lst_translator.add(new Translators("Yakub Ibn Nugman", "Yakub Ibn Nugman", "Tatar", "Tatar", "tt.nugman", "http://tanzil.net/pub/img/flag/ru.png"));
        lst_translator.add(new Translators("\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22", "King Fahad Quran Complex", "Thai", "Thai", "th.thai", "http://tanzil.net/pub/img/flag/th.png"));
        lst_translator.add(new Translators("Abdulbak\u00ee G\u00f6lp\u0131narl\u0131", "Abdulbaki Golpinarli", "Turkish", "Turkish", "tr.golpinarli", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Al\u0130 Bula\u00e7", "Al\u0130 Bula\u00e7", "Turkish", "Turkish", "tr.bulac", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("\u00c7eviriyaz\u0131", "Muhammet Abay", "Turkish", "Turkish", "tr.transliteration", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Diyanet \u0130\u015fleri", "Diyanet Isleri", "Turkish", "Turkish", "tr.diyanet", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Diyanet Vakf\u0131", "Diyanet Vakfi", "Turkish", "Turkish", "tr.vakfi", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Edip Y\u00fcksel", "Edip Y\u00fcksel", "Turkish", "Turkish", "tr.yuksel", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Elmal\u0131l\u0131 Hamdi Yaz\u0131r", "Elmalili Hamdi Yazir", "Turkish", "Turkish", "tr.yazir", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("\u00d6zt\u00fcrk", "Yasar Nuri Ozturk", "Turkish", "Turkish", "tr.ozturk", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("Suat Y\u0131ld\u0131r\u0131m", "Suat Yildirim", "Turkish", "Turkish", "tr.yildirim", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("S\u00fcleyman Ate\u015f", "Suleyman Ates", "Turkish", "Turkish", "tr.ates", "http://tanzil.net/pub/img/flag/tr.png"));
        lst_translator.add(new Translators("\u0645\u062d\u0645\u062f \u0635\u0627\u0644\u062d", "Muhammad Saleh", "Uyghur", "Uyghur", "ug.saleh", "http://tanzil.net/pub/img/flag/cn.png"));
        lst_translator.add(new Translators("\u041c\u0443\u0445\u0430\u043c\u043c\u0430\u0434 \u0421\u043e\u0434\u0438\u043a", "Muhammad Sodik Muhammad Yusuf", "Uzbek", "Uzbek", "uz.sodik", "http://tanzil.net/pub/img/flag/uz.png"));

        // A new list is built on every call; changes a caller makes to it do not carry over to
        // later calls.
        return lst_translator;
    }


    /**
     * Runs one query and returns the first column of its first row as an int: -1 when the query
     * returns no row, -2 when an exception is thrown. For example, "SELECT COUNT(*) FROM
     * translators" always yields one row, so it returns the count, including 0, never -1. A query
     * that legitimately returns -1 or -2 can't be told apart from the failure codes.
     */
    public static int SelectSQL(Context context, String sql) {
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        // The SQLiteDatabase is fetched from the helper after openDataBase. Both are released
        // later in separate steps: the database in finally, the helper after the try.
        SQLiteDatabase db = srvSqlLiteDbHelper.getReadableDatabase();
        // The SQL text goes to GlobalSettings.Log before it runs, so a failing statement can be
        // matched with the logged exception.
        GlobalSettings.Log(sql);
        // -2 is the starting value and is set again in the catch, so a throw leaves -2 whatever
        // was assigned before the throw.
        int rc = -2;
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            // moveToFirst returns false for an empty result, which takes the branch that sets -1.
            // The null check guards the same path if rawQuery returned null.
            if (c != null && c.moveToFirst()) {
                // getInt(0) reads the first column only; further columns or rows are ignored. For
                // a SELECT listing several rows, only the first row's value counts.
                rc = c.getInt(0);
            } else
                rc = -1;
        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers see only the -2 code.
            GlobalSettings.Log(e);
            rc = -2;
        } finally {
            // The cursor and the database handle are closed in finally, so they are released on
            // success, on an empty result and on an exception alike. The helper is closed only
            // afterwards, outside the try.
            if (c != null) c.close();
            // The SQLiteDatabase is closed in finally, so it is closed even when the query fails.
            db.close();
        }
        // The helper close runs after the finally block, once the database handle and cursor have
        // been released.
        srvSqlLiteDbHelper.close();
        return rc;
    }

    // Removes translators whose stored text has fewer than 6300 rows; returns the number removed
    public static int DeleteEmptyTranslators(Context context) {
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        SQLiteDatabase db = srvSqlLiteDbHelper.getReadableDatabase();
        // The LEFT JOIN keeps translators that have no trans_text rows. COUNT over the joined
        // column counts only non-null values, so such a translator reports 0 and falls under the
        // threshold. Grouping by TranslatorID gives one row per translator.
        String query = "SELECT translators.TranslatorID , COUNT(trans_text.TranslatorID) FROM translators " +
                " LEFT  JOIN  trans_text ON translators.TranslatorID = trans_text.TranslatorID GROUP BY translators.TranslatorID ;";
        // Logs the query text before it runs, as SelectSQL does.
        GlobalSettings.Log(query);
        int rc = -2;
        Cursor c = null;
        try {
            c = db.rawQuery(query, null);
            // rc is set to 0 as soon as the query returns, so the loop can count deletions from
            // zero. It is overwritten with -1 when the result has no rows.
            rc = 0;
            if (c != null && c.moveToFirst()) {
                // Walks every grouped row. moveToFirst has already positioned the cursor, and
                // isAfterLast ends the loop once moveToNext has passed the last row.
                while (!c.isAfterLast()) {
                    int id = c.getInt(0);
                    int amount = c.getInt(1);
                    // Each translator's ID and row count are logged before the threshold test,
                    // including those that are kept.
                    GlobalSettings.Log(id + " has " + amount);
                    // Strictly below 6300: a translator with 6299 text rows is deleted, one with
                    // exactly 6300 is kept, and one with no rows (count 0) is deleted.
                    if (amount < 6300) {
                        // Text rows are deleted first, then the translator row. Each DELETE goes
                        // through ActionQuery, which opens and closes the helper and its own
                        // database handle, while this method's cursor stays open. ActionQuery's
                        // return code is not checked, so rc is incremented even when a DELETE
                        // reports -2.
                        ActionQuery(context, "DELETE from trans_text where TranslatorID = " + id + ";");
                        ActionQuery(context, "DELETE from translators where TranslatorID = " + id + ";");
                        rc++;
                    }
                    // Without this step the cursor would stay on the same row and the loop would
                    // never end.
                    c.moveToNext();
                }
            } else
                rc = -1;
        } catch (Exception e) {
            GlobalSettings.Log(e);
            // rc becomes -2 on any exception, even one thrown after some deletes have already run.
            // Those deletions have been executed, but the count of removed translators is lost.
            rc = -2;
        } finally {
            // The cursor is closed only after the loop has issued all deletes, or after a failure.
            if (c != null) c.close();
            // The outer database handle is closed in finally, after the per-row ActionQuery calls
            // have each closed their own handles.
            db.close();
        }
        srvSqlLiteDbHelper.close();
        return rc;
    }

    /**
     * Runs one statement that returns no rows, such as a DELETE, and reports 0 on success or -2 if
     * execSQL throws. No affected-row count is returned, so a DELETE that matches nothing still
     * gives 0.
     */
    public static int ActionQuery(Context context, String query) {
        SqlLiteDbHelper srvSqlLiteDbHelper = SqlLiteDbHelper.getInstance(context);
        srvSqlLiteDbHelper.openDataBase();
        // The statement runs on the handle returned by getReadableDatabase; DeleteEmptyTranslators
        // relies on this path for its deletes.
        SQLiteDatabase db = srvSqlLiteDbHelper.getReadableDatabase();
        GlobalSettings.Log(query);
        // -2 stays in place if execSQL throws, because the catch block only logs and does not
        // assign rc.
        int rc = -2;
        try {
            // execSQL runs the whole string as one statement, with no bind arguments, so values
            // such as the translator ID must already be part of the text, as
            // DeleteEmptyTranslators builds it.
            db.execSQL(query);
            // Set only after execSQL returns normally, so 0 means the statement ran without an
            // exception.
            rc = 0;
        } catch (Exception e) {
            GlobalSettings.Log(e);
        } finally {
            // Closed in finally so the handle is released whether execSQL succeeds or throws.
            db.close();
        }
        // The helper is closed on each call, so a run of ActionQuery calls opens and closes the
        // database once per statement.
        srvSqlLiteDbHelper.close();
        return rc;
    }
}
