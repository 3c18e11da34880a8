package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.widget.TextView;

//caching for the list of contacts
class ItemViewHolder {
	
	/**
	 * One holder per inflated row, stored in the row's tag so recycled rows skip findViewById.
	 */
	final SuggestionAdapter adapter;

	ItemViewHolder(SuggestionAdapter adapter) {
		this.adapter=adapter;
	}
	
	TextView nameView;
	TextView numberView;
}
