/*
 * Offers a showMessage hook that takes a context and text and discards both.
 */
package com.rallevel.vxin.sipcall.util;

import android.content.Context;

public class PulseHelper {
	
	public static void showMessage(Context context, String text){
		// intentionally does nothing
	}
	


}
