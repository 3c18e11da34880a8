/*
 * Handles a click on one TaskAttachAdapter row. Image rows (clickType 0) open the adapter's
 * image-only list at the matching index; other rows pass the entry's media id and name to the
 * host. adapter.type selects taskDetail (0) or locationTaskDetail (1), and any other value does
 * nothing.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

import com.rallevel.vxin.notice.TaskDataMedia;

class TaskAttachClickListener implements View.OnClickListener {

	TaskAttachHolder holder = null;
	int position = 0;
	int clickType = 0;
	final TaskAttachAdapter adapter;

	public TaskAttachClickListener(final TaskAttachAdapter adapter, int postion, int clickType) {
		this.adapter = adapter;
		this.position = postion;
		this.clickType = clickType;
	}

	@Override
	public void onClick(View v) {
		if(clickType==0){
			// Finds the clicked image's index in selectedItems by media id. If nothing matches, id
			// stays 0. For example, items [doc, imgA, imgB] with a click at position 2 yields id
			// 1.
			int id = 0;
			for (int i = 0; i < adapter.selectedItems.size(); i++) {
				if (((TaskDataMedia) adapter.selectedItems.get(i)).getMediaId().equals(((TaskDataMedia) adapter.items.get(position)).getMediaId())) {
					id = i;
					break;
				}
			}
			if(adapter.type==0){
				adapter.taskDetail.openPhotos(adapter.selectedItems, id);
			}else if(adapter.type==1){
				adapter.locationTaskDetail.openPhotoViewer(adapter.selectedItems, id);
			}
			
		}else{
			if(adapter.type==0){
				adapter.taskDetail.postComment(((TaskDataMedia) adapter.items.get(position)).getMediaId(), ((TaskDataMedia) adapter.items.get(position)).getMediaName());
			}else if(adapter.type==1){
				adapter.locationTaskDetail.startDownload(((TaskDataMedia) adapter.items.get(position)).getMediaId(), ((TaskDataMedia) adapter.items.get(position)).getMediaName());
			}
		}

	}
}
