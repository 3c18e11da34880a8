package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The portal's personal groups and organisation data (port 8181, /portal/api/*), in memory.
 *
 * A group request is XML in the form field "xml":
 * {@code <request><body><msgheader><userid>phone</userid>...</msgheader><msginfo>...</msginfo></body></request>};
 * the acting user is the userid of the header. A group reply is
 * {@code <response><retcode>n</retcode><desc>..</desc><timestamp>key</timestamp><grouplist>json</grouplist>
 * <result>json</result></response>}. Codes: 0 ok, 1 bad parameters, 2 name taken, 3 no such group,
 * 5 too many members, 6 member already in the group, 7 member not in the group, 8 not allowed.
 * The group JSON is {"groupList":[{"groupId","groupName","creator","createTime","remark","icon",
 * "assetId","members":[{"memberId","phone","displayName","nickname","userType","company",
 * "department","jobprofession","install"}]}]}.
 *
 * getClientInstallStatus takes a JSON object whose keys are phone numbers and answers
 * {"retcode":0,"data":[{"phone":number} for each number whose owner has logged in]}.
 * getOrgAndUserSyncData answers the organisation of the caller's company (the ecId the platform keeps for each phone) that the admin
 * call /stubserver/orgPerson filled, as {"company":{"tree":[..],"person":[..]},"client":{..}}.
 *
 * A change made through the portal (rename, dissolve, members added, removed or leaving, a nickname) is queued
 * for the group's other members as the push the app reads ({"cmd","operator","operatorTime","objectives":[{"key","value"}]});
 * the message server hands it out with their downloads.
 */
public final class PortalGroups implements Area {

    static final int MAX_MEMBERS = 100;

    static final class Member {
        String memberId;
        String phone;
        String displayName;
        String nickname = "";
        String userType = "0";
        String company = "";
        String job = "";
    }

    static final class Group {
        String id;
        String name;
        String creator;
        String createTime;
        String remark = "";
        String icon = "";
        String assetId;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    /** One person of the organisation (company side unless client). */
    static final class Person {
        String name;
        String phone;
        String job;
        int orgId;
        boolean client;
        String ecId;
    }

    /** One department. */
    static final class Dept {
        int id;
        int pid;
        String name;
        int level;
        boolean client;
        String ecId;
    }

    private static final Map<String, Group> GROUPS = new LinkedHashMap<>();
    private static final List<Person> PERSONS = new ArrayList<>();
    private static final Map<String, Dept> DEPTS = new LinkedHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(5000);
    private static final AtomicLong VERSION = new AtomicLong(1);

    @Override
    public void register(Routes r) {
        r.on("/portal/api/getAllGroupNMember", this::getAll);
        r.on("/portal/api/getGroupMember", this::getOne);
        r.on("/portal/api/getGroupNMember", this::getOne);
        r.on("/portal/api/createPersonalGroup", this::create);
        r.on("/portal/api/createPersonalGroupzip", this::create);
        r.on("/portal/api/modPersonalGroup", this::modify);
        r.on("/portal/api/deletePersonalGroup", this::delete);
        r.on("/portal/api/addGroupMember", this::addMembers);
        r.on("/portal/api/deleteGroupMember", this::deleteMembers);
        r.on("/portal/api/modGroupMember", this::modMember);
        r.on("/portal/api/getClientInstallStatus", this::installStatus);
        r.on("/portal/api/getOrgAndUserSyncData", this::orgData);
        r.admin("orgPerson", req -> {
            addPerson(req.param("dept"), req.param("name"), req.param("phone"), req.param("job"),
                    "1".equals(req.param("client")));
            req.send(200, "text/plain", "ok");
        });
        r.admin("newGroup", req -> {
            Group g = new Group();
            synchronized (GROUPS) {
                g.id = String.valueOf(SEQ.incrementAndGet());
                g.assetId = "a" + g.id;
                g.name = req.param("name");
                g.creator = req.param("creator");
                g.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                Member owner = member(g.creator, null, "", "");
                owner.userType = "1";
                g.members.put(g.creator, owner);
                for (String phone : req.param("members").split(",")) {
                    if (phone.length() > 0 && !g.members.containsKey(phone)) {
                        g.members.put(phone, member(phone, null, "", ""));
                    }
                }
                GROUPS.put(g.id, g);
                toChat(g);
                VERSION.incrementAndGet();
            }
            req.send(200, "text/plain", g.id);
        });
        r.admin("groupOf", req -> {
            String name = req.param("name");
            synchronized (GROUPS) {
                for (Group g : GROUPS.values()) {
                    if (g.name.equals(name)) {
                        req.send(200, "application/json", groupJson(g, true));
                        return;
                    }
                }
            }
            req.send(404, "text/plain", "");
        });
    }

