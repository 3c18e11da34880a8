package stubserver;

import static stubserver.Req.caller;
import static stubserver.Req.jsonField;
import static stubserver.Req.reply;
import static stubserver.Req.toInt;
import static stubserver.Req.writer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portal's feeds (port 8181): posts of an asset (the colleague circle of a company, a group's
 * feed, or any "to" id a post is published to), their comments and likes, and the user's card.
 * <ul>
 * <li>XML requests in the portal envelope (header signature fromid:..,imsi:..,imei:..,token:..);
 * replies {@code <response><header><messageId/></header><body><retcode/><retmessage/>...}.
 * Writes need a token the login platform issued (retcode -3 otherwise).</li>
 * <li>getUserCompanyAssetId: the asset of the caller's company circle ("circle_" + ecId).</li>
 * <li>getPostsIndex(asset_id, flag 1 newest / 2 older than post_time, post_time, num): posts as
 * JSON [{post_id, version}] newest first, with serverTime.</li>
 * <li>getNewPostsPage(postIds, count, page): the posts as JSON (postId, mobile, name, createAt,
 * totalComment, type, ifPraise for the caller, totalPraise, content, version, commentList,
 * praiseList).</li>
 * <li>getGroupPostsCount(groupList [{asset_id, post_time}]): per asset the posts newer than
 * post_time (total) and their authors (creators [{userName}]).</li>
 * <li>publishPost, addComment, addPostPraise, deletePostPraise, deletePost (own posts only).</li>
 * <li>getUserCard (form field xml with msgheader/userid): username, orgpath, post.</li>
 * </ul>
 * Other areas serving posts read and write the same store through the static methods below.
 */
public final class PortalFeeds implements Area {

    /** A comment of a post. */
    static final class Comment {
        String id;
        String mobile;
        String name;
        String content;
        String location = "";
        long createdAt;
    }

    /** A post. */
    static final class Post {
        String id;
        String assetId;
        int toType;
        int type;
        String mobile;
        String name;
        String content;
        String location = "";
        /** The list of a position's card it was published to (sort 0 its 留言板, 1 its 动态); empty when none was sent. */
        String sort = "";
        long createdAt;
        int version = 1;
        final List<Comment> comments = new ArrayList<>();
        /** phone -> name of those who like it, in the order they did. */
        final Map<String, String> praises = new LinkedHashMap<>();
    }

    private static final Map<String, Post> POSTS = new LinkedHashMap<>();
    /** Ids are of one width, so that ordering them as text orders them as numbers. */
    private static final AtomicLong SEQ = new AtomicLong(100000000000L);
    private static long lastCreated;

    @Override
    public void register(Routes r) {
        r.on("/portal/api/getUserCompanyAssetId", this::companyAssetId);
        r.on("/portal/api/getPostsIndex", this::postsIndex);
        r.on("/portal/api/getNewPostsPage", this::postsPage);
        r.on("/portal/api/getGroupPostsCount", this::postsCount);
        r.on("/portal/api/publishPost", this::publishPost);
        r.on("/portal/api/addComment", this::addComment);
        r.on("/portal/api/addPostPraise", this::addPraise);
        r.on("/portal/api/deletePostPraise", this::deletePraise);
        r.on("/portal/api/deletePost", this::deletePost);
        r.on("/portal/api/getUserCard", this::userCard);
        r.admin("feedsPost", req -> {
            Post p = publish(req.param("asset"), 6, 0, req.param("phone"), req.param("name"),
                    Req.obj("title", "", "text", req.param("text"),
                            "media", Req.raw(req.param("media").isEmpty() ? "[]" : req.param("media"))), "",
                    System.currentTimeMillis() - Long.parseLong(req.param("ageMs").isEmpty() ? "0" : req.param("ageMs")));
            req.send(200, "text/plain", p.id);
        });
        r.admin("feedsUser", req -> {
            LoginPlatform.User u = LoginPlatform.user(req.param("phone"));
            if (!req.param("name").isEmpty()) {
                u.name = req.param("name");
            }
            if (!req.param("ecId").isEmpty()) {
                u.ecId = req.param("ecId");
            }
            req.send(200, "text/plain", "ok");
        });
        r.admin("feedsMedia", req -> req.send(200, "text/plain", Media.put(req.param("phone"), req.param("name"),
                "image/jpeg", java.util.Base64.getDecoder().decode(req.param("data")), 1, "").id));
        r.admin("feedsOf", req -> {
            StringBuilder b = new StringBuilder("[");
            for (Post p : postsOf(req.param("asset"))) {
                b.append(b.length() > 1 ? "," : "").append(postJson(p, ""));
            }
            req.send(200, "application/json", b.append(']').toString());
        });
    }

