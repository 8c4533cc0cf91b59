/*
 * Stand-in for the VOD backend (gateway, events, speech, portal, tasks, P2P and upload hosts, OSS,
 * IP lookup and file hosts), which can't be had: one HTTP server on 127.0.0.1 serving every
 * endpoint the app calls, routed by path (the host header only names the logical host). Answers
 * come from the data file catalogue.json and are computed from the request.
 *
 * Transport, as the app's OkHttpTools/EncryptRule define it: a POST form key/dev/t, where key is
 * Base64 of Crypto.encodeAES(sKeys[t], utctime, params) and dev Base64 of the get_dev cipher of the
 * utctime header; the reply is Base64 of Crypto.encodeAES(sKeys[t], ..., json), except for the P2P
 * parameters and the traffic upload (t = 9, KEY_9), which are answered plain. A transport fault
 * (no t, key or dev that decrypts) gets HTTP 400; a missing or wrong parameter gets code 1.
 * The AES text files (domain config, Star lists, OSS deep-link lists) are AES/CBC/PKCS5 with the
 * key string as key and IV, in Base64, under the keys the app derives.
 *
 * Device authorisation (stbauth) is a licence check: it always refuses (code 112).
 *
 * Run: java -cp <classes>:<gson.jar> vodstub.Server [port]   (default 18080; 0 = a free port)
 */
package vodstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Server {
    public static final int DEFAULT_PORT = 18080;

    /** The placeholder strings of com.veldavia.http.util.EncryptRule, as they stand; index 9 is the upload key. */
    static final String[] SKEYS = {"KEY_0_PLACEHOLDER", "KEY_1_PLACEHOLDER", "KEY_2_PLACEHOLDER", "KEY_3_PLACEHOLDER",
            "KEY_4_PLACEHOLDER", "KEY_5_PLACEHOLDER", "KEY_6_PLACEHOLDER", "KEY_7_PLACEHOLDER", "KEY_8_PLACEHOLDER",
            "KEY_9_PLACEHOLDER"};
    /** Key of the domain config (IndexActivity). */
    static final String DOMAIN_KEY = "AES_KEY_16_BYTES";
    /** Star list files: MD5Utils.getMd5Value(InterfaceConfig.secretKey).substring(8, 24). */
    static final String STAR_KEY = Crypto.md5Hex("SECRET_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)).substring(8, 24);
    /** OSS deep-link lists: Configs.KEY_1 = md5(Configs.KEY_0).substring(8, 24). */
    static final String OSS_KEY = Crypto.md5Hex("KEY_0_OSS_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)).substring(8, 24);

    private static final String API = "/api6/desktop/so/";
    private static final String STBAUTH = API + "stbauth";
    private static final String APPNEWEST = "/ptjapi6/so/appnewest";
    private static final String BT_PARAMETER = API + "btparameter";
    private static final String UPLOAD = "/movieTraffic/uploadtraffic/uploadapktraffic";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern RECOMMEND = Pattern.compile("/vodrecommend/main_(\\d+)_(.+)\\.json");
    private static final Pattern VODLIST = Pattern.compile("/quartz6/file/vodlist/[^_/]+_(\\d+)_(.+)\\.txt");
    private static final Pattern VODSPE = Pattern.compile("/quartz6/file/vodspe/[^_/]+_(\\d+)_(\\d+)\\.txt");
    private static final Pattern LISTSINNE = Pattern.compile("/oss/listsinne/[^/]*_(\\d+)\\.json");
    private static final Pattern SPEED = Pattern.compile("/test/(\\d+)\\.pgenc");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalogue catalogue;
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    private Server(int port, Catalogue catalogue) throws IOException {
        this.catalogue = catalogue;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vodstub");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("vodstub serving on 127.0.0.1:" + server.port());
    }

    /** Starts the server on the port (0 = a free one) with catalogue.json. */
    public static Server start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new Server(port, Catalogue.load());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The traffic reports received so far (decrypted JSON), oldest first. */
    public List<String> uploads() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            route(ex, ex.getRequestURI().getPath(), "http://127.0.0.1:" + ex.getLocalAddress().getPort());
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, TEXT, "server error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String base) throws IOException {
        Matcher m;
        if (path.equals("/ip/json")) {
            // "query" for the splash's lookup, "ip" and "location" for the P2P start-up's one
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            json(ex, Catalogue.obj("status", "success", "query", ip, "ip", ip, "location", Catalogue.obj("country", "local")));
        } else if (path.equals("/resolve")) {
            // DNS-over-HTTPS JSON: every name resolves to this machine
            String q = ex.getRequestURI().getQuery();
            String name = q == null ? "" : q.replaceFirst("^name=([^&]*).*$", "$1");
            JsonArray answer = new JsonArray();
            // The query's type parameter is never read: every lookup, AAAA included, gets one
            // type-1 record and no TTL field, where a DNS-over-HTTPS JSON resolver answers the
            // type asked for and gives each record a TTL.
            answer.add(Catalogue.obj("name", name, "type", 1, "data", "127.0.0.1"));
            json(ex, Catalogue.obj("Status", 0, "Answer", answer));
        } else if (path.equals("/domain/parsed.txt")) {
            text(ex, aes(DOMAIN_KEY, catalogue.domains(port()).toString()));
        } else if (path.equals(API + "getutc")) {
            json(ex, Catalogue.obj("code", 0, "data", System.currentTimeMillis()));
        } else if (path.startsWith(API) || path.equals(APPNEWEST) || path.equals(UPLOAD)) {
            api(ex, path, base);
        } else if ((m = RECOMMEND.matcher(path)).matches()) {
            JsonObject page = catalogue.recommend(Integer.parseInt(m.group(1)), m.group(2), base);
            if (page == null) {
                notFound(ex);
            } else {
                json(ex, page);
            }
        } else if ((m = VODLIST.matcher(path)).matches()) {
            JsonObject data = catalogue.classData(Integer.parseInt(m.group(1)), m.group(2));
            if (data == null) {
                notFound(ex);
            } else {
                text(ex, aes(STAR_KEY, data.toString()));
            }
        } else if ((m = VODSPE.matcher(path)).matches()) {
            JsonElement list = catalogue.leftFile(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), base);
            if (list == null) {
                notFound(ex);
            } else {
                text(ex, aes(STAR_KEY, list.toString()));
            }
        } else if ((m = LISTSINNE.matcher(path)).matches()) {
            text(ex, aes(OSS_KEY, catalogue.deepLink(Integer.parseInt(m.group(1)), base).toString()));
        } else if (path.startsWith("/media/") && path.endsWith(".mp4")) {
            bytes(ex, "video/mp4", Media.media(path));
        } else if (path.startsWith("/torrent/") && path.endsWith(".torrent")) {
            bytes(ex, "application/x-bittorrent", Media.torrent(path, base));
        } else if (path.startsWith("/subtitle/")) {
            bytes(ex, "application/x-subrip; charset=utf-8", Media.subtitle(path));
        } else if ((m = SPEED.matcher(path)).matches() && Integer.parseInt(m.group(1)) <= 1000) {
            bytes(ex, "application/octet-stream", Media.speedTest(Integer.parseInt(m.group(1))));
        } else if (path.startsWith("/update/") && path.endsWith(".apk")) {
            bytes(ex, "application/vnd.android.package-archive", Media.apk(path.substring("/update/".length())));
        } else if (path.matches(".*\\.(png|jpe?g)")) {
            bytes(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", Media.image(path));
        } else {
            notFound(ex);
        }
    }

    /** An encrypted POST of transport A. */
    private void api(HttpExchange ex, String path, String base) throws IOException {
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String utc = ex.getRequestHeaders().getFirst("utctime");
        byte[] key;
        String params;
        try {
            key = SKEYS[Integer.parseInt(form.get("t"))].getBytes(StandardCharsets.UTF_8);
            Crypto.dev(Cipher.DECRYPT_MODE, utc, Base64.getDecoder().decode(form.get("dev")));
            params = new String(Crypto.decodeAES(key, Base64.getDecoder().decode(form.get("key"))), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            send(ex, 400, TEXT, "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply;
        try {
            reply = answer(path, params, base);
        } catch (Catalogue.BadRequest e) {
            reply = Catalogue.error(1, e.getMessage());
        }
        if (reply == null) {
            notFound(ex);
        } else if (path.equals(BT_PARAMETER) || path.equals(UPLOAD)) {
            json(ex, reply);
        } else {
            byte[] cipher = Crypto.encodeAES(key, utc.getBytes(StandardCharsets.UTF_8), GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            text(ex, Base64.getEncoder().encodeToString(cipher));
        }
    }

    private JsonObject answer(String path, String params, String base) {
        Map<String, String> p = params(params);
        switch (path.equals(APPNEWEST) || path.equals(UPLOAD) ? path : path.substring(API.length())) {
            case "stbauth":
                // The licence check: always refused, whatever the request holds.
                return Catalogue.obj("code", 112, "msg", "This device is not authorised", "data", null);
            case APPNEWEST:
                return catalogue.upgrade(p, base);
            case "firsttitle":
                return catalogue.firstTitle(p);
            case "secondlist":
                return catalogue.secondList(p);
            case "secondright":
                return catalogue.right(p, base);
            case "filterresult":
                return catalogue.filter(p, base);
            case "movieinfo":
                return catalogue.detail(p, base);
            case "globalsearch":
                Catalogue.need(p, "pkgid");
                return catalogue.search(p, base);
            case "voicesearch":
                return catalogue.search(p, base);
            case "btparameter":
                if (!params.trim().matches("\\d+")) {
                    throw new Catalogue.BadRequest("bad time");
                }
                return catalogue.btParameter();
            case UPLOAD:
                try {
                    JsonParser.parseString(params).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Catalogue.BadRequest("not a traffic report");
                }
                uploads.add(params);
                return Catalogue.obj("code", 0, "msg", "success");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- encoding helpers

    /** "k=v,k=v" as the app's Parameter builds it. */
    private static Map<String, String> params(String s) {
        Map<String, String> out = new HashMap<>();
        for (String pair : s.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return out;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** AES/CBC/PKCS5 with the 16-character key as key and IV, Base64: the app's AESUtil/AESUtils text files. */
    static String aes(String key, String plain) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- replies

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, String body) throws IOException {
        send(ex, 200, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A file, with Content-Length and single byte ranges ("bytes=a-", "bytes=a-b", "bytes=-n"). */
    private static void bytes(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, data);
            return;
        }
        long from;
        long to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, data.length - Long.parseLong(m.group(2)));
            to = data.length - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        }
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(data, (int) from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }
}
