/*
 * Enforces a 200-character cap on the activity's content field and keeps its remaining-count label
 * current. onTextChanged stores the new text and updates the label, then afterTextChanged updates
 * the label again. When the stored text is over 200, afterTextChanged deletes the character before
 * the cursor, writes the text back, moves the cursor to the end and shows a toast.
 */
package com.rallevel.vxin.notice.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ContentLengthWatcher implements TextWatcher {
	CharSequence text;
	final AddTaskTypeActivity activity;

	ContentLengthWatcher(AddTaskTypeActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		// The count can go negative before the trim; for example, 203 characters shows -3.
		int remaining = 200 - editable.length();
		this.activity.contentCountTips.setText(""+remaining);
		int selectionStart = this.activity.contentEdit.getSelectionStart();
		int selectionEnd = this.activity.contentEdit.getSelectionEnd();
		// Android calls onTextChanged before afterTextChanged, so text already holds the new
		// content here.
		if (this.text.length() > 200) {
			editable.delete(selectionStart - 1, selectionEnd);
			this.activity.contentEdit.setText(editable);
			this.activity.contentEdit.setSelection(editable.length());
			Toast.makeText(this.activity, "内容字数最多为200", Toast.LENGTH_SHORT).show();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.text = s;
		int remaining = 200 - this.activity.contentEdit.getText().toString().length();
		this.activity.contentCountTips.setText(String.valueOf(remaining));
	}
}
