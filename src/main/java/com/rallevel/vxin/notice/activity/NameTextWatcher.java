/*
 * Limits the category title field to 4 characters and shows the remaining count. It follows the
 * same steps as the content watcher: onTextChanged stores the text and updates the counter, and
 * afterTextChanged trims any overflow.
 */
package com.rallevel.vxin.notice.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class NameTextWatcher implements TextWatcher {

	final EditTaskTypeNameDetailActivity activity;
	CharSequence currentText;

	@Override
	public void afterTextChanged(Editable s) {
		int number = 4 - s.length();
		activity.titleNumTips.setText(number + "");
		int selectionStart = activity.titleEdit.getSelectionStart();
		int selectionEnd = activity.titleEdit.getSelectionEnd();
		// A fifth character removes the one before the cursor; for example, typing at the end of
		// "ABCD" deletes range 4 to 5. The repeated watcher call then sees 4 characters and does
		// nothing.
		if (currentText.length() > 4) {
			s.delete(selectionStart - 1, selectionEnd);
			activity.titleEdit.setText(s);
			activity.titleEdit.setSelection(s.length());
			Toast.makeText(activity, "标题字数最多为4", Toast.LENGTH_SHORT)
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
		activity.titleNumTips
				.setText(4 - activity.titleEdit.getText().toString().length()
						+ "");
	}

	NameTextWatcher(EditTaskTypeNameDetailActivity ettasknamedetailactivity) {
		this.activity = ettasknamedetailactivity;

	}

}
