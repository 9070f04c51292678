// Stand-in for the app's data server, which can't be had here: a small working replacement,
// JDK only. It serves the categories (getdata2.php) and each category's topics
// (getdata_cd_<code>.php) as JSON from the plain data files in stubs/server/data, stores the
// View that update_<code>.php is posted for a topic (in memory, until it stops), and serves one
// placeholder image for the .jpg of each link it holds. It listens on 443 (https, with the key
// store given) and 80 (http) of this machine.
// Run: java stubs/server/DataServer.java <key store .p12> <password>   (from the project root)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DataServer implements HttpHandler {
    static final Path DATA = Path.of("stubs", "server", "data");
    static final String BASE = "/MeoVatCuocSong/";

    /** Rows of categories.tsv: ID, Tieude, Somuc, Link. */
    final List<String[]> categories = new ArrayList<>();
    /** Rows of topics_<code>.tsv by code: ID, Tieude, Thoigian, Link, View. */
    final Map<String, List<String[]>> topics = new LinkedHashMap<>();
    final byte[] image;

    DataServer() throws IOException {
        categories.addAll(read(DATA.resolve("categories.tsv")));
        for (String[] category : categories) {
            String code = category[3].substring(0, category[3].indexOf('_'));
            topics.put(code, read(DATA.resolve("topics_" + code + ".tsv")));
        }
        BufferedImage picture = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                picture.setRGB(x, y, new Color(0, 150, 136).getRGB());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        image = jpeg.toByteArray();
    }

    static List<String[]> read(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
        if (name.equals("getdata2.php")) {
            StringBuilder json = new StringBuilder("[");
            for (String[] c : categories) {
                json.append(json.length() > 1 ? "," : "").append("{\"ID\":").append(c[0])
                        .append(",\"Tieude\":").append(quote(c[1])).append(",\"Somuc\":").append(c[2])
                        .append(",\"Link\":").append(quote(c[3])).append("}");
            }
            send(exchange, 200, "application/json; charset=utf-8", json.append("]").toString());
        } else if (name.startsWith("getdata_cd_") && topics.containsKey(code(name, "getdata_cd_"))) {
            StringBuilder json = new StringBuilder("[");
            for (String[] t : topics.get(code(name, "getdata_cd_"))) {
                json.append(json.length() > 1 ? "," : "").append("{\"ID\":").append(t[0])
                        .append(",\"Tieude\":").append(quote(t[1])).append(",\"Thoigian\":").append(quote(t[2]))
                        .append(",\"Link\":").append(quote(t[3])).append(",\"View\":").append(t[4]).append("}");
            }
            send(exchange, 200, "application/json; charset=utf-8", json.append("]").toString());
        } else if (name.startsWith("update_") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer = "error";
            List<String[]> list = topics.get(code(name, "update_"));
            String view = form.getOrDefault("View", "");
            if (list != null && view.matches("\\d+")) {
                for (String[] t : list) {
                    if (t[0].equals(form.get("Id"))) {
                        t[4] = view;
                        answer = "success";
                    }
                }
            }
            send(exchange, 200, "text/plain; charset=utf-8", answer);
        } else if (name.endsWith(".jpg") && holds(name.substring(0, name.length() - 4))) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    /** The category code of "getdata_cd_skcs.php" or "update_skcs.php": "skcs". */
    static String code(String name, String prefix) {
        return name.endsWith(".php") ? name.substring(prefix.length(), name.length() - 4) : "";
    }

    boolean holds(String link) {
        for (String[] c : categories) {
            if (c[3].equals(link)) {
                return true;
            }
        }
        for (List<String[]> list : topics.values()) {
            for (String[] t : list) {
                if (t[3].equals(link)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        DataServer handler = new DataServer();
        HttpsServer https;
        HttpServer http;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        } catch (BindException e) {
            System.out.println("DataServer: 443 or 80 is taken, most likely by a DataServer already running");
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", handler);
            server.start();
        }
        System.out.println("DataServer: https on 127.0.0.1:443, http on 127.0.0.1:80");
    }
}
