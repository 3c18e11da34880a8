/*
 * Runs a member search from the company screen's search box when the keyboard's search action
 * fires, then hides the keyboard and the department tree. SearchResultCallback shows the results.
 */
package com.rallevel.vxin.companet;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.StringUtils2;
import android.content.Context;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final AddCompanyCotactActivity activity;

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// Action id 3 is EditorInfo.IME_ACTION_SEARCH. It is claimed by returning true even when
		// the text is blank; all other actions return false.
		if (actionId == 3) {
			handled = true;
			if (!StringUtils2.isBlank( activity.searchEdit.getText()
					.toString())) {
				// The search covers the current treeTable, with an empty second term and the
				// static ContactSelection.searchAllMembers flag.
				ContactGroupManager.getInstance().searchMembers(activity.context,
						activity.treeTable,  activity.searchEdit.getText().toString(), "",
						ContactSelection.searchAllMembers, new SearchResultCallback(this));
				((InputMethodManager) activity.searchEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				activity.hideTreeView();
				return handled;
			}
		}
		return handled;
	}
	SearchEditorActionListener(AddCompanyCotactActivity addCompanyCotactActivity) {
		super();
		activity = addCompanyCotactActivity;
	}
}
