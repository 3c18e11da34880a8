/*
 * Lists chosen contacts as CallRecord rows: entries at indexes below friendCount are drawn as
 * friends and the rest as groups. Row 0 (when there are friends) and row friendCount act as
 * section headers. They show a header bar whose tap goes through AtFriendClickListener or
 * AtGroupClickListener, which post message 0 or 1 to the shared handler and leave the response to
 * the handler's owner. All other rows hide the bar, and views are reused through
 * AtMemberViewHolder tags.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;

public class AtMemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list and
     * sees its later changes on the next redraw.
     */
    private ArrayList items = new ArrayList<CallRecord>();
    /**
     * Package-private so both header click listeners can post to it.
     */
    Handler handler;
    /**
     * Count of leading entries that are friends; entries from this index on are groups. Example: 2
     * friends and 3 groups make rows 0-1 friends and rows 2-4 groups.
     */
    private int friendCount;

    public AtMemberAdapter(Context context, ArrayList values, int friendCount, Handler handler) {
        super();
        this.context = context;
        this.items = values;
        this.friendCount = friendCount;
        this.handler = handler;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtMemberViewHolder holder;
        if (convertView == null) {
            holder = new AtMemberViewHolder();
            convertView = View.inflate(context, R.layout.at_item, null);
            holder.nameView = ((TextView) convertView.findViewById(R.id.item_name));
            holder.imageView = ((ImageView) convertView.findViewById(R.id.item_image));
            holder.layout = ((LinearLayout) convertView.findViewById(R.id.ll_at_friend));
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.cb_at_friend));
            holder.textView = ((TextView) convertView.findViewById(R.id.tv_mane));
            convertView.setTag(holder);
        } else {
            holder = (AtMemberViewHolder) convertView.getTag();
        }
        // With at least one friend, row 0 shows the friend header with its box checked and a tap
        // that reports message 0.
        if (position == 0 && friendCount > 0) {
            if (friendCount > 0) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.textView.setText(context.getResources().getString(R.string.afriend));
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            AtFriendClickListener mListener = new AtFriendClickListener(this);
            holder.layout.setOnClickListener(mListener);
        } else if (position == friendCount) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.textView.setText(context.getResources().getString(R.string.agroup));
            if (items.size() > friendCount) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.layout.setOnClickListener(new AtGroupClickListener(this));
        } else {
            // Hiding the bar explicitly matters because a recycled view may still show a header's
            // bar from an earlier position.
            holder.layout.setVisibility(View.GONE);
        }
        // The icon choice below repeats the friend/group split: user_icon below friendCount and
        // group_item_icon from it on.
        CallRecord cr = (CallRecord) items.get(position);
        if (position < friendCount) {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.user_icon));
        } else {
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.group_item_icon));
        }
        // The name is the record's location (what the pickers and the screen's own entries set).
        // A null or empty name leaves the name text of a recycled row unchanged.
        if (cr != null && !TextUtils.isEmpty(cr.getLocation())) {
            holder.nameView.setText(cr.getLocation());
        }
        return convertView;
    }
}
