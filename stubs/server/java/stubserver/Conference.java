package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The conference server, /conference/conferenceApi/* on port 8289. Requests are XML
 * (&lt;request&gt;&lt;header&gt;&lt;signature&gt;fromid:..,imsi:..,imei:..,token:..&lt;/signature&gt;
 * &lt;ServiceKey/&gt;...&lt;/header&gt;&lt;body&gt;...&lt;/body&gt;&lt;/request&gt;) posted raw; replies are XML with
 * Result ("200" on success), ResultDesc, and ConferenceIdentifier or ConferenceInf (JSON
 * {"conferenceParticipant":[{participantId, phone, speakStatus, status}]}). No telephone call is
 * placed: the server dials each member in turn of time, Connecting for the first DIAL_MS after it is
 * invited, then Ringing until ANSWER_MS, then Connected, until it is disconnected or the conference
 * ends. The caller must hold a valid token for the phone it signs as.
 */
final class Conference implements Area {

    static final long DIAL_MS = 1000;
    static final long ANSWER_MS = 2000;

    static final class Member {
        final int id;
        final String phone;
        final long invitedAt = System.currentTimeMillis();
        boolean disconnected;

        Member(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        String status() {
            if (disconnected) {
                return "Disconnected";
            }
            long t = System.currentTimeMillis() - invitedAt;
            return t < DIAL_MS ? "Connecting" : t < ANSWER_MS ? "Ringing" : "Connected";
        }
    }

    static final class Conf {
        final String id;
        final String chairman;
        final String subject;
        final int max;
        final List<Member> members = new ArrayList<>();
        int nextMember = 1;

        Conf(String id, String chairman, String subject, int max) {
            this.id = id;
            this.chairman = chairman;
            this.subject = subject;
            this.max = max;
        }

        Member add(String phone) {
            Member m = new Member(nextMember++, phone);
            members.add(m);
            return m;
        }
    }

    private static final Map<String, Conf> CONFS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(100000);

    @Override
    public void register(Routes r) {
        r.on("/conference/conferenceApi/createConference", this::create);
        r.on("/conference/conferenceApi/inviteParticipants", this::invite);
        r.on("/conference/conferenceApi/disconnectParticipants", this::disconnect);
        r.on("/conference/conferenceApi/endConference", this::end);
        r.on("/conference/conferenceApi/getConferenceInfo", this::info);
    }

    /** A conference by id, or null (for tests and other areas). */
    static Conf find(String id) {
        return CONFS.get(id);
    }

    private static String reply(String result, String desc, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><Result>" + result + "</Result><ResultDesc>"
                + Req.esc(desc) + "</ResultDesc>" + extra + "</response>";
    }

    /** The signing phone when its token is valid, else null (the reply has been sent). */
    private static String caller(Req req, Map<String, String> x) throws Exception {
        Map<String, String> sig = req.signature(x.getOrDefault("signature", ""));
        String phone = sig.get("fromid");
        String owner = LoginPlatform.phoneOfToken(sig.get("token"));
        if (phone == null || phone.isEmpty() || !phone.equals(owner)) {
            req.xmlReply(reply("401", "token invalid", ""));
            return null;
        }
        return phone;
    }

    /** The conference named in the request when the caller chairs it, else null (reply sent). */
    private static Conf owned(Req req, Map<String, String> x, String phone) throws Exception {
        Conf c = CONFS.get(x.getOrDefault("ConferenceIdentifier", ""));
        if (c == null) {
            req.xmlReply(reply("404", "conference not found", ""));
            return null;
        }
        if (!c.chairman.equals(phone)) {
            req.xmlReply(reply("403", "not the chairman", ""));
            return null;
        }
        return c;
    }

