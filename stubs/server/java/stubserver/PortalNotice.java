package stubserver;

import static stubserver.Req.caller;
import static stubserver.Req.jsonField;
import static stubserver.Req.reply;
import static stubserver.Req.toInt;
import static stubserver.Req.writer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portal's enterprise news (port 8181): the content types (categories) of a company with
 * their cards and rights, and the post lists, post details and comments of the news screens.
 * Posts, comments and likes live in PortalFeeds' store (publishPost, addComment and the praise
 * paths are served there; ShellPortal serves getPostList and getPostDetail); the lists here read it.
 * <ul>
 * <li>queryContentType(to, classify): the caller's categories as JSON in {@code <postType>}:
 * [{type, content:"{title,text,media}", right:["admin","writing","reading"], classify, mobile and creator (its
 * creator's phone and name)}], those the caller
 * has a right on. A company starts with 1 领导发话, 2 通知, 3 公告 and 4 话吧 (classify 0), which
 * every colleague may write to and read.</li>
 * <li>addContentType, modifyContentType, editContentType, deleteContentType (admins only),
 * setContentTypeRightAdmin / Writing / Reading (right = [{type,id,role}]: type 0 a phone,
 * type 2 the whole company), getContentTypeCardDetail (createAt, content {title,text,media (its
 * attachments, as editContentType last sent them)}, media (its pictures, else its cover), mobile,
 * right {admin,reading,writing}, location, para_fix_str_1, para_int_1).
 * editContentType takes the name and text as name and content, or as the card screen sends
 * them, content {title,text,media}.</li>
 * <li>getComment(postId, page, count): {@code <comment>}; getContentTypeUpdate(post = [{toId, postType, postId}]): per type
 * updateStatus 1 when a newer post than postId is there, in {@code <target>}.</li>
 * </ul>
 * Writes need a token the login platform issued (retcode -3 otherwise).
 */
public final class PortalNotice implements Area {

    /** A category of a company. */
    static final class Category {
        int type;
        int classify;
        String ecId;
        String name;
        String text = "";
        String mediaId = "";
        /** The card's voice introduction (uploadMessage to type 4). */
        String message = "";
        String creator = "";
        String parentId = "";
        long createdAt = System.currentTimeMillis();
        String admin = "[]";
        String writing = "[]";
        String reading = "[]";
        /** The card's place and its parameters (the JSON text of [{para_key, para_value}]). */
        String location = "";
        String paraFixStr1 = "";
        String paraInt1 = "";
        /** The card's attachments, [{mId,mName,mDetail,mType}] (editContentType's media). */
        String attach = "[]";
        /** The card's pictures and their cover (uploadCard with toUser type 3). */
        final PortalContacts.Card pictures = new PortalContacts.Card();
        /** The pictures uploaded as its cover (uploadCard with toUser type 4); mediaId is the newest. */
        final PortalContacts.Card covers = new PortalContacts.Card();
    }

    private static final Map<String, List<Category>> CATEGORIES = new LinkedHashMap<>();
    private static int nextType = 100;

    @Override
    public void register(Routes r) {
        r.on("/portal/api/queryContentType", this::queryContentType);
        r.on("/portal/api/addContentType", this::addContentType);
        r.on("/portal/api/modifyContentType", this::modifyContentType);
        r.on("/portal/api/editContentType", this::editContentType);
        r.on("/portal/api/deleteContentType", this::deleteContentType);
        r.on("/portal/api/setContentTypeRightAdmin", req -> setRight(req, "admin"));
        r.on("/portal/api/setContentTypeRightWriting", req -> setRight(req, "writing"));
        r.on("/portal/api/setContentTypeRightReading", req -> setRight(req, "reading"));
        r.on("/portal/api/getContentTypeCardDetail", this::cardDetail);
        r.on("/portal/api/getComment", this::comments);
        r.on("/portal/api/getContentTypeUpdate", this::contentTypeUpdate);
        r.admin("noticePost", req -> req.send(200, "text/plain", PortalFeeds.publish(req.param("ecId"), 2,
                Integer.parseInt(req.param("type")), req.param("phone"), req.param("name"),
                Req.obj("title", req.param("title"), "text", req.param("text"),
                        "media", Req.raw(req.param("media").isEmpty() ? "[]" : req.param("media"))), "",
                System.currentTimeMillis()).id));
        r.admin("noticePosts", req -> {
            StringBuilder b = new StringBuilder("[");
            for (PortalFeeds.Post p : PortalFeeds.postsOf(req.param("ecId"))) {
                b.append(b.length() > 1 ? "," : "").append(PortalFeeds.postJson(p, ""));
            }
            req.send(200, "application/json", b.append(']').toString());
        });
        r.admin("noticeCard", req -> {
            Category c = find(req.param("ecId"), req.param("type"));
            synchronized (PortalNotice.class) {
                req.send(c == null ? 404 : 200, "text/plain", c == null ? "" : String.join("\n", c.name, c.text,
                        c.location, c.paraFixStr1, c.mediaId));
            }
        });
        r.admin("noticeCategories", req -> {
            StringBuilder b = new StringBuilder();
            synchronized (PortalNotice.class) {
                for (Category c : of(req.param("ecId"))) {
                    b.append(c.type).append('\t').append(c.name).append('\t').append(c.text).append('\n');
                }
            }
            req.send(200, "text/plain", b.toString());
        });
    }

    // ------------------------------------------------------------- for tests (any class loader)

    /** Publishes a post of the given type to the company, as the phone; returns its id. */
    public static String addPost(String ecId, String phone, String name, int type, String title, String text) {
        return StubServer.admin("noticePost", "ecId=" + enc(ecId) + "&phone=" + enc(phone) + "&name=" + enc(name)
                + "&type=" + type + "&title=" + enc(title) + "&text=" + enc(text));
    }

    /** The company's posts as JSON (newest first, comments and likers included). */
    public static String posts(String ecId) {
        return StubServer.admin("noticePosts", "ecId=" + enc(ecId));
    }

    /** The company's categories, one "type TAB name TAB introduction" line each. */
    public static String categories(String ecId) {
        return StubServer.admin("noticeCategories", "ecId=" + enc(ecId));
    }

    /** A category's card as lines: name, text, location, para_fix_str_1, cover. */
    public static String card(String ecId, String type) {
        return StubServer.admin("noticeCard", "ecId=" + enc(ecId) + "&type=" + enc(type));
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------- categories

    /** The company's categories, made with the four standard ones on first use. */
    static synchronized List<Category> of(String ecId) {
        List<Category> list = CATEGORIES.get(ecId);
        if (list == null) {
            list = new ArrayList<>();
            String[] names = {"领导发话", "通知", "公告", "话吧"};
            String all = "[" + Req.obj("type", 2, "id", ecId, "role", 0) + "]";
            for (int i = 0; i < names.length; i++) {
                Category c = new Category();
                c.type = i + 1;
                c.ecId = ecId;
                c.name = names[i];
                c.writing = all;
                c.reading = all;
                list.add(c);
            }
            CATEGORIES.put(ecId, list);
        }
        return list;
    }

    static synchronized Category find(String ecId, String type) {
        for (Category c : of(ecId)) {
            if (String.valueOf(c.type).equals(type)) {
                return c;
            }
        }
        return null;
    }

    /** A category of any company that the phone administers (requests without a "to"). */
    static synchronized Category findAny(String type, String phone) {
        for (List<Category> list : CATEGORIES.values()) {
            for (Category c : list) {
                if (String.valueOf(c.type).equals(type) && isAdmin(c, phone)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The picture cards of every company's categories. */
    static synchronized List<PortalContacts.Card> pictureCards() {
        List<PortalContacts.Card> out = new ArrayList<>();
        for (List<Category> list : CATEGORIES.values()) {
            for (Category c : list) {
                out.add(c.pictures);
                out.add(c.covers);
            }
        }
        return out;
    }

    /** A deleted picture is no longer any category's cover. */
    static synchronized void coverDeleted(String mediaId) {
        for (List<Category> list : CATEGORIES.values()) {
            for (Category c : list) {
                if (c.mediaId.equals(mediaId)) {
                    c.mediaId = "";
                }
            }
        }
    }

    /** Whether a rights list ([{type,id}]) names the phone or its whole company. */
    private static boolean names(String rights, String phone, String ecId) {
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(rights == null ? "" : rights);
        while (m.find()) {
            String t = jsonField(m.group(), "type");
            String id = jsonField(m.group(), "id");
            if (("0".equals(t) && id.equals(phone)) || ("2".equals(t) && id.equals(ecId))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isAdmin(Category c, String phone) {
        return phone.equals(c.creator) || names(c.admin, phone, c.ecId);
    }

    private static String rightsOf(Category c, String phone) {
        List<String> r = new ArrayList<>();
        if (isAdmin(c, phone)) {
            r.add("\"admin\"");
        }
        if (names(c.writing, phone, c.ecId)) {
            r.add("\"writing\"");
        }
        if (isAdmin(c, phone) || names(c.reading, phone, c.ecId)) {
            r.add("\"reading\"");
        }
        return "[" + String.join(",", r) + "]";
    }

    private static String contentOf(Category c) {
        return Req.obj("title", c.name, "text", c.text, "media", c.mediaId);
    }

    private void queryContentType(Req req) throws Exception {
        String phone = caller(req);
        Map<String, String> x = req.xml();
        String ecId = ecOf(req, phone);
        int classify = toInt(x.get("classify"), -1);
        StringBuilder b = new StringBuilder("[");
        synchronized (PortalNotice.class) {
            for (Category c : of(ecId)) {
                String rights = rightsOf(c, phone);
                if ((classify >= 0 && c.classify != classify) || rights.equals("[]")) {
                    continue;
                }
                b.append(b.length() > 1 ? "," : "").append(Req.obj("type", String.valueOf(c.type), "content",
                        contentOf(c), "right", Req.raw(rights), "classify", String.valueOf(c.classify), "mobile", c.creator,
                        "creator", c.creator.isEmpty() ? "" : LoginPlatform.user(c.creator).name));
            }
        }
        reply(req, 0, "查询成功", "<postType>" + Req.esc(b.append(']').toString()) + "</postType>");
    }

    private void addContentType(Req req) throws Exception {
        String phone = writer(req);
        if (phone == null) {
            return;
        }
        Map<String, String> x = req.xml();
        String name = x.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            reply(req, -1, "分类名称为空", "");
            return;
        }
        Category c = new Category();
        synchronized (PortalNotice.class) {
            c.type = nextType++;
            c.ecId = ecOf(req, phone);
            c.classify = toInt(x.get("classify"), 0);
            c.name = name;
            c.text = x.getOrDefault("content", "");
            c.parentId = x.getOrDefault("postId", "");
            c.creator = phone;
            c.admin = "[" + Req.obj("type", 0, "id", phone, "role", 0) + "]";
            c.writing = c.admin;
            c.reading = "[" + Req.obj("type", 2, "id", c.ecId, "role", 0) + "]";
            of(c.ecId).add(c);
        }
        reply(req, 0, "添加成功", "<type>" + c.type + "</type>");
    }

    /** The category named by the body's type, for an admin; null after replying otherwise. */
    private Category adminCategory(Req req, String phone) throws Exception {
        String type = req.xml().getOrDefault("type", "");
        Category c = find(ecOf(req, phone), type);
        if (c == null) {
            c = findAny(type, phone);
        }
        if (c == null) {
            reply(req, -1, "分类不存在", "");
            return null;
        }
        if (!isAdmin(c, phone)) {
            reply(req, -1, "无此分类的管理员权限", "");
            return null;
        }
        return c;
    }

    private void modifyContentType(Req req) throws Exception {
        String phone = writer(req);
        Category c = phone == null ? null : adminCategory(req, phone);
        if (c == null) {
            return;
        }
        Map<String, String> x = req.xml();
        synchronized (PortalNotice.class) {
            if (!x.getOrDefault("name", "").isEmpty()) {
                c.name = x.get("name");
            }
            c.text = x.getOrDefault("content", c.text);
            if (x.containsKey("media")) {
                c.mediaId = x.get("media");
            }
        }
        reply(req, 0, "修改成功", "");
    }

    private void editContentType(Req req) throws Exception {
        String phone = writer(req);
        Category c = phone == null ? null : adminCategory(req, phone);
        if (c == null) {
            return;
        }
        Map<String, String> x = req.xml();
        synchronized (PortalNotice.class) {
            if (!x.getOrDefault("name", "").isEmpty()) {
                c.name = x.get("name");
            }
            String content = x.getOrDefault("content", c.text);
            // the card screen sends the content as {title, text, media}
            Matcher title = Pattern.compile("^\\{.*\"title\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(content);
            Matcher text = Pattern.compile("^\\{.*\"text\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(content);
            if (title.find()) {
                c.name = title.group(1).isEmpty() ? c.name : title.group(1).replace("\\\"", "\"");
                c.text = text.find() ? text.group(1).replace("\\\"", "\"") : c.text;
            } else {
                c.text = content;
            }
            if (!x.getOrDefault("location", "").isEmpty()) {
                c.location = x.get("location");
            }
            if (!x.getOrDefault("para_fix_str_1", "").isEmpty()) {
                c.paraFixStr1 = x.get("para_fix_str_1");
            }
            if (!x.getOrDefault("para_int_1", "").isEmpty()) {
                c.paraInt1 = x.get("para_int_1");
            }
            if (!x.getOrDefault("media", "").isEmpty()) {
                c.attach = x.get("media");
            }
        }
        reply(req, 0, "修改成功", "");
    }

    private void deleteContentType(Req req) throws Exception {
        String phone = writer(req);
        Category c = phone == null ? null : adminCategory(req, phone);
        if (c == null) {
            return;
        }
        synchronized (PortalNotice.class) {
            of(c.ecId).remove(c);
        }
        reply(req, 0, "删除成功", "");
    }

    private void setRight(Req req, String which) throws Exception {
        String phone = writer(req);
        Category c = phone == null ? null : adminCategory(req, phone);
        if (c == null) {
            return;
        }
        String right = req.xml().getOrDefault("right", "[]");
        synchronized (PortalNotice.class) {
            if (which.equals("admin")) {
                c.admin = right;
            } else if (which.equals("writing")) {
                c.writing = right;
            } else {
                c.reading = right;
            }
        }
        reply(req, 0, "设置成功", "");
    }

    private void cardDetail(Req req) throws Exception {
        String phone = caller(req);
        Category c = find(ecOf(req, phone), req.xml().getOrDefault("type", ""));
        if (c == null) {
            reply(req, -1, "分类不存在", "");
            return;
        }
        String pictures = PortalContacts.mediaJson(c.pictures);
        String media = !pictures.equals("[]") ? pictures
                : c.mediaId.isEmpty() ? "[]" : "[" + Req.obj("media_id", c.mediaId, "cover", "y",
                "mediaDetail", Req.obj("sequence", "0")) + "]";
        String rights = Req.obj("admin", Req.raw(c.admin), "reading", Req.raw(c.reading), "writing", Req.raw(c.writing));
        reply(req, 0, "查询成功", "<createAt>" + PortalFeeds.time(c.createdAt) + "</createAt><content>"
                + Req.esc(Req.obj("title", c.name, "text", c.text, "media", Req.raw(c.attach))) + "</content><media>" + Req.esc(media)
                + "</media><mobile>" + Req.esc(c.creator) + "</mobile><right>" + Req.esc(rights) + "</right><location>"
                + Req.esc(c.location) + "</location><para_fix_str_1>" + Req.esc(c.paraFixStr1) + "</para_fix_str_1><para_int_1>"
                + Req.esc(c.paraInt1) + "</para_int_1>");
    }

    // ------------------------------------------------------------- posts

    private void comments(Req req) throws Exception {
        Map<String, String> x = req.xml();
        PortalFeeds.Post p = PortalFeeds.post(x.get("postId"));
        if (p == null) {
            reply(req, -1, "帖子不存在", "");
            return;
        }
        int count = Math.max(1, toInt(x.get("count"), 10));
        int page = Math.max(1, toInt(x.get("page"), 1));
        List<PortalFeeds.Comment> all;
        synchronized (PortalFeeds.class) {
            all = new ArrayList<>(p.comments);
        }
        StringBuilder b = new StringBuilder("[");
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            PortalFeeds.Comment c = all.get(i);
            b.append(b.length() > 1 ? "," : "").append(Req.obj("commentId", c.id, "postId", p.id, "comContent",
                    c.content, "comCreateAt", PortalFeeds.time(c.createdAt), "comLocation", c.location,
                    "comMobile", c.mobile, "comName", c.name, "type", String.valueOf(p.type)));
        }
        reply(req, 0, "查询成功", "<totalPage>" + ((all.size() + count - 1) / count) + "</totalPage><totalComment>"
                + all.size() + "</totalComment><comment>" + Req.esc(b.append(']').toString()) + "</comment>");
    }

    private void contentTypeUpdate(Req req) throws Exception {
        String post = req.xml().getOrDefault("post", "[]");
        Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(post);
        StringBuilder b = new StringBuilder("[");
        while (m.find()) {
            String toId = jsonField(m.group(), "toId");
            String postType = jsonField(m.group(), "postType");
            String seen = jsonField(m.group(), "postId");
            int newer = 0;
            for (PortalFeeds.Post p : PortalFeeds.postsOf(toId)) {
                if (String.valueOf(p.type).equals(postType) && p.id.compareTo(seen.isEmpty() ? "0" : seen) > 0) {
                    newer = 1;
                    break;
                }
            }
            b.append(b.length() > 1 ? "," : "").append(Req.obj("toId", toId, "postType", postType,
                    "updateStatus", String.valueOf(newer)));
        }
        reply(req, 0, "查询成功", "<target>" + Req.esc(b.append(']').toString()) + "</target>");
    }

    // ------------------------------------------------------------- helpers

    /** The caller's company: the body's "to" id when it names one, else the user's. */
    private static String ecOf(Req req, String phone) throws Exception {
        Map<String, String> to = req.signature(req.xml().getOrDefault("to", ""));
        String id = to.getOrDefault("id", "");
        return "2".equals(to.get("type")) && !id.isEmpty() ? id : LoginPlatform.user(phone).ecId;
    }

}
