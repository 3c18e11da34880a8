/*
 * Finishes the ShareByMsg activity it was built with when a broadcast's action is exactly
 * "closeActivityFlag"; it ignores every other action.
 */
package com.rallevel.vxin.thrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
* 关闭活动广播接收
* 
*/
public class CloseActivityReceiver extends BroadcastReceiver {

	final ShareByMsg shareActivity;

	public CloseActivityReceiver(ShareByMsg activity) {
		this.shareActivity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		if ("closeActivityFlag".equals(arg1.getAction())) {
			shareActivity.finish();
		}
	}
}
