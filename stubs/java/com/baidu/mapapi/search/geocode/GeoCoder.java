// Stand-in for the Baidu map SDK: GeoCoder hands each lookup to android.location.Geocoder (with the
// context given to SDKInitializer) on a background thread, and the result to its listener on the
// main thread. A search with no address found, or no geocoder on the device, is RESULT_NOT_FOUND; a
// point's lookup, as the map service answers any point, is NO_ERROR with the geocoder's address, or
// else a text made from the point.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Looks up the address, as "city address" when a city is given. */
	public boolean geocode(final GeoCodeOption option) {
		final String query = (option.city != null ? option.city + " " : "")
				+ (option.address != null ? option.address : "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address found = null;
				try {
					Geocoder geocoder = geocoder();
					List<Address> list = geocoder != null ? geocoder.getFromLocationName(query, 1) : null;
					if (list != null && !list.isEmpty() && list.get(0).hasLatitude() && list.get(0).hasLongitude()) {
						found = list.get(0);
					}
				} catch (Exception e) {
					found = null;
				}
				final GeoCodeResult result = found == null
						? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null)
						: new GeoCodeResult(ERRORNO.NO_ERROR, text(found),
								new LatLng(found.getLatitude(), found.getLongitude()));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (l != null) {
							l.onGetGeoCodeResult(result);
						}
					}
				});
			}
		}, "GeoCoder").start();
		return true;
	}

	/** Looks up the address of the point (none only for no point); the result keeps the point asked for. */
	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address found = null;
				try {
					Geocoder geocoder = geocoder();
					List<Address> list = geocoder != null && point != null
							? geocoder.getFromLocation(point.latitude, point.longitude, 1) : null;
					if (list != null && !list.isEmpty()) {
						found = list.get(0);
					}
				} catch (Exception e) {
					found = null;
				}
				final ReverseGeoCodeResult result = point == null
						? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null)
						: new ReverseGeoCodeResult(ERRORNO.NO_ERROR, found != null ? text(found)
								: String.format(Locale.US, "纬度%.6f 经度%.6f", point.latitude, point.longitude), point);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (l != null) {
							l.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}, "GeoCoder").start();
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static Geocoder geocoder() {
		Context context = SDKInitializer.getContext();
		if (context == null || !Geocoder.isPresent()) {
			return null;
		}
		return new Geocoder(context, Locale.getDefault());
	}

	/** The address lines joined, or the feature name when it has none. */
	static String text(Address address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			sb.append(address.getAddressLine(i));
		}
		return sb.length() > 0 ? sb.toString() : address.getFeatureName();
	}
}
