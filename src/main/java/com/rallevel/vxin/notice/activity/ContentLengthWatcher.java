package com.rallevel.vxin.notice.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Limits the content field to 200 characters and shows how many remain.
 */
class ContentLengthWatcher implements TextWatcher {
	CharSequence text;
	final AddTaskTypeActivity activity;

	ContentLengthWatcher(AddTaskTypeActivity parramAddTaskTypeActivity) {
		this.activity = parramAddTaskTypeActivity;
	}

	public void afterTextChanged(Editable paramEditable) {
		// For example, 150 characters shows 50. The count goes negative until an overlong text is
		// trimmed.
		int i = 200 - paramEditable.length();
		this.activity.contentCountTips.setText(""+i);
		int j = this.activity.contentEdit.getSelectionStart();
		int k = this.activity.contentEdit.getSelectionEnd();
		// text is the sequence captured in onTextChanged. It removes from one before the selection
		// start to the selection end, e.g. 200..201 after typing a 201st character at the end. It
		// then moves the cursor to the end.
		if (this.text.length() > 200) {
			paramEditable.delete(j - 1, k);
			this.activity.contentEdit.setText(paramEditable);
			this.activity.contentEdit.setSelection(paramEditable.length());
			Toast.makeText(this.activity, "内容字数最多为200", 0).show();
		}
	}

	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		this.text = paramCharSequence;
		int i = 200 - this.activity.contentEdit.getText().toString().length();
		this.activity.contentCountTips.setText(String.valueOf(i));
	}
}