    // ------------------------------------------------------------- for tests (any class loader)

    /** Adds a person to the organisation of their company under the named department (made as needed). */
    public static void addOrgPerson(String dept, String name, String phone, String job) {
        StubServer.admin("orgPerson", "dept=" + enc(dept) + "&name=" + enc(name) + "&phone=" + enc(phone)
                + "&job=" + enc(job));
    }

    /** Makes a group on the server as its creator would; returns its id. */
    public static String newGroup(String creator, String name, String... members) {
        return StubServer.admin("newGroup", "creator=" + enc(creator) + "&name=" + enc(name) + "&members="
                + enc(String.join(",", members)));
    }

    /** The server's JSON of the group with this name (members included), or null. */
    public static String groupNamed(String name) {
        return StubServer.admin("groupOf", "name=" + enc(name));
    }

    /** The message server delivers a group's chat (session id = group id) to its members. */
    private static void toChat(Group g) {
        Messages.SESSIONS.put(g.id, new LinkedHashSet<>(g.members.keySet()));
    }

    /**
     * Queues a change of group g that operator made for the phones listed but the operator's, as the
     * push service carries it to them (the cmd and objectives PushUtils reads); who is the member it is about.
     */
    private static void push(Group g, java.util.Collection<String> to, String cmd, String operator, Member who) {
        Member op = g.members.get(operator);
        String objectives = Req.obj("key", "groupId", "value", g.id) + "," + Req.obj("key", "groupName", "value", g.name)
                + (who == null ? "" : "," + Req.obj("key", "groupUserId", "value", who.memberId) + ","
                + Req.obj("key", "groupUserName", "value", who.nickname.length() > 0 ? who.nickname : who.displayName)
                + "," + Req.obj("key", "groupUserPhone", "value", who.phone));
        String push = "{\"cmd\":" + Req.q(cmd) + ",\"operator\":" + Req.q(op != null ? op.displayName : LoginPlatform.user(operator).name)
                + ",\"operatorTime\":" + Req.q(String.valueOf(System.currentTimeMillis())) + ",\"objectives\":[" + objectives + "]}";
        for (String phone : to) {
            if (!phone.equals(operator)) {
                Messages.queue(phone, push);
            }
        }
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------- organisation

    static synchronized void addPerson(String deptName, String name, String phone, String job, boolean client) {
        String ec = LoginPlatform.user(phone).ecId;
        String side = ec + ":" + (client ? "client" : "company");
        Dept root = DEPTS.computeIfAbsent(side + ":", k -> {
            Dept d = new Dept();
            d.id = (int) SEQ.incrementAndGet();
            d.name = client ? "客户" : LoginPlatform.user(phone).ecName;
            d.level = 1;
            d.client = client;
            d.ecId = ec;
            return d;
        });
        Dept dept = root;
        if (deptName != null && deptName.length() > 0) {
            dept = DEPTS.computeIfAbsent(side + ":" + deptName, k -> {
                Dept d = new Dept();
                d.id = (int) SEQ.incrementAndGet();
                d.pid = root.id;
                d.name = deptName;
                d.level = 2;
                d.client = client;
                d.ecId = ec;
                return d;
            });
        }
        Person p = new Person();
        p.name = name;
        p.phone = phone;
        p.job = job;
        p.orgId = dept.id;
        p.client = client;
        p.ecId = ec;
        PERSONS.removeIf(o -> o.phone.equals(phone) && o.client == client);
        PERSONS.add(p);
    }

    private static String personName(String phone) {
        synchronized (PortalGroups.class) {
            for (Person p : PERSONS) {
                if (p.phone.equals(phone)) {
                    return p.name;
                }
            }
        }
        return null;
    }

    private void orgData(Req req) throws Exception {
        String ec = LoginPlatform.user(Req.leaves(req.xmlText()).getOrDefault("userid", "")).ecId;
        StringBuilder company = new StringBuilder();
        StringBuilder client = new StringBuilder();
        synchronized (PortalGroups.class) {
            for (boolean cl : new boolean[] { false, true }) {
                StringBuilder tree = new StringBuilder("[");
                for (Dept d : DEPTS.values()) {
                    if (d.client != cl || !d.ecId.equals(ec)) {
                        continue;
                    }
                    if (tree.length() > 1) {
                        tree.append(',');
                    }
                    tree.append("{\"id\":").append(d.id).append(",\"pid\":").append(d.pid).append(",\"name\":")
                            .append(Req.q(d.name)).append(",\"level\":").append(d.level).append('}');
                }
                tree.append(']');
                StringBuilder persons = new StringBuilder("[");
                for (Person p : PERSONS) {
                    if (p.client != cl || !p.ecId.equals(ec)) {
                        continue;
                    }
                    if (persons.length() > 1) {
                        persons.append(',');
                    }
                    persons.append("{\"name\":").append(Req.q(p.name)).append(",\"jobprofession\":").append(Req.q(p.job))
                            .append(",\"number\":").append(Req.q(p.phone)).append(",\"orgid\":").append(p.orgId)
                            .append(",\"unid\":").append(Req.q("u" + p.phone)).append(",\"install\":")
                            .append(LoginPlatform.isOnline(p.phone) ? 1 : 0).append(",\"nickname\":\"\"}");
                }
                persons.append(']');
                (cl ? client : company).append("{\"tree\":").append(tree).append(",\"person\":").append(persons).append('}');
            }
        }
        reply(req, 0, "获取成功", "<result>" + Req.esc("{\"company\":" + company + ",\"client\":" + client + "}") + "</result>");
    }

    private void installStatus(Req req) throws Exception {
        String body = req.xmlText();
        StringBuilder data = new StringBuilder("[");
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:").matcher(body == null ? "" : body);
        while (m.find()) {
            String phone = m.group(1);
            int u = phone.indexOf('_');
            if (u > 0) {
                phone = phone.substring(0, u);
            }
            if (LoginPlatform.isOnline(phone)) {
                if (data.length() > 1) {
                    data.append(',');
                }
                data.append(Req.obj("phone", phone));
            }
        }
        data.append(']');
        req.json("{\"retcode\":0,\"desc\":\"查询成功\",\"data\":" + data + "}");
    }

    // ------------------------------------------------------------- groups

    private static void reply(Req req, int code, String desc, String extra) throws Exception {
        req.xmlReply("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><retcode>" + code + "</retcode><desc>"
                + Req.esc(desc) + "</desc><timestamp>" + VERSION.get() + "</timestamp>" + (extra == null ? "" : extra)
                + "</response>");
    }

    private static String groupJson(Group g, boolean withMembers) {
        StringBuilder b = new StringBuilder("{\"groupId\":").append(Req.q(g.id)).append(",\"groupName\":").append(Req.q(g.name))
                .append(",\"creator\":").append(Req.q(g.creator)).append(",\"createTime\":").append(Req.q(g.createTime))
                .append(",\"remark\":").append(Req.q(g.remark)).append(",\"icon\":").append(Req.q(g.icon))
                .append(",\"assetId\":").append(Req.q(g.assetId)).append(",\"memberCount\":").append(g.members.size());
        if (withMembers) {
            b.append(",\"members\":[");
            boolean first = true;
            for (Member m : g.members.values()) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                b.append("{\"memberId\":").append(Req.q(m.memberId)).append(",\"phone\":").append(Req.q(m.phone))
                        .append(",\"displayName\":").append(Req.q(m.nickname.length() > 0 ? m.nickname : m.displayName))
                        .append(",\"nickname\":").append(Req.q(m.nickname)).append(",\"userType\":").append(Req.q(m.userType))
                        .append(",\"company\":").append(Req.q(m.company)).append(",\"department\":\"\"")
                        .append(",\"jobprofession\":").append(Req.q(m.job)).append(",\"install\":")
                        .append(LoginPlatform.isOnline(m.phone) ? 1 : 0).append('}');
            }
            b.append(']');
        }
        return b.append('}').toString();
    }

