/*
 * Keeps the search bar in step with its text. Non-empty input shows the delete icon and highlights
 * the cancel text; empty input resets the bar, clears and hides the results and the no-match view,
 * and reloads search history.
 */
package com.rallevel.vxin.group.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rallevel.vxin.utils.StringUtils2;

class SearchTextWatcher implements TextWatcher
{
    final SearchMemberActivity activity;
    /**
     * Resolved color values passed straight to setTextColor, so they must be colors, not resource
     * ids.
     */
    private final int highlightColor;
    private final int normalColor;

    SearchTextWatcher(SearchMemberActivity activity, int textHighlight, int textNormal)
    {
        this.activity = activity;
        this.highlightColor = textHighlight;
        this.normalColor = textNormal;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Reads activity.searchText instead of the editable argument, which is correct only when
        // this watcher is attached to that box.
        if (!StringUtils2.isEmpty(activity.searchText.getText().toString()))
        {
            activity.deleteSearchIcon.setVisibility(View.VISIBLE);
            activity.cancelText.setTextColor(highlightColor);
        } else
        {
            activity.cancelText.setTextColor(normalColor);
            activity.deleteSearchIcon.setVisibility(View.GONE);
            activity.resultContainer.removeAllViews();
            activity.resultContainer.setVisibility(View.GONE);
            activity.noFindView.setVisibility(View.GONE);
            // History reloads every time the text becomes empty, including each deletion that
            // empties it.
            activity.loadSearchHistory();
        }
    }
}
