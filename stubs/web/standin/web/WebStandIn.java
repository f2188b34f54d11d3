// Stand-in for the web hosts the app names: the reciter API and reciter audio (*.mp3quran.net), the parah page
// images (quran-pages.example), the translation texts and flags (tanzil.net) and the flags of www.countryflags.io.
// One local server in the test JVM; the JVM reaches it through stubs/web/hosts (-Djdk.net.hosts.file) and trusts
// its certificate stubs/web/standin.p12 (-Djavax.net.ssl.trustStore), both set in surefire's argLine.
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, answering by the request's Host header:
 * www.mp3quran.net/api/_english.json (from stubs/web/reciters.tsv), *.mp3quran.net/.../NNN.mp3 (silent MP3),
 * quran-pages.example/...png|jpg (placeholder page), tanzil.net/trans/?transID=ID&type=txt-2 ("sura|ayat|text"
 * lines from node_modules/quran-json/dist, 404 for IDs it lacks), tanzil.net/pub/img/flag/xx.png and
 * www.countryflags.io/... .png (placeholder flag). Paths are relative to the project directory (user.dir).
 */
public class WebStandIn {
    // a system property, not a static field: each Robolectric sandbox loads its own copy of this class
    private static final String STARTED = "standin.web.started";
    private static final Path RECITERS = Paths.get("stubs/web/reciters.tsv");
    private static final Path QURAN_JSON = Paths.get("node_modules/quran-json/dist");
    // tanzil translation ID -> quran-json file and the verse field holding the text
    private static final Map<String, String[]> TRANSLATIONS = Map.of(
            "en.sahih", new String[]{"quran_en.json", "translation"},
            "ur.maududi", new String[]{"quran_ur.json", "translation"},
            "bn.bengali", new String[]{"quran_bn.json", "translation"},
            "es.garcia", new String[]{"quran_es.json", "translation"},
            "fr.hamidullah", new String[]{"quran_fr.json", "translation"},
            "ru.kuliev", new String[]{"quran_ru.json", "translation"},
            "sv.bernstrom", new String[]{"quran_sv.json", "translation"},
            "tr.diyanet", new String[]{"quran_tr.json", "translation"},
            "en.transliteration", new String[]{"quran_transliteration.json", "transliteration"});
    private static final Map<String, byte[]> translationCache = new ConcurrentHashMap<>();
    private static final Pattern MP3 = Pattern.compile("(.*/)(\\d{3})\\.mp3");
    /** What the reciter API answers instead of the list, as a failing host's page would (a test sets it); null: the list. */
    public static volatile String reciterReply;

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", WebStandIn::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "web-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // started from a daemon thread, so the servers' dispatcher threads are daemons too and never keep the JVM up
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            System.err.println("WebStandIn: ports 80/443 in use, taking them to be served by another stand-in: " + e);
        } catch (Exception e) {
            throw new IllegalStateException("WebStandIn: cannot start", e);
        }
        System.setProperty(STARTED, "true");
    }

    /** The key of the same PKCS12 store the JVM trusts (javax.net.ssl.trustStore). */
    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/web/standin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Matcher mp3 = MP3.matcher(path);
            if (host.equals("www.mp3quran.net") && path.equals("/api/_english.json")) {
                send(ex, 200, "application/json; charset=utf-8", (reciterReply != null ? reciterReply : reciterJson()).getBytes(StandardCharsets.UTF_8));
            } else if (host.endsWith(".mp3quran.net") && mp3.matches()) {
                if (hasSura("https://" + host + mp3.group(1), Integer.parseInt(mp3.group(2)))) {
                    send(ex, 200, "audio/mpeg", silentMp3());
                } else {
                    notFound(ex);
                }
            } else if (host.equals("quran-pages.example") && path.matches(".*/[^/]+\\.(png|jpg)")) {
                String file = path.substring(path.lastIndexOf('/') + 1);
                String format = file.endsWith(".png") ? "png" : "jpg";
                send(ex, 200, format.equals("png") ? "image/png" : "image/jpeg",
                        image(file.substring(0, file.lastIndexOf('.')), 400, 600, format));
            } else if (host.equals("tanzil.net") && path.equals("/trans/")) {
                String id = query(ex.getRequestURI(), "transID");
                if (id != null && TRANSLATIONS.containsKey(id)) {
                    send(ex, 200, "text/plain; charset=utf-8", translationCache.computeIfAbsent(id, WebStandIn::translation));
                } else {
                    notFound(ex);
                }
            } else if ((host.equals("tanzil.net") && path.matches("/pub/img/flag/[^/]+\\.png"))
                    || (host.equals("www.countryflags.io") && path.matches("/[^/]+/.*\\.png"))) {
                String code = host.equals("tanzil.net") ? path.substring(path.lastIndexOf('/') + 1, path.length() - 4)
                        : path.split("/")[1];
                send(ex, 200, "image/png", image(code, 64, 42, "png"));
            } else {
                notFound(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void notFound(HttpExchange ex) throws Exception {
        send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static String query(URI uri, String name) {
        if (uri.getQuery() == null) {
            return null;
        }
        for (String pair : uri.getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Rows of reciters.tsv: id, name, Server, rewaya, suras. */
    private static List<String[]> reciters() throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(RECITERS, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** "all" or a list such as "1-2,18,67-114" as "1,2,18,67,...,114". */
    private static String suras(String spec) {
        if (spec.equals("all")) {
            spec = "1-114";
        }
        StringBuilder b = new StringBuilder();
        for (String part : spec.split(",")) {
            String[] range = part.split("-");
            for (int n = Integer.parseInt(range[0]); n <= Integer.parseInt(range[range.length - 1]); n++) {
                b.append(b.length() == 0 ? "" : ",").append(n);
            }
        }
        return b.toString();
    }

    private static String reciterJson() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] r : reciters()) {
            String suras = suras(r[4]);
            list.put(new JSONObject().put("id", r[0]).put("name", r[1]).put("Server", r[2]).put("rewaya", r[3])
                    .put("count", String.valueOf(suras.split(",").length)).put("letter", r[1].substring(0, 1))
                    .put("suras", suras));
        }
        return new JSONObject().put("reciters", list).toString();
    }

    /** False only for a sura missing from a listed reciter's folder; any other folder has every sura. */
    private static boolean hasSura(String folder, int sura) throws Exception {
        for (String[] r : reciters()) {
            if ((r[2] + "/").equals(folder)) {
                return ("," + suras(r[4]) + ",").contains("," + sura + ",");
            }
        }
        return true;
    }

    /** About a second of silence: 39 MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty side info. */
    private static byte[] silentMp3() {
        byte[] mp3 = new byte[39 * 417];
        for (int f = 0; f < 39; f++) {
            mp3[f * 417] = (byte) 0xFF;
            mp3[f * 417 + 1] = (byte) 0xFB;
            mp3[f * 417 + 2] = (byte) 0x90;
            mp3[f * 417 + 3] = (byte) 0xC4;
        }
        return mp3;
    }

    /** A solid colour picked by the label, with the label written on it. */
    private static byte[] image(String label, int width, int height, String format) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((label.hashCode() & 0xFFFF) / 65536f, 0.3f, 0.95f));
        g.fillRect(0, 0, width, height);
        try {
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(10, width / 10)));
            int w = g.getFontMetrics().stringWidth(label);
            g.drawString(label, Math.max(0, (width - w) / 2), height / 2);
        } catch (Throwable noFonts) {
            // no font on this machine: the colour alone tells the images apart
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** Tanzil's txt-2 form: "sura|ayat|text" lines, then comment lines. */
    private static byte[] translation(String id) {
        try {
            String[] source = TRANSLATIONS.get(id);
            String json = new String(Files.readAllBytes(QURAN_JSON.resolve(source[0])), StandardCharsets.UTF_8);
            StringBuilder b = new StringBuilder();
            JSONArray quran = new JSONArray(json);
            for (int s = 0; s < quran.length(); s++) {
                JSONArray verses = quran.getJSONObject(s).getJSONArray("verses");
                for (int v = 0; v < verses.length(); v++) {
                    JSONObject verse = verses.getJSONObject(v);
                    b.append(quran.getJSONObject(s).getInt("id")).append('|')
                            .append(verse.getInt("id")).append('|')
                            .append(verse.getString(source[1]).replace('|', '/').replaceAll("\\s*\\n\\s*", " "))
                            .append('\n');
                }
            }
            b.append("\n#==============================================================\n")
                    .append("# Stand-in for tanzil.net: ").append(id).append(" from npm quran-json@3.1.2 (")
                    .append(source[0]).append(")\n")
                    .append("#==============================================================\n");
            return b.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
