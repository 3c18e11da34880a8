/*
 * Background loader for AssetDongtaiActivity's post list that reports through messageHandler. Type
 * 0 refreshes: it parses any cached XML, then fetches page 1 and replaces the list when the reply
 * contains 成功. Type 1 fetches the next page and appends to postList, or sends what 4 once
 * currentPage has reached totalPage. Shared activity fields (tempText, postList, currentPage,
 * rowCount) are written from this worker thread before the message is posted.
 */
package com.rallevel.vxin.location.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.pelravio.utils.KaoNewRequest;

class AssetDongtaiDataLoader implements Runnable {
	private final int type;
	final AssetDongtaiActivity activity;
	AssetDongtaiDataLoader(AssetDongtaiActivity activity, int type) {
		this.activity=activity;
		this.type = type;
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle data = new Bundle();
		if (this.type == 0) {
			activity.tempText = activity.readCache();
			if (!TextUtils.isEmpty(activity.tempText)) {
				activity.saveCache(activity.tempText);
				activity.postList.clear();
				activity.parseXmlResponse(activity.tempText);
				data.putString("firstData", activity.tempText);
				msg.setData(data);
				msg.what = 0;
			}
			// currentPage is reset to 1 before the request, so a refresh always restarts paging.
			activity.currentPage = 1;
			activity.tempText = KaoNewRequest.getPostListResponse(activity.mContext, activity.toType, activity.postId,
					activity.contentType, null, null, null, activity.sort,
					activity.currentPage, activity.pageRows);
			if (activity.tempText == null) {
				activity.tempText = "失败";
			} else if (activity.tempText.contains("成功")) {
				activity.saveCache(activity.tempText);
				activity.postList.clear();
				activity.parseXmlResponse(activity.tempText);
				data.putString("firstData", activity.tempText);
				msg.setData(data);
				msg.what = 0;
			} else {
				activity.tempText = "失败";
			}
			// The bundle is only empty when neither the cache nor the network filled it; what then
			// stays at its default 0.
			if (data.isEmpty()) {
				data.putString("firstData", activity.tempText);
				msg.setData(data);
			}
		} else if (this.type == 1) {
			if (activity.totalPage <= activity.currentPage) {
				msg.what = 4;
			} else {
				// rowCount keeps the size from before parsing, so the handler appends only the new
				// rows, e.g. 20 old rows gives subList(20, size).
				activity.rowCount = activity.postList.size();
				activity.currentPage += 1;
				activity.tempText = KaoNewRequest.getPostListResponse(activity.mContext, activity.toType, activity.postId,
						activity.contentType, null, null, null, activity.sort,
						activity.currentPage, activity.pageRows);
				if (activity.tempText != null && activity.tempText.contains("成功")) {
					activity.parseXmlResponse(activity.tempText);
				} else {
					activity.tempText = "失败";
					// Rolls the page back so the next load-more retries the same page.
					activity.currentPage -= 1;
				}
				data.putString("firstData", activity.tempText);
				msg.setData(data);
				msg.what = 1;
			}
		}
		// Exactly one message is sent per run. A failed load carries "失败" as firstData, so the
		// handler shows its failure toast.
		activity.messageHandler.sendMessage(msg);
	}
}
