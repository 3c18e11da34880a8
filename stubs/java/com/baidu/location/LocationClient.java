// Stand-in for the Baidu location SDK: LocationClient reports the newest last known location of
// Android's LocationManager (GPS only when the option opens it), with the address from
// android.location.Geocoder when the option asks for one (else, as GeoCoder's point lookup, a text
// made from the point), to its listeners on the main thread: once on start and on each
// requestLocation, and every scan span while started when the span is 1000 ms or more. No known
// location, or no permission to read it, reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			if (started && option.scanSpan >= 1000) {
				locate();
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		locate();
		if (option.scanSpan >= 1000) {
			mainHandler.postDelayed(repeat, option.scanSpan);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(repeat);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more fix; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		locate();
		return 0;
	}

	private void locate() {
		final boolean useGps = option.openGps;
		final boolean needAddress = option.isNeedAddress;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation fix = lastKnown(useGps, needAddress);
				if (fix == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
							l.onReceiveLocation(fix);
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	private BDLocation lastKnown(boolean useGps, boolean needAddress) {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getAllProviders()) {
				if (!useGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		String addrStr = null;
		String city = null;
		if (needAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context, Locale.getDefault())
						.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						sb.append(a.getAddressLine(i));
					}
					addrStr = sb.length() > 0 ? sb.toString() : a.getFeatureName();
					city = a.getLocality();
				}
			} catch (Exception e) {
				addrStr = null;
			}
		}
		if (needAddress && addrStr == null) {
			addrStr = String.format(Locale.US, "纬度%.6f 经度%.6f", best.getLatitude(), best.getLongitude());
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(), addrStr, city);
	}
}
