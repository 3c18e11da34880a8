/*
 * Publishes a position in the background. doInBackground calls postResult, which puts the title
 * and content fields, credentials, mediaUpList, rightList, the static typeId and the location into
 * one PersonPostsHandle.publishAsset call. It logs the request and the reply to the work log.
 * onSuccess passes the reply to handleResult, which toasts on an empty reply and retries while the
 * reply lacks the success text and retryCount is below 3. Otherwise it parses the reply, shows the
 * error fields and toasts success or failure.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.location.model.LocationItem;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.ParaIntStr;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class PublishPositionTask extends BackgroundTask {

  final AddPositionActivity activity;

  PublishPositionTask(AddPositionActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  public String postResult() {
    String ecId = AppConfig.getEcId(activity);
    String content = activity.contentEdit.getText().toString();
    String title = activity.titleEdit.getText().toString();
    String messageId = String.valueOf(System.currentTimeMillis());

    ParaIntStr paraIntStr = new ParaIntStr();
    // Only the first selected location's type is sent, in para_int_1. With no selection, the
    // ParaIntStr is sent as constructed.
    if (activity.selectedLocations.size() > 0) {
      paraIntStr.setPara_int_1(((LocationItem) activity.selectedLocations.get(0)).getType());
    }

    String result =
        PersonPostsHandle.publishAsset(activity.serverAddress, // from_id
                                       activity.phone, // from_mobil
                                       activity.imsi, // 纬度
                                       activity.imei, // 经度
                                       activity.token, // 发布位置
                                       messageId, // 请求ID
                                       ecId, // 企业ID
                                       2,
                                       title, // 标题
                                       content, // 发布内容
                                       activity.mediaUpList, // 多媒体内容
                                       activity.rightList,
                                       AddPositionActivity.typeId, // 分类ID
                                       activity.location,
                                       activity.location,
                                       paraIntStr);
    String logStr = PersonPostsHandle.getRequestStr();

    // Format code 0 tags the outgoing request and code 1 tags the server reply in the same work
    // log.
    AppLogger.writeLogToFile(activity.logContext , "work", AppLogger.formatLogInfo(0,activity.serverAddress, logStr));
    AppLogger.writeLogToFile(activity.logContext , "work", AppLogger.formatLogInfo(1,activity.serverAddress, result));

    return result;
  }

  @Override
  public void onSuccess(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    if (TextUtils.isEmpty(result)) {
      Toast.makeText(activity, "操作失败，返回为空，请检查网络连接", Toast.LENGTH_SHORT).show();
    } else if (activity.retryCount < 3 && !result.contains("成功")) {
      activity.retry();
    } else {
      // Once the retries run out, or once the reply contains the success text, the reply is parsed
      // and its error code and log are shown before the final toast.
      activity.parseSendResult(result);
      activity.showError(activity.errorCode, activity.errorLog);
      if(result.contains("成功"))
        Toast.makeText(activity, "位置发布成功", Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(activity,
            "操作失败，错误码：" + activity.errorCode + "，错误日志：" + activity.errorLog,
            Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public Object doInBackground() {
    return postResult();
  }
}
