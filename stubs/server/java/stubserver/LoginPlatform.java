package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The login and token platform, /apppush/* on port 8080. Requests are XML
 * (&lt;request&gt;&lt;cmd/&gt;&lt;transid/&gt;&lt;signature&gt;fromid:..,imsi:..,imei:..&lt;/signature&gt;...),
 * posted raw or as the form field "xml"; replies are XML whose leaf elements (cmd, retcode,
 * token, ...) the client reads by name. RegisterCode writes the verify code to the log (no SMS
 * goes out); Login checks it (the client sends its MD5) and opens a terminal with a token.
 */
final class LoginPlatform implements Area {

    static final long CODE_VALID_MS = 15 * 60 * 1000L;
    static final int TOKEN_VALID_S = 7200;

    /** A user of the platform. */
    static final class User {
        final String phone;
        String name;
        String ecId;
        String ecName;

        User(String phone, String name, String ecId, String ecName) {
            this.phone = phone;
            this.name = name;
            this.ecId = ecId;
            this.ecName = ecName;
        }
    }

    /** A platform app (GetAppList / GetAppDetail). */
    static final class App {
        String appid, title, icon, version, softversion, url, pkg, desc;
        long size;
    }

    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>(); // phone -> {code, issuedAt}
    private static final Map<String, String> TERMINALS = new ConcurrentHashMap<>(); // terminalid -> phone
    private static final Map<String, Object[]> TOKENS = new ConcurrentHashMap<>(); // token -> {phone, expiresAt}
    static final Map<String, App> APPS = new LinkedHashMap<>();
    private static volatile long appsChanged = System.currentTimeMillis();
    private static final AtomicLong SEQ = new AtomicLong(1000);
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        addApp("20001", "企业通讯录", "com.example.directory", "3", "1.2.0", 1843200L, "按部门查看同事，拨号与发短信");
        addApp("20002", "移动审批", "com.example.approval", "7", "2.0.1", 3276800L, "请假、报销与出差审批");
    }

    @Override
    public void register(Routes r) {
        r.on("/apppush/GetHomeDomain", this::getHomeDomain);
        r.on("/apppush/RegisterCode", this::registerCode);
        r.on("/apppush/Login", this::login);
        r.on("/apppush/Logout", this::logout);
        r.on("/apppush/TokenApply", this::tokenApply);
        r.on("/apppush/TokenRelease", this::tokenRelease);
        r.on("/apppush/GetOnlineStatus", this::getOnlineStatus);
        r.on("/apppush/GetAppList", this::getAppList);
        r.on("/apppush/GetAppDetail", this::getAppDetail);
    }

    // ---- state that other areas and tests use ----

    /** The verify code last issued for a phone, or null. */
    static String lastCode(String phone) {
        String[] c = CODES.get(phone);
        return c == null ? null : c[0];
    }

    /** The phone a token was issued to, or null when the token is unknown or expired. */
    static String phoneOfToken(String token) {
        Object[] t = token == null ? null : TOKENS.get(token);
        if (t == null) {
            return null;
        }
        if ((Long) t[1] < System.currentTimeMillis()) {
            TOKENS.remove(token);
            return null;
        }
        return (String) t[0];
    }

    /** True while the phone has a terminal logged in. */
    static boolean isOnline(String phone) {
        return TERMINALS.containsValue(phone);
    }

    static User user(String phone) {
        return USERS.computeIfAbsent(phone, p -> new User(p, p, "1001", "示例企业"));
    }

    /** Logs a phone in without the SMS round (for tests that start past the login); returns the token. */
    static String issueToken(String phone) {
        TERMINALS.put("T" + SEQ.incrementAndGet(), phone);
        return newToken(phone);
    }

    static void addApp(String appid, String title, String pkg, String version, String softversion, long size, String desc) {
        App a = new App();
        a.appid = appid;
        a.title = title;
        a.pkg = pkg;
        a.version = version;
        a.softversion = softversion;
        a.size = size;
        a.desc = desc;
        String portal = "http://" + System.getProperty("server.host", "127.0.0.1") + ":8181/portal/api/download?mediaId=";
        a.icon = portal + Media.put("platform", appid + ".png", "image/png", icon(appid.hashCode()), 1, title).id;
        // the package itself is not on this server: its download answers 404
        a.url = portal + "apk" + appid;
        synchronized (APPS) {
            APPS.put(appid, a);
        }
        appsChanged = System.currentTimeMillis();
    }

    // ---- endpoints ----

    private void getHomeDomain(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String host = System.getProperty("server.host", "127.0.0.1");
        Object[][] nets = {
            {"imp", 8182}, {"ctrl", 8080}, {"contact", 8181}, {"group", 8181}, {"sip", 5060},
            {"work", 8181}, {"media", 8182}, {"socket", 8080}, {"storage", 8182}, {"information", 8181},
        };
        StringBuilder json = new StringBuilder("[");
        for (Object[] n : nets) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(Req.obj("netype", n[0], "ip", host, "port", n[1]));
        }
        json.append(']');
        reply(req, f, 0, "ok", "<host>" + Req.esc(json.toString()) + "</host>");
    }

    private void registerCode(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = req.signature(f.getOrDefault("signature", "")).getOrDefault("fromid", "");
        if (!phone.matches("1\\d{10}")) {
            reply(req, f, 1, "申请的手机号码不存在或状态非法", "");
            return;
        }
        user(phone);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
        StubServer.log("RegisterCode: verify code for " + phone + " is " + code);
        reply(req, f, 0, "验证码已发送", "");
    }

    private void login(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = req.signature(f.getOrDefault("signature", "")).getOrDefault("fromid", "");
        String[] c = CODES.get(phone);
        if (c == null) {
            reply(req, f, -2002, "终端没有注册，请先获取验证码", "");
            return;
        }
        boolean fresh = System.currentTimeMillis() - Long.parseLong(c[1]) < CODE_VALID_MS;
        if (!fresh || !Req.md5(c[0]).equalsIgnoreCase(f.getOrDefault("pwd", ""))) {
            reply(req, f, 704, "验证码无效", "");
            return;
        }
        CODES.remove(phone);
        String code = c[0];
        User u = user(phone);
        String terminalid = "T" + SEQ.incrementAndGet();
        TERMINALS.put(terminalid, phone);
        String token = newToken(phone);
        String host = System.getProperty("server.host", "127.0.0.1");
        String userinfo = "{" + Req.q("userName") + ":" + Req.q(u.name) + "," + Req.q("mobile") + ":" + Req.q(phone)
                + "," + Req.q("ec_info") + ":[" + Req.obj("ec_id", u.ecId, "ec_name", u.ecName) + "]}";
        StringBuilder b = new StringBuilder();
        el(b, "terminalid", terminalid);
        el(b, "token", token);
        el(b, "validtime", String.valueOf(TOKEN_VALID_S));
        el(b, "curtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        el(b, "userinfo", userinfo);
        el(b, "upkey", sealKey(code));
        el(b, "upkeyvalidtime", "86400");
        el(b, "downkey", sealKey(code));
        el(b, "downkeyvalidtime", "86400");
        el(b, "basekey", sealKey(code));
        el(b, "basekeyvalidtime", "86400");
        el(b, "sessionkey", hex(16));
        el(b, "srvproxyurl", "http://" + host + ":8182");
        el(b, "downloadproxyurl", "http://" + host + ":8182");
        StubServer.log("Login: " + phone + " terminal " + terminalid);
        reply(req, f, 0, "登录成功", b.toString());
    }

    private void logout(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = TERMINALS.remove(f.getOrDefault("terminalid", ""));
        if (phone == null) {
            reply(req, f, 1, "终端未登录", "");
            return;
        }
        TOKENS.values().removeIf(t -> phone.equals(t[0]) && !TERMINALS.containsValue(phone));
        StubServer.log("Logout: " + phone);
        reply(req, f, 0, "已注销", "");
    }

    private void tokenApply(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = TERMINALS.get(f.getOrDefault("terminalid", ""));
        if (phone == null) {
            reply(req, f, 1, "申请令牌失败", "");
            return;
        }
        reply(req, f, 0, "ok", "<token>" + newToken(phone) + "</token><validtime>" + TOKEN_VALID_S + "</validtime>");
    }

    private void tokenRelease(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = TERMINALS.get(f.getOrDefault("terminalid", ""));
        String token = f.getOrDefault("token", "");
        if (phone == null || !phone.equals(phoneOfToken(token))) {
            reply(req, f, 1, "令牌无效", "");
            return;
        }
        TOKENS.remove(token);
        reply(req, f, 0, "ok", "");
    }

    private void getOnlineStatus(Req req) throws Exception {
        Map<String, String> f = req.xml();
        if (!TERMINALS.containsKey(f.getOrDefault("terminalid", ""))) {
            reply(req, f, 1, "终端未登录", "");
            return;
        }
        StringBuilder json = new StringBuilder("[");
        for (String id : f.getOrDefault("appids", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(Req.obj("id", id.trim(), "online", isOnline(id.trim())));
        }
        json.append(']');
        reply(req, f, 0, "ok", "<userinfolist>" + Req.esc(json.toString()) + "</userinfolist>");
    }

    private void getAppList(Req req) throws Exception {
        Map<String, String> f = req.xml();
        StringBuilder json = new StringBuilder("{\"applist\":[");
        synchronized (APPS) {
            boolean first = true;
            for (App a : APPS.values()) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append(Req.obj("appid", a.appid, "title", a.title, "icon", a.icon, "version", a.version,
                        "softversion", a.softversion, "url", a.url, "size", String.valueOf(a.size),
                        "run", Req.raw(Req.obj("package", a.pkg))));
            }
        }
        json.append("]}");
        reply(req, f, 0, "ok", "<applist>" + Req.esc(json.toString()) + "</applist><timestamp>" + appsChanged + "</timestamp>");
    }

    private void getAppDetail(Req req) throws Exception {
        Map<String, String> f = req.xml();
        App a;
        synchronized (APPS) {
            a = APPS.get(f.getOrDefault("appid", ""));
        }
        if (a == null) {
            reply(req, f, 1, "应用不存在", "");
            return;
        }
        String json = "{\"app_detail_info\":" + Req.obj("appid", a.appid, "title", a.title, "version", a.version,
                "softversion", a.softversion, "desc", a.desc, "url", a.url, "size", String.valueOf(a.size)) + "}";
        reply(req, f, 0, "ok", "<appid>" + Req.esc(a.appid) + "</appid><appdetail>" + Req.esc(json) + "</appdetail>");
    }

    // ---- helpers ----

    private static String newToken(String phone) {
        String token = hex(16);
        TOKENS.put(token, new Object[] {phone, System.currentTimeMillis() + TOKEN_VALID_S * 1000L});
        return token;
    }

    /** A fresh session key, 3DES(ECB, PKCS5) encrypted under the verify code (zero-padded to 24 bytes), in hex. */
    private static String sealKey(String code) throws Exception {
        byte[] k = new byte[24];
        byte[] cb = code.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(cb, 0, k, 0, Math.min(cb.length, 24));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
        StringBuilder b = new StringBuilder();
        for (byte x : cipher.doFinal(hex(12).getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02X", x));
        }
        return b.toString();
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] icon(int seed) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x406080 ^ (seed & 0x3f3f3f);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] r = new byte[bytes];
        RANDOM.nextBytes(r);
        StringBuilder b = new StringBuilder();
        for (byte x : r) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    private static void el(StringBuilder b, String name, String value) {
        b.append('<').append(name).append('>').append(Req.esc(value)).append("</").append(name).append('>');
    }

    /** The platform's reply: the request's cmd and transid, the result code and reason, then the fields. */
    private static void reply(Req req, Map<String, String> f, int retcode, String reason, String fields) throws Exception {
        String cmd = req.path.substring(req.path.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        el(b, "cmd", cmd);
        el(b, "cmdid", f.getOrDefault("cmdid", cmd));
        el(b, "transid", f.getOrDefault("transid", ""));
        el(b, "msgtype", "1");
        el(b, "retcode", String.valueOf(retcode));
        el(b, "reason", reason);
        b.append(fields).append("</response>");
        req.xmlReply(b.toString());
    }
}
