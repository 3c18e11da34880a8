/*
 * Caps the announcement text at 120 characters and keeps a "count/120" label current, for example
 * "37/120".
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AdvTextWatcher implements TextWatcher {

	AdvTextWatcher(AddGroupAdvActivity ta) {
		this.activity = ta;
	}
	
	final AddGroupAdvActivity activity;
	
	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 120) {
			// Longer text, such as a paste that reaches 125 characters, is cut to its first 120
			// and the cursor is placed after the last one. The label is not updated in this
			// branch.
			activity.contentInput.setText(s.toString().substring(0, 120));
			activity.contentInput.setSelection(120);
			activity.showToast("公告内容已达到最大限制120个字符");
		} else {
			activity.contentCountView.setText(s.length() + "/" + 120);
		}
	}

}
