/*
 * Handles the result of creating a group while forwarding messages to several contacts. It first
 * closes the waiting dialog by reporting 0 to the dialog callback, then reads the
 * CreateGroupResult. On code 0 it opens MessageChatActivity for the new group with the forwarded
 * messages, and on code 2 it reuses a local group of the same name. Code 100 shows a network
 * toast, and any other outcome, including no data, shows a creation-failed toast.
 */
package com.rallevel.vxin.message.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.companet.ContactSelection;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.utils.ToastUtils;
import com.callarix.message.bean.MessageModel;

import java.util.ArrayList;
import java.util.List;

class ChatCreateCallback implements ResultCallback {

    final ForwardCallback parent;
    private final DialogCallback callback;
    private final String sessionName;
    private final MessageModel model;
    private final ArrayList list;

    /**
     * parent supplies the fragment whose activity starts the chat; list holds the messages to
     * resend and model gives their category.
     */
    ChatCreateCallback(ForwardCallback parent, DialogCallback callback, String sessionName, MessageModel model, ArrayList list) {
        this.parent = parent;
        this.callback = callback;
        this.sessionName = sessionName;
        this.model = model;
        this.list = list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onResult(ApiResult result) {
        // Reported before the result is inspected, so the dialog closes on every outcome,
        // including failure.
        callback.onResult(0);
        CreateGroupResult createResult = (CreateGroupResult) result.getData();
        if (createResult != null && createResult.getResultCode() == 0) {
            String sessionId = createResult.getGroupId();
            Intent i = new Intent(parent.fragment.getActivity(), MessageChatActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("sessionId", sessionId);
            i.putExtra("contactName", sessionName);
            // Session type 1 is used for the group chats opened here, while ForwardCallback uses 0
            // for a single contact; the resend extras carry the forwarded messages into the chat.
            i.putExtra("sessionType", 1);
            i.putExtra("resend_type", model.getCategory());
            i.putExtra("resend_MsgModelList", list);
            parent.fragment.getActivity().startActivity(i);
        } else if (createResult != null && createResult.getResultCode() == 2) {
            // The first local group whose name equals sessionName starts a chat activity. If none
            // matches, nothing opens and no toast is shown.
            List<GroupEntry> localGroups = ContactDataSource.getInstance(
                    parent.fragment.getActivity()).getGroupList();
            for (GroupEntry localGroup : localGroups) {
                if (localGroup.getName().equals(sessionName)) {
                    Intent i = new Intent(parent.fragment.getActivity(), MessageChatActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The group id is appended to an empty string so the extra is stored as a
                    // String, the same type as in the success branch.
                    i.putExtra("sessionId", localGroup.getId() + "");
                    i.putExtra("contactName", sessionName);
                    i.putExtra("sessionType", 1);
                    i.putExtra("resend_type", model.getCategory());
                    i.putExtra("resend_MsgModelList", list);
                    parent.fragment.getActivity().startActivity(i);
                    ContactSelection.selectedContacts.clear();
                    break;
                }
            }
        } else if (createResult != null && createResult.getResultCode() == 100) {
            ToastUtils.show(parent.fragment.getActivity(), "网络异常");
        } else {
            ToastUtils.show(parent.fragment.getActivity(), "创建群组失败");
        }
    }

}
