/*
 * Serves the app's bundled SQLite database q.db through one shared helper instance. openDataBase
 * copies the file out of the assets on first use; onCreate builds no tables, so the tables the
 * query methods use come only from that copy. Each query method opens the database with
 * getReadableDatabase, reads its cursor into model objects and closes the database in a finally
 * block. Most readers return null rather than an empty result when no row matches or an exception
 * is caught. Surah names and text come from surah_info and surah_text, favourites from favorites,
 * and translations from trans_text and translators, with the text table picked at run time from
 * GlobalSettings.Language.
 */
package com.cynovio.alquran.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynovio.alquran.model.Ayats;
import com.cynovio.alquran.model.FavoriteAyats;
import com.cynovio.alquran.model.QuranAyats;
import com.cynovio.alquran.model.QuranSurahs;
import com.cynovio.alquran.model.SurahAyats;
import com.cynovio.alquran.model.SurahInfo;
import com.cynovio.alquran.model.Translators;
import com.cynovio.alquran.util.DB;
import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final String DATABASE_NAME = "q.db";
    /**
     * One instance shared by all callers; ctx is static as well, and the constructor sets it, so
     * getDatabasePath and the asset copy depend on getInstance having run first.
     */
    private static SqlLiteDbHelper mInstance = null;
    private static Context ctx;

    /**
     * Only the first call's context is used; later calls return the same helper whatever context
     * they pass.
     */
    public static SqlLiteDbHelper getInstance(Context ctx) {
        // the application context avoids leaking an Activity context
        if (mInstance == null) {
            mInstance = new SqlLiteDbHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * constructor should be private to prevent direct instantiation.
     * make call to static method "getInstance()" instead.
     */
    private SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = context;

    }

    /**
     * Left empty, so a database that SQLiteOpenHelper creates itself gets no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Streams the asset into dataDir/databases/q.db in 1024-byte chunks, creating the databases
     * folder first when it is absent, since FileOutputStream cannot create missing folders.
     */
    private void CopyDataBaseFromAsset() throws IOException {
        try {
            InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
            String outFileName = getDatabasePath();
            File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
            if (!f.exists()) {
                f.mkdir();
            }
            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
        }
    }

    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DATABASE_NAME;
    }

    /**
     * Copies the asset only when no file exists at the context's database path, so an existing
     * file is kept as is. CREATE_IF_NECESSARY lets the open succeed with an empty database if the
     * copy wrote nothing.
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        // copy from assets if not exist
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
            } catch (IOException e) {
            }
        }

        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
    }


    public SurahInfo GetSurahs(Integer i) {
        SurahInfo SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from surah_info where suraid = " + i.toString() + " ";

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {


                // Column 0 is the surah id, used twice: zero-padded as an audio file name (7 gives
                // "007.mp3") and as plain text ("7"). Integer columns 6, 4 and 5 are passed as
                // decimal strings.
                SD = new SurahInfo(String.format("%03d.mp3", cursor.getInt(0)),
                        cursor.getString(1),
                        String.format("%d", cursor.getInt(0)),
                        String.format("%d", cursor.getInt(6)),
                        String.format("%d", cursor.getInt(4)),
                        String.format("%d", cursor.getInt(5)),
                        cursor.getString(3),
                        cursor.getString(2)
                );

                // Only the first matching row is read.
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return SD;
    }

    public ArrayList<SurahInfo> GetAllSurahs() {
        ArrayList<SurahInfo> SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // "order by 1" sorts by the first column, which is the id that the mapping below reads
        // from column 0.
        String query = "select * from surah_info order by 1";
        GlobalSettings.Log(query);

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                SD = new ArrayList<SurahInfo>();

                while (!cursor.isAfterLast()) {

                    // Same mapping as GetSurahs, except that column 6 is read as a string instead
                    // of being formatted from an integer.
                    SD.add(new SurahInfo(String.format("%03d.mp3", cursor.getInt(0)),
                            cursor.getString(1),
                            String.format("%d", cursor.getInt(0)),
                            cursor.getString(6),
                            String.format("%d", cursor.getInt(4)),
                            String.format("%d", cursor.getInt(5)),
                            cursor.getString(3),
                            cursor.getString(2)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return SD;
    }

    public ArrayList<FavoriteAyats> GetFavoritesAyats() {
        ArrayList<FavoriteAyats> SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // GlobalSettings.Language is placed into the SQL as the name of the text table, so only
        // rows that have a surah, a text line and a favorites entry with the same suraid and ayat
        // come back, sorted by surah and then ayat.
        String query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join " + GlobalSettings.Language
                + " t on s.suraid = t.suraid inner join favorites f on s.suraid = f.suraid and t.ayat = f.ayat order by s.suraid, f.ayat;";

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {
                SD = new ArrayList<FavoriteAyats>();

                while (!cursor.isAfterLast()) {

                    SD.add(new FavoriteAyats(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getString(4)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }

        return SD;
    }

    public ArrayList<FavoriteAyats> GetSearchAyats(String search, Integer id) {
        ArrayList<FavoriteAyats> SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join " + GlobalSettings.Language
                + " t on s.suraid = t.suraid where t.text like ? order by s.suraid ;";
        // An id of 0 searches every surah; any other value limits the search to that surah. A null
        // id throws when it is unboxed for this comparison.
        if (id != 0) {
            query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join " + GlobalSettings.Language
                    + " t on s.suraid = t.suraid where s.suraid = '" + id.toString() + "' and t.text like ? order by s.suraid ;";
        }
        // spaces in the search text match any characters
        String pattern = "%" + search.replace(" ", "%") + "%";

        try {
            Cursor cursor = db.rawQuery(query, new String[]{pattern});

            if (cursor != null && cursor.moveToFirst()) {
                SD = new ArrayList<FavoriteAyats>();

                while (!cursor.isAfterLast()) {

                    SD.add(new FavoriteAyats(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getString(4)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return SD;
    }

    public ArrayList<FavoriteAyats> GetSearchAyats(String search, Integer id, boolean translation) {
        ArrayList<FavoriteAyats> SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join " + GlobalSettings.Language
                + " t on s.suraid = t.suraid where t.text like ? order by s.suraid ;";
        if (id != 0) {
            query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join " + GlobalSettings.Language
                    + " t on s.suraid = t.suraid where s.suraid = '" + id.toString() + "' and t.text like ? order by s.suraid ;";
        }
        // The match needs the exact string " trans_text ", including its surrounding spaces, for
        // the query to name trans_text directly.
        if (GlobalSettings.Language.equals(" trans_text ")) {
            query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join trans_text t on s.suraid = t.suraid where t.text like ? order by s.suraid ;";
            if (id != 0) {
                query = "select s.nameen, s.namear, s.suraid, t.ayat, t.text from surah_info s inner join trans_text t on s.suraid = t.suraid where s.suraid = '" + id.toString()
                        + "' and t.text like ? order by s.suraid ;";
            }
        }
        // spaces in the search text match any characters
        String pattern = "%" + search.replace(" ", "%") + "%";

        try {
            Cursor cursor = db.rawQuery(query, new String[]{pattern});

            if (cursor != null && cursor.moveToFirst()) {
                SD = new ArrayList<FavoriteAyats>();

                while (!cursor.isAfterLast()) {

                    SD.add(new FavoriteAyats(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getString(4)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return SD;
    }

    public SurahAyats GetSurah(Integer i) {
        SurahAyats SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the ayats are added in the order the table returns them.
        String query = "select * from surah_text where suraid = " + i.toString();

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {

                SD = new SurahAyats();
                SD.setSurah(i);
                SD.setSurahNumber(i.toString());
                while (!cursor.isAfterLast()) {

                    // Column 3 holds the ayat text and column 2 its number.
                    SD.AddAyat(new Ayats(cursor.getString(3), cursor.getInt(2)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }


        return SD;
    }

    public QuranSurahs GetSurahAll() {
        QuranSurahs SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from surah_text ";

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {

                SD = new QuranSurahs();
                // index counts from zero across all rows in cursor order; with no
                // ORDER BY, that order is whatever the table returns.
                int index = 0;
                while (!cursor.isAfterLast()) {
                    // Text from column 3, ayat number from column 2 and surah id from column 1,
                    // plus the running index.
                    SD.AddAyat(new QuranAyats(cursor.getString(3), cursor.getInt(2), cursor.getInt(1), index));
                    cursor.moveToNext();
                    index++;
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }


        return SD;
    }

    /**
     * lang is matched against Lang and translatorId is cast to an integer TranslatorID. A row that
     * fails to build is logged and skipped, and the remaining rows are still added.
     */
    public SurahAyats GetSurahTrans(Integer i, String lang, String translatorId) {
        SurahAyats SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The surah id is joined into the SQL text, while lang and the translator id are bound;
        // ordering by ayat keeps the verses in sequence.
        String query = "select  ayat, text  from trans_text where suraid = " + i.toString() + " and Lang = ? and TranslatorID = CAST(? AS INTEGER) order by TranslatorID, suraid, ayat ";
        GlobalSettings.Log(query);

        try {
            Cursor cursor = db.rawQuery(query, new String[]{lang, translatorId});

            if (cursor != null && cursor.moveToFirst()) {

                SD = new SurahAyats();
                SD.setSurah(i);
                SD.setSurahNumber(i.toString());
                while (!cursor.isAfterLast()) {
                    try {
                        SD.AddAyat(new Ayats(cursor.getString(1), cursor.getInt(0), lang));
                    } catch (Exception e) {
                        GlobalSettings.Log(e);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            GlobalSettings.Log(e);
        } finally {
            db.close();
        }


        return SD;
    }

    public SurahAyats GetSurahAyat(String id, String ayat) {
        SurahAyats SD = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Both values are bound as text, trimmed and cast to integers by SQLite, so " 2" and "2"
        // match the same row.
        String query = "select * from surah_text where suraid = CAST(? AS INTEGER) and ayat = CAST(? AS INTEGER)";

        try {
            Cursor cursor = db.rawQuery(query, new String[]{id.trim(), ayat.trim()});

            if (cursor != null && cursor.moveToFirst()) {


                SD = new SurahAyats();
                SD.setSurah(Integer.valueOf(id.trim()));
                SD.setSurahNumber(id.trim());
                while (!cursor.isAfterLast()) {

                    SD.AddAyat(new Ayats(cursor.getString(3), cursor.getInt(2)));

                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }

        return SD;
    }

    public Boolean DeleteFavorite(String id, String ayat) {
        // getReadableDatabase normally gives a writable connection, which the delete needs.
        SQLiteDatabase db = this.getReadableDatabase();
        Boolean success = false;
        String query = "delete from favorites where suraid = CAST(? AS INTEGER) and ayat = CAST(? AS INTEGER);";
        try {
            db.execSQL(query, new Object[]{id, ayat});
            // Returns true whenever the statement runs, even when no favourite matched and nothing
            // was deleted.
            success = true;
        } catch (Exception e) {
            success = false;
        } finally {
            db.close();
        }


        return success;
    }

    public Boolean AddAyatToFavs(Integer id, Integer ayat) {
        SQLiteDatabase db = this.getReadableDatabase();
        Boolean success = false;
        // Values go in by column order: id 2 and ayat 255 give "INSERT INTO favorites
        // VALUES(2,255);". Any exception, such as a rejected row, turns into false.
        String query = "INSERT INTO favorites  VALUES(" + id.toString() + "," + ayat.toString() + ");";
        try {
            db.execSQL(query);
            success = true;
        } catch (Exception e) {
            success = false;
        } finally {
            db.close();
        }


        return success;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes any connection the helper still holds when the object is collected.
        close();
        super.finalize();
    }

    public Boolean TranslatorInsert(Translators translators) {
        GlobalSettings.Log("inserting " + translators.getFilename());
        SQLiteDatabase db = this.getReadableDatabase();
        Boolean success = false;
        try {
            // The language code is the lowercased file name up to its first dot: "EN.sahih.txt"
            // gives "en", and a name with no dot is used whole.
            String lang = translators.getFilename().toLowerCase().split("\\.")[0];
            // The NOT EXISTS guard inserts at most one row for each name pair and language, and a
            // call that inserts nothing still returns true.
            String query = " INSERT INTO translators (TransNameEn, TransNameUr, Lang)  SELECT ?,?,?  WHERE NOT EXISTS(SELECT 1 FROM translators    WHERE TransNameEn = ? AND TransNameUr = ? AND Lang = ?);";
            GlobalSettings.Log(query);
            db.execSQL(query, new Object[]{translators.getNameEn(), translators.getNameTr(), lang,
                    translators.getNameEn(), translators.getNameTr(), lang});
            success = true;
        } catch (Exception e) {
            GlobalSettings.Log(e);
            success = false;
        } finally {
            db.close();
        }


        return success;
    }

    /**
     * Returns the TranslatorID of the first row matching the names and the language taken from the
     * file name, in the same way TranslatorInsert stores them. It returns 0 when no row matches or
     * an exception is caught.
     */
    public int GetTranslator(Translators translators) {

        SQLiteDatabase db = this.getReadableDatabase();
        int i = 0;
        String lang = translators.getFilename().toLowerCase().split("\\.")[0];
        String query = "SELECT TranslatorID  FROM translators    WHERE TransNameEn = ? AND TransNameUr = ? AND Lang = ?;";
        GlobalSettings.Log(query);
        try {
            Cursor cursor = db.rawQuery(query, new String[]{translators.getNameEn(), translators.getNameTr(), lang});

            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getInt(0);
                cursor.close();
            }
        } catch (Exception e) {
            i = 0;
        } finally {
            db.close();
        }


        return i;
    }

    /**
     * Each string is a complete SQL statement and runs as given. The first failure stops the loop,
     * and statements that already ran stay applied: with ten statements and the fourth failing,
     * the result is 3.
     */
    public int TranslationsInsert(Translators translators, List<String> translations) {
        GlobalSettings.Log("inserting " + translators.getFilename());
        SQLiteDatabase db = this.getReadableDatabase();
        int i = 0;
        String query = "";

        try {

            try {
                for (String translation : translations) {
                    query = translation;
                    db.execSQL(query);
                    i = i + 1;
                }
            } catch (Exception e) {
                GlobalSettings.Log(e);
                GlobalSettings.Log(i + " " + query);
            }
        } finally {
            db.close();
        }


        return i;
    }

    public ArrayList<Translators> GetTranslators() {
        // These entries are marked in place, and their order decides the order of the returned
        // list.
        ArrayList<Translators> allTranslators = DB.LoadTranslations();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT *  FROM translators; ";
        GlobalSettings.Log(query);

        try {
            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToFirst()) {


                while (!cursor.isAfterLast()) {
                    for (Translators translators : allTranslators) {
                        // A translation counts as present when row columns 2, 1 and 3 match its
                        // translated name, English name and file-name language, ignoring case.
                        if (translators.getNameTr().equalsIgnoreCase(cursor.getString(2))
                                && translators.getNameEn().equalsIgnoreCase(cursor.getString(1))
                                && translators.getFilename().toLowerCase().split("\\.")[0].equalsIgnoreCase(cursor.getString(3))) {
                            translators.setTranslation(true);
                            GlobalSettings.Log(translators.getCountry() + " " + translators.getNameEn());
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            GlobalSettings.Log(e);
        } finally {
            db.close();
        }
        // installed translations first, then the rest
        ArrayList<Translators> ret = new ArrayList<>();

        // Both passes keep the list's order within each group: entries A (not present), B
        // (present) and C (present) come back as B, C, A.
        for (Translators translators : allTranslators) {
            if (translators.isTranslation()) {
                ret.add(translators);
            }
        }
        for (Translators translators : allTranslators) {
            if (!translators.isTranslation()) {
                ret.add(translators);
            }
        }

        return ret;
    }
}
