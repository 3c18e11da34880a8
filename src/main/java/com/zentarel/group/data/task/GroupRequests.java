package com.zentarel.group.data.task;

import android.content.Context;
import android.util.Base64;

import com.a.a.a.contact.ApiUrls;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.GroupSyncClient;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.app.groups.parser.GroupListParser;
import com.zentarel.group.app.groups.parser.ResponseParser;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * What the group tasks share: the member list and icon as request XML, one blocking exchange
 * with the portal, and the reload of one group into the local store.
 */
final class GroupRequests {

    private GroupRequests() {
    }

    static String membersXml(List members) {
        StringBuilder sb = new StringBuilder("<members>");
        if (members != null) {
            for (Object o : members) {
                CallRecord r = (CallRecord) o;
                sb.append("<member><memberid>").append(ResponseParser.escape(r.getLogTime()))
                        .append("</memberid><phone>").append(ResponseParser.escape(r.getRemark()))
                        .append("</phone><displayname>").append(ResponseParser.escape(r.getLocation()))
                        .append("</displayname><company>").append(ResponseParser.escape(r.getUrl()))
                        .append("</company><jobprofession>").append(ResponseParser.escape(r.getJob()))
                        .append("</jobprofession></member>");
            }
        }
        return sb.append("</members>").toString();
    }

    /** The icon file as base64 in an imagedata element; nothing for no file or a remote icon. */
    static String imageXml(String imagePath) {
        if (imagePath == null || imagePath.length() == 0) {
            return "";
        }
        String path = imagePath.startsWith("file://") ? imagePath.substring(7) : imagePath;
        File f = new File(path);
        if (!f.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(f);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return "<imagedata>" + Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP) + "</imagedata>";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Posts one request; -8 when the exchange fails, -10 when the reply is empty or unreadable. */
    static CreateGroupResult exchange(String url, String msgInfo) {
        try {
            String reply = GroupSyncClient.post(ResponseParser.buildMessage(msgInfo), url);
            return ResponseParser.parseResponse(reply);
        } catch (Exception e) {
            e.printStackTrace();
            CreateGroupResult r = new CreateGroupResult();
            r.setCode(-8);
            return r;
        }
    }

    /**
     * Fetches one group with its members and stores it; false when the server did not deliver
     * it. A group the server no longer has (code 3) is removed locally.
     */
    static boolean reloadGroup(Context context, String groupId) {
        ContactDataSource store = ContactDataSource.getInstance(context);
        CreateGroupResult r = exchange(ApiUrls.getGroupNMemberUrl,
                "<groupid>" + ResponseParser.escape(groupId) + "</groupid><timestamp></timestamp>");
        if (r.getCode() == 3) {
            store.deleteGroup(groupId);
            return true;
        }
        if (r.getCode() != 0 || r.getGroupListJson() == null) {
            return false;
        }
        List<GroupEntry> groups = GroupListParser.parseGroupList(r.getGroupListJson());
        if (groups.isEmpty()) {
            return false;
        }
        store.clearGroupMembers(groupId);
        store.saveGroups(groups);
        store.setGroupKey(groupId, r.getKey());
        return true;
    }
}
