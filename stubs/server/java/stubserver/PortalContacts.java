package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portal's business cards (port 8181, /portal/api/*), in memory: a person's card and a
 * company's card, their pictures, head portrait and voice introduction.
 *
 * A card request is the XML message {@code <request><header><signature>fromid:..,imsi:..,imei:..,token:..
 * </signature><messageId>..</messageId></header><body>...</body></request>}; the token must be one
 * the login platform issued, and fromid's card is the one an edit changes. Every reply is
 * {@code <response><header><messageId>..</messageId></header><body><retcode>n</retcode>
 * <retmessage>..</retmessage>...</body></response>}.
 * <ul>
 * <li>synchroPersonalCard: target = numbers (comma separated), or [{"moblie":..}]; the body's
 * target is a JSON array of cards {"name","userId","nickname","moodSign","company","homepage",
 * "html5Url","headPortrait","message","post","location","media"}, media being the JSON text of
 * [{"media_id","cover":"y|n","mediaDetail":{"sequence":n,..}}].</li>
 * <li>queryInCallCard: target = one number; the card's fields as elements, type 0.</li>
 * <li>synchroCompanyCard / editCompanyCard: target = the company code; the company's fields as
 * elements, type 1 (editCompanyCard sends name = company id, type = introduction, location,
 * email = phone, other = homepage).</li>
 * <li>editPersonalCard: target = the card id, name, mobile = mood sign, email = homepage,
 * other = location, or the person centre's userId, nickname, moodSign, homepage, location; empty
 * fields are left as they are.</li>
 * <li>deleteMedia, setCover (mediaId), updateMediaCardDetail (media = [{"mediaId","sequence"}]);
 * deleting the sender's voice introduction is answered as JSON {"retcode","retmessage"}, the form
 * the voice screen reads.</li>
 * <li>uploadCard, uploadHeadPortrait, uploadMessage: multipart uploads as Media takes them; the
 * reply is {"retcode":0,"ret":{"mediaId":..}}. A card picture joins the uploader's card (or, when
 * toUser names a company code, that company's card; type 3 the pictures of a category's card,
 * type 4 a category's cover (see PortalLocation.cardCover) and type 5 a location's card; a voice to type 4
 * is that category's); downloadMessage gives the voice back.</li>
 * </ul>
 */
final class PortalContacts implements Area {

    /** A picture of a card. */
    static final class Pic {
        String mediaId;
        String cover = "n";
        int sequence;
        String x = "";
        String y = "";
    }

    /** A person's card (keyed by phone) or a company's card (keyed by company code). */
    static final class Card {
        String name = "";
        String userId = "";
        String nickname = "";
        String moodSign = "";
        String company = "";
        String homepage = "";
        String html5Url = "";
        String headPortrait = "";
        String message = "";
        String messageTime = "0";
        String post = "";
        String location = "";
        String companyId = "";
        String introduction = "";
        String phone = "";
        final List<Pic> media = new ArrayList<>();
    }

    private static final Map<String, Card> PEOPLE = new LinkedHashMap<>();
    private static final Map<String, Card> COMPANIES = new LinkedHashMap<>();

    @Override
    public void register(Routes r) {
        r.on("/portal/api/synchroPersonalCard", this::synchroPersonalCard);
        r.on("/portal/api/queryInCallCard", this::queryInCallCard);
        r.on("/portal/api/synchroCompanyCard", this::synchroCompanyCard);
        r.on("/portal/api/editPersonalCard", this::editPersonalCard);
        r.on("/portal/api/editCompanyCard", this::editCompanyCard);
        r.on("/portal/api/deleteMedia", this::deleteMedia);
        r.on("/portal/api/setCover", this::setCover);
        r.on("/portal/api/updateMediaCardDetail", this::updateMediaCardDetail);
        r.on("/portal/api/uploadCard", this::uploadCard);
        r.on("/portal/api/uploadHeadPortrait", this::uploadHeadPortrait);
        r.on("/portal/api/uploadMessage", this::uploadMessage);
        r.on("/portal/api/downloadMessage", Media::download);
    }

