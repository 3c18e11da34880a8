// Stand-in for the Baidu map SDK: MapStatus, the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;

	public MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
