/*
 * Runs a search when the keyboard's search action fires. Old results are cleared, then either the
 * trimmed keyword is searched and the keyboard hidden, or a blank keyword hides the result area.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchMemberActivity activity;

    SearchEditorActionListener(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            activity.resultContainer.removeAllViews();
            // Trimming makes input made only of spaces count as empty.
            String keyword = activity.searchText.getText().toString().trim();
            if (keyword.length() > 0)
            {
                activity.resultContainer.setVisibility(View.VISIBLE);
                // The result area is shown before searching so results added later are visible.
                activity.doSearch(keyword);

                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else
            {
                // This second clear is redundant after the one above but harmless.
                activity.resultContainer.removeAllViews();
                activity.resultContainer.setVisibility(View.GONE);
            }
        }

        // Returns true for every action, including non-search ones, so the event is always marked
        // as handled.
        return true;
    }
}