    private static String groupList(List<Group> groups) {
        StringBuilder b = new StringBuilder("{\"groupList\":[");
        for (int i = 0; i < groups.size(); i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(groupJson(groups.get(i), true));
        }
        return "<grouplist>" + Req.esc(b.append("]}").toString()) + "</grouplist>";
    }

    /** The members listed in a request, as phone to display name, in order. */
    private static List<String[]> members(String xml) {
        List<String[]> out = new ArrayList<>();
        Matcher m = Pattern.compile("<member>(.*?)</member>", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            Map<String, String> f = Req.leaves(m.group(1));
            String phone = f.getOrDefault("phone", "");
            if (phone.length() > 0) {
                out.add(new String[] { phone, f.getOrDefault("displayname", phone), f.getOrDefault("company", ""),
                        f.getOrDefault("jobprofession", "") });
            }
        }
        return out;
    }

    private static Member member(String phone, String name, String company, String job) {
        Member m = new Member();
        m.memberId = "m" + SEQ.incrementAndGet();
        m.phone = phone;
        String known = personName(phone);
        m.displayName = name != null && name.length() > 0 && !name.equals(phone) ? name : known != null ? known
                : LoginPlatform.user(phone).name;
        m.company = company == null ? "" : company;
        m.job = job == null ? "" : job;
        return m;
    }

