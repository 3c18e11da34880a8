package com.rallevel.vxin.group.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.group.dialog.CardLauncher;

import java.util.ArrayList;

/**
 * Passes the tapped contact to CardLauncher. Position indexes the list given at
 * construction, not the adapter, so both must keep the same order.
 */
class ContactSelectClickListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;
    private final Context context;
    private final ArrayList items;

    ContactSelectClickListener(SearchMemberActivity activity, Context context,
            ArrayList items)
    {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        CardLauncher.getInstance(context).openCardDetail((CallRecord) items.get(position));
    }
}
