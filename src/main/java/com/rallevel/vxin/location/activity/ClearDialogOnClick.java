/*
 * Closes the activity's delete dialog on click and sets the field to null so later code sees no
 * open dialog.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

import com.rallevel.vxin.utils.CancelClickListener;

class ClearDialogOnClick implements CancelClickListener {
	final AssetXiangceActivity activity;

	ClearDialogOnClick(AssetXiangceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.deleteDialog.dismiss();
		activity.deleteDialog = null;
	}
}
