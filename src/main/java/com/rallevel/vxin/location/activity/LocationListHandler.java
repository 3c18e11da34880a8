package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Receives LocationThread results. Message 0 parses into the current list; message 1 clears
 * mapItems first.
 */
class LocationListHandler extends Handler
{
  final LocationDynamicListActivity activity;

  LocationListHandler(LocationDynamicListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 0:
      Bundle data0 = msg.getData();
      if (data0 != null)
      {
        // LocationThread always puts this key, so the value is non-null for its messages.
        String allLocations0 = data0.getString("allLocations").toString();
        // Responses that were replaced with "失败" fall through, and the list stays unchanged.
        if (allLocations0.contains("成功"))
        {
          activity.parseListXml(allLocations0, 1);
          return;
        }
      }
      break;
    case 1:      
      Bundle data1 = msg.getData();
      if (data1 != null)
      {
        String allLocations1 = data1.getString("allLocations").toString();
        if (allLocations1.contains("成功"))
        {
          // Clearing mapItems first makes a refresh replace the old entries instead of adding to
          // them.
          activity.mapItems.clear();
          activity.parseListXml(allLocations1, 1);
          return;
        }
      }
      break;
    }
  }
}
