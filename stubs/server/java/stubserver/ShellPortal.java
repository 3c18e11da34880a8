package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The portal's app-shell endpoints (port 8181): the app version check and its package, device
 * log upload, feedback, and the contacts/messages cloud backup records. The latest app version is
 * the one the client already runs until a test publishes a newer one (/stubserver/publishApp).
 */
final class ShellPortal implements Area {

    /** The newest app: versionName, version code, description; null while none was published. */
    static volatile String[] latest;
    static final List<String[]> FEEDBACK = new CopyOnWriteArrayList<>(); // {mobile, content}
    static final List<String[]> LOGS = new CopyOnWriteArrayList<>(); // {phone, file name, mediaId}
    static final List<String[]> BACKUPS = new CopyOnWriteArrayList<>(); // {id, mobile, type, filename, mediaid, time, os, imei}

    @Override
    public void register(Routes r) {
        r.on("/portal/api/checkAppVersionUpdate", this::checkAppVersionUpdate);
        r.on("/portal/api/downloadApk", this::downloadApk);
        r.on("/portal/api/uploadLog", this::uploadLog);
        r.on("/portal/api/feedback", this::feedback);
        r.on("/portal/api/addBackupCbook", this::addBackupCbook);
        r.on("/portal/api/getBackupCbook", this::getBackupCbook);
        r.on("/portal/api/getPostList", this::getPostList);
        r.on("/portal/api/getPostDetail", this::getPostDetail);
        r.admin("publishApp", req -> {
            latest = new String[] {req.param("versionName"), req.param("version"), req.param("description")};
            req.send(200, "text/plain", "ok");
        });
        r.admin("feedbacks", req -> {
            StringBuilder b = new StringBuilder();
            for (String[] f : FEEDBACK) {
                b.append(f[0]).append('\t').append(f[1]).append('\n');
            }
            req.send(200, "text/plain", b.toString());
        });
        r.admin("uploadedLogs", req -> {
            StringBuilder b = new StringBuilder();
            for (String[] l : LOGS) {
                if (l[0].equals(req.param("phone"))) {
                    b.append(l[1]).append('\n');
                }
            }
            req.send(200, "text/plain", b.toString());
        });
    }

    private static String phoneOf(String signature, Req req) {
        return LoginPlatform.phoneOfToken(req.signature(signature).get("token"));
    }

    private static String body(int retcode, String message, String fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><messageId>" + System.currentTimeMillis()
                + "</messageId></header><body><retcode>" + retcode + "</retcode><retmessage>" + Req.esc(message)
                + "</retmessage>" + fields + "</body></response>";
    }

