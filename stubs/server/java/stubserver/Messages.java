package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The message server, /imp/* on port 8182: sending (/imp/smsController/sendSms.htm,
 * sendSmsByQueue.htm, /imp/mmsController/sendMms.htm, sendMmsByQueue.htm: form field "xml" =
 * &lt;messageRequest&gt;&lt;requestHeader/&gt;&lt;messageBody/&gt;, checked by its checkCode
 * and userToken), status (/imp/baiDuPushUserController/*) and the offline download
 * (/imp/downloadMsg/down.htm). A sent message is stored per receiver and can be fetched, with the
 * other pushes queued for a phone (the group area's group changes).
 */
final class Messages implements Area {

    static final int PAGE = 20;

    /** A stored message. */
    static final class Msg {
        String id;
        String from;
        String sessionId;
        int sessionType;
        String content;
        long time;
        /** receiver phone -> status: 0 new, 2 delivered, 3 read. */
        final Map<String, Integer> status = new ConcurrentHashMap<>();
        /** The highest status the sender has been pushed. */
        int told;
    }

    static final List<Msg> MESSAGES = new CopyOnWriteArrayList<>();
    /** Server session id -> member phones. Group areas put their groups' members here. */
    static final Map<String, Set<String>> SESSIONS = new ConcurrentHashMap<>();
    /** telnum -> "userid,channelid" from baiDuPushUser. */
    static final Map<String, String> PUSH_USERS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(100000);
    /** phone -> pushes other than messages queued for it, in order, till it downloads them. */
    private static final Map<String, List<String>> PUSHES = new ConcurrentHashMap<>();

    @Override
    public void register(Routes r) {
        r.on("/imp/smsController/sendSms.htm", this::send);
        r.on("/imp/smsController/sendSmsByQueue.htm", this::send);
        r.on("/imp/mmsController/sendMms.htm", this::send);
        r.on("/imp/mmsController/sendMmsByQueue.htm", this::send);
        r.on("/imp/baiDuPushUserController/getOnlineStatus.htm", this::onlineStatus);
        r.on("/imp/baiDuPushUserController/updateAppTelStatus.htm", this::received);
        r.on("/imp/baiDuPushUserController/updateMsgState.htm", this::read);
        r.on("/imp/baiDuPushUserController/baiDuPushUser.htm", this::pushUser);
        r.on("/imp/downloadMsg/down.htm", this::download);
        // for tests: "from|sessionId|content" per line for each message sent to phone
        r.admin("imInbox", req -> {
            StringBuilder b = new StringBuilder();
            for (Msg m : MESSAGES) {
                if (m.status.containsKey(req.param("phone"))) {
                    b.append(m.from).append('|').append(m.sessionId).append('|').append(m.content).append('\n');
                }
            }
            req.send(200, "text/plain", b.toString());
        });
    }

    /**
     * Stores a message from a phone: to one peer (sessionType 0; the pair's session is found or
     * made when sessionId is empty) or to the members of group session sessionId (1).
     */
    static synchronized Msg send(String from, String to, String sessionId, int sessionType, String content) {
        Msg m = new Msg();
        m.id = "M" + SEQ.incrementAndGet();
        m.from = from;
        m.sessionType = sessionType;
        m.content = content;
        m.time = System.currentTimeMillis();
        if (sessionType == 0) {
            if (sessionId == null || sessionId.isEmpty() || !SESSIONS.containsKey(sessionId)) {
                sessionId = pairSession(from, to);
            }
            m.status.put(to, 0);
        } else {
            Set<String> members = SESSIONS.computeIfAbsent(sessionId, k -> new LinkedHashSet<>());
            members.add(from);
            for (String p : members) {
                if (!p.equals(from)) {
                    m.status.put(p, 0);
                }
            }
        }
        m.sessionId = sessionId;
        MESSAGES.add(m);
        return m;
    }

    private static String pairSession(String a, String b) {
        for (Map.Entry<String, Set<String>> e : SESSIONS.entrySet()) {
            Set<String> s = e.getValue();
            if (e.getKey().startsWith("P") && s.size() == 2 && s.contains(a) && s.contains(b)) {
                return e.getKey();
            }
        }
        String id = "P" + SEQ.incrementAndGet();
        Set<String> s = new LinkedHashSet<>();
        s.add(a);
        s.add(b);
        SESSIONS.put(id, s);
        return id;
    }