    static synchronized Card person(String phone) {
        return PEOPLE.computeIfAbsent(phone == null ? "" : phone, k -> new Card());
    }

    static synchronized Card company(String code) {
        return COMPANIES.computeIfAbsent(code == null ? "" : code, k -> new Card());
    }

    // ------------------------------------------------------------------ requests

    /** The card request's fields; null after replying with the error when the token is unknown. */
    private static Map<String, String> fields(Req req) throws Exception {
        Map<String, String> f = req.xml();
        Map<String, String> sig = req.signature(f.getOrDefault("signature", ""));
        String phone = LoginPlatform.phoneOfToken(sig.get("token"));
        if (phone == null) {
            StubServer.log(req.path + ": token '" + sig.get("token") + "' was not issued by the login platform");
            reply(req, f, -3, "token无效，请重新登录", "");
            return null;
        }
        f.put("fromid", phone);
        return f;
    }

    private static void reply(Req req, Map<String, String> f, int retcode, String message, String extra) throws Exception {
        req.xmlReply("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><messageId>"
                + Req.esc(f.getOrDefault("messageId", "")) + "</messageId></header><body><retcode>" + retcode
                + "</retcode><retmessage>" + Req.esc(message) + "</retmessage>" + extra + "</body></response>");
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + Req.esc(value) + "</" + name + ">";
    }

    private static boolean given(String s) {
        return s != null && !s.isEmpty();
    }

    // ------------------------------------------------------------------ cards

    /** [{"media_id","cover","mediaDetail"}] in picture order. */
    static synchronized String mediaJson(Card c) {
        List<Pic> pics = new ArrayList<>(c.media);
        pics.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        StringBuilder b = new StringBuilder("[");
        for (Pic p : pics) {
            if (b.length() > 1) {
                b.append(',');
            }
            String detail = Req.obj("X", p.x, "Y", p.y, "sequence", String.valueOf(p.sequence));
            b.append(Req.obj("media_id", p.mediaId, "cover", p.cover, "mediaDetail", Req.raw(detail)));
        }
        return b.append(']').toString();
    }

    static synchronized String cardJson(Card c) {
        return Req.obj("name", c.name, "userId", c.userId, "nickname", c.nickname, "moodSign", c.moodSign,
                "company", c.company, "homepage", c.homepage, "html5Url", c.html5Url,
                "headPortrait", c.headPortrait, "message", c.message, "messageTime", c.messageTime,
                "post", c.post, "location", c.location, "media", mediaJson(c));
    }

    private void synchroPersonalCard(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        StringBuilder cards = new StringBuilder("[");
        String target = f.getOrDefault("target", "");
        if (target.startsWith("[")) {
            // the person centre asks as [{"moblie":"<number>","version":".."}]
            StringBuilder numbers = new StringBuilder();
            Matcher m = Pattern.compile("\"moblie\"\\s*:\\s*\"([^\"]*)\"").matcher(target);
            while (m.find()) {
                numbers.append(m.group(1)).append(',');
            }
            target = numbers.toString();
        }
        for (String phone : target.split(",")) {
            if (phone.trim().isEmpty()) {
                continue;
            }
            if (cards.length() > 1) {
                cards.append(',');
            }
            cards.append(cardJson(person(phone.trim())));
        }
        cards.append(']');
        reply(req, f, 0, "同步成功", el("target", cards.toString()));
    }

    private void queryInCallCard(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        Card c = person(f.getOrDefault("target", ""));
        String body;
        synchronized (PortalContacts.class) {
            body = el("type", "0") + el("moodSign", c.moodSign) + el("company", c.company) + el("media", mediaJson(c))
                    + el("name", c.name) + el("userId", c.userId) + el("nickname", c.nickname)
                    + el("homepage", c.homepage) + el("html5Url", c.html5Url) + el("headPortrait", c.headPortrait)
                    + el("post", c.post);
        }
        reply(req, f, 0, "查询成功", body);
    }

