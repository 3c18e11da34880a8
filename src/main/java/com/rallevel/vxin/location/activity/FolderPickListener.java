/*
 * Handles a pick from the folder popup: it closes the popup if one is shown, copies the chosen
 * entry's folderName into the text field with the cursor at its end, and stores that entry's
 * folderId on the activity.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class FolderPickListener implements android.widget.AdapterView.OnItemClickListener {
	final CreateFolderActivity activity;

	FolderPickListener(CreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		activity.editText.setText(((Map) activity.folderMaps.get(position)).get("folderName")
				.toString());
		activity.editText.setSelection(((Map) activity.folderMaps.get(position)).get(
				"folderName").toString().length());
		activity.folderId = ((Map) activity.folderMaps.get(position)).get("folderId")
				.toString();
	}
}
