/*
 * Shows each search history entry, a String item, as one text row. Recycled rows are reused
 * through a holder kept in the view's tag.
 */
package com.rallevel.vxin.recent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;

public class SearchHistoryAdapter extends AppListBaseAdapter {

    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onDataReset() {

    }

    @Override
    protected View getItemView(int index, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder;

        if (convertView == null) {
            // Passing parent with false gives the row layout parameters from the list while
            // leaving attachment to the list itself.
            convertView = inflater.inflate(R.layout.adapter_search_history, parent, false);

            holder = new SearchHistoryViewHolder(this);

            holder.textView = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);

        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }

        // Items must be Strings, since any other type fails this cast.
        String searchText = (String) getItem(index);
        holder.textView.setText(searchText);

        return convertView;
    }

}
