/*
 * Feeds a list of member icons and names for CallLogDetailActivity by reading two parallel arrays
 * on that activity. The icons array supplies member ids and sets the row count, while members
 * supplies "name_flag" labels at the same positions. Each row view is reused through a
 * CallDetailIconHolder kept in its tag. A PersonalCardLoader fills the icon only when the flag
 * says to.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class CallDetailIconAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    final CallLogDetailActivity activity;


    public CallDetailIconAdapter(CallLogDetailActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity.context);
    }

    /**
     * Returns null when icons is null; getCount is then 0, so the list never asks for a position.
     */
    public String getMemberId(int position) {
        if (activity.icons != null) {
            return activity.icons[position];
        }
        return null;
    }


    @Override
    public int getCount() {
        int count = 0;
        if (activity.icons != null) {
            count = activity.icons.length;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        return getMemberId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallDetailIconHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.call_detail_icon_item, null);

            holder = new CallDetailIconHolder(this);
            holder.iconView = (CircleImageView) view.findViewById(R.id.civ_user_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_member_name);

            view.setTag(holder);
        } else {
            holder = (CallDetailIconHolder) view.getTag();
        }

        // members must have an entry for every index of icons, since the label is read at the same
        // position as the member id.
        String memberId = getMemberId(position);
        // Entries have the form "name_flag"; flag "1" means the icon is loaded
        String[] names = activity.members[position].split("_");
        holder.nameView.setText(names[0]);
        if (names[1].equals("1")) {
            PersonalCardLoader cardLoader = new PersonalCardLoader(activity.context, holder.iconView, null, memberId);
            cardLoader.loadCard();
        } else {
            // A reused row may still show the previous member's picture, so the icon is cleared
            // whenever no icon is to be loaded.
            holder.iconView.setImageDrawable(null);
        }


        return view;
    }
}