    private static String companyBody(String code, Card c) {
        synchronized (PortalContacts.class) {
            return el("type", "1") + el("companyCode", code) + el("companyId", c.companyId) + el("name", c.name)
                    + el("address", c.location) + el("introduction", c.introduction) + el("phone", c.phone)
                    + el("homepage", c.homepage) + el("html5Url", c.html5Url) + el("media", mediaJson(c))
                    + el("headPortrait", c.headPortrait);
        }
    }

    private void synchroCompanyCard(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        String code = f.getOrDefault("target", "");
        reply(req, f, 0, "同步成功", companyBody(code, company(code)));
    }

    private void editPersonalCard(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        Card c = person(f.get("fromid"));
        synchronized (PortalContacts.class) {
            if (given(f.get("target"))) {
                c.userId = f.get("target");
            }
            if (given(f.get("name"))) {
                c.name = f.get("name");
            }
            if (given(f.get("mobile"))) {
                c.moodSign = f.get("mobile");
            }
            if (given(f.get("email"))) {
                c.homepage = f.get("email");
            }
            if (given(f.get("other"))) {
                c.location = f.get("other");
            }
            // the card editor of the person centre names its fields
            if (given(f.get("userId"))) {
                c.userId = f.get("userId");
            }
            if (given(f.get("nickname"))) {
                c.nickname = f.get("nickname");
            }
            if (given(f.get("moodSign"))) {
                c.moodSign = f.get("moodSign");
            }
            if (given(f.get("homepage"))) {
                c.homepage = f.get("homepage");
            }
            if (given(f.get("location"))) {
                c.location = f.get("location");
            }
        }
        reply(req, f, 0, "修改成功", "");
    }

    private void editCompanyCard(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        String code = f.getOrDefault("target", "");
        if (code.isEmpty()) {
            reply(req, f, 1, "企业编码为空", "");
            return;
        }
        String id = f.getOrDefault("name", "");
        if (id.length() > 10) {
            reply(req, f, 1, "企业id不能超过10个字符", "");
            return;
        }
        Card c = company(code);
        synchronized (PortalContacts.class) {
            if (given(id)) {
                c.companyId = id;
            }
            if (given(f.get("type"))) {
                c.introduction = f.get("type");
            }
            if (given(f.get("location"))) {
                c.location = f.get("location");
            }
            if (given(f.get("email"))) {
                c.phone = f.get("email");
            }
            if (given(f.get("other"))) {
                c.homepage = f.get("other");
            }
        }
        reply(req, f, 0, "修改成功", "");
    }

    // ------------------------------------------------------------------ pictures

