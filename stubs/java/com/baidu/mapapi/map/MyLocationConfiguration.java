// Stand-in for the Baidu map SDK: MyLocationConfiguration, how the own position is shown.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
