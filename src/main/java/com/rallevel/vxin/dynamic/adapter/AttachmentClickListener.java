/*
 * Handles a tap on an attachment row by passing the adapter's raw records, converted items and the
 * tapped position to the target chosen by adapter.type: 0 goes to the picker, 1 to 5 go to the
 * host activities, and 6 goes to a PhotoViewLauncher. Any other type does nothing.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

import com.rallevel.vxin.location.util2.PhotoViewLauncher;

class AttachmentClickListener implements View.OnClickListener {

	final AttachmentAdapter adapter;
	private final int position;

	AttachmentClickListener(AttachmentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The adapter's fields are read at click time, not when the listener is made, so host
		// fields set after binding are still used.
		if (adapter.type == 0)
			adapter.picker.onMediaClick(adapter.rawItems,
					adapter.items, position, 0);
		else if (adapter.type == 1)
			adapter.typeHotHost.openAttachment(adapter.rawItems, adapter.items, position, 0);
		else if (adapter.type == 2)
			adapter.taskDetailHost.openAttachment(adapter.rawItems
					, adapter.items, position, 0);
		else if (adapter.type == 3)
			adapter.myTaskHost.openAttachment(adapter.rawItems
					, adapter.items, position, 0);
		else if (adapter.type == 4)
			adapter.locationTaskHost.openAttachment(adapter.rawItems
					, adapter.items, position, 0);
		else if (adapter.type == 5)
			adapter.dynamicHost.openPhotoPreview(adapter.rawItems, adapter.items, position, 0);
		else if(adapter.type == 6){
			// The launcher is made on the first type-6 tap and kept on the adapter for later taps.
			if (adapter.locationHelper == null)
				adapter.locationHelper = new PhotoViewLauncher();
			adapter.locationHelper.show(adapter.context, adapter.rawItems, position);
		}
	}
}
