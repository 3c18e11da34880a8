/*
 * Opens the card detail for the tapped member through the CardLauncher singleton, taking the
 * CallRecord from the adapter at the tapped position.
 */
package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.group.dialog.CardLauncher;

class MemberSelectClickListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;
    /**
     * The context passed to CardLauncher.getInstance, kept apart from the activity.
     */
    private final Context context;

    MemberSelectClickListener(SearchMemberActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Adapter adapter = parent.getAdapter();
        // Reading from the adapter keeps the item in step with the shown rows. Items of any other
        // type fail the cast.
        CallRecord item = (CallRecord) adapter.getItem(position);
        CardLauncher.getInstance(context).openCardDetail(item);
    }
}
