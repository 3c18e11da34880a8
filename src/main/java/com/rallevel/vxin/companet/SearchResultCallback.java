/*
 * Shows member-search results on the company screen once a search succeeds.
 */
package com.rallevel.vxin.companet;

import java.util.List;
import java.util.Map;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ResultCallback;

class SearchResultCallback implements ResultCallback {
	
	final SearchEditorActionListener parent;

	@Override
	public void onResult(ApiResult result) {
		// A null result, a non-zero code or null data skips the update.
		if (result != null && result.getCode() == 0
				&& result.getData() != null) {
			// The data is a map keyed by table. Only the list under the activity's current
			// treeTable is shown, along with the current search text.
			List<CallRecord> callList = (List<CallRecord>) ((Map) result.getData()).get(parent.activity.treeTable);
			parent.activity.showSearchResults(callList, parent.activity.searchEdit.getText().toString());
		}
	}
	SearchResultCallback(SearchEditorActionListener searchEditorActionListener) {
		super();
		parent = searchEditorActionListener;
	}
}
