/*
 * Builds thumbnails off the main thread for the given media items, storing each in the activity's
 * pathMap keyed by the item's path.
 */
package com.rallevel.vxin.location.activity;

import java.util.List;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.utils.StringUtils2;

class ThumbnailLoaderThread extends Thread {
	final CreatePicFolderActivity activity;

	private final List items;

	ThumbnailLoaderThread(CreatePicFolderActivity activity,
                          List items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		for (int i = 0; i < items.size(); i++) {
			// Paths already in pathMap are skipped, so a thumbnail is made only once per path; the
			// index i is passed along to createThumbnail.
			if (activity.pathMap
					.containsKey(((MediaItem) items.get(i)).getPath())) {
				continue;
			}
			String thumbnail;
			thumbnail = StringUtils2.createThumbnail(
					((MediaItem) items.get(i)).getPath(), i);
			activity.pathMap.put(((MediaItem) items.get(i)).getPath(), thumbnail);
		}
	}
}
