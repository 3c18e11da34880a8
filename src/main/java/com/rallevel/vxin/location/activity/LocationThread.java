/*
 * Fetches the location list from the server on a worker thread and hands the reply to uiHandler in
 * a Bundle under "allLocations". taskLoadState selects the message. State 0 sends what 0 and
 * writes the request and reply to the "work" log; state 1 sends what 1 without logging; any other
 * state sends nothing. A null or unsuccessful reply is replaced with a failure string, which the
 * handler's success check rejects.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;

import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

class LocationThread
  implements Runnable
{
  final LocationDynamicListActivity activity;

  LocationThread(LocationDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Bundle locations = new Bundle();
    // State 2, which LoadMoreDoneRunnable sets, matches neither branch, so no message is posted
    // for that state.
    if (activity.taskLoadState==0)
    {
      // requestTimestamp is stored on the activity before the request is made, so it holds the
      // timestamp sent with the most recent call.
      activity.requestTimestamp = (System.currentTimeMillis()+"");
      String allLocations = PersonPostsHandle.getAssetListBrief(activity.serverAddress, activity.userAccount, activity.imsi, activity.imei, activity.token, activity.requestTimestamp, LocationDynamicListActivity.taskId, LocationDynamicListActivity.location, -1, 50, activity.lastPostId,activity.emptyText);
      PersonPostsHandle.getRequestStr();
      AppLogger.writeLogToFile(activity.context,"work", AppLogger.formatLogInfo(0, activity.serverAddress, PersonPostsHandle.getRequestStr()));
      AppLogger.writeLogToFile(activity.context,"work", AppLogger.formatLogInfo(1, activity.serverAddress, allLocations));
      // Turning null into a string lets the handler call contains without a null check, and lets
      // both failure cases share one value.
      if (allLocations == null) {
        allLocations = "失败";
      }
      else if (!allLocations.contains("成功")) {
        allLocations = "失败";
      }
      locations.putString("allLocations", allLocations);

      Message msg = new Message();
      msg.setData(locations);
      msg.what = 0;
      activity.uiHandler.sendMessage(msg);
    }
    else if (activity.taskLoadState==1)
    {
      // Same request as the first-load branch. Only the message code differs, and nothing is
      // written to the log file.
      activity.requestTimestamp = (System.currentTimeMillis()+"");
      String allLocations = PersonPostsHandle.getAssetListBrief(activity.serverAddress, activity.userAccount, activity.imsi, activity.imei, activity.token, activity.requestTimestamp, LocationDynamicListActivity.taskId, LocationDynamicListActivity.location, -1, 50, activity.lastPostId,activity.emptyText);

      if (allLocations == null) {
        allLocations = "失败";
      }
      else if (!allLocations.contains("成功")) {
        allLocations = "失败";
      }
      locations.putString("allLocations", allLocations);

      Message msg = new Message();
      msg.setData(locations);
      msg.what = 1;
      activity.uiHandler.sendMessage(msg);
    }
  }
}
