/*
 * Handles the server reply to a group-remark edit after dismissing the loading dialog. If the
 * group no longer exists, it closes the screen. Other failures show the mapped error. On success
 * it stamps the group's update time, broadcasts a sync notice naming the group, and returns the
 * new remark to the caller.
 */
package com.rallevel.vxin.group.ui;

import android.content.Intent;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.zentarel.group.data.model.CreateGroupResult;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.push.PushUtils;
import com.rallevel.vxin.utils.DialogUtils;

class GroupRemarkEditCallback
    implements ResultCallback
{

  final EditGroupRemarkActivity activity;
  private final String groupRemark;

  GroupRemarkEditCallback(EditGroupRemarkActivity activity, String remark)
  {
    this.activity = activity;
    groupRemark = remark;
  }

  @Override
  public void onResult(ApiResult result)
  {
    DialogUtils.dismissLoadingDialog();
    // The data is cast and used without a null check, so the reply must carry a CreateGroupResult.
    CreateGroupResult reply = (CreateGroupResult)result.getData();
    // Code 3 is handled apart from other errors: the screen closes as well as showing a toast.
    if (reply.getResultCode() == 3)
    {
      activity.showToast("群组不存在或已经被删除");
      activity.finish();
    }
    else if (reply.getResultCode() != 0)
      activity.showToast(GroupErrorMessages.getErrorMessage(reply.getResultCode()));
    else
    {
      // The update time is the current epoch milliseconds, stored as a decimal string.
      activity.group.setUpdateTime(System.currentTimeMillis() + "");
      PushUtils.sendGroupSyncBroadcast(activity.context, 1, activity.group, null, "您好，您所在的群组\"" + activity.group.getGroupName() + "\"，已被重新编辑。", false);
      activity.showToast("编辑群介绍成功");
      Intent intent = new Intent();
      intent.putExtra("groupRemark", groupRemark);
      // The new remark goes back under the groupRemark extra with result code 200.
      activity.setResult(200, intent);
      activity.finish();
    }
  }
}
