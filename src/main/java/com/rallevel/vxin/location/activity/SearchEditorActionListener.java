/*
 * On the keyboard's search action, hides the soft keyboard if the input method is active. It then
 * reloads posts from page 1 with loadMode 1, the mode in which SelectRequestTask replaces postList
 * with the reply. Returning false tells TextView the action was not consumed, so its default
 * handling still runs.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final LocationSelectActivity activity;

	SearchEditorActionListener(LocationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {

				imm.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);

			}

			activity.searchEdit
					.getText().toString().trim();
			activity.page = 1;
			activity.loadMode = 1;
			activity.reloadPosts(true);

		}
		return false;
	}

}