    /** Newer when any dotted number is larger, e.g. 1.10 after 1.9. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void checkAppVersionUpdate(Req req) throws Exception {
        Map<String, String> f = req.xml();
        if (phoneOf(f.getOrDefault("signature", ""), req) == null) {
            req.xmlReply(body(3, "token无效", ""));
            return;
        }
        String[] app = latest;
        String have = f.getOrDefault("version", "");
        if (app == null || !newer(app[0], have)) {
            req.xmlReply(body(0, "已是最新版本", "<ifUpdate>0</ifUpdate>"));
            return;
        }
        String url = "http://" + System.getProperty("server.host", "127.0.0.1") + ":8181/portal/api/downloadApk?version=" + app[0];
        req.xmlReply(body(0, "有新版本", "<ifUpdate>1</ifUpdate><version>" + Req.esc(app[1]) + "</version><versionName>"
                + Req.esc(app[0]) + "</versionName><mustUpdate>0</mustUpdate><url>" + Req.esc(url) + "</url><description>"
                + Req.esc(app[2]) + "</description>"));
    }

    /** The published version's package: a small zip with its version in it. */
    private void downloadApk(Req req) throws Exception {
        String[] app = latest;
        if (app == null || !app[0].equals(req.param("version"))) {
            req.send(404, "text/plain", "no such version");
            return;
        }
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(app[0].getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        req.file("vxin-" + app[0] + ".apk", "application/vnd.android.package-archive", bos.toByteArray());
    }

    /** Multipart attach[0] with the query's signature; {"retcode":"0","ret":mediaId}. */
    private void uploadLog(Req req) throws Exception {
        String phone = phoneOf(req.param("signature"), req);
        if (phone == null) {
            req.json(Req.obj("retcode", "-3", "ret", "token无效，请重新登录"));
            return;
        }
        Req.Part part = req.file();
        if (part == null) {
            req.json(Req.obj("retcode", "-1", "ret", "没有文件"));
            return;
        }
        Media.Item it = Media.put(phone, part.fileName, part.contentType, part.data, num(req.param("type")), req.param("mediaDetail"));
        LOGS.add(new String[] {phone, part.fileName, it.id});
        StubServer.log("uploadLog: " + phone + " " + part.fileName);
        req.json(Req.obj("retcode", "0", "ret", it.id));
    }

    /** JSON {mobile, content, token}; the reply is the bare text "0" on success. */
    private void feedback(Req req) throws Exception {
        String json = req.text();
        String phone = LoginPlatform.phoneOfToken(field(json, "token"));
        String content = field(json, "content").trim();
        if (phone == null || !phone.equals(field(json, "mobile")) || content.isEmpty()) {
            req.send(200, "text/plain", phone == null ? "3" : "1");
            return;
        }
        FEEDBACK.add(new String[] {phone, content});
        StubServer.log("feedback from " + phone + ": " + content);
        req.send(200, "text/plain", "0");
    }

    /** A string member of a flat JSON object; "" when absent. */
    static String field(String json, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"" + java.util.regex.Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        String v = m.group(1);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' && i + 1 < v.length()) {
                char n = v.charAt(++i);
                if (n == 'u' && i + 4 < v.length()) {
                    b.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Records a backup the client uploaded to the media store; retcode 1 on success. */
    private void addBackupCbook(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = phoneOf(f.getOrDefault("signature", ""), req);
        if (phone == null) {
            req.xmlReply(body(3, "token无效", "<desc>token无效</desc>"));
            return;
        }
        String mediaid = f.getOrDefault("mediaid", "");
        if (Media.get(mediaid) == null) {
            req.xmlReply(body(2, "备份文件不存在", "<desc>备份文件不存在</desc>"));
            return;
        }
        String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        BACKUPS.add(new String[] {String.valueOf(BACKUPS.size() + 1), phone, f.getOrDefault("type", "0"),
                f.getOrDefault("filename", ""), mediaid, time, f.getOrDefault("os", ""), f.getOrDefault("imei", "")});
        req.xmlReply(body(1, "备份成功", "<desc>备份成功</desc>"));
    }

    /** The caller's backups as JSON strings inside &lt;groupadvs&gt;{"cloudbackups":[...]}; retcode 1. */
    private void getBackupCbook(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = phoneOf(f.getOrDefault("signature", ""), req);
        if (phone == null) {
            req.xmlReply(body(3, "token无效", "<desc>token无效</desc>"));
            return;
        }
        String mobile = f.getOrDefault("mobile", phone);
        List<String> mine = new ArrayList<>();
        for (String[] b : BACKUPS) {
            if (b[1].equals(mobile)) {
                mine.add(Req.q(Req.obj("id", b[0], "mobile", b[1], "type", Integer.valueOf(b[2]), "filename", b[3],
                        "mediaid", b[4], "time", b[5])));
            }
        }
        String json = "{\"cloudbackups\":[" + String.join(",", mine) + "]}";
        req.xmlReply(body(1, "ok", "<desc>ok</desc><groupadvs>" + Req.esc(json) + "</groupadvs>"));
    }

    /** The caller: the owner of the signature's token, else its fromid. */
    private static String caller(Map<String, String> f, Req req) {
        Map<String, String> sig = req.signature(f.getOrDefault("signature", ""));
        String phone = LoginPlatform.phoneOfToken(sig.get("token"));
        return phone != null ? phone : sig.getOrDefault("fromid", "");
    }

    private static int intOf(Map<String, String> f, String name, int dflt) {
        try {
            return Integer.parseInt(f.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A page (from 1) of a list, and the number of pages. */
    private static <T> List<T> page(List<T> all, int page, int count, int[] totalPages) {
        count = count <= 0 ? 10 : count;
        totalPages[0] = (all.size() + count - 1) / count;
        int from = Math.max(0, (Math.max(page, 1) - 1) * count);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + count));
    }

    /**
     * Posts newest first: those published to the "to" id (an asset: a company's circle, a group, a
     * news category), else, when nothing was published there, those the id (a mobile) wrote (a
     * user's own space). A category's dynamics (to type 8) add the posts on the cards of its
     * positions (the caller's company's locations of that task type). type (unless 0 or -1: every
     * type), specify (an author) and sort (a position card's list: the posts kept with that sort, or
     * with none) narrow the list. Replies totalPage and post, a JSON array as
     * getNewPostsPage writes each post, with what each belongs to: beType 0 a position (beId its id,
     * title its title), else 1 (beId the "to" id it was published to, title the category's name).
     */
    private void getPostList(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String me = caller(f, req);
        String to = f.getOrDefault("to", "");
        String id = to.contains("id:") ? to.substring(to.indexOf("id:") + 3).trim() : "";
        boolean dynamics = "8".equals(req.signature(to).get("type"));
        String ecId = LoginPlatform.user(me).ecId;
        int type = intOf(f, "type", -1);
        String specify = f.getOrDefault("specify", "");
        String sort = f.getOrDefault("sort", "").trim();
        List<PortalFeeds.Post> all = PortalFeeds.allPosts();
        boolean asset = false;
        for (PortalFeeds.Post p : all) {
            asset |= id.equals(p.assetId);
        }
        List<PortalFeeds.Post> found = new ArrayList<>();
        for (PortalFeeds.Post p : all) {
            PortalWorkCircle.Asset a = dynamics ? PortalWorkCircle.asset(p.assetId) : null;
            boolean onPosition = a != null && id.equals(a.type) && ecId.equals(a.ecId);
            if ((onPosition || (asset ? id.equals(p.assetId) : id.isEmpty() || id.equals(p.mobile)))
                    && (type <= 0 || p.type == type) && (specify.isEmpty() || specify.equals(p.mobile))
                    && (sort.isEmpty() || p.sort.isEmpty() || sort.equals(p.sort))) {
                found.add(p);
            }
        }
        int[] pages = new int[1];
        StringBuilder json = new StringBuilder("[");
        for (PortalFeeds.Post p : page(found, intOf(f, "page", 1), intOf(f, "count", 10), pages)) {
            PortalWorkCircle.Asset a = PortalWorkCircle.asset(p.assetId);
            PortalNotice.Category c = a == null ? PortalNotice.find(ecId, p.assetId) : null;
            String be = Req.obj("beType", a != null ? 0 : 1, "beId", p.assetId == null ? "" : p.assetId,
                    "title", a != null ? a.title : c != null ? c.name : "");
            String post;
            synchronized (PortalFeeds.class) {
                post = PortalFeeds.postJson(p, me);
            }
            json.append(json.length() > 1 ? "," : "").append(post, 0, post.length() - 1).append(',').append(be, 1, be.length());
        }
        req.xmlReply(body(0, "查询成功", "<totalPage>" + pages[0] + "</totalPage><post>" + Req.esc(json.append(']').toString()) + "</post>"));
    }

    /** One post with a page of its comments and all who like it. */
    private void getPostDetail(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String me = caller(f, req);
        PortalFeeds.Post p = PortalFeeds.post(f.getOrDefault("postId", ""));
        if (p == null) {
            req.xmlReply(body(1, "帖子不存在", ""));
            return;
        }
        int[] pages = new int[1];
        StringBuilder comments = new StringBuilder("[");
        StringBuilder praises = new StringBuilder("[");
        String post;
        synchronized (PortalFeeds.class) {
            for (PortalFeeds.Comment c : page(new ArrayList<>(p.comments), intOf(f, "page", 1), intOf(f, "count", 10), pages)) {
                comments.append(comments.length() > 1 ? "," : "").append(Req.obj("commentId", c.id, "comContent", c.content,
                        "comCreateAt", PortalFeeds.time(c.createdAt), "comHeadPortrait", "", "comLocation", c.location,
                        "comMobile", c.mobile, "comName", c.name));
            }
            int i = 0;
            for (Map.Entry<String, String> e : p.praises.entrySet()) {
                praises.append(i > 0 ? "," : "").append(Req.obj("praiseId", p.id + "_" + i++, "prHeadPortrait", "",
                        "prMobile", e.getKey(), "prName", e.getValue()));
            }
            post = PortalFeeds.postJson(p, me);
        }
        req.xmlReply(body(0, "查询成功", "<totalPage>" + pages[0] + "</totalPage><totalPraise>" + p.praises.size()
                + "</totalPraise><totalComment>" + p.comments.size()
                + "</totalComment><post>" + Req.esc(post) + "</post><comment>"
                + Req.esc(comments.append(']').toString()) + "</comment><praise>" + Req.esc(praises.append(']').toString())
                + "</praise>"));
    }
}
