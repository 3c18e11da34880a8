/*
 * Sends a new content type to the server as a background task. doInBackground calls postResult,
 * which reads the title and content fields of AddPositionTypeActivity and the activity's stored
 * credentials, then makes one PersonPostsHandle.addContentType call. onSuccess casts the reply to
 * String and passes it to handleResult. handleResult shows a toast when the reply is empty and
 * otherwise hands it to the activity's handleResponse.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class AddContentTypeTask extends BackgroundTask {

  final AddPositionTypeActivity activity;

  AddContentTypeTask(AddPositionTypeActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  public String postResult() {
    String ecId = AppConfig.getEcId(activity);
    String content = activity.contentEdit.getText().toString();
    String title = activity.titleEdit.getText().toString();
    // The current time in milliseconds serves as the request's message id.
    String messageId = String.valueOf(System.currentTimeMillis());
    String result =
        PersonPostsHandle.addContentType(activity.serverAddress, activity.phoneNumber, activity.imsi,
            activity.imei, activity.token, messageId, ecId, 2, 1,
            activity.extraText, title, content, activity.userName);
    PersonPostsHandle.getRequestStr();
    return result;
  }

  @Override
  public void onSuccess(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    if (TextUtils.isEmpty(result)) {
      Toast.makeText(activity, "返回数据为空，请检查网络连接", Toast.LENGTH_SHORT).show();
    } else {
      activity.handleResponse(result);
    }
  }

  @Override
  public Object doInBackground() {
    return postResult();
  }

}
