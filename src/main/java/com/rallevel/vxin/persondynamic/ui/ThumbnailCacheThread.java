/*
 * Worker thread that fills the activity's shared thumbnail map from startIndex to the list's end.
 * It maps each path string to a name built from that path and its index.
 */
package com.rallevel.vxin.persondynamic.ui;

import com.rallevel.vxin.utils.StringUtils2;

import java.util.List;

class ThumbnailCacheThread extends Thread {
	final DynamicReleaseActivity activity;
	
	private final int startIndex;
	private final List items;
	
	ThumbnailCacheThread(DynamicReleaseActivity activity, int startIndex, List items){
		super();
		this.activity = activity;
		this.startIndex = startIndex;
		this.items = items;
	}
	@Override
	public void run() {
		for (int i = startIndex; i < items.size(); i++) {
			// A path already in the map keeps its first name, so a repeated path is named by its
			// earliest index.
			if (!activity.thumbnailCache.containsKey(items.get(i))) {
				String newPath = StringUtils2.thumbnailName((String) items.get(i), i);
				activity.thumbnailCache.put((String) items.get(i), newPath);
			}
		}
	}
}
