/*
 * Groups the views of one session list row with their owning SessionListAdapter. The fields are
 * package-private, so classes in this package such as SessionNameTask read and write them
 * directly, for example by setting nameView's text.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class ViewHolder {
    ImageView channelIcon;
    CircleImageView headView;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView countView;
    TextView idView;
    final SessionListAdapter adapter;

    public ViewHolder(SessionListAdapter sessionListAdapter)
    {
      adapter = sessionListAdapter;
    }
}
