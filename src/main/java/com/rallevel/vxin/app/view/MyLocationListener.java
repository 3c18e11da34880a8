/*
 * Receives fixes from the Baidu location client, which initMap sets up with a 500 ms scan span,
 * and hands each to the map activity. The fix's radius sets the dot's accuracy, its address string
 * becomes the activity's address, and showLocation centres the map with a zoom to 18. Fixes that
 * are null or that arrive after onDestroy cleared the map view are ignored.
 */
package com.rallevel.vxin.app.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

public class MyLocationListener implements BDLocationListener {

	final BaiduMapActivity activity;
	
	public MyLocationListener(BaiduMapActivity activity){
		
		this.activity = activity;
		
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(locData);
		
		activity.address = location.getAddrStr();
		
		activity.showLocation(location.getLatitude(),location.getLongitude(),true);
	  
	}

}
