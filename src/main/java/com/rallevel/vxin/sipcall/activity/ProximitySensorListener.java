/*
 * Watches the device proximity sensor during a call and tells the owning ScreenAV when something
 * is near. register subscribes to the default proximity sensor and records its maximum range.
 * onSensorChanged compares each reading with that range. unregister stops delivery and clears the
 * sensor, so register can subscribe again.
 */
package com.rallevel.vxin.sipcall.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import org.quasatro.ngn.NgnApplication;

class ProximitySensorListener implements SensorEventListener {

	private final SensorManager sensorManager;
	private Sensor proximitySensor;
	private float maxRange;

	private final ScreenAV screen;

	ProximitySensorListener(ScreenAV screen) {
		this.screen = screen;
		sensorManager = NgnApplication.getSensorManager();
	}

	void register() {
		// Skipping when a sensor is already held stops repeated register calls from adding a
		// second registration.
		if (sensorManager != null && proximitySensor == null) {
			if ((proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY)) != null) {
				maxRange = proximitySensor.getMaximumRange();
				sensorManager.registerListener(this, proximitySensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	void unregister() {
		if (sensorManager != null && proximitySensor != null) {
			sensorManager.unregisterListener(this);
			proximitySensor = null;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			if (screen == null) {
				Log.e(ScreenAV.TAG, "invalid state");
				return;
			}
			if (event.values != null && event.values.length > 0) {
				// A reading below the maximum range counts as near: with a range of 5.0, a reading
				// of 0.0 calls onProximityNear, while a reading of 5.0 is only logged.
				if (event.values[0] < maxRange) {
					Log.d(ScreenAV.TAG, "reenableKeyguard()");
					screen.onProximityNear();
				} else {
					Log.d(ScreenAV.TAG, "disableKeyguard()");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
