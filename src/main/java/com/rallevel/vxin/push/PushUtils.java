/*
 * Turns group and contact push payloads into local broadcasts. handlePushMessage parses the JSON
 * into a GroupPushMessage, picks a branch by its cmd, builds notice text and a GroupEntry, and
 * usually marks the group as changed through sendGroupChangeBroadcast. sendGroupSyncBroadcast then
 * either sends the sync intent directly or first asks ContactGroupManager to refresh the groups
 * and lets GroupSyncCallback send the intent on success. Company and customer updates send a
 * contacts-sync intent instead.
 */
package com.rallevel.vxin.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zentarel.group.ContactGroupManager;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushUtils {

    /**
     * 解析推送过来的json字符串
     *
     * @param msg
     * @return GroupPushMessage
     */
    private static GroupPushMessage parsePushMessage(String msg) {
        // Created before parsing so that a failure still returns an object; fields set before an
        // exception keep their values, and the rest stay null.
        GroupPushMessage pushMessage = new GroupPushMessage();
        try {
            JSONObject jsonObject = new JSONObject(msg);

            pushMessage.setCmd(jsonObject.optString("cmd") == null ? "" : jsonObject.optString("cmd"));
            pushMessage.setOperator(jsonObject.optString("operator") == null ? "" : jsonObject.optString("operator"));
            pushMessage.setOperatorTime(jsonObject.optString("operatorTime") == null ? "" : jsonObject.optString("operatorTime"));
            JSONArray objectives = jsonObject.optJSONArray("objectives");

            // Flattens objectives, an array of {key, value} objects, into a map, and a later entry
            // with the same key overwrites an earlier one. For example,
            // [{"key":"groupId","value":"g1"}] gives groupId g1 and sets every other group field
            // to an empty string.
            Map<String, String> attr = new HashMap<String, String>();
            if (objectives != null) {
                for (int i = 0; i < objectives.length(); i++) {
                    // An element that is not a JSON object makes optJSONObject return null, so
                    // this call throws, the parse ends in the catch below, and the group fields
                    // stay unset.
                    attr.put(objectives.optJSONObject(i).optString("key"), objectives.optJSONObject(i).optString("value"));
                }
            }

            pushMessage.setGroupId(attr.containsKey("groupId") ? attr.get("groupId") : "");
            pushMessage.setGroupName(attr.containsKey("groupName") ? attr.get("groupName") : "");
            pushMessage.setGroupUserId(attr.containsKey("groupUserId") ? attr.get("groupUserId") : "");
            pushMessage.setGroupUserName(attr.containsKey("groupUserName") ? attr.get("groupUserName") : "");
            pushMessage.setGroupUserPhone(attr.containsKey("groupUserPhone") ? attr.get("groupUserPhone") : "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushMessage;
    }

    /**
     * action is an integer code passed through to the broadcast. handlePushMessage uses 5 for
     * addgroup, 1 for updgroup, 2 for addgroupuser, 4 for updgroupuser, 3 when another member is
     * removed, and 0 when a group is dissolved or the user leaves. list must be null or an
     * ArrayList because of the cast below.
     */
    public static void sendGroupSyncBroadcast(Context context, int action, GroupEntry group, List<CallRecord> list, String msg, boolean isNeedSync) {
        AppLogger.logVerbose("PushUtils","action=" + action + " tips=" + msg);
        // With isNeedSync set, GroupSyncCallback builds the intent later, and only after getGroups
        // for the user's phone reports code 0; otherwise the same intent is sent right away.
        if(isNeedSync){
            ContactGroupManager.getInstance().getGroups(context,true,AppConfig.getPhone(context), new GroupSyncCallback(action, group, list, msg, context));
        }else{
            Intent intent = new Intent();
            intent.setAction("com.callarix.chinamobile.contactscw.MSGsyncgroupandmemeber");
            intent.putExtra("action", action);
            if(group != null) {
                intent.putExtra("group", group);
                // operatorTime is sent both inside the group object and as a separate extra.
                intent.putExtra("operatorTime", group.getOperatorTime());
            }
            if (list != null)
                intent.putExtra("memberList", (ArrayList<CallRecord>) list);
            if (msg != null && msg.length() > 0)
                intent.putExtra("tips", msg);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理推送过来的群组及通讯录变更消息
     *
     * @param context
     * @param cmd
     */
    public static void handlePushMessage(Context context, String cmd) {

        String tips = "";

        AppLogger.logVerbose("PushUtils","推送msg" +cmd);

        // cmd here is the full JSON payload, not the command name; the name comes from the parsed
        // message.
        GroupPushMessage pm = parsePushMessage(cmd);

        String _cmd = pm.getCmd();
        if ("addgroup".equalsIgnoreCase(_cmd)) {
            tips = "您的朋友" + pm.getOperator() + "创建了集团V信群组" + "\"" + pm.getGroupName() + "\"，现在邀请您加入";
            String groupId = pm.getGroupId();
            // The change broadcast goes out before the sync step here, whereas the addgroupuser
            // branch sends it after.
            sendGroupChangeBroadcast(context, groupId);

            GroupEntry group = new GroupEntry();
            group.setGroupId(groupId);
            group.setOperatorTime(pm.getOperatorTime());
            sendGroupSyncBroadcast(context,5,group,null,tips,true);
        } else if ("delgroup".equalsIgnoreCase(_cmd)) {
            tips = "您好，您所在的群组" + "\"" + pm.getGroupName() + "\"已解散。";

            String groupId = pm.getGroupId();
            sendGroupChangeBroadcast(context, groupId);
            GroupEntry group = new GroupEntry();
            group.setGroupId(groupId);
            group.setGroupName(pm.getGroupName());
            group.setOperatorTime(pm.getOperatorTime());
            ContactGroupManager.getInstance().getGroupCount(context, groupId);
            // Dissolution uses the immediate path with action 0, after getGroupCount is called for
            // the group.
            sendGroupSyncBroadcast(context,0,group,null,tips,false);
        } else if ("updgroup".equalsIgnoreCase(_cmd)) {
            tips = "您好，您所在的群组" + "\"" + pm.getGroupName() + "\"，已被重新编辑。";
            String groupId = pm.getGroupId();
            sendGroupChangeBroadcast(context, groupId);
            GroupEntry group = new GroupEntry();
            group.setGroupId(groupId);
            group.setGroupName(pm.getGroupName());
            group.setExtra(pm.getExtra());
            group.setOperatorTime(pm.getOperatorTime());

            sendGroupSyncBroadcast(context,1,group,null,tips,true);

        } else if ("addgroupuser".equalsIgnoreCase(_cmd)) {
            // The branch depends on whether the added member's phone equals the logged-in user's
            // phone. The user themself gets an invitation notice and no member list; any other
            // member produces a one-entry member list.
            if (AppConfig.getPhone(context).equals(pm.getGroupUserPhone())) {
                tips = "您的朋友" + pm.getOperator() + "邀请您加入集团V信群组" + "\"" + pm.getGroupName() + "\"";

                GroupEntry group = new GroupEntry();
                group.setGroupId(pm.getGroupId());
                group.setOperatorTime(pm.getOperatorTime());
                sendGroupSyncBroadcast(context,2,group,null,tips,true);

            } else {
                tips = "您好，您所在的群组" + "\"" + pm.getGroupName() + "\"" + "，" + "新增成员" + "\"" + pm.getGroupUserName() + "\"";

                String groupName = pm.getGroupName();
                GroupEntry group = new GroupEntry();
                group.setGroupId(pm.getGroupId());
                group.setOperatorTime(pm.getOperatorTime());

                List<CallRecord> listMember = new ArrayList<CallRecord>();
                CallRecord member = new CallRecord();
                // The member's name goes into the location field of the CallRecord and the phone
                // into its remark field.
                member.setLocation(pm.getGroupUserName());
                member.setRemark(pm.getGroupUserPhone());
                listMember.add(member);
                sendGroupSyncBroadcast(context,2,group,listMember,tips,true);
            }
            // Runs for both branches, after the sync request.
            sendGroupChangeBroadcast(context, pm.getGroupId());

        } else if ("delgroupuser".equalsIgnoreCase(_cmd)) {
            GroupEntry group = new GroupEntry();
            group.setGroupId(pm.getGroupId());
            group.setOperatorTime(pm.getOperatorTime());

            // When the removed member is the user, the group is handled like a dissolved one:
            // action 0, no member list and an immediate broadcast.
            if (AppConfig.getPhone(context).equals(pm.getGroupUserPhone())) {
                tips = "您已退出" + "\"" + pm.getGroupName() + "\"";
                ContactGroupManager.getInstance().getGroupCount(context, pm.getGroupId());

                sendGroupSyncBroadcast(context,0,group,null,tips,false);
            } else {
                tips = "您好，您所在的群组" + "\"" + pm.getGroupName() + "\"" + "，" + "删除了成员" + "\"" + pm.getGroupUserName() + "\"";
                String groupName = pm.getGroupName();

                List<CallRecord> listMember = new ArrayList<CallRecord>();
                CallRecord callRecord = new CallRecord();
                callRecord.setLocation(pm.getGroupUserName());
                callRecord.setRemark(pm.getGroupUserPhone());
                listMember.add(callRecord);
                // Called with the removed member's user id, not with the group id.
                ContactGroupManager.getInstance().getContactCount(context, pm.getGroupUserId());

                sendGroupSyncBroadcast(context,3,group,listMember,tips,false);
            }
            sendGroupChangeBroadcast(context, pm.getGroupId());

        } else if ("updgroupuser".equalsIgnoreCase(_cmd)) {

            // Built before the branch, but used only when the edited member is someone else.
            String memberTip = "您好，您所在的群组" + "\"" + pm.getGroupName() + "\"" + "，" + "中的成员" + "\"" + pm.getGroupUserName() + "\"" + "的信息已被编辑";

            if (AppConfig.getPhone(context).equals(pm.getGroupUserPhone())) {
                tips = "您所在群组" + "\"" + pm.getGroupName() + "\"中的信息已被编辑";
            } else {
                tips = memberTip;
            }

            String groupId = pm.getGroupId();
            sendGroupChangeBroadcast(context, groupId);
            GroupEntry group = new GroupEntry();
            group.setGroupId(groupId);
            group.setOperatorTime(pm.getOperatorTime());
            List<CallRecord> listMember = new ArrayList<CallRecord>();
            CallRecord member = new CallRecord();
            member.setLocation(pm.getGroupUserName());
            member.setRemark(pm.getGroupUserPhone());
            listMember.add(member);

            // The one-entry member list is sent with either notice text.
            sendGroupSyncBroadcast(context,4,group,listMember,tips,true);

        } else if ("updcompany".equalsIgnoreCase(_cmd)) {
            tips = "您好，您的集团V信有更新，请及时更新";
            // Both contact updates send the same intent with isnewContacts true and no group
            // broadcast; tips is only logged.
            sendContactsSyncBroadcast(context, true);

        } else if("updcustomer".equalsIgnoreCase(_cmd)) {
            tips = "您好，您的客户通讯录有更新，请及时更新";
            sendContactsSyncBroadcast(context, true);
        }else {
            // Unknown commands, and a null cmd left by a failed parse, are logged and ignored.
            Log.v("pushmessage", tips + "-----cmd" + cmd);
            return;
        }
        Log.v("pushmessage", tips + "-----cmd" + cmd);
    }

    private static void sendContactsSyncBroadcast(Context context, boolean isnewContacts) {
        Intent intent = new Intent();
        intent.setAction("com.callarix.chinamobile.contactscw.SYNCCONTACT");
        intent.putExtra("isnewContacts", isnewContacts);
        context.sendBroadcast(intent);
    }

    private static void sendGroupChangeBroadcast(Context context, String groupId) {
        // Flag 1 is set for the group before the broadcast is sent; the intent itself carries no
        // group id.
        ContactGroupManager.getInstance().setGroupFlag(context, groupId, 1);
        Intent intent = new Intent();
        intent.setAction("com.callarix.chinamobile.contactscw.group_change");
        context.sendBroadcast(intent);
    }
}