    private void create(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = caller(req, x);
        if (phone == null) {
            return;
        }
        String chairman = x.getOrDefault("Chairman", "");
        if (!chairman.equals(phone)) {
            req.xmlReply(reply("403", "chairman must be the caller", ""));
            return;
        }
        int max;
        try {
            max = Integer.parseInt(x.getOrDefault("MaxParticipants", "8"));
        } catch (NumberFormatException e) {
            max = 8;
        }
        List<String> phones = new ArrayList<>();
        for (String p : x.getOrDefault("Participants", "").split("[,;]")) {
            p = p.trim();
            if (!p.isEmpty() && !p.equals(chairman) && !phones.contains(p)) {
                phones.add(p);
            }
        }
        if (phones.isEmpty()) {
            req.xmlReply(reply("400", "no participants", ""));
            return;
        }
        if (phones.size() > max) {
            req.xmlReply(reply("413", "too many participants", ""));
            return;
        }
        Conf c = new Conf(String.valueOf(SEQ.incrementAndGet()), chairman, x.getOrDefault("Subject", ""), max);
        synchronized (c) {
            c.add(chairman);
            for (String p : phones) {
                c.add(p);
            }
        }
        CONFS.put(c.id, c);
        StubServer.log("conference " + c.id + " by " + chairman + " with " + phones);
        req.xmlReply(reply("200", "success", "<ConferenceIdentifier>" + c.id + "</ConferenceIdentifier>"));
    }

    private void invite(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = caller(req, x);
        Conf c = phone == null ? null : owned(req, x, phone);
        if (c == null) {
            return;
        }
        String p = x.getOrDefault("ParticipantPhone", "").trim();
        synchronized (c) {
            int active = 0;
            for (Member m : c.members) {
                if (!m.disconnected && !m.phone.equals(c.chairman)) {
                    active++;
                }
                if (m.phone.equals(p) && !m.disconnected) {
                    req.xmlReply(reply("409", "already in the conference", ""));
                    return;
                }
            }
            if (p.isEmpty()) {
                req.xmlReply(reply("400", "no phone", ""));
                return;
            }
            if (active >= c.max) {
                req.xmlReply(reply("413", "too many participants", ""));
                return;
            }
            c.add(p);
        }
        req.xmlReply(reply("200", "success", "<ConferenceIdentifier>" + c.id + "</ConferenceIdentifier>"));
    }

    private void disconnect(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = caller(req, x);
        Conf c = phone == null ? null : owned(req, x, phone);
        if (c == null) {
            return;
        }
        String id = x.getOrDefault("ParticipantId", "");
        synchronized (c) {
            for (Member m : c.members) {
                if (String.valueOf(m.id).equals(id)) {
                    m.disconnected = true;
                    req.xmlReply(reply("200", "success", ""));
                    return;
                }
            }
        }
        req.xmlReply(reply("404", "participant not found", ""));
    }

    private void end(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = caller(req, x);
        Conf c = phone == null ? null : owned(req, x, phone);
        if (c == null) {
            return;
        }
        CONFS.remove(c.id);
        req.xmlReply(reply("200", "success", ""));
    }

    private void info(Req req) throws Exception {
        Map<String, String> x = req.xml();
        String phone = caller(req, x);
        Conf c = phone == null ? null : owned(req, x, phone);
        if (c == null) {
            return;
        }
        StringBuilder json = new StringBuilder("{\"conferenceParticipant\":[");
        synchronized (c) {
            for (int i = 0; i < c.members.size(); i++) {
                Member m = c.members.get(i);
                String status = m.phone.equals(c.chairman) && !m.disconnected ? "Connected" : m.status();
                if (i > 0) {
                    json.append(',');
                }
                json.append(Req.obj("participantId", m.id, "phone", m.phone,
                        "speakStatus", "Connected".equals(status) ? "Speak" : "Mute", "status", status));
            }
        }
        json.append("]}");
        req.xmlReply(reply("200", "success", "<ConferenceInf>" + Req.esc(json.toString()) + "</ConferenceInf>"));
    }
}
