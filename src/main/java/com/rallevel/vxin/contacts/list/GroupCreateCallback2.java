/*
 * Handles the create-group result of a start-chat flow: it first closes the loading view, then
 * either opens the new group's chat screen or shows a toast naming the kind of failure.
 */
package com.rallevel.vxin.contacts.list;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.companet.DialogCallback;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;

class GroupCreateCallback2 implements ResultCallback {
    private final DialogCallback loadingView;
    final StartChatCallback owner;

    GroupCreateCallback2(StartChatCallback startChatCallback, DialogCallback dialogCallback) {
        owner = startChatCallback;
        loadingView = dialogCallback;
    }

    @Override
    public void onResult(ApiResult result) {
        // Dismissal comes before any branch, so the loading view closes on success and on every
        // failure alike.
        loadingView.onResult(0);
        CreateGroupResult groupResult = (CreateGroupResult) result.getData();
        // Result code 0 opens the chat with the new group id, the host's chat title and
        // sessionType 1; code 2 means the group already exists, 100 a network error, and anything
        // else, including a null result, a generic failure.
        if (groupResult != null && groupResult.getResultCode() == 0) {
            String groupId = groupResult.getGroupId();

            Intent intent = new Intent(owner.host.getActivity(), MessageChatActivity.class);
            intent.putExtra("sessionId", groupId);
            intent.putExtra("contactName", owner.host.chatTitle);
            intent.putExtra("sessionType", 1);
            owner.host.getActivity().startActivity(intent);
        } else
            if (groupResult != null && groupResult.getResultCode() == 2) {
                //弹出已群组已创建
                ToastUtils.showToast(owner.host.getActivity(), "你已创建该群组");

            } else if (groupResult != null && groupResult.getResultCode() == 100) {

                ToastUtils.showToast(owner.host.getActivity(), "网络异常");
            }else {
                ToastUtils.showToast(owner.host.getActivity(), "创建群组失败");
            }
    }
}