    private static String icon(Map<String, String> f, String owner) {
        String data = f.get("imagedata");
        if (data == null || data.length() == 0) {
            return null;
        }
        Media.Item it = Media.put(owner, "group_icon.jpg", "image/jpeg", Base64.getDecoder().decode(data), 1, "");
        return "api/download?mediaId=" + it.id;
    }

    private void getAll(Req req) throws Exception {
        String xml = req.xmlText();
        String user = Req.leaves(xml).getOrDefault("userid", "");
        List<Group> mine = new ArrayList<>();
        synchronized (GROUPS) {
            for (Group g : GROUPS.values()) {
                if (g.members.containsKey(user)) {
                    mine.add(g);
                }
            }
            reply(req, 0, "获取成功", groupList(mine));
        }
    }

    private void getOne(Req req) throws Exception {
        Map<String, String> f = req.xml();
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            List<Group> one = new ArrayList<>();
            one.add(g);
            reply(req, 0, "获取成功", groupList(one));
        }
    }

    private void create(Req req) throws Exception {
        String xml = req.xmlText();
        Map<String, String> f = Req.leaves(xml);
        String user = f.getOrDefault("userid", "");
        String name = f.getOrDefault("groupname", "");
        if (user.length() == 0 || name.length() == 0 || name.length() > 10) {
            reply(req, 1, "错误的请求参数", null);
            return;
        }
        List<String[]> wanted = members(xml);
        synchronized (GROUPS) {
            for (Group o : GROUPS.values()) {
                if (o.creator.equals(user) && o.name.equals(name)) {
                    reply(req, 2, "群组名已经存在", null);
                    return;
                }
            }
            Group g = new Group();
            g.id = String.valueOf(SEQ.incrementAndGet());
            g.assetId = "a" + g.id;
            g.name = name;
            g.creator = user;
            g.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            Member owner = member(user, null, "", "");
            owner.userType = "1";
            g.members.put(user, owner);
            StringBuilder fail = new StringBuilder("[");
            StringBuilder ok = new StringBuilder("[");
            for (String[] w : wanted) {
                if (g.members.containsKey(w[0])) {
                    if (fail.length() > 1) {
                        fail.append(',');
                    }
                    fail.append("{\"phone\":").append(Req.q(w[0])).append(",\"displayname\":").append(Req.q(w[1])).append('}');
                    continue;
                }
                if (g.members.size() >= MAX_MEMBERS) {
                    reply(req, 5, "超过最大群组成员数", null);
                    return;
                }
                Member m = member(w[0], w[1], w[2], w[3]);
                g.members.put(w[0], m);
                if (ok.length() > 1) {
                    ok.append(',');
                }
                ok.append("{\"memberid\":").append(Req.q(m.memberId)).append(",\"phone\":").append(Req.q(m.phone))
                        .append(",\"displayname\":").append(Req.q(m.displayName)).append('}');
            }
            String ic = icon(f, user);
            if (ic != null) {
                g.icon = ic;
            }
            GROUPS.put(g.id, g);
            toChat(g);
            VERSION.incrementAndGet();
            // a member listed twice (or the creator himself) is reported, the group stands
            int code = fail.length() > 1 ? 6 : 0;
            String result = "{\"groupid\":" + Req.q(g.id) + ",\"successlist\":" + ok + "],\"faillist\":" + fail + "]}";
            reply(req, code, code == 0 ? "创建成功" : "群组成员已经存在", "<result>" + Req.esc(result) + "</result>");
        }
    }

