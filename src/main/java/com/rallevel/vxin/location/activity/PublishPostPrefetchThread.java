/*
 * Worker thread that fills the activity's fileNameMap for list items from startIndex to the end.
 * For example, startIndex 2 over five items visits indices 2, 3 and 4.
 */
package com.rallevel.vxin.location.activity;

import com.rallevel.vxin.utils.StringUtils2;

import java.util.List;

// 为尚未缓存的条目生成结果并存入缓存
class PublishPostPrefetchThread extends Thread {
	PublishPostPrefetchThread(publishPostDynamicActivity activity, int startIndex, List items) {
		this.activity = activity;
		this.startIndex = startIndex;
		this.items = items;
	}
	final publishPostDynamicActivity activity;
	private final int startIndex;
	private final List items;
	public void run() {
		for (int i = startIndex; i < items.size(); i++) {
			if (!activity.fileNameMap.containsKey(items.get(i))) {
				// Each item must be a String, and convert receives the item's own index. A
				// repeated item keeps the value stored first.
				String converted = StringUtils2.convert((String)items.get(i), i);
				activity.fileNameMap.put((String)items.get(i), converted);
			}
		}
	}
}
