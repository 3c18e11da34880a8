/*
 * Click listener for the title bar "确定" item; it calls shareLocation, which may take a snapshot
 * before finishing.
 */
package com.rallevel.vxin.app.view;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;
	
	ShareClickListener(BaiduMapActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareLocation();
	}

}
