/*
 * Builds the app's SQLite asset database from the quran-json distribution. main reads the full
 * text and the English chapter index, creates the schema, and then walks the 114 surahs in array
 * order. For each surah it writes one surah_info row and then its surah_text rows, all inside a
 * single transaction. One shared value, the text of 1:1, is captured while surah 1 is written and
 * reused for later surahs, so surah 1 must come first in quran.json.
 */
import com.cynovio.alquran.util.DB;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Build tool: writes the app's assets q.db from the npm package quran-json@3.1.2.
 * usage: java -cp <test class path> tools/MakeQuranDb.java <quran-json dist dir> <out q.db>
 * The class path needs sqlite-jdbc, target/classes (com.cynovio.alquran.util.DB gives rukus and parah)
 * and android-all (so that DB links; its org.json reads the JSON).
 * SqlLiteDbHelper reads columns by position, so the column order below matters.
 */
public class MakeQuranDb {
    /**
     * args[0] is the dist directory and args[1] the output file; if either is missing, the args
     * lookup throws before anything is written.
     */
    public static void main(String[] args) throws Exception {
        Path dist = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        JSONArray quran = new JSONArray(read(dist.resolve("quran.json")));
        JSONArray chapters = new JSONArray(read(dist.resolve("chapters/en/index.json")));
        // The loop reads index 0 to 113 of both arrays and pairs them by position, not by id, so
        // both arrays must hold exactly 114 entries in the same order.
        if (quran.length() != 114 || chapters.length() != 114) {
            throw new IllegalStateException("expected 114 surahs, got " + quran.length() + " and " + chapters.length());
        }

        Files.createDirectories(out.toAbsolutePath().getParent());
        // Every CREATE TABLE below lacks IF NOT EXISTS, so an older file at this path is removed
        // first; otherwise the first CREATE would fail.
        Files.deleteIfExists(out);
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + out.toAbsolutePath())) {
            // With autocommit off, the schema and every insert belong to one transaction, which is
            // committed once after the last surah.
            con.setAutoCommit(false);
            try (Statement st = con.createStatement()) {
                st.execute("CREATE TABLE android_metadata (locale TEXT)");
                st.execute("CREATE TABLE surah_info (suraid INTEGER, nameen TEXT, namear TEXT, meaning TEXT, verses INTEGER, rukus INTEGER, parah TEXT)");
                st.execute("CREATE TABLE surah_text (id INTEGER PRIMARY KEY, suraid INTEGER, ayat INTEGER, text TEXT)");
                st.execute("CREATE TABLE trans_text (id INTEGER PRIMARY KEY, Lang TEXT, TranslatorID INTEGER, suraid INTEGER, ayat INTEGER, text TEXT)");
                st.execute("CREATE TABLE translators (TranslatorID INTEGER PRIMARY KEY AUTOINCREMENT, TransNameEn TEXT, TransNameUr TEXT, Lang TEXT)");
                st.execute("CREATE TABLE favorites (suraid INTEGER, ayat INTEGER)");
                // SqlLiteDbHelper's DATABASE_VERSION
                st.execute("PRAGMA user_version = 1");
            }
            try (PreparedStatement meta = con.prepareStatement("INSERT INTO android_metadata (locale) VALUES (?)")) {
                meta.setString(1, "en_US");
                meta.executeUpdate();
            }

            // Stays null until surah 1's first verse is seen; if index 0 were not surah 1, the
            // ayat 0 rows written before that point would get null text.
            String firstAyat = null;
            // Counts every surah_text row, including the ayat 0 rows, and is used only in the
            // closing summary.
            int texts = 0;
            try (PreparedStatement info = con.prepareStatement(
                    "INSERT INTO surah_info (suraid, nameen, namear, meaning, verses, rukus, parah) VALUES (?, ?, ?, ?, ?, ?, ?)");
                 PreparedStatement text = con.prepareStatement(
                    "INSERT INTO surah_text (suraid, ayat, text) VALUES (?, ?, ?)")) {
                for (int i = 0; i < 114; i++) {
                    JSONObject surah = quran.getJSONObject(i);
                    JSONObject chapter = chapters.getJSONObject(i);
                    int id = surah.getInt("id");
                    JSONArray verses = surah.getJSONArray("verses");

                    info.setInt(1, id);
                    info.setString(2, chapter.getString("transliteration"));
                    info.setString(3, chapter.getString("name"));
                    info.setString(4, chapter.getString("translation"));
                    info.setInt(5, chapter.getInt("total_verses"));
                    // The rukus column has INTEGER affinity, so SQLite stores numeric text from DB
                    // as an integer.
                    info.setString(6, DB.SetSurahRuku(String.valueOf(id)));
                    info.setString(7, DB.SetSurahParahInfo(String.valueOf(id)));
                    info.executeUpdate();

                    // ayat 0: the text of 1:1 before every surah but 1 and 9, as the app stores translations
                    if (id != 1 && id != 9) {
                        // For surah 2, this writes (2, 0, text of 1:1) and then rows for ayat 1
                        // onward; surah 9 gets only its own verses.
                        text.setInt(1, id);
                        text.setInt(2, 0);
                        text.setString(3, firstAyat);
                        text.executeUpdate();
                        texts++;
                    }
                    for (int j = 0; j < verses.length(); j++) {
                        JSONObject verse = verses.getJSONObject(j);
                        int ayat = verse.getInt("id");
                        // This runs during the first iteration, so the value is set before any
                        // surah that needs an ayat 0 row.
                        if (id == 1 && ayat == 1) {
                            firstAyat = verse.getString("text");
                        }
                        // id is left unset, so SQLite assigns the INTEGER PRIMARY KEY values in
                        // insertion order.
                        text.setInt(1, id);
                        text.setInt(2, ayat);
                        text.setString(3, verse.getString("text"));
                        text.executeUpdate();
                        texts++;
                    }
                }
            }
            con.commit();
            System.out.println("MakeQuranDb: " + out + ": 114 surahs, " + texts + " surah_text rows");
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8, which keeps the Arabic text intact
     * whatever the platform's default charset is.
     */
    private static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
