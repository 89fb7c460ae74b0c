// Stand-ins for the three servers the app calls, which can't be reached from here: the news site's
// posts API (https://news.example), the live stream list (http://streaming.example) and the VOD
// API (https://api.example). They answer on 127.0.0.1 from the data files of the folder that the
// system property stubs.data names (default stubs/data); stubs/hosts points the names here.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    private static HttpServer http;
    private static HttpsServer https;

    /** Starts the servers unless they are running: http on port 80, https on port 443. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        https.createContext("/wp-json/wp/v2/posts", handler(StubServers::posts));
        https.createContext("/wp-content/uploads/", StubServers::upload);
        https.createContext("/clients/vod/apiv1/vodapi.php", handler(StubServers::vod));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/hls/hlsurl.php", handler(StubServers::hls));
        https.start();
        http.start();
    }

    /** Stops both servers, so that the app's requests find nobody answering. */
    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /** GET /wp-json/wp/v2/posts?categories=N: the posts whose categories hold N, newest first. */
    static Object posts(Map<String, String> query) throws Exception {
        // Unlike the WordPress REST API, which gives 10 posts per page unless per_page asks for
        // more, this returns every matching post in one answer and ignores all parameters but
        // categories. A comma-separated list of ids, which WordPress accepts, matches no post
        // here. Like WordPress, it puts the newest first.
        JSONArray all = new JSONArray(read("posts.json"));
        List<JSONObject> posts = new ArrayList<>();
        String wanted = query.get("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            JSONArray categories = post.getJSONArray("categories");
            for (int j = 0; j < categories.length(); j++) {
                if (wanted == null || wanted.equals(categories.get(j).toString())) {
                    posts.add(post);
                    break;
                }
            }
        }
        posts.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONArray(posts);
    }

    /** GET /hls/hlsurl.php: {"hls":[{"ttn":url}, ...]} from the data's streams. */
    static Object hls(Map<String, String> query) throws Exception {
        JSONArray streams = new JSONObject(read("streams.json")).getJSONArray("streams");
        JSONArray hls = new JSONArray();
        for (int i = 0; i < streams.length(); i++) {
            hls.put(new JSONObject().put("ttn", streams.getString(i)));
        }
        return new JSONObject().put("hls", hls);
    }

    /** GET /clients/vod/apiv1/vodapi.php?securitycode=C: the catalogue, if C is the configured code. */
    static Object vod(Map<String, String> query) throws Exception {
        if (!System.getProperty("stubs.vod.securitycode", "YOUR_SECURITY_CODE").equals(query.get("securitycode"))) {
            return new JSONObject().put("status", "error").put("message", "Invalid security code");
        }
        JSONArray catalogue = new JSONArray(read("vod.json"));
        JSONArray details = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject category = catalogue.getJSONObject(i);
            JSONObject detail = new JSONObject().put("category", category.getString("category"));
            JSONArray videos = category.optJSONArray("videos");
            if (videos != null) {
                JSONArray list = new JSONArray();
                for (int j = 0; j < videos.length(); j++) {
                    JSONObject video = videos.getJSONObject(j);
                    list.put(new JSONObject().put("category_id", video.getString("id"))
                            .put("videolink", video.getString("link")).put("title", video.getString("title")));
                }
                detail.put("categorylist", list);
            }
            details.put(detail);
        }
        return new JSONObject().put("status", "success").put("Vod_details", details);
    }

    /** GET /wp-content/uploads/NAME: the image file NAME of the data folder. */
    static void upload(HttpExchange exchange) throws IOException {
        Path file = data().resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Answer {
        Object answer(Map<String, String> query) throws Exception;
    }

    private static HttpHandler handler(Answer answer) {
        return exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            try {
                send(exchange, 200, "application/json", answer.answer(query).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Path data() {
        return Paths.get(System.getProperty("stubs.data", "stubs/data"));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(data().resolve(name)), StandardCharsets.UTF_8);
    }

    /**
     * The server's TLS, from SunJSSE with the certificate that tools/android.sh made. The JDK's TLS
     * classes are first loaded with Robolectric's Conscrypt provider set aside, as they break when
     * they load under it.
     */
    private static SSLContext serverTls() throws Exception {
        Provider[] providers = Security.getProviders();
        int at = 0;
        while (at < providers.length && !providers[at].getName().startsWith("Conscrypt")) at++;
        if (at < providers.length) Security.removeProvider(providers[at].getName());
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream("target/stubs.p12")) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            factory.init(keys, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(factory.getKeyManagers(), null, null);
            tls.createSSLEngine();
            return tls;
        } finally {
            if (at < providers.length) Security.insertProviderAt(providers[at], at + 1);
        }
    }
}
