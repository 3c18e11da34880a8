/*
 * Handles the server reply to saving a group introduction. It closes the loading dialog, then acts
 * on the status; on success it broadcasts the change and returns the new text to the caller.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.push.PushUtils;
import com.rallevel.vxin.utils.DialogUtils;

class IntroductionSaveCallback implements ResultCallback
{
    final EditGroupIntroductionActivity activity;
    /**
     * The introduction text that was submitted; on success it is returned to the caller as
     * "groupRemark".
     */
    private final String remark;

    IntroductionSaveCallback(EditGroupIntroductionActivity activity, String remark)
    {
        this.activity = activity;
        this.remark = remark;
    }

    @Override
    public void onResult(ApiResult result)
    {
        DialogUtils.dismissLoadingDialog();

        CreateGroupResult createResult = (CreateGroupResult) result.getData();
        
        // Status 3 closes the screen without setting a result. Other non-zero statuses show the
        // mapped error and leave the screen open.
        if(createResult.getStatus() == 3){
        	activity.showToast("群组不存在或已经被删除");
        	activity.finish();
        }else if (createResult.getStatus() != 0)
        {
            activity.showToast(GroupErrorMessages.getErrorMessage(createResult.getStatus()));
        } else
        {
            // The group is stamped with the current millisecond time as text before it is
            // broadcast to members.
            activity.group.setUpdateTime(System.currentTimeMillis() + "");
            PushUtils.sendGroupSyncBroadcast(activity.context, 1, activity.group, null,
                    "您好，您所在的群组\"" + activity.group.getName()+ "\"，" +
                            "已被重新编辑。", false);

            activity.showToast("编辑群介绍成功");
            
            Intent intent = new Intent();
            intent.putExtra("groupRemark", remark);
            // Result code 300 carries the saved text back. Only this success branch sets a result.
            activity.setResult(300, intent);
            activity.finish();
        }
    }
}
