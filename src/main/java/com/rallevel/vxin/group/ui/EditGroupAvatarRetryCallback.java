/*
 * Handles a group avatar edit reply with the same steps as EditGroupAvatarCallback: close the
 * loading dialog, then report status 3 or other errors, or on status 0 update, broadcast and
 * close.
 */
package com.rallevel.vxin.group.ui;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.push.PushUtils;
import com.rallevel.vxin.utils.DialogUtils;

class EditGroupAvatarRetryCallback implements ResultCallback
{
    final EditGroupActivity activity;

    EditGroupAvatarRetryCallback(EditGroupActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result)
    {
        DialogUtils.dismissLoadingDialog();

        // result.getData() must be a non-null CreateGroupResult, or the status reads below throw.
        CreateGroupResult createResult = (CreateGroupResult) result.getData();
        if(createResult.getStatus() == 3){
        	activity.showToast("群组不存在或已经被删除");
        	// Status 3 finishes the screen. Other errors keep it open.
        	activity.finish();
        }else if (createResult.getStatus() != 0)
        {
            activity.showToast(GroupErrorMessages.getErrorMessage(createResult.getStatus()));
        } else
        {
            // The current time in milliseconds becomes the group's update time before the sync
            // broadcast carries the group.
            activity.group.setUpdateTime(System.currentTimeMillis() + "");
            PushUtils.sendGroupSyncBroadcast(activity.context, 1, activity.group, null,
                    "您好，您所在的群组\"" + activity.group.getName()+ "\"，" +
                            "已被重新编辑。", false);

            activity.showToast("群头像设置成功");
            // The screen closes only on success or status 3.
            activity.finish();
        }
    }
}
