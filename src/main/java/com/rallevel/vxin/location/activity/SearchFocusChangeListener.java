/*
 * Shows the search field's cursor only while the field has focus. On gaining focus it places the
 * cursor after the last character, so typing continues the existing query.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;

class SearchFocusChangeListener implements
		View.OnFocusChangeListener {
	final LocationSelectActivity activity;

	SearchFocusChangeListener(LocationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus == false) {
			activity.searchEdit.setCursorVisible(false);// 失去焦点的时候不显示光标

		} else {
			activity.searchEdit.setCursorVisible(true);
			activity.searchEdit.requestFocus();
			activity.searchEdit.setSelection(activity.searchEdit
					.getText().toString().length());// 将光标移至文字末尾
		}

	}

}
