/*
 * Limits a title field to four characters and shows how many remain in titleCountTips.
 * onTextChanged stores the new text and updates the count. afterTextChanged then trims when that
 * stored text is over four characters, writes the text back, puts the cursor at the end and shows
 * a toast.
 */
package com.rallevel.vxin.notice.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleLengthWatcher implements TextWatcher {
	final AddTaskTypeActivity activity;

	CharSequence previousText;

	TitleLengthWatcher(AddTaskTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Remaining count: three characters show 1, and five show -1 until trimmed.
		int currentLength = 4 - editable.length();
		activity.titleCountTips.setText("" + currentLength);
		int index = activity.titleEdit.getSelectionStart();
		int selectionEnd = activity.titleEdit.getSelectionEnd();
		if (previousText.length() > 4) {
			editable.delete(index - 1, selectionEnd);
			activity.titleEdit.setText(editable);
			activity.titleEdit.setSelection(editable.length());
			Toast.makeText(activity, "标题字数最多为4", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		previousText = s;
		int currentLength = 4 - activity.titleEdit.getText().toString().length();
		activity.titleCountTips.setText(String.valueOf(currentLength));
	}
}