    static synchronized void queue(String phone, String push) {
        PUSHES.computeIfAbsent(phone, k -> new ArrayList<>()).add(push);
    }

    static Msg find(String messageId) {
        for (Msg m : MESSAGES) {
            if (m.id.equals(messageId)) {
                return m;
            }
        }
        return null;
    }

    /** The message as a push carries it to one receiver (the JSON the app's MessageHandler reads). */
    static String push(Msg m, String receiver) {
        return Req.obj("messageId", m.id, "receiveTelnum", receiver, "status", 0, "message", m.content,
                "srcMobile", m.from, "sessionId", m.sessionId, "messageType", 1, "appTimestamp", m.time,
                "sessionType", m.sessionType);
    }

    // ---- endpoints ----

    private void send(Req req) throws Exception {
        String xml = req.xmlText();
        Map<String, String> f = Req.leaves(xml);
        long appTimestamp = System.currentTimeMillis();
        String from = f.getOrDefault("userCode", "");
        String why = null;
        if (!checkCodeOk(xml, f.getOrDefault("checkCode", ""))) {
            why = "checkCode does not match the message";
        } else if (!from.equals(LoginPlatform.phoneOfToken(f.get("userToken")))) {
            why = "userToken '" + f.get("userToken") + "' was not issued to " + from;
        }
        int sessionType = "1".equals(f.get("sessionType")) ? 1 : 0;
        String sessionId = f.getOrDefault("sessionId", "");
        String terminal = f.getOrDefault("terminal", "");
        if (why == null && sessionType == 0 && terminal.isEmpty()) {
            why = "no terminal (receiver)";
        } else if (why == null && sessionType == 1 && sessionId.isEmpty()) {
            why = "group message without sessionId";
        }
        if (why != null) {
            StubServer.log(req.path + " refused: " + why + "; xml: " + xml);
            req.json("{\"header\":" + Req.obj("retCode", 7, "appTimestamp", appTimestamp, "messageId", "",
                    "sessionId", sessionId, "reason", why) + "}");
            return;
        }
        String content = f.getOrDefault("content", "");
        List<String> files = Req.all(xml, "mediaFile");
        if (!files.isEmpty()) {
            // an MMS carries its files inline (Base64); they are stored like uploads
            StringBuilder ids = new StringBuilder();
            // each file keeps the name its fileName attribute carries
            Matcher names = Pattern.compile("<mediaFile(\\s[^<>]*)?>(?=[^<]*</mediaFile>)").matcher(xml);
            for (String b64 : files) {
                names.find();
                byte[] data;
                try {
                    data = Base64.getMimeDecoder().decode(b64);
                } catch (IllegalArgumentException e) {
                    data = b64.getBytes("UTF-8");
                }
                ids.append(ids.length() == 0 ? "" : ",").append(Media.put(from, Req.attr(String.valueOf(names.group(1)), "fileName"), null, data, 0, "").id);
            }
            // the text goes on as it came, with the files' ids beside it
            content = content.isEmpty() ? Req.obj("mediaIds", ids.toString())
                    : content.substring(0, content.lastIndexOf('}')) + "," + Req.q("mediaIds") + ":" + Req.q(ids.toString()) + "}";
        }
        Msg m = send(from, terminal, sessionId, sessionType, content);
        req.json("{\"header\":" + Req.obj("retCode", 1, "appTimestamp", m.time, "messageId", m.id,
                "sessionId", m.sessionId) + "}");
    }

    /**
     * The client's checkCode is the MD5 of the XML with all whitespace removed, taken while
     * checkCode was still empty; empty elements may have been written either as &lt;x/&gt; or as
     * &lt;x&gt;&lt;/x&gt; then.
     */
    static boolean checkCodeOk(String xml, String checkCode) {
        if (checkCode.isEmpty()) {
            return false;
        }
        String bare = xml.replace("<checkCode>" + checkCode + "</checkCode>", "<checkCode/>").replaceAll("\\s", "");
        String open = bare.replaceAll("<([\\w:.-]+)/>", "<$1></$1>");
        return Req.md5(bare).equalsIgnoreCase(checkCode) || Req.md5(open).equalsIgnoreCase(checkCode);
    }

    private void onlineStatus(Req req) throws Exception {
        String telnum = req.param("telnum");
        req.json(Req.obj("onLineStatus", LoginPlatform.isOnline(telnum), "telnum", telnum));
    }

