/*
 * Handles the result of creating a group chat for CallLogDetailActivity and opens
 * MessageChatActivity on that group, passing activity.contactName. Result code 0 uses the returned
 * group id and code 2 looks the id up locally. Code 100 and every other case, including a null
 * result, end in a toast instead.
 */
package com.rallevel.vxin.contacts.ui;

import android.content.Intent;

import com.zentarel.group.data.model.CreateGroupResult;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.message.ui.MessageChatActivity;
import com.rallevel.vxin.utils.ToastUtils;

class ChatCreateCallback implements ResultCallback {

    final CallLogDetailActivity activity;

    ChatCreateCallback(CallLogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        CreateGroupResult result = (CreateGroupResult) apiResult.getData();
        if (result != null && result.getResultCode() == 0) {
            String groupId = result.getGroupId();

            Intent intent = new Intent(activity.context, MessageChatActivity.class);
            intent.putExtra("sessionId", groupId);
            intent.putExtra("contactName", activity.contactName);
            intent.putExtra("sessionType", 1);
            activity.startActivity(intent);

        } else if (result != null && result.getResultCode() == 2) {
            // The group already exists: look up its id locally
            String groupId = GroupDao.getInstance(activity.context).getGroupUuid(activity.contactName);
            // An empty id means no local group was found under contactName, so this falls back to
            // the failure toast.
            if (!groupId.equals("")) {
                Intent intent = new Intent(activity.context, MessageChatActivity.class);
                intent.putExtra("sessionId", groupId);
                intent.putExtra("contactName", activity.contactName);
                intent.putExtra("sessionType", 1);
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast(activity.context, "创建聊天失败");
            }
        } else if (result != null && result.getResultCode() == 100) {
            // Code 100 gets its own network error message; any other code lands in the generic
            // failure toast below.
            ToastUtils.showToast(activity.context, "网络异常");
        } else {
            ToastUtils.showToast(activity.context, "创建聊天失败");
        }
    }
}
