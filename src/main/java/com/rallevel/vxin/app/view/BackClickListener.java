/*
 * Click listener for the title bar back button; it just finishes the map activity.
 */
package com.rallevel.vxin.app.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;
	
	BackClickListener(BaiduMapActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}

}
