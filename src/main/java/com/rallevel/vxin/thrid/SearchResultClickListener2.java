package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

import java.util.List;

/**
 * A tap on a search result of the company picker shares with that person.
 */
class SearchResultClickListener2 implements AdapterView.OnItemClickListener {

    final SelectCuserActivity activity;

    private final List results;

    SearchResultClickListener2(SelectCuserActivity activity, List results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CallRecord) {
            activity.onContactSelected(activity.searchAdapter, (CallRecord) item);
        }
    }
}
