package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

/**
 * A tap on a person in the company picker shares with that person.
 */
class TreeItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCuserActivity activity;

    TreeItemClickListener(SelectCuserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof CallRecord) {
            activity.onContactSelected(activity.memberAdapter, (CallRecord) item);
        }
    }
}
