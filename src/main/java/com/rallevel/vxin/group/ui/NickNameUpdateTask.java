/*
 * Sends a group-nickname change to the server and reports the outcome on the activity. The task's
 * doInBackground step builds and posts the request and returns the raw response string. Its
 * onPostExecute step has the activity parse that string. A retCode of "0" returns the nickname to
 * the caller and closes the screen; any other value shows a failure toast.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.AppConfig;
import android.widget.Toast;

import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.group.net.GroupErrorMessages;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class NickNameUpdateTask extends BackgroundTask
{

  final EditNickNameActivity activity;
  private final String nickName;

  NickNameUpdateTask(EditNickNameActivity activity, Context context, String nickName)
  {
    super(context);
    this.activity = activity;
    this.nickName = nickName;
  }

  @Override
  public Object doInBackground()
  {
    return sendNickNameRequest();
  }

  @Override
  public void onPostExecute(Object result)
  {
    onNickNameUpdated((String)result);
  }

  public void onNickNameUpdated(String response)
  {
    // Only the exact string "0" counts as success. Any other retCode leaves the screen open so the
    // user can retry.
    if ("0".equals(activity.parseResponse(response).getRetCode()))
    {
      activity.showToast("修改群昵称成功");
      Intent intent = new Intent();
      intent.putExtra("nickname", nickName);
      // The nickname goes back under the nickname extra with result code 400.
      activity.setResult(400, intent);
      activity.finish();
    }
    else
    {
      activity.showToast("修改群昵称失败");
    }
  }

  public String sendNickNameRequest()
  {
    String url = ApiUrls.modGroupMemberUrl;
    // With no loaded contact, a new empty CallRecord supplies the log time, url and job fields.
    CallRecord me = activity.contact != null ? activity.contact : new CallRecord();
    // The arguments go in a fixed order: group id, log time, the user's phone from AppConfig, new
    // nickname, url, an empty field, job, and "1".
    String params = GroupErrorMessages.buildGroupMessage(activity.groupId, me.getLogTime(), AppConfig.getPhone(activity.context), nickName, me.getUrl(), "", me.getJob(), "1");
    String response;
    if (!NetworkUtils.isNetworkConnected(activity.context))
    {
      // When offline, no request is sent. The empty response then goes to onNickNameUpdated, which
      // decides success from whatever parseResponse makes of it.
      Toast.makeText(activity.context, "网络异常，无法获得新数据。", Toast.LENGTH_LONG).show();
      response = "";
    }
    else
    {
      response = PersonPostsHandle.sendPostRequest(url, params);
    }
    return response;
  }
}
