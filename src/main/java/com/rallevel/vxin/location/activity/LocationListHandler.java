/*
 * Receives list replies posted to uiHandler and feeds them to parseListXml on the UI thread. A
 * message with what 0 is parsed straight away, while what 1 clears mapItems first. Replies without
 * the success marker, and any other what value, are ignored.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
      Bundle firstData = msg.getData();
      if (firstData != null)
      {
        // The "allLocations" key must be present, because toString is called on the looked-up
        // value directly.
        String firstLocations = firstData.getString("allLocations").toString();
        if (firstLocations.contains("成功"))
        {
          activity.parseListXml(firstLocations, 1);
          return;
        }
      }
      break;
    case 1:      
      Bundle refreshData = msg.getData();
      if (refreshData != null)
      {
        String refreshLocations = refreshData.getString("allLocations").toString();
        if (refreshLocations.contains("成功"))
        {
          // Cleared only after the success check, so a failed refresh keeps the old entries on
          // screen.
          activity.mapItems.clear();
          activity.parseListXml(refreshLocations, 1);
          return;
        }
      }
      break;
    }
  }
}