    /** The card (of the sender's, a company or a category) holding the picture, or null. */
    private static Card holder(String mediaId) {
        List<Card> cards = new ArrayList<>(PEOPLE.values());
        cards.addAll(COMPANIES.values());
        cards.addAll(PortalNotice.pictureCards());
        cards.addAll(PortalWorkCircle.pictureCards());
        for (Card c : cards) {
            for (Pic p : c.media) {
                if (p.mediaId.equals(mediaId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private void deleteMedia(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        String id = f.getOrDefault("mediaId", "");
        synchronized (PortalContacts.class) {
            Card c = holder(id);
            if (c != null) {
                for (Iterator<Pic> it = c.media.iterator(); it.hasNext();) {
                    if (it.next().mediaId.equals(id)) {
                        it.remove();
                    }
                }
                PortalNotice.coverDeleted(id);
                reply(req, f, 0, "删除成功", "");
                return;
            }
            if (id.equals(person(f.get("fromid")).message)) {
                // The voice screen reads this reply as JSON.
                person(f.get("fromid")).message = "";
                person(f.get("fromid")).messageTime = "0";
                req.json(Req.obj("retcode", 0, "retmessage", "删除成功"));
                return;
            }
        }
        reply(req, f, 3, "图片不存在", "");
    }

    private void setCover(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        String id = f.getOrDefault("mediaId", "");
        synchronized (PortalContacts.class) {
            Card c = holder(id);
            if (c == null) {
                reply(req, f, 3, "图片不存在", "");
                return;
            }
            for (Pic p : c.media) {
                p.cover = p.mediaId.equals(id) ? "y" : "n";
            }
        }
        reply(req, f, 0, "设置封面成功", "");
    }

    private static final Pattern ORDER = Pattern.compile(
            "\\{[^{}]*\"mediaId\"\\s*:\\s*\"([^\"]*)\"[^{}]*\"sequence\"\\s*:\\s*\"?(\\d+)\"?[^{}]*\\}");

    private void updateMediaCardDetail(Req req) throws Exception {
        Map<String, String> f = fields(req);
        if (f == null) {
            return;
        }
        Matcher m = ORDER.matcher(f.getOrDefault("media", ""));
        synchronized (PortalContacts.class) {
            while (m.find()) {
                Card c = holder(m.group(1));
                if (c == null) {
                    continue;
                }
                for (Pic p : c.media) {
                    if (p.mediaId.equals(m.group(1))) {
                        p.sequence = Integer.parseInt(m.group(2));
                    }
                }
            }
        }
        reply(req, f, 0, "保存成功", "");
    }

    // ------------------------------------------------------------------ uploads

    private static String uploaded(String mediaId) {
        return Req.obj("retcode", 0, "ret", Req.raw(Req.obj("mediaId", mediaId)));
    }

    /** A text field of a small JSON object ("{\"sequence\":\"2\"}"), or "". */
    private static String jsonField(String json, String name) {
        if (json == null) {
            return "";
        }
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)\"?").matcher(json);
        return m.find() ? m.group(1).trim() : "";
    }

    private void uploadCard(Req req) throws Exception {
        String phone = Media.uploader(req);
        if (phone == null) {
            return;
        }
        Media.Item it = Media.store(req, phone);
        if (it == null) {
            return;
        }
        Map<String, String> to = req.signature(req.param("toUser"));
        String toId = to.getOrDefault("id", "");
        boolean cover = PortalLocation.cardCover(to.getOrDefault("type", ""), toId, phone, it.id);
        Pic p = new Pic();
        p.mediaId = it.id;
        p.x = jsonField(it.detail, "X");
        p.y = jsonField(it.detail, "Y");
        synchronized (PortalContacts.class) {
            PortalNotice.Category category = "3".equals(to.get("type")) || cover ? PortalNotice.findAny(toId, phone) : null;
            PortalWorkCircle.Asset asset = "5".equals(to.get("type")) ? PortalWorkCircle.asset(toId) : null;
            Card c = cover ? category.covers : category != null ? category.pictures : asset != null ? asset.pictures
                    : toId.isEmpty() || toId.equals(phone) || !COMPANIES.containsKey(toId) ? person(phone) : company(toId);
            String seq = jsonField(it.detail, "sequence");
            p.sequence = seq.matches("\\d+") ? Integer.parseInt(seq) : c.media.size();
            if (c.media.isEmpty()) {
                p.cover = "y";
            }
            c.media.add(p);
        }
        req.json(uploaded(it.id));
    }

    private void uploadHeadPortrait(Req req) throws Exception {
        String phone = Media.uploader(req);
        if (phone == null) {
            return;
        }
        Media.Item it = Media.store(req, phone);
        if (it == null) {
            return;
        }
        synchronized (PortalContacts.class) {
            person(phone).headPortrait = it.id;
        }
        req.json(uploaded(it.id));
    }

    private void uploadMessage(Req req) throws Exception {
        String phone = Media.uploader(req);
        if (phone == null) {
            return;
        }
        Media.Item it = Media.store(req, phone);
        if (it == null) {
            return;
        }
        String time = jsonField(it.detail, "time");
        Map<String, String> to = req.signature(req.param("toUser"));
        PortalNotice.Category category = "4".equals(to.get("type")) ? PortalNotice.findAny(to.getOrDefault("id", ""), phone) : null;
        if (category != null) {
            synchronized (PortalNotice.class) {
                category.message = it.id;
            }
            req.json(uploaded(it.id));
            return;
        }
        synchronized (PortalContacts.class) {
            Card c = person(phone);
            c.message = it.id;
            c.messageTime = time.isEmpty() ? "0" : time;
        }
        req.json(uploaded(it.id));
    }
}
