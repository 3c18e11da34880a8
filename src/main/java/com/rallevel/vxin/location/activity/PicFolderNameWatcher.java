package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Caps the picture-folder name at 20 characters by removing the characters just typed beyond it.
 */
class PicFolderNameWatcher implements TextWatcher {
	final CreatePicFolderActivity activity;

	/**
	 * This holds the text as of the last onTextChanged, which TextWatcher calls before
	 * afterTextChanged.
	 */
	CharSequence lastText;

	PicFolderNameWatcher(CreatePicFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		editable.length();
		final int selectionStart = activity.editText.getSelectionStart();
		final int selectionEnd = activity.editText.getSelectionEnd();
		if (lastText.length() > 20) {
			// Deletes the excess characters just before the cursor up to the selection end. For
			// example, a cursor at 21 in a 21-character text removes the character at index 20.
			editable.delete(selectionStart - (editable.length() - 20), selectionEnd);
			activity.editText.setText(editable);
			activity.editText.setSelection(editable.length());
			Toast.makeText(activity, "字数最多为20",
                    Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}
}