    // ------------------------------------------------------------- for tests (any class loader)

    /** Stores a post by phone in the asset, made ageMs ago; returns its id. */
    public static String addPost(String assetId, String phone, String name, String text, long ageMs) {
        return addPost(assetId, phone, name, text, ageMs, "");
    }

    /** The same with attachments: media is the post's media JSON, [{mId, mName, mDetail, mType}]. */
    public static String addPost(String assetId, String phone, String name, String text, long ageMs, String media) {
        return StubServer.admin("feedsPost", "asset=" + enc(assetId) + "&phone=" + enc(phone) + "&name=" + enc(name)
                + "&text=" + enc(text) + "&ageMs=" + ageMs + "&media=" + enc(media));
    }

    /** Stores a picture as the phone's media (what a chat or post upload leaves); returns its mediaId. */
    public static String addPicture(String phone, String name, byte[] data) {
        return StubServer.admin("feedsMedia", "phone=" + enc(phone) + "&name=" + enc(name) + "&data="
                + enc(java.util.Base64.getEncoder().encodeToString(data)));
    }

    /** Sets the name the platform keeps for a phone (what getUserCard answers). */
    public static void setUserName(String phone, String name) {
        StubServer.admin("feedsUser", "phone=" + enc(phone) + "&name=" + enc(name));
    }

    /** Puts a phone in a company; its colleague circle is the asset "circle_" + ecId. */
    public static void setCompany(String phone, String ecId) {
        StubServer.admin("feedsUser", "phone=" + enc(phone) + "&ecId=" + enc(ecId));
    }

    /** The server's posts of an asset as JSON (newest first, comments and likers included). */
    public static String postsJson(String assetId) {
        return StubServer.admin("feedsOf", "asset=" + enc(assetId));
    }

    // ------------------------------------------------------------- the store

    /** Stores a post; its time is made later than every earlier one so that time orders posts. */
    static synchronized Post publish(String assetId, int toType, int type, String phone, String name,
            String content, String location, long at) {
        Post p = new Post();
        p.id = String.valueOf(SEQ.incrementAndGet());
        p.assetId = assetId;
        p.toType = toType;
        p.type = type;
        p.mobile = phone;
        p.name = name == null || name.isEmpty() ? LoginPlatform.user(phone).name : name;
        p.content = content;
        p.location = location == null ? "" : location;
        if (at >= System.currentTimeMillis() - 1000) {
            at = Math.max(at / 1000 * 1000, lastCreated + 1000);
            lastCreated = at;
        }
        // Whole seconds, as the times go out (yyyy-MM-dd HH:mm:ss) and come back for paging.
        p.createdAt = at / 1000 * 1000;
        POSTS.put(p.id, p);
        return p;
    }

    static synchronized Post post(String id) {
        return id == null ? null : POSTS.get(id);
    }

