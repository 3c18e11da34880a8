/*
 * Shows a list of MessageList groups, each as a foldable row with a name header, an arrow icon and
 * an inner ListView of that group's messages bound by a new FileListAdapter. The group's own
 * visible flag is the fold state: GroupToggleListener flips it on click and getView reads it again
 * on each bind, so folding survives scrolling. The inner list gets a fixed pixel height so its
 * rows show without scrolling of their own.
 */
package com.rallevel.vxin.message.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageList;
import com.rallevel.vxin.utils.DisplayUtils;

import java.util.List;

public class DateGroupAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    public Activity activity;
    /**
     * Must hold MessageList objects, because getView casts each entry. A null list counts as zero
     * rows.
     */
    public List groups;
    public int itemWidth;
    private Handler h;
    private String sessionId;
    private int mode;

    public DateGroupAdapter(Activity activity, List groups, Handler h, String sessionId, int mode) {
        this.activity = activity;
        this.groups = groups;
        this.h = h;
        this.sessionId = sessionId;
        // A third of the screen width, e.g. 1080 px gives 360.
        this.itemWidth = DisplayUtils.getScreenWidth(this.activity) / 3;
        this.mode = mode;
    }

    public int getCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    /**
     * Always null, so callers reach a group through the public groups list rather than through
     * getItem.
     */
    public Object getItem(int location) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder2 viewHolder;
        MessageList group = (MessageList) this.groups.get(position);
        List children = group.getMessages();
        if (convertView == null) {
            viewHolder = new MessageViewHolder2();
            convertView = View.inflate(this.activity, R.layout.message_filelist, null);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_date);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id._botomline);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.spinner_icon);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date_text);
            viewHolder.listView = (ListView) convertView.findViewById(R.id.list_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder2) convertView.getTag();
        }
        // With an empty group neither the height nor the inner adapter is touched, so this row
        // view keeps what its last binding set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.listView.getLayoutParams();
        // size the inner list so all of its rows fit without scrolling
        if (children.size() > 0) {
            // 70dp per child plus 25dp. Three children at density 2 give 3*140 + 50 = 470 px.
            // This runs on every bind, so a recycled row takes its current group's height.
            layoutParams.height = (int) (((int) (children.size() * DisplayUtils.dpToPx(this.activity, 70.0f))) + DisplayUtils.dpToPx(this.activity, 25.0f));
        }
        viewHolder.listView.setLayoutParams(layoutParams);
        viewHolder.dateText.setText(group.getName());
        // The fold follows the group's flag, so a recycled row shows this group's state.
        viewHolder.listView.setVisibility(group.isVisible() ? View.VISIBLE : View.GONE);
        viewHolder.leftImage.setImageResource(group.isVisible() ? R.drawable.spinner_icon_down : R.drawable.spinner_icon_up);
        // A fresh listener on each bind ties clicks to this group and holder, not to whatever the
        // recycled view showed before.
        viewHolder.container.setOnClickListener(new GroupToggleListener(this, group, viewHolder));
        if (children.size() > 0) {
            // The inner adapter gets no Handler and shares this adapter's session id and mode.
            viewHolder.listView.setAdapter(new FileListAdapter(this.activity, children, null, this.sessionId, this.mode));
        }
        return convertView;
    }
}
