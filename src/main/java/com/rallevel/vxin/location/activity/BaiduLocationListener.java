/*
 * Stores each location fix from the Baidu SDK in the activity as one string.
 */
package com.rallevel.vxin.location.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 监听百度地图SDK定位，保存地址与经纬度.
 */
public class BaiduLocationListener implements BDLocationListener {
	
	final TaskLocationActivity activity;
	
	public BaiduLocationListener(TaskLocationActivity ta) {
		this.activity = ta;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		if (null != location) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String addr = location.getAddrStr();
			String city = location.getCity();
			// The format is address, longitude, latitude joined by "||", for example
			// "X||116.4||39.9". A null fix leaves the previous value in place.
			activity.locationInfo = addr + "||" + longitude + "||" + latitude;

		}
	}
}
