/*
 * Refreshes the call notification, which is cancelled once no AV session is active, and stops the
 * busy tone. If the receiver reports the call screen on top, it finishes that screen and then
 * Main. Any exception is swallowed.
 */
package com.rallevel.vxin.sipcall.receiver;

import android.os.Build;

import com.clock.scf.xin.R;
import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.main.Main;

class RingStopAndEndTask implements Runnable{
	final SipEventReceiver mR;

	RingStopAndEndTask(SipEventReceiver r) {
		mR = r;
	}

	public void run() {
		try {
			// Runs before the screen check, so the notification and tone are handled even when no
			// screen is closed.
			mR.engine.refreshCallNotification(R.drawable.logo);

			// stop ringing
			mR.engine.getSoundService().stopRingBusyTone();
			
			if (mR.isScreenAvTop() && ScreenAV.ScreenAVInstance != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (!ScreenAV.ScreenAVInstance.isDestroyed()) {							
						ScreenAV.ScreenAVInstance.finish();	

						if (Main.instance != null)
							Main.instance.finish();
					}	
				}else{
					ScreenAV.ScreenAVInstance.finish();	
					if (Main.instance != null)
						Main.instance.finish();
				}
			}
		} catch (Exception e) {}
	}

};
