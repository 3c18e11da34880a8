package stubserver;

import static stubserver.Req.caller;
import static stubserver.Req.reply;
import static stubserver.Req.writer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The portal's group notices, group folders (files and albums) and location posts (port 8181),
 * as the location screens send them.
 * <ul>
 * <li>getGroupAdv(groupid): retcode 1 and {@code <groupadvs>{"groupadvs":["{id,groupid,groupadvid,
 * title,content,creator,createtime}",..]}</groupadvs>}, newest first, createtime as yyyyMMddHHmmss. addGroupAdv(groupid,
 * groupadvid, title, content, creator): a new notice, or the edit of groupadvid; delGroupAdv(groupadvid).
 * These reply retcode 1 on success (what GroupAdvApi tests for).</li>
 * <li>createFolder(to, classify, folderName, creator): FolderId of the new folder, or of the
 * folder of that name that is there already; files uploaded to /portal/api/upload with the field
 * FolderId go into it (Media calls {@link #uploaded}). getFolders(to, classify, page, count):
 * {@code <content>[{folderId,folderName,totalNum,creator,mobile,createAt,media:[{mId,mediaId,
 * mediaDetail}]}]}. deleteFolders(to, classify, folderName), deleteMediaOfFolders(to, classify,
 * folderName, media = ids joined by ","). classify 1 are files, 0 albums.</li>
 * <li>publishAsset(to, type, name, content, right, location, assetLoc, para_int_*): a location of
 * a task type, kept in PortalWorkCircle's store so its lists show it; postId in the reply.
 * getAssetListBrief(type, searchLoc, count) lists them nearest first; getAssetDetail(postId) gives
 * {@code <post>} with content {title,text,media}; getAssetComment / addAssetComment keep comments
 * as PortalFeeds posts of the location; editAsset(postId, name, content, location, para_int_1) is
 * (or, from the card screen, content {title,text}, para_fix_str_1) for its admins only;
 * getAssetCardDetail(postId) gives its card (createAt, content, media (its pictures), message, name
 * and mobile of its creator, location, right, atUser, para_fix_str_1, para_int_1, para_str_1);
 * setAssetRight(assetId, right {admin|writing|reading:[{type,id,role}]}) and addAtUser(to =
 * type:5,id:postId, atUser [{type,id,name,opType}]) keep what the card shows; the pictures uploaded
 * to a location's card (toUser type 5) are kept as a person card's are. addAssetPraise(postId) likes a location, or
 * takes the caller's like back when there is one already (the screens send it for both).</li>
 * </ul>
 * Writes need a token the login platform issued (retcode -3 otherwise).
 */
public final class PortalLocation implements Area {

    /** A group notice. */
    static final class Notice {
        long id;
        String groupId;
        String title;
        String content;
        String creator;
        long createdAt;
    }

    /** A folder of files or pictures. */
    static final class Folder {
        String id;
        String to;
        String classify;
        String name;
        String creator;
        String mobile;
        long createdAt;
        final List<String> media = new ArrayList<>();
    }

    private static final Map<Long, Notice> NOTICES = new LinkedHashMap<>();
    private static final Map<String, Folder> FOLDERS = new LinkedHashMap<>();
    private static final List<String> PUBLISHED = new ArrayList<>();
    private static final AtomicLong SEQ = new AtomicLong(700);

    @Override
    public void register(Routes r) {
        r.on("/portal/api/getGroupAdv", this::getGroupAdv);
        r.on("/portal/api/addGroupAdv", this::addGroupAdv);
        r.on("/portal/api/delGroupAdv", this::delGroupAdv);
        r.on("/portal/api/createFolder", this::createFolder);
        r.on("/portal/api/getFolders", this::getFolders);
        r.on("/portal/api/deleteFolders", this::deleteFolders);
        r.on("/portal/api/deleteMediaOfFolders", this::deleteMediaOfFolders);
        r.on("/portal/api/publishAsset", this::publishAsset);
        r.on("/portal/api/getAssetListBrief", this::assetListBrief);
        r.on("/portal/api/getAssetDetail", this::assetDetail);
        r.on("/portal/api/getAssetComment", this::assetComments);
        r.on("/portal/api/addAssetComment", this::addAssetComment);
        r.on("/portal/api/addAssetPraise", this::addAssetPraise);
        r.on("/portal/api/editAsset", this::editAsset);
        r.on("/portal/api/getAssetCardDetail", this::assetCardDetail);
        r.on("/portal/api/setAssetRight", this::setAssetRight);
        r.on("/portal/api/addAtUser", this::addAtUser);
        registerAdmin(r);
    }

    // ------------------------------------------------------------- for tests (any class loader)

    /** Adds a notice to a group as its author would; returns its id. */
    public static String notice(String groupId, String phone, String title, String content) {
        return StubServer.admin("locNotice", "group=" + enc(groupId) + "&phone=" + enc(phone) + "&title=" + enc(title)
                + "&content=" + enc(content));
    }

    /** The titles of a group's notices, newest first. */
    public static List<String> noticeTitles(String groupId) {
        return lines(StubServer.admin("locNoticeTitles", "group=" + enc(groupId)));
    }

    /** Adds a folder (classify 1 files, 0 album) to a target such as "type:6,id:42"; returns its id. */
    public static String folder(String to, String classify, String phone, String name) {
        return StubServer.admin("locFolder", "to=" + enc(to) + "&classify=" + enc(classify) + "&phone=" + enc(phone)
                + "&name=" + enc(name));
    }

    /** The names of the folders of a target and classify, newest last. */
    public static List<String> folderNames(String to, String classify) {
        return lines(StubServer.admin("locFolderNames", "to=" + enc(to) + "&classify=" + enc(classify)));
    }

    /** The media ids in a folder. */
    public static List<String> folderMedia(String folderId) {
        return lines(StubServer.admin("locFolderMedia", "folder=" + enc(folderId)));
    }

    /** The titles of the locations published through publishAsset, oldest first. */
    public static List<String> publishedTitles() {
        return lines(StubServer.admin("locPublished", ""));
    }

    /** A location's title and para_int_1 as "title|para". */
    public static String assetState(String assetId) {
        return StubServer.admin("locAssetState", "asset=" + enc(assetId));
    }

    /** A location's card as lines: title, text, para_fix_str_1, pictures (as getAssetCardDetail's media), admins, writing, atUser. */
    public static List<String> assetCard(String assetId) {
        return lines(StubServer.admin("locAssetCard", "asset=" + enc(assetId)));
    }

    /** The phones that like a location. */
    public static List<String> likers(String assetId) {
        return lines(StubServer.admin("locLikers", "asset=" + enc(assetId)));
    }

    private static void registerAdmin(Routes r) {
        r.admin("locLikers", req -> {
            PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.param("asset"));
            synchronized (PortalWorkCircle.class) {
                req.send(200, "text/plain", a == null ? "" : String.join("\n", a.praises.keySet()));
            }
        });
        r.admin("locAssetState", req -> {
            PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.param("asset"));
            req.send(a == null ? 404 : 200, "text/plain", a == null ? "" : a.title + "|" + a.paraInt1);
        });
        r.admin("locAssetCard", req -> {
            PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.param("asset"));
            String pictures = a == null ? "" : PortalContacts.mediaJson(a.pictures);
            synchronized (PortalWorkCircle.class) {
                req.send(a == null ? 404 : 200, "text/plain", a == null ? "" : String.join("\n", a.title, a.text,
                        a.paraFixStr1, pictures, admins(a), a.writing, a.atUser));
            }
        });
        r.admin("locPublished", req -> {
            List<String> out = new ArrayList<>();
            synchronized (PortalLocation.class) {
                for (String id : PUBLISHED) {
                    PortalWorkCircle.Asset a = PortalWorkCircle.asset(id);
                    if (a != null) {
                        out.add(a.title);
                    }
                }
            }
            req.send(200, "text/plain", String.join("\n", out));
        });
        r.admin("locNotice", req -> req.send(200, "text/plain", String.valueOf(addNotice(req.param("group"),
                req.param("phone"), req.param("title"), req.param("content")).id)));
        r.admin("locNoticeTitles", req -> {
            List<String> out = new ArrayList<>();
            for (Notice n : notices(req.param("group"))) {
                out.add(n.title);
            }
            req.send(200, "text/plain", String.join("\n", out));
        });
        r.admin("locFolder", req -> req.send(200, "text/plain", folderNamed(req.param("to"), req.param("classify"),
                req.param("phone"), req.param("name")).id));
        r.admin("locFolderNames", req -> {
            List<String> out = new ArrayList<>();
            synchronized (PortalLocation.class) {
                for (Folder f : FOLDERS.values()) {
                    if (f.to.equals(req.param("to")) && f.classify.equals(req.param("classify"))) {
                        out.add(f.name);
                    }
                }
            }
            req.send(200, "text/plain", String.join("\n", out));
        });
        r.admin("locFolderMedia", req -> {
            Folder f;
            synchronized (PortalLocation.class) {
                f = FOLDERS.get(req.param("folder"));
            }
            req.send(200, "text/plain", f == null ? "" : String.join("\n", f.media));
        });
    }

    private static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        if (text != null && !text.isEmpty()) {
            out.addAll(java.util.Arrays.asList(text.split("\n")));
        }
        return out;
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s == null ? "" : s, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------- store

    static synchronized Notice addNotice(String groupId, String phone, String title, String content) {
        Notice n = new Notice();
        n.id = SEQ.incrementAndGet();
        n.groupId = groupId;
        n.title = title;
        n.content = content;
        n.creator = phone;
        n.createdAt = System.currentTimeMillis();
        NOTICES.put(n.id, n);
        return n;
    }

    private static synchronized List<Notice> notices(String groupId) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : NOTICES.values()) {
            if (n.groupId.equals(groupId)) {
                out.add(0, n);
            }
        }
        return out;
    }

    static synchronized Folder folderNamed(String to, String classify, String phone, String name) {
        for (Folder f : FOLDERS.values()) {
            if (f.to.equals(to) && f.classify.equals(classify) && f.name.equals(name)) {
                return f;
            }
        }
        Folder f = new Folder();
        f.id = String.valueOf(SEQ.incrementAndGet());
        f.to = to;
        f.classify = classify;
        f.name = name;
        f.mobile = phone;
        f.creator = LoginPlatform.user(phone).name;
        f.createdAt = System.currentTimeMillis();
        FOLDERS.put(f.id, f);
        return f;
    }

    /** Media calls this for each portal upload; a FolderId field puts the file into that folder. */
    static synchronized void uploaded(String folderId, Media.Item it) {
        Folder f = folderId == null ? null : FOLDERS.get(folderId.trim());
        if (f != null) {
            f.media.add(it.id);
        }
    }

    private static synchronized Folder findFolder(String to, String classify, String name) {
        for (Folder f : FOLDERS.values()) {
            if (f.to.equals(to) && f.classify.equals(classify) && f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    // ------------------------------------------------------------- handlers

    private void getGroupAdv(Req req) throws Exception {
        Map<String, String> x = req.xml();
        List<String> items = new ArrayList<>();
        for (Notice n : notices(x.getOrDefault("groupid", ""))) {
            items.add(Req.q(Req.obj("id", n.id, "groupid", n.groupId, "groupadvid", String.valueOf(n.id),
                    "title", n.title, "content", n.content, "creator", n.creator,
                    "createtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(n.createdAt)))));
        }
        reply(req, 1, "查询成功", "<groupadvs>" + Req.esc("{\"groupadvs\":[" + String.join(",", items) + "]}")
                + "</groupadvs>");
    }

    private void addGroupAdv(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        String title = x.getOrDefault("title", "");
        String content = x.getOrDefault("content", "");
        if (title.trim().isEmpty()) {
            reply(req, 0, "标题为空", "");
            return;
        }
        Notice edited = null;
        synchronized (PortalLocation.class) {
            try {
                edited = NOTICES.get(Long.parseLong(x.getOrDefault("groupadvid", "").trim()));
            } catch (NumberFormatException e) {
                // no id: a new notice
            }
            if (edited != null) {
                edited.title = title;
                edited.content = content;
            }
        }
        if (edited == null) {
            addNotice(x.getOrDefault("groupid", ""), me, title, content);
        }
        reply(req, 1, "发布成功", "");
    }

    private void delGroupAdv(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Notice n;
        synchronized (PortalLocation.class) {
            try {
                n = NOTICES.remove(Long.parseLong(req.xml().getOrDefault("groupadvid", "").trim()));
            } catch (NumberFormatException e) {
                n = null;
            }
        }
        reply(req, n == null ? 0 : 1, n == null ? "公告不存在" : "删除成功", "");
    }

    private void createFolder(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        String name = x.getOrDefault("folderName", "").trim();
        if (name.isEmpty()) {
            reply(req, -1, "文件夹名称为空", "");
            return;
        }
        Folder f = folderNamed(x.getOrDefault("to", ""), x.getOrDefault("classify", "1"), me, name);
        reply(req, 0, "创建成功", "<FolderId>" + f.id + "</FolderId>");
    }

    private void getFolders(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String to = x.getOrDefault("to", "");
        String classify = x.getOrDefault("classify", "1");
        List<String> all = new ArrayList<>();
        synchronized (PortalLocation.class) {
            for (Folder f : FOLDERS.values()) {
                if (!f.to.equals(to) || !f.classify.equals(classify)) {
                    continue;
                }
                List<String> media = new ArrayList<>();
                for (String id : f.media) {
                    Media.Item it = Media.get(id);
                    if (it != null) {
                        String detail = it.type + "," + it.name + "," + Req.md5(it.id);
                        media.add(Req.obj("mId", it.id, "mediaId", it.id, "mediaDetail", detail));
                    }
                }
                all.add(0, Req.obj("folderId", f.id, "folderName", f.name, "totalNum", String.valueOf(media.size()),
                        "creator", f.creator, "mobile", f.mobile, "createAt", PortalFeeds.time(f.createdAt),
                        "media", "[" + String.join(",", media) + "]"));
            }
        }
        replyPage(req, x, all, "content");
    }

    private void deleteFolders(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        Folder f = findFolder(x.getOrDefault("to", ""), x.getOrDefault("classify", "1"),
                x.getOrDefault("folderName", ""));
        if (f == null) {
            reply(req, -1, "文件夹不存在", "");
            return;
        }
        synchronized (PortalLocation.class) {
            FOLDERS.remove(f.id);
        }
        reply(req, 0, "删除成功", "");
    }

    private void deleteMediaOfFolders(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        Folder f = findFolder(x.getOrDefault("to", ""), x.getOrDefault("classify", "1"),
                x.getOrDefault("folderName", ""));
        if (f == null) {
            reply(req, -1, "文件夹不存在", "");
            return;
        }
        synchronized (PortalLocation.class) {
            for (String id : x.getOrDefault("media", "").split(",")) {
                f.media.remove(id.trim());
            }
        }
        reply(req, 0, "删除成功", "");
    }

    private void publishAsset(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        String content = x.getOrDefault("content", "{}");
        String title = jsonField(content, "title");
        if (title.isEmpty()) {
            title = x.getOrDefault("name", "");
        }
        String loc = x.getOrDefault("assetLoc", x.getOrDefault("location", ""));
        PortalWorkCircle.Asset a = PortalWorkCircle.addAsset(me, title, jsonField(content, "text"), loc);
        synchronized (PortalWorkCircle.class) {
            a.type = x.getOrDefault("type", "0");
            if (x.containsKey("para_int_1")) {
                a.paraInt1 = x.get("para_int_1");
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"mId\"\\s*:\\s*\"([^\"]*)\"").matcher(content);
            while (m.find()) {
                a.media.add(m.group(1));
            }
        }
        synchronized (PortalLocation.class) {
            PUBLISHED.add(a.id);
        }
        reply(req, 0, "发布成功", "<postId>" + a.id + "</postId>");
    }


    /** The locations of one task type (type), nearest first to searchLoc. */
    private void assetListBrief(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String me = caller(req);
        String type = x.getOrDefault("type", "");
        String from = x.getOrDefault("searchLoc", "");
        List<PortalWorkCircle.Asset> mine = new ArrayList<>();
        synchronized (PortalLocation.class) {
            for (String id : PUBLISHED) {
                PortalWorkCircle.Asset a = PortalWorkCircle.asset(id);
                if (a != null && (type.isEmpty() || "-1".equals(type) || type.equals(a.type))) {
                    mine.add(a);
                }
            }
        }
        mine.sort((p, q) -> Double.compare(PortalWorkCircle.metres(from, p.assetLoc), PortalWorkCircle.metres(from, q.assetLoc)));
        List<String> json = new ArrayList<>();
        for (PortalWorkCircle.Asset a : mine) {
            json.add(PortalWorkCircle.assetJson(a, me, from));
        }
        int count = Math.max(1, toInt(x.get("count")));
        List<String> shown = json.subList(0, Math.min(json.size(), count));
        reply(req, 0, "查询成功", "<totalPage>" + Math.max(1, (json.size() + count - 1) / count) + "</totalPage><post>"
                + Req.esc("[" + String.join(",", shown) + "]") + "</post>");
    }

    /** One location: post (with content {title,text,media}) and its comment count. */
    private void assetDetail(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String me = caller(req);
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(x.getOrDefault("postId", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        List<PortalFeeds.Post> comments = PortalFeeds.postsOf(a.id);
        String media = pictures(a);
        List<Object> kv = new ArrayList<>(List.of("postId", a.id, "createAt", PortalFeeds.time(a.createdAt),
                "assetLoc", a.assetLoc, "mobile", a.mobile, "name", a.name, "type", a.type,
                "totalComment", String.valueOf(comments.size()), "ifPraise", a.praises.containsKey(me) ? "1" : "0",
                "totalPraise", a.praises.size(),
                "distance", String.valueOf(Math.round(PortalWorkCircle.metres(x.getOrDefault("location", ""), a.assetLoc))),
                "content", Req.obj("title", a.title, "text", a.text, "media", Req.raw(media))));
        if (a.paraInt1 != null) {
            kv.add("para_int_1");
            kv.add(a.paraInt1);
        }
        List<String> praises = new ArrayList<>();
        for (Map.Entry<String, String> e : a.praises.entrySet()) {
            praises.add(Req.obj("praiseId", a.id + "_" + praises.size(), "prHeadPortrait", "", "prMobile", e.getKey(),
                    "prName", e.getValue()));
        }
        reply(req, 0, "查询成功", "<totalComment>" + comments.size() + "</totalComment><totalPage>1</totalPage><post>"
                + Req.esc(Req.obj(kv.toArray())) + "</post><praise>" + Req.esc("[" + String.join(",", praises) + "]")
                + "</praise>");
    }

    /** Likes a location, or takes the caller's like back. */
    private void addAssetPraise(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.xml().getOrDefault("postId", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        boolean liked;
        synchronized (PortalWorkCircle.class) {
            liked = a.praises.remove(me) == null;
            if (liked) {
                a.praises.put(me, LoginPlatform.user(me).name);
            }
        }
        reply(req, 0, liked ? "点赞成功" : "取消成功", "");
    }

    /** The comments of a location, oldest first. */
    private void assetComments(Req req) throws Exception {
        Map<String, String> x = req.xml();
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(x.getOrDefault("postId", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        List<String> all = new ArrayList<>();
        for (PortalFeeds.Post p : PortalFeeds.postsOf(a.id)) {
            all.add(0, Req.obj("postId", p.id, "comCreateAt", PortalFeeds.time(p.createdAt), "comLocation", p.location,
                    "comMobile", p.mobile, "comName", p.name, "totalComment", "0", "type", a.type, "title", "",
                    "comContent", p.content));
        }
        replyPage(req, x, all, "comment");
    }

    private void addAssetComment(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(x.getOrDefault("postId", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        String name = x.getOrDefault("name", "");
        PortalFeeds.publish(a.id, 5, 0, me, name.isEmpty() ? LoginPlatform.user(me).name : name,
                x.getOrDefault("content", "{}"), "", System.currentTimeMillis());
        reply(req, 0, "评论成功", "");
    }

    /** Changes a location's name, text, place, type and parameters; only its admins may. */
    private void editAsset(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        PortalWorkCircle.Asset a = adminsAsset(req, x.getOrDefault("postId", ""), me);
        if (a == null) {
            return;
        }
        String content = x.getOrDefault("content", "{}");
        synchronized (PortalWorkCircle.class) {
            if (!x.getOrDefault("name", "").isEmpty()) {
                a.title = x.get("name");
            } else if (content.contains("\"title\"")) {
                a.title = jsonField(content, "title");
            }
            if (content.contains("\"text\"")) {
                a.text = jsonField(content, "text");
            }
            if (!x.getOrDefault("para_fix_str_1", "").isEmpty()) {
                a.paraFixStr1 = x.get("para_fix_str_1");
            }
            if (!x.getOrDefault("location", "").isEmpty()) {
                a.assetLoc = x.get("location");
            }
            if (!x.getOrDefault("para_int_1", "").isEmpty()) {
                a.paraInt1 = x.get("para_int_1");
            }
        }
        reply(req, 0, "修改成功", "");
    }

    /** A location's card: content {title,text,media}, covers, creator, rights and parameters. */
    private void assetCardDetail(Req req) throws Exception {
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.xml().getOrDefault("postId", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        String media = pictures(a);
        String cover = PortalContacts.mediaJson(a.pictures);
        String right;
        synchronized (PortalWorkCircle.class) {
            right = Req.obj("admin", Req.raw(admins(a)), "reading", Req.raw(a.reading), "writing", Req.raw(a.writing));
        }
        reply(req, 0, "查询成功", "<createAt>" + PortalFeeds.time(a.createdAt) + "</createAt><content>"
                + Req.esc(Req.obj("title", a.title, "text", a.text, "media", Req.raw(media))) + "</content><media>"
                + Req.esc(cover) + "</media><message></message><name>" + Req.esc(a.name) + "</name><mobile>"
                + Req.esc(a.mobile) + "</mobile><location>" + Req.esc(a.assetLoc) + "</location><right>" + Req.esc(right)
                + "</right><atUser>" + Req.esc(a.atUser)
                + "</atUser><para_fix_str_1>" + Req.esc(a.paraFixStr1) + "</para_fix_str_1>"
                + "<para_int_1>" + (a.paraInt1 == null ? "1" : Req.esc(a.paraInt1)) + "</para_int_1><para_str_1></para_str_1>");
    }

    /**
     * A card picture uploaded to a category's card (toUser type 4, id the category type, of a
     * category the uploader administers) becomes its cover (and is kept among its covers);
     * false for other targets.
     */
    static boolean cardCover(String type, String id, String phone, String mediaId) {
        PortalNotice.Category c = "4".equals(type) ? PortalNotice.findAny(id, phone) : null;
        synchronized (PortalNotice.class) {
            if (c != null) {
                c.mediaId = mediaId;
            }
        }
        return c != null;
    }

    /** The admins of a location: those set with setAssetRight, else its creator. */
    private static String admins(PortalWorkCircle.Asset a) {
        return a.admin != null ? a.admin : "[" + Req.obj("type", 0, "id", a.mobile, "role", 0) + "]";
    }

    /** Whether phone is the location's creator or one of its admins (a phone, or the whole company). */
    private static boolean isAdmin(PortalWorkCircle.Asset a, String phone) {
        synchronized (PortalWorkCircle.class) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(admins(a));
            while (m.find()) {
                String type = numField(m.group(), "type");
                String id = jsonField(m.group(), "id");
                if (("0".equals(type) && id.equals(phone)) || ("2".equals(type) && id.equals(a.ecId))) {
                    return true;
                }
            }
        }
        return phone.equals(a.mobile);
    }

    /** Page "page" of "count" rows (10 by default) of all, as JSON under tag, with the page count. */
    private static void replyPage(Req req, Map<String, String> x, List<String> all, String tag) throws Exception {
        int count = Math.max(1, toInt(x.get("count")));
        int page = Math.max(1, toInt(x.get("page")));
        List<String> shown = all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count));
        reply(req, 0, "查询成功", "<totalPage>" + Math.max(1, (all.size() + count - 1) / count) + "</totalPage><" + tag + ">"
                + Req.esc("[" + String.join(",", shown) + "]") + "</" + tag + ">");
    }

    /** The location with this id if me is one of its admins; else null, with the refusal sent. */
    private PortalWorkCircle.Asset adminsAsset(Req req, String id, String me) throws Exception {
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(id);
        if (a == null) {
            reply(req, -1, "位置不存在", "");
        } else if (!isAdmin(a, me)) {
            reply(req, -2, "没有修改权限", "");
            return null;
        }
        return a;
    }

    /** setAssetRight(assetId, right = {"admin"|"writing"|"reading": [{type,id,role}]}): an admin sets who holds a right. */
    private void setAssetRight(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        PortalWorkCircle.Asset a = adminsAsset(req, x.getOrDefault("assetId", ""), me);
        if (a == null) {
            return;
        }
        String right = x.getOrDefault("right", "");
        synchronized (PortalWorkCircle.class) {
            for (String role : new String[] { "admin", "writing", "reading" }) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + role + "\"\\s*:\\s*(\\[[^\\]]*\\])")
                        .matcher(right);
                if (m.find()) {
                    if ("admin".equals(role)) {
                        a.admin = m.group(1);
                    } else if ("writing".equals(role)) {
                        a.writing = m.group(1);
                    } else {
                        a.reading = m.group(1);
                    }
                }
            }
        }
        reply(req, 0, "设置成功", "");
    }

    /** addAtUser(to = type:5,id:assetId, atUser = [{type,id,name,opType}]): opType 1 takes a user off, else adds. */
    private void addAtUser(Req req) throws Exception {
        String me = writer(req);
        if (me == null) {
            return;
        }
        Map<String, String> x = req.xml();
        PortalWorkCircle.Asset a = PortalWorkCircle.asset(req.signature(x.getOrDefault("to", "")).getOrDefault("id", ""));
        if (a == null) {
            reply(req, -1, "位置不存在", "");
            return;
        }
        synchronized (PortalWorkCircle.class) {
            List<String> kept = new ArrayList<>();
            java.util.regex.Matcher old = java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(a.atUser);
            while (old.find()) {
                kept.add(old.group());
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^}]*\\}").matcher(x.getOrDefault("atUser", ""));
            while (m.find()) {
                String id = jsonField(m.group(), "id");
                kept.removeIf(u -> jsonField(u, "id").equals(id));
                if (!"1".equals(numField(m.group(), "opType"))) {
                    kept.add(Req.obj("type", toInt(numField(m.group(), "type")), "id", id, "name", jsonField(m.group(), "name")));
                }
            }
            a.atUser = "[" + String.join(",", kept) + "]";
        }
        reply(req, 0, "设置成功", "");
    }

    private static String numField(String obj, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(name)
                + "\"\\s*:\\s*\"?(-?\\d+)").matcher(obj);
        return m.find() ? m.group(1) : "";
    }

    /** A location's pictures as content's media: [{mId,mName,mDetail,mType 1}]. */
    private static String pictures(PortalWorkCircle.Asset a) {
        List<String> media = new ArrayList<>();
        synchronized (PortalWorkCircle.class) {
            for (String id : a.media) {
                media.add(Req.obj("mId", id, "mName", mediaName(id), "mDetail", mediaName(id), "mType", "1"));
            }
        }
        return "[" + String.join(",", media) + "]";
    }

    private static String mediaName(String id) {
        Media.Item it = Media.get(id);
        return it == null ? id : it.name;
    }

    // ------------------------------------------------------------- helpers

    private static String jsonField(String obj, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + java.util.regex.Pattern.quote(name)
                + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(obj);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 10;
        }
    }
}
