/*
 * Caches the text view of one search history row so SearchHistoryAdapter can reuse it.
 */
package com.rallevel.vxin.recent.adapter;

import android.widget.TextView;

class SearchHistoryViewHolder {
	final SearchHistoryAdapter adapter;
	
	TextView textView;

	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
