/*
 * Passes a tapped row position to activity.openChatItem along with the SessionListAdapter given at
 * construction, not the parent's adapter.
 */
package com.rallevel.vxin.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.message.adapter.SessionListAdapter;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    final SearchMemberActivity activity;
    /**
     * The adapter that openChatItem resolves each position against.
     */
    private final SessionListAdapter adapter;

    SearchItemClickListener(SearchMemberActivity activity, SessionListAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        activity.openChatItem(position, adapter);
    }
}
