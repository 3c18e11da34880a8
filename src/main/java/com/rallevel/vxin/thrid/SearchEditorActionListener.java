/*
 * Starts a member search when the keyboard's search action fires on the share activity's search
 * field. Non-empty text goes to ContactGroupManager.searchMembers with
 * BaseThridActivity.memberMode and a SearchResultCallback, then the keyboard is hidden and the
 * result view shown. The search action is consumed even when the text is empty; other actions
 * return false so default handling runs.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zentarel.group.ContactGroupManager;
import com.rallevel.vxin.utils.StringUtils2;

/**
 * 搜索编辑监听
 * 
 */
class SearchEditorActionListener implements OnEditorActionListener {
	final ShareSuserActivity shareActivity;

	SearchEditorActionListener(ShareSuserActivity activity) {
		this.shareActivity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 搜索
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (!StringUtils2.isEmpty(shareActivity.searchEdit.getText()
					.toString())) {

				ContactGroupManager
						.getInstance()
						.searchMembers(
								shareActivity.context,
								6,
								shareActivity.searchEdit.getText().toString(), "",
								BaseThridActivity.memberMode, new SearchResultCallback(this));

				InputMethodManager imm = (InputMethodManager) shareActivity.searchEdit
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Needs a focused view in the activity, since its window token is what the
				// keyboard is hidden from.
				imm.hideSoftInputFromWindow(shareActivity.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				shareActivity.showSearchResult();
			}
			return true;
		}
		return false;
	}
}
