/*
 * Fetches an asset card's details in the background. runInBackground calls loadDetail, which sends
 * PersonPostsHandle.getAssetCardDetail with the activity's credentials, post id and location, plus
 * the title and address of the first detailList entry. It then writes the built request to the
 * daily log. onResult hands the reply to the activity's parseCardXml.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.location.model.AddressInfo;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LoadCardDetailTask extends BackgroundTask {

  final AssetCardDetailActivity activity;

  LoadCardDetailTask(AssetCardDetailActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public String runInBackground() {
    return loadDetail();
  }

  public String loadDetail() {
    // The millisecond timestamp is written to the activity's messageId field, replacing any
    // earlier value.
    activity.messageId = String.valueOf(System.currentTimeMillis());
    String ecId = AppConfig.getEcId(activity.context);
    // detailList must hold at least one AddressInfo; its first entry supplies both the title and
    // the address sent as content.
    String title = ((AddressInfo) activity.detailList.get(0)).getTitle();
    String content = ((AddressInfo) activity.detailList.get(0)).getAddress();
    String result =

        PersonPostsHandle.getAssetCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, activity.imsi,
            activity.imei, activity.token, activity.messageId,
            2, ecId, activity.postId,
            -1,
            activity.location,
            title,
            content
        );
    String logStr = PersonPostsHandle.getRequestStr();
    Log.v("logcat", "getAssetCardDetail request built");
    AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logTag, logStr, true);

    return result;
  }

  @Override
  public void onResult(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    activity.parseCardXml(result);
  }

}
