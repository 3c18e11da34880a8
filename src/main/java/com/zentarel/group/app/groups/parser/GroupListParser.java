package com.zentarel.group.app.groups.parser;

import com.a.a.a.contact.CallRecord;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the group JSON of the protocol: {"groupList":[group...]} with each group's members, and
 * {"groupInfo":[group...]} with the groups alone. A group is {"groupId","groupName","creator",
 * "createTime","remark","icon","assetId","members":[member...]}; a member is {"memberId","phone",
 * "displayName","nickname","userType","company","department","jobprofession","install"}.
 * Unreadable JSON gives the entries read so far.
 */
public class GroupListParser {

    public static List<GroupEntry> parseGroupList(String json) {
        return parseArray(json, "groupList", true);
    }

    public static List<GroupEntry> parseGroupInfos(String json) {
        return parseArray(json, "groupInfo", false);
    }

    /** Groups from a JSON array, or from text holding one; anything else gives none. */
    public static List<GroupEntry> parse(Object data) {
        List<GroupEntry> list = new ArrayList<GroupEntry>();
        try {
            JSONArray array = data instanceof JSONArray ? (JSONArray) data
                    : data instanceof String && ((String) data).trim().startsWith("[")
                            ? new JSONArray((String) data) : null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(readGroup(array.getJSONObject(i), true));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static List<GroupEntry> parseArray(String json, String key, boolean withMembers) {
        List<GroupEntry> list = new ArrayList<GroupEntry>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(readGroup(array.getJSONObject(i), withMembers));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static GroupEntry readGroup(JSONObject o, boolean withMembers) throws JSONException {
        GroupEntry g = new GroupEntry();
        g.setGroupId(o.optString("groupId"));
        g.setGroupName(o.optString("groupName"));
        g.setCreator(o.optString("creator"));
        g.setCreateTime(o.optString("createTime"));
        g.setGroupRemark(o.optString("remark"));
        g.setGroupIcon(o.optString("icon"));
        if (o.has("assetId")) {
            g.setAssetId(o.optString("assetId"));
        }
        g.setIsUpdateFromNet(true);
        JSONArray members = withMembers ? o.optJSONArray("members") : null;
        List list = new ArrayList();
        for (int i = 0; members != null && i < members.length(); i++) {
            list.add(readMember(members.getJSONObject(i), g.getGroupId()));
        }
        g.setMembers(list);
        g.setCount(members != null ? members.length() : o.optInt("memberCount"));
        return g;
    }

    /** One member as the CallRecord the screens read. */
    public static CallRecord readMember(JSONObject m, String groupId) {
        CallRecord r = new CallRecord();
        r.setId(groupId);
        r.setLogTime(m.optString("memberId"));
        r.setRemark(m.optString("phone"));
        r.setMobile(m.optString("phone"));
        r.setLocation(m.optString("displayName"));
        r.setName(m.optString("displayName"));
        r.setNickname(m.optString("nickname"));
        r.setInfo(m.optString("nickname"));
        r.setSourceId(m.optString("userType"));
        r.setUrl(m.optString("company"));
        r.setGroupName(m.optString("department"));
        r.setJob(m.optString("jobprofession"));
        r.setCallType(m.optInt("install"));
        return r;
    }
}
