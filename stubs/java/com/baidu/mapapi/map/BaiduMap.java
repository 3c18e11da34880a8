// Stand-in for the Baidu map SDK: BaiduMap keeps the markers, the map status (centre and zoom) and
// the own-position data, and tells its listeners of status changes, but draws nothing. A snapshot
// is the MapView's own drawing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private OnMapClickListener onMapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public List<MarkerOptions> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * Moves the map; when centre or zoom change, the status listener hears start, change and
	 * finish, after the caller returns (as when a move is animated).
	 */
	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : mapStatus.target;
		float zoom = update.zoom != null ? update.zoom : mapStatus.zoom;
		if (target.equals(mapStatus.target) && zoom == mapStatus.zoom) {
			return;
		}
		final MapStatus status = new MapStatus(target, zoom);
		mapStatus = status;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = onMapStatusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(status);
					l.onMapStatusChange(status);
					l.onMapStatusChangeFinish(status);
				}
			}
		});
	}

	/** Hands the map view's drawing (or a screen-sized blank one, before layout) to callback. */
	public void snapshot(final SnapshotReadyCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				int w = mapView.getWidth();
				int h = mapView.getHeight();
				if (w <= 0 || h <= 0) {
					DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
					w = Math.max(1, dm.widthPixels);
					h = Math.max(1, dm.heightPixels);
				}
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				mapView.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}
}
