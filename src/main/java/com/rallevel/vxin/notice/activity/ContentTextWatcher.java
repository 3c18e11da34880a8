/*
 * Keeps the content field of the category edit screen at 200 characters or fewer and shows how
 * many remain. onTextChanged records the new text and updates the counter; afterTextChanged, which
 * Android calls afterwards, trims any overflow.
 */
package com.rallevel.vxin.notice.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ContentTextWatcher implements TextWatcher {

	final EditTaskTypeNameDetailActivity activity;
	CharSequence currentText;

	@Override
	public void afterTextChanged(Editable s) {
		int number = 200 - s.length();
		activity.contentNumTips.setText(number + "");
		int selectionStart = activity.contentEdit.getSelectionStart();
		int selectionEnd = activity.contentEdit.getSelectionEnd();
		// Over the limit, the character just before the cursor is removed; for example, a 201st
		// character typed at the end deletes range 200 to 201. setText fires the watcher again,
		// but the text is then 200 long, so the trimming stops.
		if (currentText.length() > 200) {
			s.delete(selectionStart - 1, selectionEnd);
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(s.length());
			Toast.makeText(activity, "内容字数最多为200", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s;
		activity.contentNumTips
				.setText((200 - activity.contentEdit.getText().toString()
						.length() + ""));
	}

	ContentTextWatcher(EditTaskTypeNameDetailActivity ettasknamedetailactivity) {
		this.activity = ettasknamedetailactivity;

	}

}
