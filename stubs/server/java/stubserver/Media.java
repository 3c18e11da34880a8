package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Media upload and download: /imp/mediaController/upload.htm and download.htm (port 8182) and
 * /portal/api/upload, download, downloadHeadPortrait, downloadCard (port 8181). Uploads are
 * multipart (the file part plus the fields type and mediaDetail) with
 * ?signature=fromid:..,imsi:..,imei:..,token:..&amp;toUser=type:..,id:..&amp;timestamp=..; a
 * token the login platform issued is needed. Each reply is {"retcode":0,"ret":"&lt;json text&gt;"}.
 * Downloads give back the stored bytes for mediaId. Other areas store and read media here too.
 */
final class Media implements Area {

    /** A stored file. */
    static final class Item {
        String id;
        String name;
        String contentType;
        byte[] data;
        int type;
        String detail;
        String owner;
        long createdAt;
    }

    private static final Map<String, Item> STORE = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(10000);

    @Override
    public void register(Routes r) {
        r.on("/imp/mediaController/upload.htm", this::impUpload);
        r.on("/imp/mediaController/download.htm", Media::download);
        r.on("/portal/api/upload", this::portalUpload);
        r.on("/portal/api/download", Media::download);
        r.on("/portal/api/downloadHeadPortrait", Media::download);
        r.on("/portal/api/downloadCard", Media::download);
    }

    static Item put(String owner, String name, String contentType, byte[] data, int type, String detail) {
        Item it = new Item();
        it.id = String.valueOf(SEQ.incrementAndGet());
        it.owner = owner;
        it.name = name == null ? it.id : name;
        it.contentType = contentType;
        it.data = data;
        it.type = type;
        it.detail = detail;
        it.createdAt = System.currentTimeMillis();
        STORE.put(it.id, it);
        return it;
    }

    static Item get(String mediaId) {
        return mediaId == null ? null : STORE.get(mediaId);
    }

    /** {"retcode":0,"ret":{json}} or, on failure, {"retcode":code,"ret":"&lt;error text&gt;"}. */
    static String result(int retcode, String ret) {
        // A JSON ret goes out as a nested object: clients read it with getJSONObject("ret") or getString("ret").
        return Req.obj("retcode", retcode, "ret", ret != null && ret.startsWith("{") ? Req.raw(ret) : ret);
    }

    /**
     * Checks the upload's signature token; returns the uploader's phone, or null after replying
     * with the error.
     */
    static String uploader(Req req) throws Exception {
        Map<String, String> sig = req.signature(req.param("signature"));
        String phone = LoginPlatform.phoneOfToken(sig.get("token"));
        if (phone == null) {
            StubServer.log(req.path + ": token '" + sig.get("token") + "' was not issued by the login platform");
            req.json(result(-3, "token无效，请重新登录"));
            return null;
        }
        return phone;
    }

    /** Stores the uploaded file part; null after replying with the error when there is none. */
    static Item store(Req req, String phone) throws Exception {
        Req.Part p = req.file();
        if (p == null) {
            req.json(result(-1, "没有上传文件"));
            return null;
        }
        int type = 0;
        try {
            type = Integer.parseInt(req.param("type").trim());
        } catch (NumberFormatException e) {
            // a type given as a word stays 0
        }
        return put(phone, p.fileName, p.contentType, p.data, type, req.param("mediaDetail"));
    }

    /** A chat media message: the file is stored and sent as a message to toUser. */
    private void impUpload(Req req) throws Exception {
        String phone = uploader(req);
        if (phone == null) {
            return;
        }
        Map<String, String> to = req.signature(req.param("toUser"));
        String sessionType = to.getOrDefault("type", "0");
        String toId = to.getOrDefault("id", "");
        if (toId.isEmpty()) {
            req.json(result(-1, "接收方为空"));
            return;
        }
        Item it = store(req, phone);
        if (it == null) {
            return;
        }
        String content = Req.obj("mediaId", it.id, "mediaName", it.name, "mediaType", it.type, "mediaDetail", it.detail);
        Messages.Msg m = "1".equals(sessionType)
                ? Messages.send(phone, null, toId, 1, content)
                : Messages.send(phone, toId, "", 0, content);
        req.json(result(0, Req.obj("createdAt", m.time, "messageId", m.id, "mediaId", it.id, "sessionId", m.sessionId)));
    }

    private void portalUpload(Req req) throws Exception {
        String phone = uploader(req);
        if (phone == null) {
            return;
        }
        Item it = store(req, phone);
        if (it == null) {
            return;
        }
        PortalLocation.uploaded(req.param("FolderId"), it);
        req.json(result(0, Req.obj("mediaId", it.id, "mediaName", it.name, "mediaType", it.type, "createdAt", it.createdAt)));
    }

    static void download(Req req) throws Exception {
        Item it = get(req.param("mediaId"));
        if (it == null) {
            req.send(404, "application/json;charset=UTF-8", result(-1, "文件不存在"));
            return;
        }
        req.file(it.name, it.contentType, it.data);
    }
}
