import com.cynovio.alquran.util.DB;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Build tool: writes the app's assets q.db from the npm package quran-json@3.1.2.
 * usage: java -cp <test class path> tools/MakeQuranDb.java <quran-json dist dir> <out q.db>
 * The class path needs sqlite-jdbc, target/classes (com.cynovio.alquran.util.DB gives rukus and parah)
 * and android-all (so that DB links).
 * SqlLiteDbHelper reads columns by position, so the column order below matters.
 */
public class MakeQuranDb {
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        Path dist = Paths.get(args[0]);
        Path out = Paths.get(args[1]);
        List<Object> quran = (List<Object>) new Json(read(dist.resolve("quran.json"))).value();
        List<Object> chapters = (List<Object>) new Json(read(dist.resolve("chapters/en/index.json"))).value();
        if (quran.size() != 114 || chapters.size() != 114) {
            throw new IllegalStateException("expected 114 surahs, got " + quran.size() + " and " + chapters.size());
        }

        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.deleteIfExists(out);
        try (Connection con = DriverManager.getConnection("jdbc:sqlite:" + out.toAbsolutePath())) {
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

            String firstAyat = null;
            int texts = 0;
            try (PreparedStatement info = con.prepareStatement(
                    "INSERT INTO surah_info (suraid, nameen, namear, meaning, verses, rukus, parah) VALUES (?, ?, ?, ?, ?, ?, ?)");
                 PreparedStatement text = con.prepareStatement(
                    "INSERT INTO surah_text (suraid, ayat, text) VALUES (?, ?, ?)")) {
                for (int i = 0; i < 114; i++) {
                    Map<String, Object> surah = (Map<String, Object>) quran.get(i);
                    Map<String, Object> chapter = (Map<String, Object>) chapters.get(i);
                    int id = ((Number) surah.get("id")).intValue();
                    List<Object> verses = (List<Object>) surah.get("verses");

                    info.setInt(1, id);
                    info.setString(2, (String) chapter.get("transliteration"));
                    info.setString(3, (String) chapter.get("name"));
                    info.setString(4, (String) chapter.get("translation"));
                    info.setInt(5, ((Number) chapter.get("total_verses")).intValue());
                    info.setString(6, DB.SetSurahRuku(String.valueOf(id)));
                    info.setString(7, DB.SetSurahParahInfo(String.valueOf(id)));
                    info.executeUpdate();

                    // ayat 0: the text of 1:1 before every surah but 1 and 9, as the app stores translations
                    if (id != 1 && id != 9) {
                        text.setInt(1, id);
                        text.setInt(2, 0);
                        text.setString(3, firstAyat);
                        text.executeUpdate();
                        texts++;
                    }
                    for (Object v : verses) {
                        Map<String, Object> verse = (Map<String, Object>) v;
                        int ayat = ((Number) verse.get("id")).intValue();
                        if (id == 1 && ayat == 1) {
                            firstAyat = (String) verse.get("text");
                        }
                        text.setInt(1, id);
                        text.setInt(2, ayat);
                        text.setString(3, (String) verse.get("text"));
                        text.executeUpdate();
                        texts++;
                    }
                }
            }
            con.commit();
            System.out.println("MakeQuranDb: " + out + ": 114 surahs, " + texts + " surah_text rows");
        }
    }

    private static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** Minimal JSON reader: objects become LinkedHashMap, arrays ArrayList, numbers Double. */
    static class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean object = c == '{';
                char end = object ? '}' : ']';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == end) {
                    i++;
                } else {
                    do {
                        skip();
                        if (object) {
                            String k = string();
                            skip();
                            i++; // ':'
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) != end);
                }
                return object ? m : l;
            } else if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.parseDouble(s.substring(start, i));
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // '"'
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
