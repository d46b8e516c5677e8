// Stands in for the app's servers, which can't be had: the content and config API (intertv/zgw, data, ips), the user
// centre (uc, mobile json, the open api2 user/comment/chat/live/vod/pay modules), interactions (hd, vote, quiz, ct),
// VIP and orders (pom, lic, pay notify), the upload servers and KS3 storage, tracking probes, the platform licence
// check (always refuses) and the ad servers (one image ad per known place). One process on 127.0.0.1; state in memory, seeded
// from data.json beside this class. Point the app at it with the system property "shockwave.server"
// (com.galdeza.libs.util.ServerSetting): the original host becomes the first path segment.
package com.galdeza.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ReplacementServer {
    private static final String PROPERTY = "shockwave.server";
    /** The DES keys the app's request signers use for their parameter tokens (ApiUrlBuilder, ApiSignUtil, fragments). */
    private static final String[] SIGN_KEYS = {"API_SIGN_KEY", "USER_SIGN_KEY", "YOUR_KEY", "YOUR_DES_KEY", "CHANGEME", "XXXXXXXX"};
    /** updateUserInfo's types and the profile fields they change. */
    private static final Map<String, String> PROFILE_FIELDS = new HashMap<>();
    static {
        PROFILE_FIELDS.put("nick", "nickname");
        PROFILE_FIELDS.put("mobile", "mobile");
        PROFILE_FIELDS.put("pwd", "pwd");
        PROFILE_FIELDS.put("gender", "gender");
    }
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private static int lastPort;

    private final HttpServer http;
    private ChatServer chat; // the old live room's XMPP chat
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> programs = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JsonObject>> favorites = new HashMap<>(), history = new HashMap<>(),
            comments = new HashMap<>(), barrages = new HashMap<>(), coinLog = new HashMap<>(), follows = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(), activities = new LinkedHashMap<>();
    private final Map<String, int[]> supports = new HashMap<>();
    private final java.util.Set<String> draws = new java.util.HashSet<>(); // user:lottery drawn
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    private final Map<String, List<JsonObject>> quizRecords = new HashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, byte[]> faces = new HashMap<>(); // uploaded avatars by their path on the img host
    private final Map<String, JsonObject> ugcVideos = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> multiparts = new HashMap<>();
    private final List<String> probes = new ArrayList<>();
    private final Map<String, Integer> calls = new HashMap<>(); // how often each interface was asked for
    private final List<JsonObject> redPackets = new ArrayList<>(); // announced by preSendRedPackage, awaiting their order
    private final Map<String, String> pushIds = new HashMap<>(); // device uuid -> push client id
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();
    private int seq = 1000;

    private ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/com/galdeza/stubserver/data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("programs")) programs.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("users")) users.put(s(e.getAsJsonObject(), "uid"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("quizRecords")) list(quizRecords, s(e.getAsJsonObject(), "uid")).add(e.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on a free port (the last one used, when free, so URLs the app fixed at class load stay valid). */
    public static synchronized ReplacementServer start() {
        ReplacementServer server;
        try {
            server = new ReplacementServer(lastPort);
        } catch (IOException e) {
            try {
                server = new ReplacementServer(0);
            } catch (IOException e2) {
                throw new IllegalStateException(e2);
            }
        }
        lastPort = server.http.getAddress().getPort();
        System.setProperty(PROPERTY, server.base);
        server.chat = ChatServer.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(PROPERTY);
        if (chat != null) chat.stop();
    }

    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Replacement server at " + server.base);
        server.chat = ChatServer.start();
        System.out.println("Chat server at 127.0.0.1:" + server.chat.port() + " (shockwave.chat)");
    }

    // ---- what a test may do or read, as the outside world would ----

    /** Billing, for an order whose request named no buyer (the app's pay helpers hide those keys): the test says who paid. */
    public synchronized boolean markPaid(String orderNo, String payerUid) {
        JsonObject o = orders.get(orderNo);
        if (o != null && s(o, "uid").isEmpty()) o.addProperty("uid", payerUid);
        return markPaid(orderNo);
    }

    /** Billing: an order is paid only when a test says so; then its product takes effect. */
    public synchronized boolean markPaid(String orderNo) {
        JsonObject o = orders.get(orderNo);
        if (o == null || o.get("paid").getAsBoolean()) return false;
        o.addProperty("paid", true);
        JsonObject u = users.get(s(o, "uid"));
        String kind = s(o, "kind");
        if (u == null) return true;
        if (kind.contains("orderPackage")) {
            long days = digits(s(o, "days"), 30);
            u.addProperty("vipUntil", Math.max(now(), u.has("vipUntil") ? u.get("vipUntil").getAsLong() : 0) + days * 86400000L);
        } else if (kind.contains("orderForVideo")) {
            grant(u, s(o, "prdId"));
        } else if (kind.contains("updateCnCoin")) {
            coins(u, digits(s(o, "value"), o.get("amount").getAsInt() / 10), "充值");
        }
        return true;
    }

    /** The verification code last "sent by SMS" to a mobile number. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Umeng feedback: the developer answers the thread holding this user message; false when no such message arrived. */
    public synchronized boolean devReply(String userText, String reply) {
        for (List<JsonObject> thread : feedback.values())
            for (JsonObject m : thread)
                if (!m.has("dev") && userText.equals(s(m, "content"))) {
                    thread.add(o("content", reply, "at", now(), "dev", true));
                    return true;
                }
        return false;
    }

    public synchronized byte[] uploadedObject(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    /** The short videos the upload server handed storage keys for: videoId, name, description, userId, status (2 uploaded). */
    public synchronized List<JsonObject> ugcVideos() {
        return new ArrayList<>(ugcVideos.values());
    }

    /** The push client id the device (its uuid) sent. */
    public synchronized String pushId(String uuid) {
        return pushIds.get(uuid);
    }

    public synchronized List<String> probes() {
        return new ArrayList<>(probes);
    }

    public synchronized int calls(String name) {
        return calls.getOrDefault(name, 0);
    }

    /** The operator's switches of the player's ads (pre-roll, cut ad, pause ad) in the app start config. */
    public synchronized void playerAds(boolean on) {
        for (String k : new String[]{"playAd", "cutAd", "videoPauseAd"}) data.getAsJsonObject("appStart").addProperty(k, on);
    }

    public synchronized JsonObject order(String orderNo) {
        return orders.get(orderNo);
    }

    // ---- plumbing ----

    private static class Req {
        String method, host, path, name;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static class Answer {
        int code = 200;
        String type = "application/json; charset=utf-8", location;
        byte[] body;
        Map<String, String> headers = new HashMap<>();

        Answer(String type, byte[] body) {
            if (type != null) this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        Req r = new Req();
        r.method = x.getRequestMethod();
        String raw = x.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        r.host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        r.path = slash < 0 ? "/" : URLDecoder.decode(raw.substring(slash), "UTF-8");
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        r.name = last.replaceAll("\\.(action|json|js)$", "");
        parse(x.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = x.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        r.body = bytes.toByteArray();
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parse(new String(r.body, StandardCharsets.UTF_8), r.p);
        if (ct != null && ct.startsWith("multipart/form-data")) multipart(r, ct);
        for (String k : new ArrayList<>(r.p.keySet())) {
            Map<String, String> plain = unsign(r.p.get(k));
            if (plain != null) r.p.putAll(plain);
        }
        Answer a;
        try {
            synchronized (this) {
                a = route(r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = json(err("500", String.valueOf(e)));
            a.code = 500;
        }
        for (Map.Entry<String, String> h : a.headers.entrySet()) x.getResponseHeaders().set(h.getKey(), h.getValue());
        if (a.location != null) x.getResponseHeaders().set("Location", a.location);
        x.getResponseHeaders().set("Content-Type", a.type);
        byte[] body = a.body == null ? new byte[0] : a.body;
        x.sendResponseHeaders(a.code, "HEAD".equals(r.method) || body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static void multipart(Req r, String ct) {
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + ct.substring(ct.indexOf("boundary=") + 9))) {
            int end = part.indexOf("\r\n\r\n");
            String name = part.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (end < 0 || name.equals(part)) continue;
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=")) r.files.put(name, value);
            else r.p.put(name, new String(value, StandardCharsets.UTF_8));
        }
    }

    /** The app sends most parameters as one DES-encrypted "k=v&k=v" token; this is the server's side of that. */
    private static Map<String, String> unsign(String v) {
        if (v == null || v.length() < 12) return null;
        byte[] in;
        try {
            // The app puts its token into links unencoded, so a '+' of it reaches here as a space.
            in = Base64.getMimeDecoder().decode(v.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (in.length == 0 || in.length % 8 != 0) return null;
        for (String key : SIGN_KEYS) {
            try {
                Cipher c = Cipher.getInstance("DES");
                c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
                String text = new String(c.doFinal(in), StandardCharsets.UTF_8);
                if (text.matches("[\\w.]+=[^\\x00-\\x08]*")) {
                    Map<String, String> m = new HashMap<>();
                    for (String kv : text.split("&")) {
                        int eq = kv.indexOf('=');
                        if (eq > 0) m.put(kv.substring(0, eq), kv.substring(eq + 1));
                    }
                    return m;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private Answer json(JsonElement e) {
        return new Answer(null, new Gson().toJson(e).replace("{S}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(el(x));
        return a;
    }

    private static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return com.google.gson.JsonNull.INSTANCE;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("errorCode", "0");
        if (!o.has("errorMessage")) o.addProperty("errorMessage", "成功");
        return o;
    }

    private static JsonObject err(String code, String msg) {
        return o("errorCode", code, "errorMessage", msg);
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String time() {
        return time(now());
    }

    private static String time(long at) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
    }

    private static int digits(String text, int def) {
        String d = text.replaceAll("\\D", "");
        return d.isEmpty() ? def : Integer.parseInt(d);
    }

    private static <T> List<T> list(Map<String, List<T>> m, String k) {
        return m.computeIfAbsent(k, x -> new ArrayList<>());
    }

    /** Lists page as asked: page (from 1) or cursor, and pageSize; next_cursor is the next page, 0 at the end. */
    private static JsonArray page(List<JsonObject> all, Req r, JsonObject out) {
        int size = Math.max(1, r.i("pageSize", r.i("pagesize", r.i("page_size", 15))));
        int page = Math.max(1, r.i("page", r.i("cursor", r.i("page_no", 1))));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) a.add(all.get(i));
        out.addProperty("next_cursor", page * size < all.size() ? page + 1 : 0);
        out.addProperty("total_number", all.size());
        return a;
    }

    private static JsonObject paged(String key, List<JsonObject> all, Req r) {
        JsonObject o = ok();
        o.add(key, page(all, r, o));
        return o;
    }

    // ---- content ----

    private JsonObject prog(JsonObject p) {
        JsonObject o = p.deepCopy();
        String id = s(p, "docID");
        for (String k : new String[]{"img", "smallImg"}) if (!o.has(k)) o.addProperty(k, "{S}/img/" + id + ".png");
        if (!o.has("m3u8") && !s(p, "mediaId").isEmpty()) o.addProperty("m3u8", "{S}/stream/" + s(p, "mediaId") + ".m3u8");
        if (!o.has("ugcMediaId")) o.addProperty("ugcMediaId", s(p, "owner")); // the anchor: gifts and follows go to the owner
        o.addProperty("pos", String.valueOf(programs.indexOf(p)));
        o.addProperty("discussCount", list(comments, id).size());
        o.addProperty("live", "live".equals(s(p, "type")) || "ugcLive".equals(s(p, "type")));
        o.remove("epg");
        return o;
    }

    private List<JsonObject> where(String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : programs) if (value.equals(s(p, key))) l.add(prog(p));
        return l;
    }

    private JsonObject byId(String id) {
        for (JsonObject p : programs) if (id.equals(s(p, "docID")) || id.equals(s(p, "mediaId"))) return p;
        return null;
    }

    private JsonArray progs(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject p : l) a.add(p);
        return a;
    }

    /** A channel's programs: a tab's, or a column's (its cid is the tab's, a dash and the column's place). */
    private List<JsonObject> channel(String cid) {
        int dash = cid.lastIndexOf('-');
        if (dash > 0 && cid.substring(dash + 1).matches("\\d+")) {
            List<List<JsonObject>> cols = new ArrayList<>(columns(cid.substring(0, dash)).values());
            int n = Integer.parseInt(cid.substring(dash + 1));
            if (n < cols.size()) return cols.get(n);
        }
        return where("tab", cid);
    }

    private Map<String, List<JsonObject>> columns(String cid) {
        Map<String, List<JsonObject>> cols = new LinkedHashMap<>();
        for (JsonObject p : channel(cid)) list(cols, s(p, "col")).add(p);
        return cols;
    }

    /** A tab's page settings in data.json (pages): its columns' types, marquee notices and search column. */
    private JsonObject pageOf(String cid) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages != null && pages.has(cid) ? pages.getAsJsonObject(cid) : new JsonObject();
    }

    /** The page's search column and whether the page shows it (as chips over the list, or as a search row in it). */
    private void searchColumn(JsonObject page, JsonObject out) {
        out.add("searchColumn", page.has("searchColumn") ? page.get("searchColumn") : new JsonArray());
        for (String k : new String[]{"searchCategory", "searchCategoryList"}) out.addProperty(k, page.has(k) && page.get(k).getAsBoolean());
    }

    private JsonObject channelPage(String cid) {
        List<JsonObject> inTab = channel(cid);
        Map<String, List<JsonObject>> cols = columns(cid);
        JsonObject page = pageOf(cid), types = page.has("columns") ? page.getAsJsonObject("columns") : new JsonObject();
        JsonArray channels = new JsonArray(), marquee = new JsonArray();
        int n = 0;
        for (Map.Entry<String, List<JsonObject>> c : cols.entrySet())
            channels.add(o("cid", cid + "-" + n++, "title", c.getKey(), "channelType", types.has(c.getKey()) ? s(types, c.getKey()) : "A", "programs", progs(c.getValue())));
        if (page.has("marquee")) for (JsonElement e : page.getAsJsonArray("marquee")) { // a notice: the program it names, under the notice's words
            JsonObject notice = e.getAsJsonObject(), p = byId(s(notice, "docID")), m = p == null ? new JsonObject() : prog(p);
            for (Map.Entry<String, JsonElement> kv : notice.entrySet()) m.add(kv.getKey(), kv.getValue());
            marquee.add(m);
        }
        JsonObject out = ok("banner", progs(inTab.subList(0, Math.min(2, inTab.size()))), "marquee", marquee, "channels", channels,
                "placeHolder", String.join(",", strings(data.getAsJsonArray("hotKeywords"))));
        searchColumn(page, out);
        return out;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private JsonObject detail(String id) {
        JsonObject p = byId(id);
        if (p == null) return err("1", "节目不存在");
        JsonObject d = prog(p);
        d.addProperty("docDescription", s(p, "title") + "：" + s(p, "subTitle"));
        d.addProperty("status", s(p, "status").isEmpty() ? "1" : s(p, "status"));
        d.addProperty("mamSeriesSum", p.has("series") ? p.getAsJsonArray("series").size() : 1);
        d.addProperty("MAM_NodeID", s(p, "packagePomID"));
        d.addProperty("CMSChannelName", s(p, "col"));
        d.addProperty("careNum", s(p, "careNum"));
        d.addProperty("cmsColumnID", s(p, "tab"));
        if (!d.has("series")) d.add("series", new JsonArray());
        // the modules the program has: related videos of its column, this episode's highlights, past episodes
        JsonArray modules = new JsonArray();
        if (!relatives(p, s(p, "tab")).isEmpty()) modules.add(o("id", "xiangguanshipin", "title", "相关视频"));
        if (!where("focusOf", s(p, "docID")).isEmpty()) modules.add(o("id", "benqikandian", "title", "本期看点"));
        if (!where("backOf", s(p, "docID")).isEmpty()) modules.add(o("id", "wangqihuikan", "title", "往期回看"));
        d.add("modules", modules);
        JsonArray views = new JsonArray();
        views.add(o("CamName", s(p, "title"), "image", "{S}/img/" + id + ".png", "rates", s(p, "rates"), "mediaId", s(p, "mediaId")));
        d.add("views", views);
        d.addProperty("errorCode", "0");
        return d;
    }

    /** The other programs of a column (tab). */
    private List<JsonObject> relatives(JsonObject p, String tab) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : where("tab", tab)) if (!tab.isEmpty() && !s(x, "docID").equals(s(p, "docID"))) l.add(x);
        return l;
    }

    /** Old player's interactive details: the program with the others of its tab as recommend. */
    private JsonObject interDetail(String n, String id) {
        JsonObject p = byId(id);
        if (p == null) return err("1", "节目不存在");
        JsonObject d = prog(p);
        JsonArray recommend = new JsonArray();
        for (JsonObject x : where("tab", s(p, "tab"))) if (!s(x, "docID").equals(s(p, "docID"))) recommend.add(x);
        d.add("recommend", recommend);
        if ("impendDetail".equals(n)) {
            d.addProperty("large_img", "{S}/img/" + s(p, "docID") + ".png");
            d.addProperty("description", s(p, "title") + "：" + s(p, "subTitle"));
        } else {
            d.add("cutad", new JsonArray());
            d.add("productad", new JsonArray());
        }
        return d;
    }

    private JsonObject epg(JsonObject p) {
        JsonArray items = new JsonArray();
        String hm = new SimpleDateFormat("HH:mm").format(new Date());
        JsonArray epg = p.has("epg") ? p.getAsJsonArray("epg") : new JsonArray();
        int current = -1;
        for (int i = 0; i < epg.size(); i++) if (epg.get(i).getAsJsonArray().get(1).getAsString().compareTo(hm) <= 0) current = i;
        for (int i = 0; i < epg.size(); i++) {
            JsonArray e = epg.get(i).getAsJsonArray();
            items.add(o("name", e.get(0).getAsString(), "time", e.get(1).getAsString(), "current", i == current ? 1 : 0));
        }
        return o("programDetails", items);
    }

    private List<JsonObject> search(String keyword, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : programs)
            if ((type == null || type.equals(s(p, "type"))) && !keyword.isEmpty()
                    && (s(p, "title").contains(keyword) || s(p, "subTitle").contains(keyword) || String.valueOf(p.get("tags")).contains(keyword)))
                l.add(prog(p));
        return l;
    }

    /** The user's own short videos, once stored (the upload reported status 2), newest first, as the lists' cards read them. */
    private List<JsonObject> uploadsOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : ugcVideos.values())
            if (uid.equals(s(v, "userId")) && v.get("status").getAsInt() == 2)
                l.add(0, o("videoId", s(v, "videoId"), "name", s(v, "name"), "nickName", s(users.get(uid), "nickname"), "description", s(v, "description"),
                        "picKey", "{S}/img/" + s(v, "videoId") + ".png", "type", "shortVideo", "createTime", s(v, "created")));
        return l;
    }

    // ---- users ----

    private JsonObject user(Req r) {
        for (String k : new String[]{"sid", "uid", "userId", "user_id"}) {
            JsonObject u = users.get(r.p(k));
            if (u != null) return u;
        }
        String t = tokens.get(r.p("token"));
        return t == null ? null : users.get(t);
    }

    private JsonObject userBy(String name) {
        for (JsonObject u : users.values()) if (name.equals(s(u, "userName")) || name.equals(s(u, "mobile")) || name.equals(s(u, "email"))) return u;
        return null;
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "uid"));
        return ok("data", o("uid", s(u, "uid"), "token", token, "faceUrl", face(u)));
    }

    private static String face(JsonObject u) {
        return u.has("face") ? s(u, "face") : "{S}/img/face" + s(u, "uid") + ".png";
    }

    private JsonObject newUser(String name, String pwd, String nick) {
        JsonObject u = o("uid", String.valueOf(30000 + users.size()), "userName", name, "pwd", pwd, "nickname", nick, "mobile",
                name.matches("\\d{11}") ? name : "", "gender", "0", "coin", 0, "coupons", 0, "channelStatus", -1);
        users.put(s(u, "uid"), u);
        return u;
    }

    private boolean code(Req r, String mobileKey) {
        String c = codes.get(r.p(mobileKey));
        return c != null && c.equals(r.p("verificationCode"));
    }

    private JsonObject profile(JsonObject u) {
        if (u == null) return err("8", "用户不存在");
        return ok("uid", Integer.parseInt(s(u, "uid")), "uname", s(u, "userName"), "nickname", s(u, "nickname"), "avatar", face(u),
                "gender", s(u, "gender"), "mobile", s(u, "mobile"), "email", s(u, "email"), "china_coin", s(u, "coin"),
                "ctrealname", s(u, "realname"), "ctmobile", s(u, "ctmobile"), "ctaddress", s(u, "address"));
    }

    private void coins(JsonObject u, int delta, String info) {
        u.addProperty("coin", u.get("coin").getAsInt() + delta);
        list(coinLog, s(u, "uid")).add(0, o("info", info, "cnCoin", (delta > 0 ? "+" : "") + delta, "time", time()));
    }

    /** Spends coins; null when done, else the "104" shortage answer the app knows. */
    private JsonObject spend(JsonObject u, int cost, String info) {
        if (u == null) return err("8", "请先登录");
        if (u.get("coin").getAsInt() < cost) return err("104", "中国币不足");
        coins(u, -cost, info);
        return null;
    }

    private static boolean owns(JsonObject u, String prdId) {
        return u.has("bought") && u.getAsJsonArray("bought").contains(new JsonPrimitive(prdId));
    }

    private static void grant(JsonObject u, String prdId) {
        if (!u.has("bought")) u.add("bought", new JsonArray());
        u.getAsJsonArray("bought").add(prdId);
    }

    private static int bonus(JsonObject u) {
        return u.has("bonus") ? u.get("bonus").getAsInt() : 0;
    }

    /** The user's red packets (in fen) as the pages show them, in yuan. */
    private static String bonusInYuan(JsonObject u) {
        return String.format(java.util.Locale.CHINA, "%.2f", bonus(u) / 100.0);
    }

    private static boolean vip(JsonObject u) {
        return u != null && u.has("vipUntil") && u.get("vipUntil").getAsLong() > now();
    }

    private JsonObject newOrder(String orderNo, JsonObject u, String kind, int amount, String title, Req r) {
        JsonObject o = o("orderNo", orderNo, "uid", s(u, "uid"), "kind", kind, "amount", amount, "title", title, "paid", false, "createTime", time());
        for (Map.Entry<String, String> e : r.p.entrySet())
            if (e.getKey().startsWith("attach.")) o.addProperty(e.getKey().substring(7), e.getValue());
        for (JsonElement v : data.getAsJsonArray("vipPackages"))
            if (title.equals(s(v.getAsJsonObject(), "title"))) o.addProperty("prdId", s(v.getAsJsonObject(), "prdId"));
        for (Map.Entry<String, JsonElement> p : data.getAsJsonObject("products").entrySet())
            if (title.equals(productTitle(p.getKey()))) o.addProperty("prdId", p.getKey());
        if (s(o, "uid").isEmpty() && kind.contains("sendRedPackage")) // its sender: who announced this packet
            for (JsonObject p : redPackets)
                if (s(p, "roomId").equals(s(o, "roomId")) && s(p, "descript").equals(s(o, "descript")) && s(p, "packages").equals(s(o, "packages"))
                        && p.get("amount").getAsInt() == amount) {
                    o.addProperty("uid", s(p, "uid"));
                    break;
                }
        orders.put(orderNo, o);
        return o;
    }

    /** A free coupon (type 1) or a redemption code (type 3) used: an order of that type, as the 使用记录 tabs ask for them. */
    private void used(JsonObject u, String type, String prdId) {
        JsonObject pkg = vipPackage(prdId);
        String no = "US" + ++seq, title = pkg != null ? s(pkg, "title") : productTitle(prdId);
        orders.put(no, o("orderNo", no, "uid", s(u, "uid"), "type", type, "title", title, "paid", true, "createTime", time()));
    }

    /** The VIP package of that prdId in data.json, or null. */
    private JsonObject vipPackage(String prdId) {
        for (JsonElement v : data.getAsJsonArray("vipPackages")) if (prdId.equals(s(v.getAsJsonObject(), "prdId"))) return v.getAsJsonObject();
        return null;
    }

    private String productTitle(String prdId) {
        for (JsonObject p : programs) if (prdId.equals(s(p, "onePomID"))) return "单片点播：" + s(p, "title");
        return prdId;
    }

    // ---- routing ----

    private Answer route(Req r) {
        String n = r.name, path = r.path;
        calls.merge(n, 1, Integer::sum);
        if (r.host.startsWith("ks3") || r.host.contains("ksyun")) return ks3(r);
        if (r.host.equals("img") && faces.containsKey(path)) return new Answer("image/png", faces.get(path));
        if (r.host.equals("img") || n.endsWith(".png") || n.endsWith(".jpg") || n.startsWith("readHDUserAvatar")) return new Answer("image/png", PNG);
        if (r.host.equals("stream")) return new Answer("application/vnd.apple.mpegurl",
                ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + base + "/stream/seg.ts\n#EXT-X-ENDLIST\n").getBytes());
        if (r.host.equals("web") || r.host.equals("files")) return new Answer("text/html; charset=utf-8", ("<html><body>" + n + (r.p.containsKey("uid") ? " uid=" + r.p.get("uid") : "") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        if (r.host.startsWith("upload.")) return json(upload(r));
        if (r.host.contains("sta.") || r.host.equals("track")) {
            probes.add(r.host + path + " " + new TreeMap<>(r.p));
            return new Answer("text/plain", new byte[0]);
        }
        if (r.host.startsWith("delivery.")) return json(belvaren(r));
        if (r.host.equals("fb.umeng.com")) return json(feedback(r));
        if (r.host.startsWith("api.vellavik")) return json(o("ads", arr(o("title", "广告", "viewtype", "1".equals(r.p("fullscreen")) ? "2" : "3",
                "viewurl1", "{S}/img/ad.png", "viewurl2", "", "viewparam1", "", "clicktype", "1", "clickurl1", "{S}/web/ad.html", "clickurl2", "",
                "clickurl3", "", "slogan", "", "viewtrack", arr("{S}/track/view"), "clicktrack", arr("{S}/track/click"))),
                "fullscreen", o("url", "{S}/img/ad.png", "reporturl", "{S}/track/full", "showtime", 3)));
        if (r.host.startsWith("api.evvitra")) { // the ad of the id asked for (data.json); a download ad tracks its download and install
            JsonObject ad = data.getAsJsonObject("evvitraAds").getAsJsonObject(r.p("adid")), out;
            if (ad == null) return json(o("status", 1));
            String id = r.p("adid");
            boolean download = ad.get("interact_type").getAsInt() == 1;
            out = o("status", 0, "ctype", 2, "w", 640, "h", 360, "imgurl", "{S}/img/ad.png", "ldp", s(ad, "ldp"), "interact_type", ad.get("interact_type"),
                    "conv_tracking", download ? arr(o("track_type", 6, "url", "{S}/track/downloaded?adid=" + id), o("track_type", 7, "url", "{S}/track/installed?adid=" + id)) : new JsonArray());
            if (!download) out.add("imp_tracking", arr("{S}/track/imp?adid=" + id));
            if (!download) out.add("clk_tracking", arr("{S}/track/clk?adid=" + id));
            return json(out);
        }
        if ("liveplayByAPP".equals(n) || "vodplayByAPP".equals(n)) {
            Answer a = new Answer("text/plain", new byte[0]);
            a.code = 302;
            String id = r.p("channelId").isEmpty() ? r.p("vId") : r.p("channelId");
            a.location = base + "/stream/" + (id.isEmpty() ? "none" : id) + "-" + (r.p("rate").isEmpty() ? "2" : r.p("rate")) + ".m3u8";
            return a;
        }
        if ("valid".equals(n) && path.contains("/platform/")) return json(err("40001", "应用未授权"));
        JsonObject out = content(r, n);
        if (out == null) out = member(r, n);
        if (out == null) out = interaction(r, n);
        if (out == null) out = billing(r, n);
        if (out == null) out = modules(r, n);
        if (out != null) return json(out);
        Answer unknown = json(err("404", "未知接口：" + path)); // a call this server does not know
        unknown.code = 404;
        return unknown;
    }

    /** Umeng feedback sync: the user's new replies join the device's thread; all developer replies of it go back. */
    private JsonObject feedback(Req r) {
        JsonObject in = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> thread = list(feedback, s(in, "id"));
        for (JsonElement e : in.getAsJsonArray("replies")) thread.add(e.getAsJsonObject());
        JsonArray dev = new JsonArray();
        for (JsonObject m : thread) if (m.has("dev")) dev.add(m);
        return ok("devReplies", dev);
    }

    private JsonObject content(Req r, String n) {
        switch (n) {
            case "appstart": return merge(data.getAsJsonObject("appStart"));
            case "version": return merge(data.getAsJsonObject("version"));
            case "market": return merge(data.getAsJsonObject("market"));
            case "channellist": return ok("version", "1", "channels", data.getAsJsonArray("tabs"));
            case "appindex":
            case "appindexpage": return channelPage(r.p("cid"));
            case "newslist": {
                JsonObject o = ok("placeHolder", "");
                searchColumn(pageOf(r.p("cid")), o);
                o.add("programs", page(where("tab", r.p("cid")), r, o));
                return o;
            }
            case "albumdetail":
            case "zhuboDetail": {
                JsonObject p = byId(r.p("id"));
                return p == null ? err("1", "不存在") : ok("albumDetail", prog(p));
            }
            case "catitem": { // the filters of a channel: those of the categories its programs are in
                JsonArray cats = data.getAsJsonArray("categories").deepCopy();
                List<String> in = new ArrayList<>();
                for (JsonObject p : channel(r.p("cid"))) in.add(s(p, "catId"));
                if (!in.isEmpty()) for (JsonElement c : cats) {
                    JsonArray items = new JsonArray();
                    for (JsonElement x : c.getAsJsonObject().getAsJsonArray("catItem"))
                        if (s(x.getAsJsonObject(), "id").isEmpty() || in.contains(s(x.getAsJsonObject(), "id"))) items.add(x);
                    c.getAsJsonObject().add("catItem", items);
                }
                return ok("category", cats);
            }
            case "catprogramlist": { // a channel or column (cid), or a category; narrowed by the filters chosen (catId)
                String cid = r.p("cid");
                List<JsonObject> l = cid.isEmpty() ? where("type", "program") : channel(cid).isEmpty() ? where("catId", cid) : channel(cid);
                if (!r.p("catId").isEmpty()) l.removeIf(p -> !r.p("catId").equals(s(p, "catId")));
                JsonObject o = ok("previous", Math.max(0, r.i("page", 1) - 1));
                o.add("programs", page(l, r, o));
                o.addProperty("totle_cursor", (l.size() + 14) / 15);
                return o;
            }
            case "activity": return ok("activity", progs(where("type", "topic")));
            case "chinaWebCelebrity": return ok("catItems", data.getAsJsonArray("anchorTags"), "zhubo", progs(where("type", "ugcLive")));
            case "getUniqId": return ok("errorMessage", String.valueOf(++seq + 900000));
            case "deleteShortVideo": {
                List<String> ids = java.util.Arrays.asList(r.p("ids").split(","));
                boolean uploaded = ugcVideos.keySet().removeIf(ids::contains); // the user's own uploads go too
                return programs.removeIf(p -> "shortVideo".equals(s(p, "type")) && (ids.contains(s(p, "docID")) || ids.contains(s(p, "mediaId")))) | uploaded ? ok() : err("1", "视频不存在");
            }
            case "star": {
                JsonObject p = byId(r.p("id"));
                if (p == null) return err("1", "不存在");
                JsonArray mods = new JsonArray();
                mods.add(o("id", "xiangguanshipin", "title", "相关视频", "programs", progs(relatives(p, s(p, "tab")))));
                int[] sp = supports.getOrDefault(s(p, "docID"), new int[2]);
                return ok("docID", s(p, "docID"), "title", s(p, "title"), "img", "{S}/img/" + s(p, "docID") + ".png", "des", s(p, "subTitle"),
                        "starInfo", s(p, "title"), "support", String.valueOf(sp[0]), "voteRule", "", "modules", mods);
            }
            case "liveDetail":
            case "programDetail": return detail(r.p("contentId"));
            case "impendDetail":
            case "interVodDetail": return interDetail(n, r.p("contentId"));
            case "ugcLive": {
                JsonObject o = ok("banner", new JsonArray());
                o.add("programs", page(where("type", "ugcLive"), r, o));
                return o;
            }
            case "zhuboSearch": {
                List<JsonObject> l = r.p("tag").isEmpty() ? where("type", "ugcLive") : search(r.p("tag"), "ugcLive");
                JsonObject o = ok();
                o.add("programs", page(l, r, o));
                return o;
            }
            case "ugcActivityList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : activities.values()) if (r.p("channelId").equals(s(a, "channelId"))) l.add(a);
                JsonObject o = ok();
                o.add("programs", page(l, r, o));
                return o;
            }
            case "ugcCare": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject f : list(follows, r.p("userId"))) for (JsonObject p : where("owner", s(f, "hostId"))) if ("ugcLive".equals(s(p, "type"))) l.add(p);
                return ok("banner", new JsonArray(), "programs", progs(l));
            }
            case "zhuboRank": {
                JsonArray a = new JsonArray();
                List<JsonObject> anchors = where("type", "ugcLive");
                anchors.sort((x, y) -> digits(s(y, "careNum"), 0) - digits(s(x, "careNum"), 0));
                for (JsonObject p : anchors)
                    a.add(o("userId", s(p, "owner"), "nickName", s(p, "subTitle"), "smallImg", s(p, "smallImg"), "isCare", String.valueOf(cares(r.p("userId"), s(p, "owner")))));
                return ok("zhuboList", a);
            }
            case "getContentStatus": {
                JsonObject p = byId(r.p("mediaId"));
                return ok("status", p == null ? "0" : "1");
            }
            case "shortVideoList": { // an anchor's channel (its uid) or a tab's short videos, under the names the cards read
                List<JsonObject> l = where(users.containsKey(r.p("channelId")) ? "owner" : "tab", r.p("channelId"));
                l.removeIf(p -> !"shortVideo".equals(s(p, "type")));
                for (JsonObject p : l) {
                    p.addProperty("videoId", s(p, "mediaId"));
                    p.addProperty("name", s(p, "title"));
                    p.addProperty("nickName", s(users.get(s(p, "owner")), "nickname"));
                    p.addProperty("description", s(p, "subTitle"));
                    p.addProperty("picKey", s(p, "img"));
                }
                l.addAll(0, uploadsOf(r.p("channelId")));
                JsonObject o = ok(), d = new JsonObject();
                d.add("list", page(l, r, d));
                o.add("data", d);
                return o;
            }
            case "nearprogram": { // lives within 50 km of the place sent, nearest first
                double lat = Double.parseDouble(r.p("latitude").isEmpty() ? "0" : r.p("latitude")), lng = Double.parseDouble(r.p("longitude").isEmpty() ? "0" : r.p("longitude"));
                TreeMap<Double, JsonObject> near = new TreeMap<>();
                for (JsonObject p : programs)
                    if (p.has("lat")) {
                        double km = distanceKm(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
                        if (km <= 50) near.put(km + near.size() * 1e-9, prog(p));
                    }
                return paged("programs", new ArrayList<>(near.values()), r);
            }
            case "backplay": return paged("programs", where("backOf", r.p("id")), r); // past episodes of the program
            case "bqfocus": return paged("programs", where("focusOf", r.p("id")), r); // this episode's highlights
            case "programrelative": {
                JsonObject p = byId(r.p("mediaid"));
                List<JsonObject> l = new ArrayList<>();
                if (p != null) for (JsonObject x : relatives(p, r.p("columnid").isEmpty() ? s(p, "tab") : r.p("columnid"))) l.add(detail(s(x, "docID")));
                return ok("programs", progs(l));
            }
            case "readkeywords": return ok("key", String.join(",", strings(data.getAsJsonArray("hotKeywords"))));
            case "programlist": return paged("programs", search(r.p("keyword"), null), r);
            case "getchannels": return ok("programs", progs(search(r.p("keyword"), "live")));
            case "info4App": {
                JsonObject u = users.get(r.p("channelId"));
                int st = u == null ? -1 : u.get("channelStatus").getAsInt();
                return ok("data", o("status", st, "channelId", u == null ? "" : s(u, "uid"), "coverImgUrl", u == null ? "" : face(u)), "status", st);
            }
        }
        return null;
    }

    private static JsonObject merge(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.addProperty("errorCode", "0");
        return c;
    }

    private boolean cares(String uid, String hostId) {
        for (JsonObject f : list(follows, uid)) if (hostId.equals(s(f, "hostId"))) return true;
        return false;
    }

    private JsonObject member(Req r, String n) {
        JsonObject u = user(r);
        String uid = u == null ? "" : s(u, "uid");
        switch (n) {
            case "getMyNewMessage": {
                boolean unread = false;
                for (JsonElement m : data.getAsJsonArray("messages")) unread |= !answers.containsKey("read:" + uid + ":" + s(m.getAsJsonObject(), "title"));
                return ok("data", u != null && unread);
            }
            case "getMyMessages": {
                JsonArray a = new JsonArray();
                for (JsonElement m : data.getAsJsonArray("messages")) {
                    JsonObject c = m.getAsJsonObject().deepCopy();
                    c.addProperty("status", answers.containsKey("read:" + uid + ":" + s(c, "title")) ? "1" : "0");
                    a.add(c);
                }
                return ok("data", a, "previous_cursor", 0, "next_cursor", 0, "total_number", a.size());
            }
            case "readMyMessage":
                for (JsonElement m : data.getAsJsonArray("messages")) answers.put("read:" + uid + ":" + s(m.getAsJsonObject(), "title"), new HashMap<>());
                return ok();
            case "reportType": {
                JsonArray a = new JsonArray();
                for (String t : strings(data.getAsJsonArray("reportTypes"))) a.add(o("type", t));
                return ok("data", a);
            }
            case "getMyCnCoinDetail":
            case "getMyBonusDetail": {
                if (u == null) return err("8", "请先登录");
                // Red packets: the balance in cents, withdrawable from 1 yuan (constraint), with its own log.
                boolean rp = n.equals("getMyBonusDetail");
                JsonObject d = o("total", rp ? bonus(u) : u.get("coin").getAsInt(), "cnCoinTotal", s(u, "coin"), "constraint", rp ? 100 : 0, "previous_cursor", 0,
                        "cashUrl", "{S}/web/cash.html", "cnCoinStoreUrl", "{S}/web/store.html", "cnCoinStoreLogUrl", "{S}/web/storelog.html", "ruleUrl", "{S}/web/rule.html");
                d.add("detail", page(list(coinLog, rp ? "bonus:" + uid : uid), r, d));
                return ok("data", d);
            }
            case "applyForMyGift":
                return u == null ? err("8", "请先登录") : ok();
            case "drawRedPackage":
                if (u == null) return err("8", "请先登录");
                if (bonus(u) < 100) return err("2", "满1元才可提现");
                list(coinLog, "bonus:" + uid).add(0, o("info", "提现", "cnCoin", "-" + bonusInYuan(u), "time", time()));
                u.addProperty("bonus", 0);
                return ok();
            case "getMyPlayRecordV2":
            case "getMyCollectionV2": {
                if (u == null) return err("8", "请先登录");
                JsonObject o = ok();
                o.add("data", page(list(n.contains("Collection") ? favorites : history, uid), r, o));
                return o;
            }
            case "updateMyPlayRecordV2":
            case "updateMyCollectionV2": {
                if (u == null) return err("8", "请先登录");
                List<JsonObject> l = list(n.contains("Collection") ? favorites : history, uid);
                String action = r.p("action"), msg = "成功";
                for (String id : r.p("docID").split("__|,")) {
                    boolean had = l.removeIf(x -> id.equals(s(x, "docID")));
                    if ("add".equals(action) || "addOrDel".equals(action) && !had) {
                        JsonObject p = byId(id);
                        if (p == null) return err("1", "节目不存在");
                        l.add(0, o("id", id, "mediaId", s(p, "mediaId"), "docID", id, "title", s(p, "title"), "subTitle", s(p, "subTitle"),
                                "type", r.p("type").isEmpty() || r.p("type").contains("__") ? s(p, "type") : r.p("type"), "roomId", s(p, "roomId"), "vipFlag", s(p, "vipFlag"),
                                "imageURL", "{S}/img/" + id + ".png", "screenDirect", r.p("screenDirect"), "position", r.p("position"), "time", time()));
                        msg = "收藏成功";
                    } else if ("addOrDel".equals(action)) msg = "已取消收藏";
                }
                return ok("errorMessage", msg);
            }
            case "inMyCollectionV2": {
                JsonArray a = new JsonArray();
                for (String id : r.p("docIDs").split(",")) {
                    boolean in = false;
                    for (JsonObject f : list(favorites, uid)) in |= id.equals(s(f, "docID"));
                    a.add(in);
                }
                return ok("data", a);
            }
            case "readAllComment": {
                JsonObject o = ok();
                List<JsonObject> l = list(comments, r.p("id").isEmpty() ? r.p("objId") : r.p("id"));
                o.add("comments", page(l, r, o));
                o.addProperty("total_columns", l.size());
                if (!r.p("objId").isEmpty()) {
                    JsonObject d = o("comments", o.get("comments"), "total_columns", l.size(), "next_cursor", o.get("next_cursor"));
                    o.add("data", d);
                }
                return o;
            }
            case "insertComment": {
                if (u == null) return err("8", "请先登录");
                if (r.p("comment").trim().isEmpty()) return err("2", "评论内容不能为空");
                String id = "cm" + ++seq;
                list(comments, r.p("id")).add(0, o("id", id, "pid", "", "uid", Integer.parseInt(uid), "nick", s(u, "nickname"), "facepath", face(u),
                        "content", r.p("comment"), "praise", 0, "praised", false, "created_at", time()));
                return ok("data", id);
            }
            case "praiseComment":
                for (List<JsonObject> l : comments.values())
                    for (JsonObject c : l)
                        if (s(c, "id").equals(r.p("commentId")) || s(c, "id").equals(r.p("id"))) {
                            c.addProperty("praise", c.get("praise").getAsInt() + 1);
                            c.addProperty("praised", true);
                            return ok();
                        }
                return err("1", "评论不存在");
            case "draw": // a red packet lottery: the first draw wins 5 in red packets, a second is refused
                if (u == null) return err("8", "请先登录");
                if (!draws.add(s(u, "uid") + ":" + r.p("lotteryId"))) return err("3", "已经抽过了");
                u.addProperty("bonus", bonus(u) + 500); // in fen
                list(coinLog, "bonus:" + uid).add(0, o("info", "抽奖红包", "cnCoin", "+5.00", "time", time())); // in yuan
                return ok("errorMessage", "恭喜抽中红包5元");
            case "getMyWallet":
                return u == null ? err("8", "请先登录") : ok("data", arr(
                        o("title", "中国币", "description", s(u, "coin"), "icon", "{S}/img/coin.png"),
                        o("title", "红包", "description", bonusInYuan(u), "icon", "{S}/img/rp.png")));
            case "preSendRedPackage": {
                if (u == null) return err("8", "请先登录");
                int amount = r.i("amount", 0), packs = r.i("packages", 0);
                if (amount <= 0 || packs <= 0) return err("2", "红包金额或个数有误");
                redPackets.add(0, o("uid", uid, "roomId", r.p("roomId"), "descript", r.p("descript"), "packages", String.valueOf(packs), "amount", amount));
                return ok();
            }
            case "shake": return u == null ? err("8", "请先登录") : ok("data", data.getAsJsonObject("shake"));
            case "checkCareV2": return ok("data", o("care", String.valueOf(cares(uid, r.p("hostId")))));
            case "careV2": {
                if (u == null) return err("8", "请先登录");
                boolean had = list(follows, uid).removeIf(f -> r.p("hostId").equals(s(f, "hostId")));
                if (!had) list(follows, uid).add(o("hostId", r.p("hostId")));
                return ok("data", had ? "del" : "add");
            }
            case "liveResult": {
                int gifts = 0;
                for (JsonObject c : list(coinLog, r.p("hostId"))) gifts += digits(s(c, "cnCoin"), 0);
                return ok("data", o("viewCount", String.valueOf(list(barrages, "view:" + r.p("hostId")).size()), "loveCount", "0", "cnCoin", String.valueOf(gifts)));
            }
            case "getUserCnCoin": return u == null ? err("8", "请先登录") : ok("data", s(u, "coin"));
            case "updateCnCoin": {
                if (u == null) return err("8", "请先登录");
                coins(u, r.i("value", 0), r.p("tranCode"));
                return ok();
            }
            case "readUserById":
                if (r.path.endsWith(".action")) return profile(users.get(r.p("uid")));
                break;
            case "updateUserInfo": { // one field by type, kept under the name the profile is read by; errnum and errorCode for its callers
                JsonObject t = users.get(r.p("uid"));
                if (t == null) return o("errnum", 8, "errinfo", "用户不存在", "errorCode", "8", "errorMessage", "用户不存在");
                String type = r.p("type"), value = r.p("value");
                if (type.equals("mobileCode")) codes.put(value.split(",")[0], value.substring(value.indexOf(',') + 1));
                else if (type.equals("contact")) {
                    String[] c = (value + ",,").split(",", -1);
                    t.addProperty("realname", c[0]);
                    t.addProperty("ctmobile", c[1]);
                    t.addProperty("address", c[2]);
                } else if (PROFILE_FIELDS.containsKey(type)) t.addProperty(PROFILE_FIELDS.get(type), value);
                else return o("errnum", 2, "errinfo", "不支持的类型", "errorCode", "2", "errorMessage", "不支持的类型");
                return ok("errnum", 0);
            }
            case "verifyEmail": { // the email kept on the profile, answered as updateUserInfo is
                JsonObject t = users.get(r.p("uid"));
                if (t == null) return o("errnum", 8, "errinfo", "用户不存在", "errorCode", "8", "errorMessage", "用户不存在");
                t.addProperty("email", r.p("email"));
                return ok("errnum", 0);
            }
            case "readRechargeStandard": return ok("chargeItems", data.getAsJsonArray("recharge"));
            case "readQuizRecord":
            case "readQuizResult":
            case "readQuizDetail": return quizRecords(r, n);
        }
        return null;
    }

    /** The IM service's create_group: the in-process IM replacement (com.tencent.imsdk), when the app runs in this process. */
    private static void imGroup(String groupId, String member) {
        try {
            com.tencent.imsdk.TIMManager.getInstance().createGroup(groupId, member.isEmpty() ? null : member);
        } catch (LinkageError | RuntimeException e) {
            // run by hand: the app and its IM replacement are in another process
        }
    }

    /** A quiz answered live (qa, guess): the pushed quiz of data.json, settled at once like its coin award. */
    private JsonObject quizRecord(String qzId, String chosen) {
        JsonObject q = data.getAsJsonObject("quiz");
        boolean won = chosen.equals(s(q, "correct"));
        return o("qzId", qzId, "qs", s(q, "tip"), "userAns", optionText(q, chosen), "ans", optionText(q, s(q, "correct")),
                "state", won ? "1" : "2", "gold", won ? digits(s(q, "awardCnCoin"), 0) : 0, "betTime", time(), "publishTime", time());
    }

    private static String optionText(JsonObject q, String ids) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("options"))
            if (java.util.Arrays.asList(ids.split(",")).contains(s(e.getAsJsonObject(), "id"))) l.add(s(e.getAsJsonObject(), "detail"));
        return String.join(",", l);
    }

    /** The mobile json API's quiz records of a user (uid of the signed params): a type's list (value all/true/false/wait, state
     *  1 won, 2 lost, 0 waiting), the totals over settled ones, and one record's detail (value its qzId); errnum/errinfo. */
    private JsonObject quizRecords(Req r, String n) {
        if (!users.containsKey(r.p("uid"))) return "readQuizResult".equals(n) ? o("retcode", "404") : o("errnum", 8, "errinfo", "用户不存在");
        List<JsonObject> mine = list(quizRecords, r.p("uid"));
        int settled = 0, won = 0, gold = 0;
        for (JsonObject q : mine) {
            if (!"0".equals(s(q, "state"))) settled++;
            if ("1".equals(s(q, "state"))) won++;
            gold += digits(s(q, "gold"), 0);
        }
        if ("readQuizResult".equals(n)) return o("retcode", "200", "resultCount", settled, "resultTrueCount", won);
        if ("readQuizDetail".equals(n)) {
            for (JsonObject q : mine)
                if (s(q, "qzId").equals(r.p("value"))) {
                    JsonObject d = q.deepCopy();
                    d.addProperty("errnum", 0);
                    return d;
                }
            return o("errnum", 1, "errinfo", "竞猜记录不存在");
        }
        String state = "true".equals(r.p("value")) ? "1" : "false".equals(r.p("value")) ? "2" : "wait".equals(r.p("value")) ? "0" : null;
        JsonArray a = new JsonArray();
        for (JsonObject q : mine) if (state == null || state.equals(s(q, "state"))) a.add(q);
        return o("errnum", 0, "winRate", settled == 0 ? "0" : String.valueOf(won * 100 / settled), "overcome", String.valueOf(gold), "quizs", a);
    }

    private JsonObject radio(Req r, String kind) {
        JsonObject q = data.getAsJsonObject("quiz"), d = q.deepCopy();
        String key = kind + ":" + r.p("id") + r.p("mediaId");
        Map<String, String> votes = answers.computeIfAbsent(key, k -> new HashMap<>());
        JsonObject u = user(r);
        String mine = u == null ? null : votes.get(s(u, "uid"));
        JsonArray opts = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("options")) {
            JsonObject op = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (String v : votes.values()) if (java.util.Arrays.asList(v.split(",")).contains(s(op, "id"))) count++;
            op.addProperty("rating", count);
            op.addProperty("choose", mine != null && java.util.Arrays.asList(mine.split(",")).contains(s(op, "id")) ? 1 : 0);
            op.addProperty("correct", !"vote".equals(kind) && s(op, "id").equals(s(q, "correct")) ? 1 : 0);
            opts.add(op);
        }
        d.add("options", opts);
        // open to the user until answered; then the results (rating: how many chose it; no right answer to a vote: -1)
        d.addProperty("active", mine == null ? 1 : 0);
        d.addProperty("involved", mine != null);
        d.addProperty("correctState", "vote".equals(kind) ? -1 : mine == null ? 0 : mine.equals(s(q, "correct")) ? 1 : 2);
        d.remove("correct");
        return ok("data", d);
    }

    private JsonObject interaction(Req r, String n) {
        JsonObject u = user(r);
        switch (n) {
            case "readSupport": {
                JsonArray a = new JsonArray();
                for (String id : r.p("ids").split(",")) {
                    int[] sp = supports.getOrDefault(id, new int[2]);
                    a.add(o("support", sp[0], "noSupport", sp[1]));
                }
                return ok("supports", a);
            }
            case "support": {
                if (u == null) return err("8", "请先登录");
                int[] sp = supports.computeIfAbsent(r.p("id"), k -> new int[2]);
                sp["0".equals(r.p("support")) ? 1 : 0]++;
                return ok();
            }
            case "getLivePlugins": {
                JsonObject p = byId(r.p("mediaId"));
                if (p == null) return ok("plugins", new JsonArray());
                JsonArray a = new JsonArray();
                if (p.has("epg")) a.add(o("type", "epg", "title", "节目单", "epg", epg(p)));
                a.add(o("type", "ugcLive".equals(s(p, "type")) ? "host" : "chatroom", "title", "聊天",
                        "chatroom", o("jid", s(p, "roomId"), "name", s(p, "title"), "img", "{S}/img/" + s(p, "docID") + ".png")));
                if (p.has("hostRoomId")) a.add(o("type", "host", "title", "互动",
                        "chatroom", o("jid", s(p, "hostRoomId"), "name", "主持人", "img", "{S}/img/host.png")));
                return ok("plugins", a);
            }
            case "barrage": {
                if (u == null) return err("8", "请先登录");
                JsonObject no = spend(u, digits(s(data.getAsJsonObject("appStart"), "barragePrice"), 0), "弹幕");
                if (no != null) return no;
                list(barrages, r.p("mediaId") + r.p("activityId") + r.p("id")).add(o("message", r.p("message") + r.p("content"), "sid", Integer.parseInt(s(u, "uid"))));
                return ok();
            }
            case "enterChatroom":
                list(barrages, "view:" + r.p("hostId")).add(o());
                return ok();
            case "getBarrage": {
                JsonObject o = ok();
                o.add("data", page(list(barrages, r.p("mediaId") + r.p("activityId") + r.p("id")), r, o));
                o.addProperty("next_cusor", o.get("next_cursor").getAsString());
                o.addProperty("previous_cusor", "0");
                o.addProperty("total_number", o.get("total_number").getAsString());
                return o;
            }
            case "getGiftDetail": return ok("data", data.getAsJsonArray("gifts"));
            case "presentGift":
                for (JsonElement g : data.getAsJsonArray("gifts"))
                    if (s(g.getAsJsonObject(), "id").equals(r.p("id"))) {
                        int cost = digits(s(g.getAsJsonObject(), "credits"), 0) * Math.max(1, r.i("count", 1));
                        JsonObject no = spend(u, cost, "赠送" + s(g.getAsJsonObject(), "title"));
                        if (no != null) return no;
                        JsonObject host = users.get(r.p("hostId"));
                        if (host != null) list(coinLog, s(host, "uid")).add(0, o("info", "收到礼物", "cnCoin", "+" + cost, "time", time()));
                        return ok();
                    }
                return err("1", "礼物不存在");
            case "getQADetail": return radio(r, "qa");
            case "getGuessDetail": return radio(r, "guess");
            case "getVoteDetail": return radio(r, "vote");
            case "qa":
            case "guess":
            case "vote": {
                if (u == null) return err("8", "请先登录");
                Map<String, String> votes = answers.computeIfAbsent(n + ":" + r.p("id") + r.p("mediaId") + r.p("qzId"), k -> new HashMap<>());
                if (votes.containsKey(s(u, "uid"))) return err("3", "已经参与过了");
                votes.put(s(u, "uid"), r.p("optionIds") + r.p("optionId") + r.p("answer")); // InteractionSender: qzId/answer
                if (!"vote".equals(n)) list(quizRecords, s(u, "uid")).add(0, quizRecord(r.p("id") + r.p("mediaId") + r.p("qzId"), votes.get(s(u, "uid"))));
                JsonObject q = data.getAsJsonObject("quiz");
                if (!"vote".equals(n) && votes.get(s(u, "uid")).equals(s(q, "correct"))) coins(u, digits(s(q, "awardCnCoin"), 0), "答题奖励");
                return ok();
            }
            case "getRewardDetail":
            case "getBetDetail": { // the interaction's one group (its id: "grp-" and the interaction's); 人气值: how many times each anchor was chosen in it
                String group = "grp-" + r.p("id");
                Map<String, String> rating = answers.computeIfAbsent("rating:" + group, k -> new HashMap<>());
                String mine = u == null ? null : rating.get("by:" + s(u, "uid"));
                JsonArray targets = new JsonArray();
                for (JsonObject p : where("type", "ugcLive"))
                    targets.add(o("id", s(p, "owner"), "name", s(p, "subTitle"), "avatar", s(p, "smallImg"), "active", 1, "choose", s(p, "owner").equals(mine) ? 1 : 0,
                            "rating", digits(rating.getOrDefault(s(p, "owner"), "0"), 0), "coin", "10", "bet", "10"));
                return ok("data", o("tip", "award".equals(n) ? "打赏主播" : "押注", "details", arr(
                        o("id", group, "group", "主播", "type", n.contains("Bet") ? "bet" : "award", "involved", mine != null && n.contains("Bet"), "target", targets)))); // a bet is placed once
            }
            case "award":
            case "bet": {
                if (n.equals("award") && !r.p("type").isEmpty()) { // a player action's award (type 100: a cut ad watched)
                    if (u == null) return err("8", "请先登录");
                    coins(u, r.i("award", 0), "观看广告奖励");
                    return ok();
                }
                Map<String, String> rating = answers.computeIfAbsent("rating:" + r.p("id"), k -> new HashMap<>());
                if (n.equals("bet") && u != null && rating.containsKey("by:" + s(u, "uid"))) return err("3", "已经下注过了");
                JsonObject no = spend(u, 10, "award".equals(n) ? "打赏" : "押注");
                if (no != null) return no;
                rating.merge(r.p("optionId"), "1", (a, b) -> String.valueOf(digits(a, 0) + digits(b, 0)));
                rating.put("by:" + s(u, "uid"), r.p("optionId"));
                return ok();
            }
        }
        return null;
    }

    private JsonObject billing(Req r, String n) {
        JsonObject u = user(r);
        switch (n) {
            case "getVipPackagesByUser": {
                JsonArray a = new JsonArray();
                for (JsonElement v : data.getAsJsonArray("vipPackages"))
                    a.add(o("prdId", s(v.getAsJsonObject(), "prdId"), "title", s(v.getAsJsonObject(), "title"), "vip", vip(u)));
                return ok("result", a);
            }
            case "getVipPackagesByVideo": { // the packages of the video's node
                JsonArray a = new JsonArray();
                for (JsonElement v : data.getAsJsonArray("vipPackages")) if (s(v.getAsJsonObject(), "prdId").equals(r.p("mamNodeId"))) a.add(v);
                return ok("result", a);
            }
            case "getVipPackageByUser": { // the package asked for; a guest is no member
                JsonObject pkg = vipPackage(r.p("prdId"));
                if (pkg == null) return err("1", "会员包不存在");
                return ok("result", o("member", vip(u) ? "1" : "0",
                        "expireDate", vip(u) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.get("vipUntil").getAsLong())) : "",
                        "freeVideoCoupon", u == null ? "0" : s(u, "coupons"), "vipPackage", pkg));
            }
            case "getProduct": {
                String id = r.p("prdId");
                JsonObject products = data.getAsJsonObject("products");
                for (JsonElement v : data.getAsJsonArray("vipPackages")) {
                    JsonObject p = v.getAsJsonObject();
                    if (id.equals(s(p, "prdId"))) {
                        int price = p.getAsJsonArray("monthPrice").get(0).getAsJsonObject().get("price").getAsInt();
                        return ok("prdId", id, "title", s(p, "title"), "rmb", price, "vipRmb", price, "originalRmb", price, "type", "package", "days", 30, "currency", "rmb");
                    }
                }
                if (!products.has(id)) return err("1", "产品不存在");
                int price = products.get(id).getAsInt();
                return ok("prdId", id, "title", productTitle(id), "rmb", price, "vipRmb", price * 8 / 10, "originalRmb", price, "type", "single", "currency", "rmb");
            }
            case "getOrderByType": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : orders.values())
                    if (u != null && s(o, "uid").equals(s(u, "uid")) && o.get("paid").getAsBoolean() && r.p("type").equals(s(o, "type")))
                        l.add(o("title", s(o, "title"), "createTime", s(o, "createTime")));
                JsonObject result = new JsonObject();
                result.add("orders", page(l, r, result));
                return ok("result", result);
            }
            case "checkVideo": {
                String prd = r.p("prdId"), pkg = r.p("mamNodeId");
                if (!data.getAsJsonObject("products").has(prd) && vipPackage(pkg) == null) return ok("result", o("title", "免费节目")); // a programme without a product is free to watch
                if (u != null && (vip(u) || owns(u, prd) || owns(u, pkg))) return ok("result", o("title", "已订购"));
                JsonArray choices = new JsonArray();
                int price = data.getAsJsonObject("products").has(prd) ? data.getAsJsonObject("products").get(prd).getAsInt() : 0;
                if (!vip(u)) choices.add(o("choiceId", "member", "values", new JsonArray()));
                if (u != null && u.get("coupons").getAsInt() > 0) choices.add(o("choiceId", "freeCoupon", "values", arr(o("value", u.get("coupons").getAsInt()))));
                if (price > 0) choices.add(o("choiceId", "single", "values", arr(o("value", price), o("value", price * 8 / 10))));
                choices.add(o("choiceId", "promCode", "values", new JsonArray()));
                return o("errorCode", "-1", "errorMessage", "需要订购", "result", o("title", "本节目为付费节目", "choices", choices));
            }
            case "useVideoFreeCoupon": {
                if (u == null) return err("8", "请先登录");
                if (u.get("coupons").getAsInt() <= 0) return err("2", "没有可用的观影券");
                u.addProperty("coupons", u.get("coupons").getAsInt() - 1);
                grant(u, r.p("prdId"));
                used(u, "1", r.p("prdId"));
                return ok();
            }
            case "orderForPromCode": {
                if (u == null) return err("8", "请先登录");
                JsonObject promCodes = data.getAsJsonObject("promCodes");
                String code = r.p("promCode");
                if (!promCodes.has(code) || answers.containsKey("prom:" + code)) return err("2", "兑换码无效");
                answers.put("prom:" + code, new HashMap<>());
                u.addProperty("vipUntil", now() + 30 * 86400000L);
                used(u, "3", promCodes.get(code).getAsString());
                return ok();
            }
            case "result": {
                JsonObject o = orders.get(r.p("out_trade_no"));
                if (o == null) return err("1", "订单不存在");
                if (s(o, "kind").contains("sendRedPackage")) { // the room's chat message: the greeting, sender and grab page
                    o = o.deepCopy();
                    o.addProperty("type", "redPackage");
                    o.addProperty("fromUid", s(o, "uid"));
                    o.addProperty("click_url", "{S}/web/rob.html?id=" + s(o, "orderNo"));
                }
                return o.get("paid").getAsBoolean() ? ok("data", o) : err("2", "订单未支付");
            }
            case "prepay":
            case "otherpay": {
                String no = r.p("out_trade_no").isEmpty() ? "SO" + ++seq : r.p("out_trade_no");
                JsonObject buyer = users.get(r.p("user_id"));
                if (buyer == null) buyer = u;
                // The app's pay helpers name the buyer only under attach keys it hides, so an order may have none.
                if (r.i("total_fee", 0) <= 0 && !n.equals("otherpay")) return err("2", "金额有误");
                newOrder(no, buyer, r.p("notify_url"), r.i("total_fee", 0), r.p("body"), r);
                JsonObject wx = o("appid", "wx-replacement", "partnerid", "replacement", "prepayid", "prepay-" + no, "noncestr", no,
                        "timestamp", String.valueOf(now() / 1000), "sign", sha1(no));
                JsonObject d = o("notify_url", r.p("notify_url"), "order_id", no, "alipay_app", "order_id=" + no, "wx_app", wx);
                return n.equals("prepay") ? ok("data", d) : merge(o("status", "0", "msg", "ok", "notify_url", r.p("notify_url"), "order_id", no, "alipay_app", "order_id=" + no, "wx_app", wx));
            }
            case "cmapp":
            case "cmpay": return err("1", "暂不支持话费支付");
        }
        return null;
    }

    private JsonObject modules(Req r, String n) {
        JsonObject u = user(r);
        switch (n) {
            case "timestamp": return ok("data", String.valueOf(now() / 1000));
            case "loginIn": {
                JsonObject t = userBy(r.p("userName"));
                return t != null && s(t, "pwd").equals(r.p("pwd")) ? login(t) : err("2002", "用户名或密码错误");
            }
            case "loginInQuickly": {
                if (!code(r, "userName")) return err("2003", "验证码错误");
                JsonObject t = userBy(r.p("userName"));
                return login(t != null ? t : newUser(r.p("userName"), "", r.p("userName")));
            }
            case "sendVerifyCode":
            case "sendVerifyCodeForUnRegistered":
            case "sendVerifyCodeForRegistered": {
                boolean exists = userBy(r.p("mobile")) != null;
                if (n.endsWith("UnRegistered") && exists) return err("2004", "该手机号已注册");
                if (n.endsWith("ForRegistered") && !exists) return err("2005", "该手机号未注册");
                codes.put(r.p("mobile"), String.format("%06d", (int) (Math.random() * 1000000)));
                return ok();
            }
            case "checkVerifyCode":
            case "checkVerifyCodeForUnRegistered": return code(r, "mobile") ? ok() : err("2003", "验证码错误");
            case "register": {
                if (userBy(r.p("userName")) != null) return err("2004", "用户已存在");
                if (!code(r, "userName")) return err("2003", "验证码错误");
                if (r.p("pwd").length() < 6) return err("2006", "密码至少6位");
                return login(newUser(r.p("userName"), r.p("pwd"), r.p("userName")));
            }
            case "loginIn3rd":
            case "loginIn3rdHasMobile":
            case "loginIn3rdAndBindMobile": {
                String key = "3rd:" + r.p("thirdPartyPlat") + ":" + r.p("thirdPartyId");
                JsonObject t = userBy(key);
                if (t == null && n.equals("loginIn3rdHasMobile")) return err("2007", "未绑定手机");
                if (t == null) {
                    t = newUser(key, "", r.p("nickName"));
                    t.addProperty("mobile", r.p("mobile"));
                }
                return login(t);
            }
            case "readUserById": {
                JsonObject t = users.get(r.p("srcUid").isEmpty() ? r.p("uid") : r.p("srcUid"));
                return t == null ? err("2008", "用户不存在") : ok("data", o("uid", s(t, "uid"), "token", r.p("token"), "faceUrl", face(t), "nickName", s(t, "nickname")));
            }
            case "readUsersById4server": {
                JsonArray a = new JsonArray();
                for (String id : r.p("srcUids").split(",")) if (users.containsKey(id)) a.add(o("uid", id, "faceUrl", face(users.get(id)), "nickName", s(users.get(id), "nickname")));
                return ok("data", a);
            }
            case "updateUserById":
            case "updateUserExtInfo":
            case "updateMobileById":
            case "updatePwd":
            case "bind3rd": {
                if (u == null || !tokens.containsKey(r.p("token"))) return err("8", "登录已失效");
                if (n.equals("updateUserById")) u.addProperty("nickname".equals(r.p("type")) ? "nickname" : r.p("type"), r.p("value"));
                if (n.equals("updateUserExtInfo")) u.addProperty("extInfo", r.p("extInfo"));
                if (n.equals("updateMobileById")) {
                    if (!code(r, "mobile")) return err("2003", "验证码错误");
                    u.addProperty("mobile", r.p("mobile"));
                }
                if (n.equals("updatePwd")) {
                    if (!s(u, "pwd").equals(r.p("pwd"))) return err("2002", "原密码错误");
                    u.addProperty("pwd", r.p("newPwd"));
                }
                return ok();
            }
            case "updatePwdByMobile": {
                JsonObject t = userBy(r.p("mobile"));
                if (t == null || !code(r, "mobile")) return err("2003", "验证码错误");
                t.addProperty("pwd", r.p("newPwd"));
                return ok();
            }
            case "updatePwdByEmail": return userBy(r.p("email")) == null ? err("2008", "用户不存在") : ok();
            case "updateUserFaceById": {
                if (u == null) return err("8", "登录已失效");
                if (!r.files.containsKey("face")) return err("2", "没有头像文件");
                String face = "/face" + s(u, "uid") + "-" + ++seq + ".png";
                faces.put(face, r.files.get("face"));
                u.addProperty("face", "{S}/img" + face);
                return ok("data", o("access_token", r.p("access_token"), "faceUrl", face(u), "uid", s(u, "uid")));
            }
            case "userReport": return ok();
            case "updatePushId": { // the device's push client id, kept on its user when one is named
                if (r.p("pushId").isEmpty()) return err("2", "pushId为空");
                pushIds.put(r.p("uuid"), r.p("pushId"));
                if (u != null) u.addProperty("pushId", r.p("pushId"));
                return ok();
            }
            case "token": return ok("data", o("access_token", sha1(r.p("appId") + r.p("secret"))));
            case "generateUserSign": return ok("data", o("token", sha1(r.p("identifier") + r.p("sdkAppId"))));
            case "createChatRoom": {
                String g = r.p("groupId").isEmpty() ? "grp" + ++seq : r.p("groupId");
                imGroup(g, r.p("groupMembers"));
                return ok("data", o("GroupId", g));
            }
            case "removeGroupMember": return ok("data", o("GroupId", r.p("groupId")));
            case "createActivity": {
                String id = r.p("activityId").isEmpty() ? "A" + ++seq : r.p("activityId");
                JsonObject a = o("docID", id, "mediaId", id, "activityId", id, "title", r.p("activityName"), "type", "ugcProgram", "channelId", r.p("channelId"),
                        "img", r.p("coverImgUrl"), "screenDirect", r.p("isHorizontalScreen"), "status", 0, "created", now());
                activities.put(id, a);
                return ok("data", o("location", "rtmp://127.0.0.1/live/" + id));
            }
            case "startActivity":
            case "stopActivity": {
                JsonObject a = activities.get(r.p("activityId"));
                if (a == null) return err("1", "活动不存在");
                a.addProperty("status", n.startsWith("start") ? 1 : 2);
                if (n.startsWith("start")) a.addProperty("started", now());
                long from = a.has("started") ? a.get("started").getAsLong() : now();
                return ok("data", o("duration", String.valueOf((now() - from) / 1000)));
            }
            case "getLiveActivityPlayInfo4App": {
                JsonObject a = activities.get(r.p("activityId")), p = a;
                if (p == null) for (JsonObject x : programs) if (r.p("activityId").equals(s(x, "activityId"))) p = x;
                if (p == null) return err("1", "活动不存在");
                return ok("data", o("activityId", s(p, "activityId"), "activityStatus", a == null ? 1 : a.get("status").getAsInt(), "activityName", s(p, "title"),
                        "coverImgUrl", "{S}/img/" + s(p, "docID") + ".png", "isHorizontalScreen", digits(s(p, "screenDirect"), 0),
                        "channelId", s(p, "mediaId"), "rates", s(p, "rates").isEmpty() ? "2" : s(p, "rates"), "startTime", time()));
            }
            case "getVodInfo4App": {
                JsonObject p = byId(r.p("vId"));
                return p == null ? err("1", "视频不存在") : ok("data", o("vId", r.p("vId"), "name", s(p, "title"), "rates", s(p, "rates"), "coverImgUrl", "{S}/img/" + s(p, "docID") + ".png"));
            }
            case "getKs3AuthForApp": {
                // The signature here is the base64 of a hex SHA-1 digest of the string to sign,
                // with no secret key in it. KS3, like the S3 version 2 scheme it follows, signs
                // that string with HMAC-SHA1 under the account's secret key and base64-encodes the
                // raw digest.
                String sig = Base64.getEncoder().encodeToString(sha1(r.p("verb") + "\n" + r.p("md5") + "\n" + r.p("type") + "\n" + r.p("date") + "\n" + r.p("res")).getBytes());
                return ok("data", o("Authorization", "KSS replacement:" + sig, "Date", r.p("date")));
            }
            case "ugcSDKForApp": {
                String id = "V" + ++seq;
                ugcVideos.put(id, o("videoId", id, "name", r.p("name"), "description", r.p("description"), "userId", r.p("userId"), "status", 0, "created", now()));
                return ok("data", o("bucketName", "ugc", "shortVideoKey", "video/" + id + "." + (r.p("suffix").isEmpty() ? "mp4" : r.p("suffix")), "picKey", "pic/" + id + ".jpg", "videoId", id));
            }
            case "updateUgcUploadForApp": {
                if (ugcVideos.containsKey(r.p("videoId"))) ugcVideos.get(r.p("videoId")).addProperty("status", r.i("status", 0));
                return ok();
            }
            case "ugcShortVideoList": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject p : where("owner", r.p("userId")))
                    if ("shortVideo".equals(s(p, "type"))) l.add(o("videoId", s(p, "mediaId"), "name", s(p, "title"), "description", s(p, "subTitle"), "picKey", s(p, "img")));
                l.addAll(0, uploadsOf(r.p("userId")));
                JsonObject o = ok(), d = new JsonObject();
                d.add("list", page(l, r, o));
                o.add("data", d);
                return o;
            }
        }
        return null;
    }

    /** Belvaren delivery: place ids per program cid (8 pre-roll, 9 pause, 11 cut), an image ad for each place, a video ad per ad id
     *  (video/info), behaviour reports kept with the probes. */
    private JsonObject belvaren(Req r) {
        if (r.path.startsWith("/report/")) {
            probes.add(r.host + r.path + " " + new TreeMap<>(r.p));
            return o("error_code", 0);
        }
        if (r.path.startsWith("/video/info")) return r.i("ad_id", 0) > 0 ? o("items", arr(o("url", "{S}/files/ad-video-" + r.p("ad_id") + ".mp4",
                "context", "广告", "track", "{S}/web/ad.html"))) : o("items", new JsonArray());
        if (r.path.endsWith("PlaceIds")) {
            JsonArray pause = new JsonArray(), cut = new JsonArray(), pre = new JsonArray();
            for (JsonObject p : programs) {
                String cid = s(p, "cid"), catid = "live".equals(s(p, "type")) ? cid + "/" : cid;
                if (cid.isEmpty()) continue;
                // a live channel's detail (MLiveDetail) carries no live flag, so its player asks by the plain cid too
                for (String c : catid.equals(cid) ? new String[]{cid} : new String[]{catid, cid}) {
                    pause.add(o("catid", c, "placeid", "pause-" + cid));
                    cut.add(o("catid", c, "placeid", "cut-" + cid));
                    pre.add(o("catid", c, "placeid", "pre-" + cid));
                }
            }
            return o("error_code", 0, "video", o("8", pre, "9", pause, "11", cut));
        }
        String place = r.p("place_id"), id = "ad-" + place;
        JsonObject ad = place.startsWith("pause-") ? o("id", id, "image", "{S}/img/" + id + ".png", "ext", "png", "width", 640, "height", 360,
                "close_button", true, "effect", "link", "link", "{S}/web/ad.html")
                : place.startsWith("cut-") ? o("id", id, "type", "redPackage", "small_image", "{S}/img/" + id + "-s.png", "small_ext", "png", "small_width", 150,
                "small_height", 150, "big_image", "{S}/img/" + id + "-b.png", "big_ext", "png", "big_width", 640, "big_height", 360,
                "big_link", "{S}/web/ad.html", "jifen", 10, "award", 5, "effect", "big_link")
                : place.startsWith("pre-") ? o("id", id, "content", "image", "image", "{S}/img/" + id + ".png", "ext", "png", "effect", "link", "link", "{S}/web/ad.html") : null;
        return ad == null ? o("error_code", 1, "msg", "no ad") : o("error_code", 0, "data", o("ad", ad, "control", o("time_interval", 60, "time_duration", 3)));
    }

    /** The upload server (upload.media.example): every call POSTs "/" and is told apart by its parameters; code 100 is success. */
    private JsonObject upload(Req r) {
        String user = r.p("relation_id"); // the user; user_access_key is the app's key
        List<JsonObject> mine = list(history, "upload:" + user);
        if (!r.p("page_no").isEmpty()) { // the user's uploads: those of this server and the short videos sent to storage, with their state
            List<JsonObject> all = new ArrayList<>(mine);
            for (JsonObject v : ugcVideos.values())
                if (user.equals(s(v, "userId"))) all.add(0, o("id", s(v, "videoId"), "video_uuid", s(v, "videoId"), "t_user_id", user, "name", s(v, "name"),
                        "title", s(v, "name"), "description", s(v, "description"), "state", v.get("status"), "relation_id", user, "create_time", time(v.get("created").getAsLong()),
                        "play_url", base + "/stream/" + s(v, "videoId") + ".m3u8", "preview_image", base + "/img/" + s(v, "videoId") + ".png"));
            JsonObject o = o("code", 100, "errorCode", "0"), d = new JsonObject();
            d.add("recordList", page(all, r, d));
            o.add("data", d);
            return o;
        }
        if (!r.p("title").isEmpty() || !r.p("name").isEmpty()) {
            String uuid = UUID.randomUUID().toString();
            mine.add(0, o("id", uuid, "video_uuid", uuid, "t_user_id", user, "name", r.p("name"), "title", r.p("title"), "description", r.p("description"),
                    "md5", r.p("md5"), "state", 0, "video_type", r.p("video_type"), "relation_id", r.p("relation_id"), "create_time", time(),
                    "play_url", base + "/stream/" + uuid + ".m3u8", "preview_image", base + "/img/" + uuid + ".png", "direct", r.i("direct", 0)));
            return o("code", 100, "errorCode", "0", "data", o("video_uuid", uuid));
        }
        if (!r.p("video_uuid").isEmpty() && r.p("state").isEmpty()) { // setVideoType (the app's delete): each listed video ("a,b,"), of either store
            List<String> ids = java.util.Arrays.asList(r.p("video_uuid").split(","));
            boolean found = ugcVideos.keySet().removeIf(ids::contains);
            for (Map.Entry<String, List<JsonObject>> h : history.entrySet()) if (h.getKey().startsWith("upload:")) found |= h.getValue().removeIf(v -> ids.contains(s(v, "video_uuid")));
            return found ? o("code", 100, "errorCode", "0") : o("code", 404, "errorCode", "1", "errorMessage", "视频不存在");
        }
        if (!r.p("video_uuid").isEmpty()) { // progress reports name the video only
            List<JsonObject> uploads = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> h : history.entrySet()) if (h.getKey().startsWith("upload:")) uploads.addAll(h.getValue());
            for (JsonObject v : uploads)
                if (r.p("video_uuid").equals(s(v, "video_uuid"))) {
                    if (!r.p("state").isEmpty()) v.addProperty("state", r.i("state", 0));
                    if (!r.p("video_type").isEmpty()) v.addProperty("video_type", r.p("video_type"));
                    return o("code", 100, "errorCode", "0");
                }
            return o("code", 404, "errorCode", "1", "errorMessage", "视频不存在");
        }
        JsonObject u = users.get(r.p("relation_id"));
        return o("code", 100, "errorCode", "0", "data", o("ip", "127.0.0.1", "server_access_key", "replacement", "http_upload_url", base + "/upload.media.example/file",
                "limit_duration", u == null ? 0 : 300, "chat_room_id", "", "active_id", "", "ks_id", ""));
    }

    /** KS3 storage, S3 style: put object, and multipart initiate / upload part / list / complete / abort. */
    private Answer ks3(Req r) {
        String key = r.path.substring(1);
        String id = r.p("uploadId");
        Answer a;
        if ("PUT".equals(r.method) && !r.p.containsKey("partNumber")) {
            objects.put(key, r.body);
            a = new Answer("application/xml", new byte[0]);
            // The ETag of a plain put is the hex SHA-1 of the body here. S3-style storage answers
            // with the hex MD5 of the body, so a client that checks the ETag against its own MD5
            // sees a mismatch.
            a.headers.put("ETag", "\"" + sha1(new String(r.body, StandardCharsets.ISO_8859_1)) + "\"");
            return a;
        }
        if ("PUT".equals(r.method)) {
            TreeMap<Integer, byte[]> parts = multiparts.get(id);
            if (parts == null) return xml(404, "<Error><Code>NoSuchUpload</Code><Message>no such upload</Message></Error>");
            parts.put(r.i("partNumber", 0), r.body);
            a = new Answer("application/xml", new byte[0]);
            a.headers.put("ETag", "\"" + sha1(new String(r.body, StandardCharsets.ISO_8859_1)) + "\"");
            return a;
        }
        String bucket = key.contains("/") ? key.substring(0, key.indexOf('/')) : key, object = key.substring(bucket.length() + (key.contains("/") ? 1 : 0));
        String head = "<Bucket>" + bucket + "</Bucket><Key>" + object + "</Key>";
        if ("POST".equals(r.method) && r.p.containsKey("uploads")) {
            id = "U" + ++seq;
            multiparts.put(id, new TreeMap<>());
            return xml(200, "<InitiateMultipartUploadResult>" + head + "<UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        TreeMap<Integer, byte[]> parts = multiparts.get(id);
        if (parts == null) return "GET".equals(r.method) && objects.containsKey(key) ? new Answer("application/octet-stream", objects.get(key))
                : xml(404, "<Error><Code>NoSuchUpload</Code><Message>no such upload</Message></Error>");
        if ("GET".equals(r.method)) {
            // Every part goes into one answer and IsTruncated is always false. S3-style storage
            // returns at most 1000 parts per ListParts page (max-parts) and pages on with a
            // part-number marker.
            StringBuilder sb = new StringBuilder("<ListPartsResult>" + head + "<UploadId>" + id + "</UploadId><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, byte[]> p : parts.entrySet())
                sb.append("<Part><PartNumber>").append(p.getKey()).append("</PartNumber><ETag>\"").append(sha1(new String(p.getValue(), StandardCharsets.ISO_8859_1)))
                        .append("\"</ETag><Size>").append(p.getValue().length).append("</Size></Part>");
            return xml(200, sb.append("</ListPartsResult>").toString());
        }
        multiparts.remove(id);
        if ("DELETE".equals(r.method)) return new Answer("application/xml", new byte[0]);
        // Completion joins every part received so far, in part-number order, and ignores the part
        // list in the request body. S3-style storage uses only the parts named in the complete
        // request. Its multipart ETag is the MD5 of the parts' MD5s with "-" and the part count
        // appended, not the SHA-1 of the whole object given here.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] b : parts.values()) all.write(b, 0, b.length);
        objects.put(key, all.toByteArray());
        return xml(200, "<CompleteMultipartUploadResult><Location>" + base + "/" + r.host + r.path + "</Location>" + head + "<ETag>\""
                + sha1(all.toString()) + "\"</ETag></CompleteMultipartUploadResult>");
    }

    private static Answer xml(int code, String body) {
        Answer a = new Answer("application/xml", body.getBytes(StandardCharsets.UTF_8));
        a.code = code;
        return a;
    }

    private static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
