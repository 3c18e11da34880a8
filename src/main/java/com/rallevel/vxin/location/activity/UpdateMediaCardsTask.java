/*
 * Saves the current order of a card's media grid to the server in the background.
 * requestUpdateMediaCards refreshes the token and builds one MediaCardDetail per grid item from
 * its "item_mid" value. It sends that list and logs the request and the reply. onPostExecute sets
 * finishOnSuccess to true and passes the reply to handleSaveResult.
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

class UpdateMediaCardsTask extends BackgroundTask
{
  final LocationCardDetailActivity activity;

  UpdateMediaCardsTask(LocationCardDetailActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  public String requestUpdateMediaCards()
  {
	  // The token is refreshed before the request is built, so the call carries the current value.
	  activity.token=AppConfig.getToken(activity);
	  String timestamp = System.currentTimeMillis()+"";
	  
	  ArrayList<MediaCardDetail> mediaCardList = new ArrayList<MediaCardDetail>();
    // the grid order becomes the media sequence
    for (int i = 0; i < activity.gridItems.size(); i++)
    {
      HashMap<String, Object> mediaItem = (HashMap<String, Object>)activity.gridItems.get(i);
      MediaCardDetail media = new MediaCardDetail();
      // Each grid map must hold a String under "item_mid", or the cast throws ClassCastException.
      // For example, three items are sent with sequences 0, 1 and 2 in display order.
      media.setMediaId((String)mediaItem.get("item_mid"));
      media.setSequence(i);
      mediaCardList.add(media);
    }

    // An empty grid still sends a request, with an empty list.
    String retStr = PersonCenterHandle.updateMediaCardDetail(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.fromId, activity.imsi, activity.imei, activity.token, timestamp, mediaCardList);
    String logStr = PersonCenterHandle.getRequestStr();
    Log.e("logcat", "updateMediaCardDetail\n" + retStr);
    AppLogger.writeDailyLog(GlobalContext.getContext(), activity.logPath, activity.logModule, logStr + "\n" + retStr, true);
    return retStr;
  }

  @Override
  public void onPostExecute(Object result)
  {
    handleUpdateResult((String)result);
  }

  public void handleUpdateResult(String result)
  {
    System.out.println("EditCardResult=" + result);
    // Set to true here, whereas EditCardTask2 and SetCoverTask2 set it to false before the same
    // handleSaveResult call.
    activity.finishOnSuccess = true;
    activity.handleSaveResult(result);
  }

  @Override
  public Object doInBackground()
  {
    return requestUpdateMediaCards();
  }
}
