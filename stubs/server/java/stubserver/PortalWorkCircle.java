package stubserver;

import static stubserver.Req.caller;
import static stubserver.Req.toInt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The portal's working circle (port 8181): located assets (projects), and what the circle shows
 * about them. Posts and comments on an asset are PortalFeeds' posts whose "to" id is the asset id.
 * <ul>
 * <li>XML requests in the portal envelope; the caller is the token's owner, else the signature's
 * fromid. Replies {@code <body><retcode/><retmessage/><totalPage/>} and either {@code <post>}
 * (a JSON array of assets) or {@code <target>} (a JSON array of {post, comment, asset}).</li>
 * <li>Asset JSON: postId, mobile, name, createAt, type, assetLoc ("address||lon||lat"), distance
 * (metres from the request's location), totalComment, totalPraise, ifPraise, content ({title,
 * text}), media ([{mediaId}]), para_int_1 (when set).</li>
 * <li>getAssetList: the assets of one phone when specify names it ({"userId":..} or the phone
 * itself), else (no specify, or the caller's company id) every asset of the caller's company; only
 * those of the type asked for (type missing or -1: all), and with searchBar only those whose name
 * or text holds each of its words; nearest first.</li>
 * <li>getMyPost: the caller's posts on assets; getMyComment: the caller's comments on them.</li>
 * <li>getAtSelfList: assets whose text, or another's post on them, mentions "@" + the caller's
 * name or phone.</li>
 * <li>getInterest: the assets the caller follows.</li>
 * <li>getDymaticRemaidContent (dymType "1,2"): others' posts on the caller's assets (1) and others'
 * comments on the caller's posts there (2), newest first.</li>
 * </ul>
 * Paged by page/count (count 10 when missing). Other areas read and write assets and follows
 * through the static methods below.
 */
public final class PortalWorkCircle implements Area {

    /** An asset (a located project). */
    static final class Asset {
        String id;
        String ecId;
        String mobile;
        String name;
        String title;
        String text;
        String assetLoc;
        /** Every picture it was published with, in order. */
        final List<String> media = new ArrayList<>();
        String type = "0";
        String paraInt1;
        /** The card's parameters: the JSON text of [{para_key, para_value}]. */
        String paraFixStr1 = "";
        /** The card's pictures and their cover (uploadCard with toUser type 5). */
        final PortalContacts.Card pictures = new PortalContacts.Card();
        /** Rights as [{type,id,role}]; a null admin list means the creator alone. */
        String admin;
        String writing = "[]";
        String reading = "[]";
        /** The users named on the card: [{type,id,name}]. */
        String atUser = "[]";
        long createdAt;
        /** phone -> name of each user who likes it. */
        final Map<String, String> praises = new LinkedHashMap<>();
    }

    private static final Map<String, Asset> ASSETS = new LinkedHashMap<>();
    /** phone -> ids of the assets followed. */
    private static final Map<String, Set<String>> FOLLOWS = new LinkedHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(500000000L);

    @Override
    public void register(Routes r) {
        r.on("/portal/api/getAssetList", this::assetList);
        r.on("/portal/api/getMyPost", req -> targets(req, false));
        r.on("/portal/api/getMyComment", req -> targets(req, true));
        r.on("/portal/api/getAtSelfList", this::atSelf);
        r.on("/portal/api/getInterest", this::interest);
        r.on("/portal/api/getDymaticRemaidContent", this::reminders);
        r.admin("wcAsset", req -> {
            Asset a = addAsset(req.param("phone"), req.param("title"), req.param("text"), req.param("loc"));
            synchronized (PortalWorkCircle.class) {
                for (String id : req.param("media").split(",")) {
                    if (!id.isEmpty()) {
                        a.media.add(id);
                    }
                }
            }
            req.send(200, "text/plain", a.id);
        });
        r.admin("wcPost", req -> req.send(200, "text/plain", PortalFeeds.publish(req.param("asset"), 5, 0,
                req.param("phone"), "", PortalFeeds.content(req.param("text")), "", System.currentTimeMillis()).id));
        r.admin("wcComment", req -> req.send(200, "text/plain", PortalFeeds.comment(PortalFeeds.post(req.param("post")),
                req.param("phone"), "", PortalFeeds.content(req.param("text")), "").id));
        r.admin("wcFollow", req -> {
            follow(req.param("phone"), req.param("asset"));
            req.send(200, "text/plain", "ok");
        });
    }

    // ------------------------------------------------------------- for tests (any class loader)

    /** Stores an asset of phone at loc ("address||lon||lat"), published with the pictures mediaIds; returns its id. */
    public static String asset(String phone, String title, String text, String loc, String... mediaIds) {
        return StubServer.admin("wcAsset", "phone=" + enc(phone) + "&title=" + enc(title) + "&text=" + enc(text)
                + "&loc=" + enc(loc) + "&media=" + enc(String.join(",", mediaIds)));
    }

    /** Stores phone's post with text on the asset; returns its id. */
    public static String post(String assetId, String phone, String text) {
        return StubServer.admin("wcPost", "asset=" + enc(assetId) + "&phone=" + enc(phone) + "&text=" + enc(text));
    }

    /** Stores phone's comment with text on the post; returns its id. */
    public static String comment(String postId, String phone, String text) {
        return StubServer.admin("wcComment", "post=" + enc(postId) + "&phone=" + enc(phone) + "&text=" + enc(text));
    }

    /** Makes phone follow the asset. */
    public static void follows(String phone, String assetId) {
        StubServer.admin("wcFollow", "phone=" + enc(phone) + "&asset=" + enc(assetId));
    }

    // ------------------------------------------------------------- the store

    static synchronized Asset addAsset(String phone, String title, String text, String loc) {
        Asset a = new Asset();
        a.id = String.valueOf(SEQ.incrementAndGet());
        a.mobile = phone;
        a.name = LoginPlatform.user(phone).name;
        a.ecId = LoginPlatform.user(phone).ecId;
        a.title = title == null ? "" : title;
        a.text = text == null ? "" : text;
        a.assetLoc = loc == null || loc.isEmpty() ? "||0||0" : loc;
        a.createdAt = System.currentTimeMillis();
        ASSETS.put(a.id, a);
        return a;
    }

    static synchronized Asset asset(String id) {
        return id == null ? null : ASSETS.get(id);
    }

    static synchronized void follow(String phone, String assetId) {
        FOLLOWS.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add(assetId);
    }

    /** The picture cards of every asset. */
    static synchronized List<PortalContacts.Card> pictureCards() {
        List<PortalContacts.Card> out = new ArrayList<>();
        for (Asset a : ASSETS.values()) {
            out.add(a.pictures);
        }
        return out;
    }

    private static synchronized List<Asset> assets() {
        return new ArrayList<>(ASSETS.values());
    }

    // ------------------------------------------------------------- handlers

    private void assetList(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String me = caller(req);
        String specify = x.getOrDefault("specify", "").trim();
        String owner = specify.startsWith("{") ? jsonField(specify, "userId") : specify;
        String ecId = LoginPlatform.user(me).ecId;
        if (owner.equals(ecId)) {
            owner = "";
        }
        String type = x.getOrDefault("type", "-1").trim();
        String[] words = x.getOrDefault("searchBar", "").trim().split("\\s+");
        String from = x.containsKey("searchLoc") ? x.get("searchLoc") : x.getOrDefault("location", "");
        List<Asset> out = new ArrayList<>();
        for (Asset a : assets()) {
            boolean hit = (owner.isEmpty() ? ecId.equals(a.ecId) : owner.equals(a.mobile))
                    && (type.isEmpty() || "-1".equals(type) || type.equals(a.type));
            for (String w : words) {
                hit &= (a.title + " " + a.text).contains(w);
            }
            if (hit) {
                out.add(a);
            }
        }
        out.sort((a, b) -> Double.compare(metres(from, a.assetLoc), metres(from, b.assetLoc)));
        assetReply(req, out, me, from);
    }

    private void atSelf(Req req) throws Exception {
        String me = caller(req);
        String at = "@" + LoginPlatform.user(me).name;
        String atPhone = "@" + me;
        List<Asset> out = new ArrayList<>();
        for (Asset a : assets()) {
            boolean hit = a.text.contains(at) || a.text.contains(atPhone);
            for (PortalFeeds.Post p : PortalFeeds.postsOf(a.id)) {
                hit |= !me.equals(p.mobile) && (p.content.contains(at) || p.content.contains(atPhone));
            }
            if (hit) {
                out.add(a);
            }
        }
        assetReply(req, out, me, req.xml().getOrDefault("location", ""));
    }

    private void interest(Req req) throws Exception {
        String me = caller(req);
        List<Asset> out = new ArrayList<>();
        Set<String> ids;
        synchronized (PortalWorkCircle.class) {
            ids = new LinkedHashSet<>(FOLLOWS.getOrDefault(me, new LinkedHashSet<>()));
        }
        for (String id : ids) {
            Asset a = asset(id);
            if (a != null) {
                out.add(a);
            }
        }
        assetReply(req, out, me, req.xml().getOrDefault("location", ""));
    }

    /** getMyPost (comments false) and getMyComment (comments true). */
    private void targets(Req req, boolean comments) throws Exception {
        String me = caller(req);
        String from = req.xml().getOrDefault("location", "");
        List<String> out = new ArrayList<>();
        for (Asset a : assets()) {
            for (PortalFeeds.Post p : PortalFeeds.postsOf(a.id)) {
                if (!comments && me.equals(p.mobile)) {
                    out.add(Req.obj("post", PortalFeeds.postJson(p, me), "asset", assetJson(a, me, from)));
                }
                if (comments) {
                    for (PortalFeeds.Comment c : comments(p)) {
                        if (me.equals(c.mobile)) {
                            out.add(Req.obj("post", PortalFeeds.postJson(p, me), "comment", commentJson(c),
                                    "asset", assetJson(a, me, from)));
                        }
                    }
                }
            }
        }
        targetReply(req, out);
    }

    private void reminders(Req req) throws Exception {
        String me = caller(req);
        Map<String, String> x = req.xml();
        String types = x.getOrDefault("dymType", "1,2");
        String from = x.getOrDefault("location", "");
        List<Object[]> found = new ArrayList<>();
        for (Asset a : assets()) {
            for (PortalFeeds.Post p : PortalFeeds.postsOf(a.id)) {
                if (types.contains("1") && me.equals(a.mobile) && !me.equals(p.mobile)) {
                    found.add(new Object[] {p.createdAt, Req.obj("dymType", "1", "post", PortalFeeds.postJson(p, me),
                            "asset", assetJson(a, me, from))});
                }
                if (types.contains("2") && me.equals(p.mobile)) {
                    for (PortalFeeds.Comment c : comments(p)) {
                        if (!me.equals(c.mobile)) {
                            found.add(new Object[] {c.createdAt, Req.obj("dymType", "2", "post",
                                    PortalFeeds.postJson(p, me), "comment", commentJson(c), "asset", assetJson(a, me, from))});
                        }
                    }
                }
            }
        }
        found.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<String> out = new ArrayList<>();
        for (Object[] f : found) {
            out.add((String) f[1]);
        }
        targetReply(req, out);
    }

    // ------------------------------------------------------------- helpers

    private static List<PortalFeeds.Comment> comments(PortalFeeds.Post p) {
        synchronized (PortalFeeds.class) {
            return new ArrayList<>(p.comments);
        }
    }

    static String assetJson(Asset a, String me, String from) {
        int praises = a.praises.size();
        boolean mine = a.praises.containsKey(me);
        int comments = 0;
        for (PortalFeeds.Post p : PortalFeeds.postsOf(a.id)) {
            comments++;
            praises += p.praises.size();
            mine |= p.praises.containsKey(me);
        }
        List<Object> kv = new ArrayList<>(List.of("postId", a.id, "mobile", a.mobile, "name", a.name,
                "createAt", PortalFeeds.time(a.createdAt), "type", a.type, "assetLoc", a.assetLoc,
                "distance", String.valueOf(Math.round(metres(from, a.assetLoc))), "totalComment", String.valueOf(comments),
                "totalPraise", praises, "ifPraise", mine ? "1" : "0",
                "content", Req.obj("title", a.title, "text", a.text),
                "media", a.media.isEmpty() ? "[]" : "[" + Req.obj("mediaId", a.media.get(0)) + "]"));
        if (a.paraInt1 != null) {
            kv.add("para_int_1");
            kv.add(a.paraInt1);
        }
        return Req.obj(kv.toArray());
    }

    private static String commentJson(PortalFeeds.Comment c) {
        return Req.obj("commentId", c.id, "comName", c.name, "comMobile", c.mobile,
                "comCreateAt", PortalFeeds.time(c.createdAt), "content", c.content);
    }

    /** Distance in metres between two "address||lon||lat" texts; 0 when either has no position. */
    static double metres(String from, String to) {
        double[] p = lonLat(from);
        double[] q = lonLat(to);
        if (p == null || q == null) {
            return 0;
        }
        double r = 6371000;
        double dLat = Math.toRadians(q[1] - p[1]);
        double dLon = Math.toRadians(q[0] - p[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p[1]))
                * Math.cos(Math.toRadians(q[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double[] lonLat(String loc) {
        String[] f = loc == null ? new String[0] : loc.split("\\|\\|");
        if (f.length != 3) {
            return null;
        }
        try {
            return new double[] {Double.parseDouble(f[1].trim()), Double.parseDouble(f[2].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void assetReply(Req req, List<Asset> all, String me, String from) throws Exception {
        List<String> json = new ArrayList<>();
        for (Asset a : all) {
            json.add(assetJson(a, me, from));
        }
        page(req, json, "post");
    }

    private void targetReply(Req req, List<String> all) throws Exception {
        page(req, all, "target");
    }

    private static void page(Req req, List<String> all, String tag) throws Exception {
        Map<String, String> x = req.xml();
        int count = Math.max(1, toInt(x.get("count"), 10));
        int page = Math.max(1, toInt(x.get("page"), 1));
        int total = Math.max(1, (all.size() + count - 1) / count);
        StringBuilder b = new StringBuilder("[");
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            b.append(b.length() > 1 ? "," : "").append(all.get(i));
        }
        String messageId = x.getOrDefault("messageId", "");
        req.xmlReply("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><messageId>" + Req.esc(messageId)
                + "</messageId></header><body><retcode>0</retcode><retmessage>查询成功</retmessage><totalPage>" + total
                + "</totalPage><" + tag + ">" + Req.esc(b.append(']').toString()) + "</" + tag + "></body></response>");
    }

    private static String jsonField(String obj, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(name)
                + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(obj);
        return m.find() ? m.group(1) : "";
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
