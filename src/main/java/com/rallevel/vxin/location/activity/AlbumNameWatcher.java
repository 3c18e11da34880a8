/*
 * Limits the album name in the activity's input field: onTextChanged records the latest text, and
 * afterTextChanged trims it and shows a toast once that text is over 20 characters.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AlbumNameWatcher implements TextWatcher {
	
	final CreateAlbumActivity activity;

	CharSequence lastText;

	AlbumNameWatcher(CreateAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		editable.length();
		final int selectionStart = activity.albumNameInput.getSelectionStart();
		final int selectionEnd = activity.albumNameInput.getSelectionEnd();
		// lastText comes from onTextChanged, which runs before this callback for the same edit;
		// one character before the cursor is removed, e.g. a cursor at 21 deletes index 20.
		if (lastText.length() > 20) {
			editable.delete(selectionStart - 1, selectionEnd);
			activity.albumNameInput.setText(editable);
			activity.albumNameInput.setSelection(editable.length());
			Toast.makeText(activity.context, "字数最多为20",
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
