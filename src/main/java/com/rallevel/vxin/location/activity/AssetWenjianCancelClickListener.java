/*
 * Cancel handler for the activity's confirm dialog: dismisses it and nulls the field, so
 * confirmDialog must be set when clicked.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class AssetWenjianCancelClickListener implements CancelClickListener {
	final AssetWenjianActivity activity;
	
	AssetWenjianCancelClickListener(AssetWenjianActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		activity.confirmDialog = null;
	}
}
