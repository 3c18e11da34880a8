/*
 * Turns each location fix from the Baidu location SDK into the shared static string
 * LocationDynamicListActivity.location. It then shows the address in locationText, keeps the
 * coordinates on the activity, and reloads the task list from its first page. A null fix is
 * ignored.
 */
package com.rallevel.vxin.location.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationCallback implements
        BDLocationListener {
    final LocationDynamicListActivity activity;

    public LocationCallback(LocationDynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            try {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String addr = location.getAddrStr();
                location.getCity();

                // Packs address, longitude and latitude as "addr||lon||lat". For address "A" at
                // 116.3, 39.9 this gives "A||116.3||39.9". A null address becomes the text "null".
                LocationDynamicListActivity.location = addr + "||" + longitude + "||"
                        + latitude;
                // The first '|' marks where the address ends, as long as the address itself holds
                // no '|'.
                int index = LocationDynamicListActivity.location.indexOf("|");
                String address = LocationDynamicListActivity.location.substring(0,
                        index);
                // Skipping both separator characters leaves "116.3||39.9", which the next step
                // turns into "116.3&39.9".
                activity.coordinate = LocationDynamicListActivity.location.substring(index + 2);
                activity.coordinate = activity.coordinate.replace(
                        "||", "&");
                activity.locationText.setText(address);

                // Page 1 and state 0 make loadTaskList start over. Any exception in this block is
                // only printed.
                activity.taskCurrentPage = 1;
                activity.taskLoadState = 0;
                activity.loadTaskList();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
