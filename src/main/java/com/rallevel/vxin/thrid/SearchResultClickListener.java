/*
 * Reports a tapped search result to the ContactListAdapter's selectListener. The Department is
 * looked up by the tapped position in the list given at construction, and the tap is ignored when
 * no listener is set.
 */
package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sdk.contacts.core.contact.Department;

import java.util.ArrayList;

/**
* 列表项点击监听
* 
*/
class SearchResultClickListener implements OnItemClickListener {

	final ContactListAdapter parentAdapter;

	private final ArrayList<Department> list;

	SearchResultClickListener(ContactListAdapter adapter,
			ArrayList<Department> list) {
		this.parentAdapter = adapter;
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		if (parentAdapter.selectListener != null) {
			parentAdapter.selectListener.onSelected(list.get(position));
		}
	}
}