    private void modify(Req req) throws Exception {
        String xml = req.xmlText();
        Map<String, String> f = Req.leaves(xml);
        String user = f.getOrDefault("userid", "");
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            if (!g.creator.equals(user)) {
                reply(req, 8, "无操作权限", null);
                return;
            }
            String name = f.get("groupname");
            if (name != null) {
                if (name.length() == 0 || name.length() > 10) {
                    reply(req, 1, "错误的请求参数", null);
                    return;
                }
                g.name = name;
            }
            if (f.containsKey("remark")) {
                g.remark = f.get("remark");
            }
            String ic = icon(f, user);
            if (ic != null) {
                g.icon = ic;
            }
            VERSION.incrementAndGet();
            push(g, g.members.keySet(), "updgroup", user, null);
            reply(req, 0, "修改成功", null);
        }
    }

    private void delete(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String user = f.getOrDefault("userid", "");
        boolean dissolve = "1".equals(f.get("dissolve"));
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            if (dissolve) {
                if (!g.creator.equals(user)) {
                    reply(req, 8, "无操作权限", null);
                    return;
                }
                push(g, g.members.keySet(), "delgroup", user, null);
                GROUPS.remove(g.id);
                Messages.SESSIONS.remove(g.id);
            } else {
                if (!g.members.containsKey(user)) {
                    reply(req, 7, "群组成员不存在", null);
                    return;
                }
                if (g.creator.equals(user)) {
                    reply(req, 8, "无操作权限", null);
                    return;
                }
                push(g, g.members.keySet(), "delgroupuser", user, g.members.get(user));
                g.members.remove(user);
                toChat(g);
            }
            VERSION.incrementAndGet();
            reply(req, 0, dissolve ? "解散成功" : "退出成功", null);
        }
    }

    private void addMembers(Req req) throws Exception {
        String xml = req.xmlText();
        Map<String, String> f = Req.leaves(xml);
        String user = f.getOrDefault("userid", "");
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            if (!g.members.containsKey(user)) {
                reply(req, 8, "无操作权限", null);
                return;
            }
            List<String[]> wanted = members(xml);
            int added = 0;
            for (String[] w : wanted) {
                if (g.members.containsKey(w[0])) {
                    continue;
                }
                if (g.members.size() >= MAX_MEMBERS) {
                    reply(req, 5, "超过最大群组成员数", null);
                    return;
                }
                Member m = member(w[0], w[1], w[2], w[3]);
                g.members.put(w[0], m);
                push(g, g.members.keySet(), "addgroupuser", user, m);
                added++;
            }
            toChat(g);
            if (added == 0 && !wanted.isEmpty()) {
                reply(req, 6, "群组成员已经存在", null);
                return;
            }
            VERSION.incrementAndGet();
            reply(req, 0, "添加成功", null);
        }
    }

    private void deleteMembers(Req req) throws Exception {
        String xml = req.xmlText();
        Map<String, String> f = Req.leaves(xml);
        String user = f.getOrDefault("userid", "");
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            if (!g.creator.equals(user)) {
                reply(req, 8, "无操作权限", null);
                return;
            }
            List<String[]> gone = members(xml);
            for (String[] w : gone) {
                if (!g.members.containsKey(w[0]) || w[0].equals(g.creator)) {
                    reply(req, 7, "群组成员不存在", null);
                    return;
                }
            }
            for (String[] w : gone) {
                push(g, g.members.keySet(), "delgroupuser", user, g.members.get(w[0]));
                g.members.remove(w[0]);
            }
            toChat(g);
            VERSION.incrementAndGet();
            reply(req, 0, "删除成功", null);
        }
    }

    /** The sender's nickname in a group: msginfo groupid, phone and displayname. */
    private void modMember(Req req) throws Exception {
        Map<String, String> f = req.xml();
        String phone = f.getOrDefault("phone", f.getOrDefault("userid", ""));
        synchronized (GROUPS) {
            Group g = GROUPS.get(f.getOrDefault("groupid", ""));
            if (g == null) {
                reply(req, 3, "群组不存在", null);
                return;
            }
            Member m = g.members.get(phone);
            if (m == null) {
                reply(req, 7, "群组成员不存在", null);
                return;
            }
            String nick = f.getOrDefault("displayname", "");
            if (nick.length() == 0 || nick.length() > 10) {
                reply(req, 1, "错误的请求参数", null);
                return;
            }
            m.nickname = nick;
            VERSION.incrementAndGet();
            push(g, g.members.keySet(), "updgroupuser", f.getOrDefault("userid", phone), m);
            reply(req, 0, "修改成功", null);
        }
    }
}
