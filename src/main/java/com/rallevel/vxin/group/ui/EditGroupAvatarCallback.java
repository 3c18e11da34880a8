/*
 * Handles the server reply to a group avatar edit. It closes the loading dialog first, then
 * branches on the CreateGroupResult status code.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.push.PushUtils;
import com.rallevel.vxin.utils.DialogUtils;

class EditGroupAvatarCallback implements ResultCallback
{
    final EditGroupActivity activity;

    EditGroupAvatarCallback(EditGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        DialogUtils.dismissLoadingDialog();

        CreateGroupResult createResult = (CreateGroupResult) result.getData();
        // Status 3 is checked first and closes the screen with its own message. Any other non-zero
        // status shows the mapped error and leaves the screen open so the user can retry.
        if(createResult.getStatus() == 3){
        	activity.showToast("群组不存在或已经被删除");
        	activity.finish();
        }else if (createResult.getStatus() != 0)
        {
            activity.showToast(GroupErrorMessages.getErrorMessage(createResult.getStatus()));
        } else
        {
            // The local group is stamped with the current time in milliseconds, as text, before it
            // is broadcast, so receivers see the new update time.
            activity.group.setUpdateTime(System.currentTimeMillis() + "");
            // Sends the edited group with a notice that the group was edited again.
            PushUtils.sendGroupSyncBroadcast(activity.context, 1, activity.group, null,
                    "您好，您所在的群组\"" + activity.group.getName()+ "\"，" +
                            "已被重新编辑。", false);

            activity.showToast("群头像设置成功");
            activity.finish();
        }
    }
}
