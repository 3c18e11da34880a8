/*
 * Closes the call screen and then Main, but only when the receiver reports the call screen on top
 * and its static instance is set. Any exception is swallowed.
 */
package com.rallevel.vxin.sipcall.receiver;

import android.os.Build;

import com.rallevel.vxin.sipcall.activity.ScreenAV;
import com.rallevel.vxin.sipcall.main.Main;

/**
 * Closes the call screen and the main activity when the call screen is on top.
 */
class CallEndTask implements Runnable{

	final SipEventReceiver mR;

	CallEndTask(SipEventReceiver r) {
		mR = r;
	}

	public void run() {
		try {			
			if (mR.isScreenAvTop() && ScreenAV.ScreenAVInstance != null) {
				// From API 17, a destroyed screen is skipped and Main is left open as well. Older
				// APIs lack isDestroyed, so they finish the screen without checking.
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
