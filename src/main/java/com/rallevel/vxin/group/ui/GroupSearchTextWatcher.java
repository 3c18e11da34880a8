/*
 * Keeps the search keyword in step with the input field. An empty field hides the clear button and
 * shows the default view. Any other text shows the clear button, forces the keyboard open and
 * hides earlier results until a new search is run.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.rallevel.vxin.utils.StringUtils2;
import android.content.Context;
import android.view.View;

class GroupSearchTextWatcher
  implements TextWatcher
{
  final GroupListSerachActivity activity;

  GroupSearchTextWatcher(GroupListSerachActivity activity)
  {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s)
  {
    // keyword is read here and later by the search action listener.
    this.activity.keyword = this.activity.searchInput.getText().toString();
    // Empty input restores the default view and returns before results are touched.
    if (!StringUtils2.isNotEmpty(this.activity.keyword))
    {
      this.activity.clearButton.setVisibility(View.GONE);
      this.activity.defaultView.setVisibility(View.VISIBLE);
      return;
    }
    this.activity.clearButton.setVisibility(View.VISIBLE);
    this.activity.defaultView.setVisibility(View.GONE);
    ((InputMethodManager)this.activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.searchInput, InputMethodManager.SHOW_FORCED);
    // Stale results are cleared and an empty list is pushed to the adapter so old rows disappear.
    if ((this.activity.results != null) && (this.activity.results.size() > 0))
    {
      this.activity.results.clear();
      this.activity.resultAdapter.addResults(this.activity.results);
    }
    // Results are hidden on every non-empty edit; they show again only after the search action.
    this.activity.resultLayout.setVisibility(View.GONE);
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
