/*
 * For each non-null Baidu fix, stores the position in the static MyLocationActivity.userLocation,
 * resets page to 1 and loadState to 0, and calls refreshMsgBoard. A null fix changes nothing.
 */
package com.rallevel.vxin.wrokingcircle.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度地图接口
 */
public class MyLocationBaiduListener implements BDLocationListener {
	
	final MyLocationActivity activity;
	
	public MyLocationBaiduListener(MyLocationActivity activity) { this.activity = activity; }
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String address = location.getAddrStr();
			location.getCity();
			// For example, address "X", longitude 116.4 and latitude 39.9 give "X||116.4||39.9". A
			// null address is written as "null".
			MyLocationActivity.userLocation = address + "||" + longitude
					+ "||" + latitude;
			activity.page = 1;
			activity.loadState = 0;
			activity.refreshMsgBoard();
		}

	}

}
