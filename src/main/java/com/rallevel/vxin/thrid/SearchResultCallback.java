/*
 * Turns a member search result into grouped sections on the share activity. On success the old
 * result views are removed first, then each map entry with a non-empty Department list is added as
 * one section through addSearchResultGroup, with its key and the search text. A nonzero code or
 * null data shows a failure dialog instead.
 */
package com.rallevel.vxin.thrid;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.ResultCallback;
import com.sdk.contacts.core.contact.Department;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 搜索结果回调
 * 
 */
class SearchResultCallback implements ResultCallback {

	final SearchEditorActionListener parentListener;

	SearchResultCallback(SearchEditorActionListener listener) {
		this.parentListener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(ApiResult apiResult) {
		if (apiResult.getCode() == 0 && apiResult.getData() != null) {
			parentListener.shareActivity.searchResultLayout.removeAllViews();// 设置新界面之前先清空之前的界面
			HashMap<Integer, ArrayList<Department>> resultMap = (HashMap<Integer, ArrayList<Department>>) apiResult
					.getData();
			Iterator<Map.Entry<Integer, ArrayList<Department>>> iter = resultMap
					.entrySet().iterator();
			// Read when the result arrives, so if the text was edited after the search started,
			// the current text is what gets passed on.
			String keyWord = parentListener.shareActivity.searchEdit.getText().toString();

			// HashMap iteration order is unspecified, so sections need not appear in key order.
			while (iter.hasNext()) {
				Map.Entry<Integer, ArrayList<Department>> entry = iter
						.next();
				Integer key = entry.getKey();
				ArrayList<Department> value = entry.getValue();
				if (value != null && value.size() > 0) {
					parentListener.shareActivity.addSearchResultGroup(key, keyWord, value);
				}
			}
		} else {
			parentListener.shareActivity.showTipDialog("提示", "搜索失败");
		}
	}
}
