/*
 * Saves the order of an asset card's pictures in the background. runInBackground calls updateCard,
 * which refreshes the token and turns each picItems row into a MediaCardDetail with its media id
 * and row index. It sends the list with PersonCenterHandle.updateMediaCardDetail and logs the
 * request and reply. onResult sets finishAfterSave before handing the reply to parseSendResult.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.bean.MediaCardDetail;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class UpdateCardTask extends BackgroundTask {

  final AssetCardDetailActivity activity;

  UpdateCardTask(AssetCardDetailActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public String runInBackground() {
    return updateCard();
  }

  public String updateCard() {
    // The token is re-read from AppConfig and stored on the activity, so this request and any
    // other code reading activity.token get the current value.
    activity.token = AppConfig.getToken(activity);
    String messageId = String.valueOf(System.currentTimeMillis());

    List<MediaCardDetail> List_item = new ArrayList<MediaCardDetail>();
    for (int i = 0; i < activity.picItems.size(); i++) {
      HashMap<String, Object> item = activity.picItems.get(i);
      MediaCardDetail mediaCard_item = new MediaCardDetail();
      mediaCard_item.setMediaId((String) item.get("item_mid"));
      // The sequence is the row's grid position, so the third row gets 2. Rows cleared by
      // DeleteMediaTask are still sent, with an empty media id.
      mediaCard_item.setSequence(i);
      List_item.add(mediaCard_item);
    }

    String result =
        PersonCenterHandle.updateMediaCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId,
            activity.imsi, activity.imei, activity.token, messageId, List_item);

    String logStr = PersonCenterHandle.getRequestStr();
    Log.e("logcat", "updateMediaCardDetail\n" + result);
    AppLogger.writeDailyLog(GlobalContext.getInstance(), activity.logPath, activity.logTag, logStr
        + "\n" + result, true);

    return result;
  }

  @Override
  public void onResult(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    System.out.println("EditCardResult=" + result);
    // The flag is set before parsing so that the activity's parseSendResult sees it.
    activity.finishAfterSave = true;
    activity.parseSendResult(result);
  }

}
