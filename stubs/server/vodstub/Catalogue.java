/*
 * Stand-in for the VOD backend's database and list logic (which can't be had): reads the stub
 * server's data file catalogue.json (tabs, classes with their left entries and filter groups,
 * programmes with episodes, recommend pages, update and P2P settings) and computes every list the
 * app asks for from the request: paging, left entries, filters, search by name, details by sid.
 * The JSON it writes has the names the app's beans read (FirstTitleBean, SecondModelBean, VodBean,
 * ContentInfo, MovieItemBean, SearchResModel_Speech, Second_info_Model, Model_Upgrade, BTParameter).
 */
package vodstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Catalogue {
    /** Thrown for a missing or wrong request parameter; the reply carries code 1 and the message. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String msg) {
            super(msg);
        }
    }

    private static final String[] FILTER_KEYS = {"regionid", "typeid", "dateid", "subtitleid", "languageid"};
    private static final String[] FILTER_FIELDS = {"region", "type", "date", "subtitle", "language"};
    private static final int NO_SUBTITLE = 44;

    private final JsonObject root;
    private final Map<Integer, JsonObject> programmes = new LinkedHashMap<>();

    private Catalogue(JsonObject root) {
        this.root = root;
        for (JsonElement e : root.getAsJsonArray("programmes")) {
            programmes.put(e.getAsJsonObject().get("sid").getAsInt(), e.getAsJsonObject());
        }
    }

    /** System property vodstub.catalogue, else stubs/server/catalogue.json, else /catalogue.json on the class path. */
    static Catalogue load() throws IOException {
        Path file = Paths.get(System.getProperty("vodstub.catalogue", "stubs/server/catalogue.json"));
        if (Files.isRegularFile(file)) {
            return new Catalogue(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
        try (InputStream in = Catalogue.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) {
                throw new IOException("catalogue.json not found (" + file.toAbsolutePath() + ")");
            }
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---------------------------------------------------------------- start-up

    /** The domain config: every logical host mapped to this server. */
    JsonArray domains(int port) {
        JsonArray out = new JsonArray();
        for (JsonElement host : root.getAsJsonArray("hosts")) {
            JsonArray data = new JsonArray();
            data.add(obj("ip", "127.0.0.1:" + port));
            out.add(obj("name", host.getAsString(), "data", data));
        }
        return out;
    }

    /** appnewest: an update when the data's version is newer than the request's. */
    JsonObject upgrade(Map<String, String> p, String base) {
        int version = num(p, "version");
        need(p, "packname");
        JsonObject u = root.getAsJsonObject("update");
        String file = u.get("file").getAsString();
        boolean newer = u.get("version").getAsInt() > version;
        JsonObject data = obj("isupdate", newer, "code", u.get("code").getAsInt(), "version", u.get("version").getAsInt(),
                "comment", u.get("comment").getAsString(), "url", base + "/update/" + file,
                "md5", Crypto.md5Hex(Media.apk(file)));
        return ok(data);
    }

    JsonObject firstTitle(Map<String, String> p) {
        need(p, "pkgid");
        JsonArray data = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            data.add(obj("id", tab.get("id").getAsInt(), "name", name(tab, p.get("language")), "isclass", tab.get("isclass").getAsInt()));
        }
        return ok(data);
    }

    JsonObject btParameter() {
        return root.getAsJsonObject("bt");
    }

    // ---------------------------------------------------------------- category screens

    /** speList and scrList of a class with names in the language, or null for an unknown class. */
    JsonObject classData(int classId, String lang) {
        JsonObject c = root.getAsJsonObject("classes").getAsJsonObject(String.valueOf(classId));
        if (c == null) {
            return null;
        }
        JsonArray spe = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("speList")) {
            spe.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", name(e.getAsJsonObject(), lang)));
        }
        JsonArray scr = new JsonArray();
        for (JsonElement g : c.getAsJsonArray("scrList")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("list")) {
                list.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", name(e.getAsJsonObject(), lang)));
            }
            scr.add(obj("id", g.getAsJsonObject().get("id").getAsInt(), "name", name(g.getAsJsonObject(), lang), "list", list));
        }
        return obj("speList", spe, "scrList", scr);
    }

    JsonObject secondList(Map<String, String> p) {
        need(p, "pkgid");
        JsonObject data = classData(num(p, "classid"), p.get("language"));
        if (data == null) {
            throw new BadRequest("no such class");
        }
        return ok(data);
    }

    /** Programmes of a left entry of a class, or null when the class or entry is unknown. */
    List<JsonObject> leftEntry(int classId, int speId) {
        JsonObject c = root.getAsJsonObject("classes").getAsJsonObject(String.valueOf(classId));
        if (c == null) {
            return null;
        }
        for (JsonElement e : c.getAsJsonArray("speList")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("id").getAsInt() == speId) {
                return select(p -> p.get("cid").getAsInt() == classId && matches(p, rule));
            }
        }
        return null;
    }

    JsonObject right(Map<String, String> p, String base) {
        need(p, "pkgid");
        List<JsonObject> list = leftEntry(num(p, "classid"), num(p, "speid"));
        if (list == null) {
            throw new BadRequest("no such class or entry");
        }
        return ok(items(page(list, num(p, "pagenum"), num(p, "pagesize")), base));
    }

    /** Filter results: each of the five ids must match, 0 meaning any. */
    JsonObject filter(Map<String, String> p, String base) {
        need(p, "pkgid");
        int classId = num(p, "classid");
        if (!root.getAsJsonObject("classes").has(String.valueOf(classId))) {
            throw new BadRequest("no such class");
        }
        int[] ids = new int[FILTER_KEYS.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = p.containsKey(FILTER_KEYS[i]) ? num(p, FILTER_KEYS[i]) : 0;
        }
        List<JsonObject> list = select(prog -> {
            if (prog.get("cid").getAsInt() != classId) {
                return false;
            }
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] != 0 && prog.get(FILTER_FIELDS[i]).getAsInt() != ids[i]) {
                    return false;
                }
            }
            return true;
        });
        return ok(items(page(list, num(p, "pagenum"), num(p, "pagesize")), base));
    }

    // ---------------------------------------------------------------- search, details, home

    /** Global and voice search: name (either language) contains the keyword, or the English initials start with it. */
    JsonObject search(Map<String, String> p, String base) {
        String keyword = need(p, "data").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new BadRequest("empty keyword");
        }
        int border = p.containsKey("border") ? num(p, "border") : 0;
        List<JsonObject> list = select(prog -> {
            String name = prog.get("name").getAsString().toLowerCase(Locale.ROOT);
            return (border == 0 || prog.get("cid").getAsInt() == border)
                    && (name.contains(keyword) || initials(name).startsWith(keyword));
        });
        JsonArray data = new JsonArray();
        for (JsonObject prog : page(list, num(p, "page"), num(p, "size"))) {
            data.add(obj("s", sid(prog), "n", prog.get("name").getAsString(), "l", base + prog.get("poster").getAsString(),
                    "i", String.valueOf(prog.get("cid").getAsInt()), "q", String.valueOf(prog.get("quality").getAsInt()),
                    "g", prog.get("grade").getAsString()));
        }
        return ok(data);
    }

    /**
     * ContentInfo of a sid: cast, synopsis, episodes with their play addresses (an episode's own url,
     * such as a force address, as it stands), subtitles, recommendations.
     */
    JsonObject detail(Map<String, String> p, String base) {
        JsonObject prog = programmes.get(num(p, "sid"));
        if (prog == null) {
            throw new BadRequest("no such programme");
        }
        int sid = sid(prog);
        boolean subtitled = prog.get("subtitle").getAsInt() != NO_SUBTITLE;
        JsonArray list = new JsonArray();
        for (JsonElement e : prog.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            String title = ep.get("title").getAsString();
            String media = base + "/media/" + sid + "/" + title + ".mp4";
            JsonObject cli = obj("title", title, "name", ep.get("name").getAsString(),
                    "publishid", subtitled ? "p" + sid + "e" + title : "", "url", ep.has("url") ? ep.get("url").getAsString() : media);
            JsonArray other = new JsonArray();
            if (ep.get("p2p").getAsBoolean()) {
                String torrent = base + "/torrent/" + sid + "/" + title + ".torrent";
                cli.addProperty("dlurl", torrent);
                cli.addProperty("httpsource", media);
                cli.addProperty("tracker", "http://tracker.example/announce");
                other.add(obj("url", torrent, "size", Media.MEDIA_SIZE, "p2sp", media, "openhttp", prog.get("ishttp").getAsInt() == 1));
            } else {
                cli.addProperty("dlurl", "");
                cli.addProperty("httpsource", "");
                cli.addProperty("tracker", "");
                if (prog.get("quality").getAsInt() >= 2) {
                    other.add(obj("url", base + "/media/" + sid + "/" + title + "_hd.mp4", "size", Media.MEDIA_SIZE, "p2sp", "", "openhttp", false));
                    other.add(obj("url", media, "size", Media.MEDIA_SIZE, "p2sp", "", "openhttp", false));
                }
            }
            cli.addProperty("otherurl", other.size() == 0 ? "" : other.toString());
            list.add(cli);
        }
        JsonArray subtitle = new JsonArray();
        if (subtitled) {
            subtitle.add(obj("country", "zh_CN", "publishid", "p" + sid));
            subtitle.add(obj("country", "en", "publishid", "p" + sid));
        }
        int cid = prog.get("cid").getAsInt();
        int type = prog.get("type").getAsInt();
        List<JsonObject> related = select(o -> o != prog && o.get("cid").getAsInt() == cid && o.get("type").getAsInt() == type);
        related.addAll(select(o -> o != prog && o.get("cid").getAsInt() == cid && o.get("type").getAsInt() != type));
        JsonObject data = obj("videoid", sid, "ishttp", prog.get("ishttp").getAsInt(),
                "protagonist", prog.get("actors").getAsString(), "drama", prog.get("drama").getAsString(),
                "regisseur", prog.get("director").getAsString(), "logo", base + prog.get("poster").getAsString(),
                "list", list, "subtitle", subtitle, "recommend", items(related.subList(0, Math.min(12, related.size())), base));
        return ok(data);
    }

    /** A home recommend page (MovieItemBean), or null for a tab without one. */
    JsonObject recommend(int tab, String lang, String base) {
        JsonObject page = root.getAsJsonObject("recommend").getAsJsonObject(String.valueOf(tab));
        if (page == null) {
            return null;
        }
        JsonObject first = page.getAsJsonObject("first");
        JsonArray second = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("second")) {
            JsonObject s = e.getAsJsonObject();
            second.add(obj("title", name(s, lang), "one", prolist(s, "one", base), "two", prolist(s, "two", base)));
        }
        return obj("data", obj("first", obj("one", prolist(first, "one", base), "two", prolist(first, "two", base),
                "three", prolist(first, "three", base)), "second", second));
    }

    /** Deep-link list (Second_info_Model): the programmes of the class named by the id; none for another id. */
    JsonObject deepLink(int vodId, String base) {
        JsonArray list = new JsonArray();
        for (JsonElement e : root.getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            if (tab.get("id").getAsInt() == vodId) {
                JsonArray sub = new JsonArray();
                for (JsonObject prog : select(o -> o.get("cid").getAsInt() == vodId)) {
                    sub.add(obj("sid", String.valueOf(sid(prog)), "name", prog.get("name").getAsString(),
                            "logo", base + prog.get("poster").getAsString(), "status", String.valueOf(prog.get("status").getAsInt()),
                            "cid", String.valueOf(vodId), "fasttype", 0));
                }
                list.add(obj("cid", vodId, "name", tab.get("name").getAsString(), "subcontent", sub));
            }
        }
        return obj("list", list);
    }

    /** Bare VodBean.DataBean list of a left entry (the Star file), or null. */
    JsonArray leftFile(int classId, int speId, String base) {
        List<JsonObject> list = leftEntry(classId, speId);
        return list == null ? null : items(list, base);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject prolist(JsonObject section, String key, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : section.getAsJsonArray(key)) {
            JsonObject prog = programmes.get(e.getAsInt());
            out.add(obj("sid", sid(prog), "name", prog.get("name").getAsString(), "logo", base + prog.get("poster").getAsString(),
                    "pf", prog.get("grade").getAsString(), "quality", String.valueOf(prog.get("quality").getAsInt()),
                    "hassubtitle", prog.get("subtitle").getAsInt() != NO_SUBTITLE, "hasvoice", prog.get("multitrack").getAsInt() == 1));
        }
        return obj("prolist", out);
    }

    /** VodBean.DataBean items. */
    private static JsonArray items(List<JsonObject> list, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject prog : list) {
            int status = prog.get("status").getAsInt();
            int eps = prog.getAsJsonArray("episodes").size();
            String update = status == 1 ? "New" : status == 2 ? "Updated to " + eps : status == 3 ? eps + " episodes" : "";
            int subtitle = prog.get("subtitle").getAsInt();
            out.add(obj("id", sid(prog), "name", prog.get("name").getAsString(), "iconUrl", base + prog.get("poster").getAsString(),
                    "quality", prog.get("quality").getAsInt(), "grade", prog.get("grade").getAsString(),
                    "ismultitrack", String.valueOf(prog.get("multitrack").getAsInt()),
                    "subtitleids", subtitle == NO_SUBTITLE ? "" : String.valueOf(subtitle), "updatestatus", update));
        }
        return out;
    }

    private static boolean matches(JsonObject prog, JsonObject rule) {
        for (String field : FILTER_FIELDS) {
            if (rule.has(field) && !contains(rule.getAsJsonArray(field), prog.get(field).getAsInt())) {
                return false;
            }
        }
        if (rule.has("quality") && !contains(rule.getAsJsonArray("quality"), prog.get("quality").getAsInt())) {
            return false;
        }
        if (rule.has("multitrack") && rule.get("multitrack").getAsInt() != prog.get("multitrack").getAsInt()) {
            return false;
        }
        return !rule.has("minGrade") || Double.parseDouble(prog.get("grade").getAsString()) >= rule.get("minGrade").getAsDouble();
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> select(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject prog : programmes.values()) {
            if (test.test(prog)) {
                out.add(prog);
            }
        }
        return out;
    }

    /** Page pagenum (from 1) of pagesize items. */
    private static List<JsonObject> page(List<JsonObject> list, int pageNum, int pageSize) {
        if (pageNum < 1 || pageSize < 1) {
            throw new BadRequest("bad page");
        }
        long from = (long) (pageNum - 1) * pageSize;
        return from >= list.size() ? new ArrayList<>() : list.subList((int) from, (int) Math.min(list.size(), from + pageSize));
    }

    private static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String word : name.split("&")[0].split(" ")) {
            if (!word.isEmpty()) {
                sb.append(word.charAt(0));
            }
        }
        return sb.toString();
    }

    /** The Chinese name for a zh language, the English one otherwise. */
    private static String name(JsonObject o, String lang) {
        return lang != null && lang.startsWith("zh") && o.has("zh") ? o.get("zh").getAsString()
                : (o.has("title") ? o.get("title") : o.get("name")).getAsString();
    }

    private static int sid(JsonObject prog) {
        return prog.get("sid").getAsInt();
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) {
            throw new BadRequest("missing " + key);
        }
        return v;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("bad " + key);
        }
    }

    static JsonObject ok(JsonElement data) {
        return obj("code", 0, "msg", "success", "data", data);
    }

    static JsonObject error(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static final Gson GSON = new Gson();

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
