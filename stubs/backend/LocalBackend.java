// Stand-in for the app's own backend, which can't be had: a small local HTTP server written from
// the app's callers (Urls, NewTranslationDownload_Activity). It registers Facebook ids, stores and
// returns the saved bookmarks, notes and highlights per id, refuses every promotion code (-11), and
// serves the translation list and, for each translation folder the app ships, a zip of it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.teltera._utils.translations.Constans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LocalBackend {

    private static final String[] SAVED_LISTS = {"bookmarks", "notes", "selectpoems"};

    private final HttpServer server;
    private final File translations;
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> saved = new ConcurrentHashMap<>();
    private final Map<String, String> saveTimes = new ConcurrentHashMap<>();

    /**
     * Starts the server on 127.0.0.1 (port 0: a free one); assets is the app's assets folder,
     * whose reader_content folders are the translations served.
     */
    public LocalBackend(int port, File assets) throws IOException {
        translations = new File(assets, "reader_content");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android_game/temakereso/services.php", handler(new Answer() {
            public byte[] answer(HttpExchange exchange, Map<String, String> query) throws IOException {
                return text(services(query, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            }
        }));
        server.createContext("/android_game/services_v10_utf.php", handler(new Answer() {
            public byte[] answer(HttpExchange exchange, Map<String, String> query) {
                // Promotion codes are a purchase check: none is ever valid here.
                return text("get_pcode".equals(query.get("m")) ? "-11" : "");
            }
        }));
        server.createContext("/android_game/temakereso/bible_new/", handler(new Answer() {
            public byte[] answer(HttpExchange exchange, Map<String, String> query) throws IOException {
                String file = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
                if (file.equals("bibleversions2.txt")) {
                    return text(versions());
                }
                return zip(new File(translations, file.replaceFirst("\\.zip$", "")));
            }
        }));
        server.start();
    }

    /**
     * The address to give the app in the system property "urls.base".
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String services(Map<String, String> query, Map<String, String> body) {
        String fbid = query.get("fbid");
        switch (String.valueOf(query.get("m"))) {
            case "fbreg":
                names.put(fbid, query.get("name"));
                return "success fbreg: " + fbid;
            case "getsavetime":
                return "success getsavetime:" + saveTimes.getOrDefault(fbid, "");
            case "savedatas":
                saved.put(fbid, body);
                saveTimes.put(fbid, new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()));
                return "success savedatas: " + fbid;
            case "loaddatas":
                Map<String, String> lists = saved.getOrDefault(fbid, new HashMap<String, String>());
                String datas = "";
                for (String list : SAVED_LISTS) {
                    datas += (datas.isEmpty() ? "" : "&") + list + "=" + URLEncoder.encode(lists.getOrDefault(list, ""), StandardCharsets.UTF_8);
                }
                return "success loaddatas: " + datas;
            default:
                return "ERR";
        }
    }

    /**
     * One line per translation folder: the translation's name (its books' bib element), a tab
     * and the folder's zip, in the app's order of Constans.translationsPath, which the list's info
     * button takes the rows to be in.
     */
    private String versions() throws IOException {
        String list = "";
        for (String path : Constans.translationsPath) {
            String folder = new File(path).getName();
            Matcher bib = Pattern.compile("<bib>(.*?)</bib>").matcher(
                    new String(Files.readAllBytes(new File(translations, folder + "/01.xml").toPath()), StandardCharsets.UTF_8));
            if (bib.find()) {
                list += bib.group(1) + "\t" + folder + ".zip\n";
            }
        }
        return list;
    }

    private static byte[] zip(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private interface Answer {
        /** The response body, or null for "not found". */
        byte[] answer(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer.answer(exchange, form(exchange.getRequestURI().getRawQuery()));
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        };
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The pairs of a query string or form body: "a=1&b=2".
     */
    private static Map<String, String> form(String encoded) {
        Map<String, String> pairs = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return pairs;
        }
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            pairs.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return pairs;
    }
}