    /** A receiver reports a message received (the app then marks its receipt). */
    private void received(Req req) throws Exception {
        String telnum = req.param("telnum");
        Msg m = find(req.param("messageId"));
        if (m == null || !m.status.containsKey(telnum) && !m.from.equals(telnum)) {
            req.json(Req.obj("retcode", -1, "telnum", telnum, "reason", "no such message for this number"));
            return;
        }
        // the sender acknowledging a status push changes nothing
        m.status.computeIfPresent(telnum, (k, v) -> Math.max(v, 2));
        req.json(Req.obj("retcode", 0, "telnum", telnum, "messageId", m.id));
    }

    /** fromTelnum has read what telnum sent it in their one-to-one chat up to appTimestamp, of what its phone has fetched. */
    private void read(Req req) throws Exception {
        String peer = req.param("telnum");
        String me = req.param("fromTelnum");
        long upTo;
        try {
            upTo = Long.parseLong(req.param("appTimestamp").trim());
        } catch (NumberFormatException e) {
            upTo = Long.MAX_VALUE;
        }
        int n = 0;
        for (Msg m : MESSAGES) {
            if (m.from.equals(peer) && m.sessionType == 0 && m.status.containsKey(me) && m.time <= upTo && m.status.get(me) == 2) {
                m.status.put(me, 3);
                n++;
            }
        }
        req.json(Req.obj("retcode", 0, "telnum", peer, "fromTelnum", me, "count", n));
    }

    private void pushUser(Req req) throws Exception {
        String telnum = req.param("telnum");
        if (telnum.isEmpty()) {
            req.json(Req.obj("retcode", -1, "reason", "telnum missing"));
            return;
        }
        PUSH_USERS.put(telnum, req.param("userid") + "," + req.param("channelid"));
        req.json(Req.obj("retcode", 0, "telnum", telnum));
    }

    /**
     * Offline messages for telNum: those not yet delivered, after messageId (or appTimestamp)
     * when given; a page at a time, complete when none are left. Delivered ones are marked.
     * Before them, a status push for each message telNum sent that a receiver has since
     * got (2) or read (3), from that receiver; after them, the other pushes queued for telNum.
     */
    private void download(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String tel = f.getOrDefault("telNum", f.getOrDefault("telnum", ""));
        long after = 0;
        try {
            after = Long.parseLong(f.getOrDefault("appTimestamp", "0").trim());
        } catch (NumberFormatException e) {
            // no lower bound
        }
        Msg since = find(f.getOrDefault("messageId", ""));
        if (since != null) {
            after = Math.max(after, since.time);
        }
        List<Msg> due = new ArrayList<>();
        for (Msg m : MESSAGES) {
            Integer st = m.status.get(tel);
            if (st != null && st == 0 && m.time >= after && (since == null || m != since)) {
                due.add(m);
            }
        }
        Collection<Msg> page = due.size() > PAGE ? due.subList(0, PAGE) : due;
        StringBuilder json = new StringBuilder("[");
        for (Msg m : MESSAGES) {
            if (!m.from.equals(tel)) {
                continue;
            }
            String who = null;
            int st = m.told;
            for (Map.Entry<String, Integer> e : m.status.entrySet()) {
                if (e.getValue() > st) {
                    who = e.getKey();
                    st = e.getValue();
                }
            }
            if (who != null) {
                m.told = st;
                json.append(json.length() > 1 ? "," : "").append(Req.obj("messageId", m.id, "receiveTelnum", tel,
                        "status", st, "message", "", "srcMobile", who, "sessionId", m.sessionId, "messageType", 0,
                        "appTimestamp", m.time, "sessionType", m.sessionType));
            }
        }
        for (Msg m : page) {
            json.append(json.length() > 1 ? "," : "").append(push(m, tel));
            m.status.put(tel, 2);
        }
        List<String> queued;
        synchronized (Messages.class) {
            queued = PUSHES.remove(tel);
        }
        for (String p : queued == null ? new ArrayList<String>() : queued) {
            json.append(json.length() > 1 ? "," : "").append(p);
        }
        json.append(']');
        req.xmlReply("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><body><messageBody><complete>"
                + (due.size() <= PAGE) + "</complete><message>" + Req.esc(json.toString())
                + "</message></messageBody></body></response>");
    }
}