    /** The posts of an asset, newest first. */
    static synchronized List<Post> postsOf(String assetId) {
        List<Post> out = new ArrayList<>();
        for (Post p : POSTS.values()) {
            if (p.assetId != null && p.assetId.equals(assetId)) {
                out.add(p);
            }
        }
        out.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.id.compareTo(a.id));
        return out;
    }

    /** Every post, newest first (the post lists ShellPortal serves read it). */
    static synchronized List<Post> allPosts() {
        List<Post> out = new ArrayList<>(POSTS.values());
        out.sort((x, y) -> x.createdAt != y.createdAt ? Long.compare(y.createdAt, x.createdAt) : y.id.compareTo(x.id));
        return out;
    }

    static synchronized Comment comment(Post p, String phone, String name, String content, String location) {
        Comment c = new Comment();
        c.id = String.valueOf(SEQ.incrementAndGet());
        c.mobile = phone;
        c.name = name == null || name.isEmpty() ? LoginPlatform.user(phone).name : name;
        c.content = content;
        c.location = location == null ? "" : location;
        c.createdAt = System.currentTimeMillis();
        p.comments.add(c);
        p.version++;
        return c;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static String content(String text) {
        return Req.obj("title", "", "text", text, "media", Req.raw("[]"));
    }

    // ------------------------------------------------------------- handlers

    private void companyAssetId(Req req) throws Exception {
        String phone = caller(req);
        reply(req, 0, "查询成功", "<assetId>" + Req.esc("circle_" + LoginPlatform.user(phone).ecId) + "</assetId>");
    }

    private void postsIndex(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String asset = x.getOrDefault("asset_id", "");
        int num = toInt(x.get("num"), 20);
        long before = "2".equals(x.get("flag")) ? parseTime(x.getOrDefault("post_time", "")) : -1;
        StringBuilder b = new StringBuilder("[");
        int n = 0;
        for (Post p : postsOf(asset)) {
            if (n >= num) {
                break;
            }
            if (before >= 0 && p.createdAt >= before) {
                continue;
            }
            b.append(n++ > 0 ? "," : "").append(Req.obj("post_id", p.id, "version", String.valueOf(p.version)));
        }
        b.append(']');
        reply(req, 0, "查询成功", "<posts>" + Req.esc(b.toString()) + "</posts><serverTime>"
                + time(System.currentTimeMillis()) + "</serverTime>");
    }

    private void postsPage(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String me = caller(req);
        int count = toInt(x.get("count"), 100);
        int page = Math.max(1, toInt(x.get("page"), 1));
        List<String> ids = new ArrayList<>();
        for (String id : x.getOrDefault("postIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        StringBuilder b = new StringBuilder("[");
        int n = 0;
        for (int i = (page - 1) * count; i < ids.size() && i < page * count; i++) {
            Post p = post(ids.get(i));
            if (p != null) {
                synchronized (PortalFeeds.class) {
                    b.append(n++ > 0 ? "," : "").append(postJson(p, me));
                }
            }
        }
        b.append(']');
        reply(req, 0, "查询成功", "<post>" + Req.esc(b.toString()) + "</post>");
    }

    private void postsCount(Req req) throws Exception {
        String list = req.xml().getOrDefault("groupList", "[]");
        StringBuilder b = new StringBuilder("[");
        Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(list);
        int n = 0;
        while (m.find()) {
            String asset = jsonField(m.group(1), "asset_id");
            long since = parseTime(jsonField(m.group(1), "post_time"));
            int total = 0;
            Set<String> creators = new LinkedHashSet<>();
            for (Post p : postsOf(asset)) {
                if (p.createdAt > since) {
                    total++;
                    creators.add(p.name);
                }
            }
            StringBuilder c = new StringBuilder("[");
            for (String name : creators) {
                c.append(c.length() > 1 ? "," : "").append(Req.obj("userName", name));
            }
            b.append(n++ > 0 ? "," : "").append(Req.obj("asset_id", asset, "total", total,
                    "creators", Req.raw(c.append(']').toString())));
        }
        reply(req, 0, "查询成功", "<groupList>" + Req.esc(b.append(']').toString()) + "</groupList>");
    }

    private void publishPost(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Map<String, String> x = req.xml();
        Map<String, String> to = req.signature(x.getOrDefault("to", ""));
        String toId = to.getOrDefault("id", "");
        if (toId.isEmpty()) {
            reply(req, -1, "发布对象为空", "");
            return;
        }
        Post p = publish(toId, toInt(to.get("type"), 0), toInt(x.get("type"), 0), phone, x.get("name"),
                x.getOrDefault("content", ""), x.get("location"), System.currentTimeMillis());
        p.sort = x.getOrDefault("sort", "").trim();
        reply(req, 0, "发布成功", "<postId>" + p.id + "</postId><createAt>" + time(p.createdAt) + "</createAt>");
    }

    private void addComment(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Map<String, String> x = req.xml();
        Post p = post(x.get("postId"));
        if (p == null) {
            reply(req, -1, "帖子不存在", "");
            return;
        }
        Comment c = comment(p, phone, x.get("name"), x.getOrDefault("content", ""), x.get("location"));
        reply(req, 0, "评论成功", "<commentId>" + c.id + "</commentId>");
    }

    private void addPraise(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Post p = post(req.xml().get("postId"));
        if (p == null) {
            reply(req, -1, "帖子不存在", "");
            return;
        }
        synchronized (PortalFeeds.class) {
            if (p.praises.put(phone, LoginPlatform.user(phone).name) == null) {
                p.version++;
            }
        }
        reply(req, 0, "点赞成功", "");
    }

    private void deletePraise(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Post p = post(req.xml().get("postId"));
        if (p == null) {
            reply(req, -1, "帖子不存在", "");
            return;
        }
        synchronized (PortalFeeds.class) {
            if (p.praises.remove(phone) != null) {
                p.version++;
            }
        }
        reply(req, 0, "取消成功", "");
    }

    private void deletePost(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Post p = post(req.xml().get("postId"));
        if (p == null) {
            reply(req, -1, "帖子不存在", "");
            return;
        }
        if (!phone.equals(p.mobile)) {
            reply(req, -1, "只能删除自己的动态", "");
            return;
        }
        synchronized (PortalFeeds.class) {
            POSTS.remove(p.id);
        }
        reply(req, 0, "删除成功", "");
    }

    private void userCard(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = x.getOrDefault("userid", "");
        if (phone.isEmpty() || LoginPlatform.phoneOfToken(x.get("token")) == null) {
            reply(req, -3, "token无效，请重新登录", "");
            return;
        }
        LoginPlatform.User u = LoginPlatform.user(phone);
        reply(req, 0, "查询成功", "<username>" + Req.esc(u.name) + "</username><orgpath>" + Req.esc(u.ecName)
                + "</orgpath><post></post>");
    }

    // ------------------------------------------------------------- helpers

    static String postJson(Post p, String me) {
        StringBuilder cl = new StringBuilder("[");
        for (Comment c : p.comments) {
            cl.append(cl.length() > 1 ? "," : "").append(Req.obj("commentId", c.id, "comContent", c.content,
                    "comCreateAt", time(c.createdAt), "comHeadPortrait", "", "comLocation", c.location,
                    "comMobile", c.mobile, "comName", c.name));
        }
        StringBuilder pl = new StringBuilder("[");
        int i = 0;
        for (Map.Entry<String, String> e : p.praises.entrySet()) {
            pl.append(i > 0 ? "," : "").append(Req.obj("praiseId", p.id + "_" + i++, "prHeadPortrait", "",
                    "prMobile", e.getKey(), "prName", e.getValue()));
        }
        return Req.obj("postId", p.id, "mobile", p.mobile, "name", p.name, "createAt", time(p.createdAt),
                "totalComment", String.valueOf(p.comments.size()), "type", String.valueOf(p.type),
                "ifPraise", p.praises.containsKey(me) ? "1" : "0", "totalPraise", p.praises.size(),
                "content", p.content, "location", p.location, "version", String.valueOf(p.version),
                "commentList", Req.raw(cl.append(']').toString()), "praiseList", Req.raw(pl.append(']').toString()));
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
