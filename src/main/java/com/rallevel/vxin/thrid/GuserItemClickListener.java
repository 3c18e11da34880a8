package com.rallevel.vxin.thrid;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;

class GuserItemClickListener implements AdapterView.OnItemClickListener {
    GuserItemClickListener(SelectGuserActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        CallRecord member = (CallRecord) activity.memberListView
                .getAdapter().getItem(position);

        activity.onContactSelected(activity.memberAdapter, member);
    }

    final SelectGuserActivity activity;
}
