package com.rallevel.vxin.notice.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the news home's userLocation ("address||longitude||latitude", as MyTaskActivity reads it)
 * up to date with each location fix.
 */
public class LocationListener implements BDLocationListener {

	final AttachmentPlayer player;

	public LocationListener(AttachmentPlayer player) {
		this.player = player;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			player.userLocation = location.getAddrStr() + "||"
					+ location.getLongitude() + "||" + location.getLatitude();
		}
	}
}
