/*
 * Copies a tapped suggestion string into the search box and places the cursor at its end.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class SearchSuggestionClickListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;

    SearchSuggestionClickListener(SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int idx,
            long id)
    {
        Adapter adapter = adapterView.getAdapter();
        String result = (String) adapter.getItem(idx);
        // setText fires any TextWatcher attached to the search box.
        activity.searchText.setText(result);
        // Placing the selection at the length puts the cursor after the last character; for "abc"
        // that is index 3.
        activity.searchText.setSelection(result.length());
    }
}
