/*
 * Runs a member search when the keyboard's search action is pressed. It clears old results, shows
 * the loading view, hides the keyboard and sends the keyword; with no keyword it shows the hint
 * instead.
 */
package com.rallevel.vxin.group.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.ContactGroupManager;
import android.content.Context;
import android.view.View;

class GroupSearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final GroupListSerachActivity activity;

  GroupSearchEditorActionListener(GroupListSerachActivity activity)
  {
    this.activity = activity;
  }

  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // 3 is EditorInfo.IME_ACTION_SEARCH; every other action falls through and returns false.
    if (actionId == 3)
    {
      // Old results are cleared and the empty list is pushed to the adapter before the new search
      // starts.
      if ((this.activity.results != null) && (this.activity.results.size() > 0))
      {
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        this.activity.resultLayout.setBackgroundResource(R.color.background);
        this.activity.keywordHint.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.results.clear();
        this.activity.resultAdapter.addResults(this.activity.results);
      }
      if ((this.activity.keyword != null) && (this.activity.keyword.length() > 0))
      {
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        this.activity.resultLayout.setBackgroundResource(R.color.background);
        this.activity.keywordHint.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.VISIBLE);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
        // The adapter gets the keyword before the request, so rows built from the reply can use
        // it.
        this.activity.resultAdapter.setKeyword(this.activity.keyword);
        // The reply reaches GroupSearchResultCallback, which fills the results.
        ContactGroupManager.getInstance().searchMembers(this.activity.context, 7, this.activity.keyword, "", false, new GroupSearchResultCallback(this));
        // Returning false leaves the event unconsumed.
        return false;
      }
      // With an empty keyword no request is sent; the hint is shown and the result layout hidden.
      this.activity.keywordHint.setVisibility(View.VISIBLE);
      this.activity.resultLayout.setVisibility(View.GONE);
    }
    return false;
  }
}
