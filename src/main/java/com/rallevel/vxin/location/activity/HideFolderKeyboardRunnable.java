/*
 * Hides the soft keyboard attached to the activity's text field when run, using the field's window
 * token and no flags.
 */
package com.rallevel.vxin.location.activity;

import android.view.inputmethod.InputMethodManager;
import android.content.Context;

class HideFolderKeyboardRunnable implements Runnable {
	final CreateFolderActivity activity;

	HideFolderKeyboardRunnable(CreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
	}
}
