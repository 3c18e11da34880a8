/*
 * Loads the post list on a worker thread and sends exactly one message to the host's handler. Type
 * 0 shows any cached data first, then fetches page 1 and replaces the posts. Type 1 fetches the
 * next page and appends it. The reply goes in the firstData bundle entry, and dataKey is set to a
 * failure literal when a fetch fails.
 */
package com.rallevel.vxin.location.card;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.pelravio.utils.KaoNewRequest;

class PostLoadRunnable implements Runnable {
	final DynamicFragment host;
	private final int type;

	PostLoadRunnable(DynamicFragment host, int type) {
		super();
		this.host = host;
		this.type = type;
	}

	public void run() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		// If the cache has data but the fetch fails, the message keeps what 0 and the cached
		// firstData, so the cached list is still shown.
		if(type == 0) {
			host.dataKey = host.readCache();
			if (!TextUtils.isEmpty(host.dataKey)) {
				host.saveCache(host.dataKey);
				host.posts.clear();
				host.parseResponse(host.dataKey);
				bundle.putString("firstData", host.dataKey);
				message.setData(bundle);
				message.what = 0;
			}

			host.startPage = 1;
			host.dataKey = KaoNewRequest.getPostListResponse(host.context, host.toType, host.contentId, host.contentType, null, null, null, host.sort, host.startPage, host.pageSize);

			if(host.dataKey == null) {
				host.dataKey = "失败";
			} else if(host.dataKey.contains("成功")){
				host.saveCache(host.dataKey);
				host.posts.clear();
				host.parseResponse(host.dataKey);
				bundle.putString("firstData", host.dataKey);
				message.setData(bundle);
				message.what = 0;
			} else {
				host.dataKey = "失败";
			}
		} else if(type == 1) {
			// When no page is left, only what 4 is sent and no request is made. For example,
			// startPage 3 with totalPages 3.
			if(host.totalPages <= host.startPage) {
				message.what = 4;
			} else {
				host.pageIndex = host.posts.size();
				host.startPage++;
				host.dataKey = KaoNewRequest.getPostListResponse(host.context, host.toType, host.contentId, host.contentType, null, null, null, host.sort,
						host.startPage, host.pageSize);
				if(host.dataKey != null && host.dataKey.contains("成功")){
					host.parseResponse(host.dataKey);
					bundle.putString("firstData", host.dataKey);
					message.setData(bundle);
				} else {
					host.dataKey = "失败";
					// Undoing the increment lets the next load attempt retry the same page.
					host.startPage--;
				}
				message.what = 1;
			}
		}

		host.handler.sendMessage(message);
	}

}
