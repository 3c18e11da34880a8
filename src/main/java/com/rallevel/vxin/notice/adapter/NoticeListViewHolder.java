/*
 * Caches the views of one comment_item_new row; they are found once when NoticeListAdapter
 * inflates the row and reused on later binds of the recycled view.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.notice.view.MyGridView;

public final class NoticeListViewHolder {
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;
        public LinearLayout attachLayout;
        public TextView attachNumView;
        public ImageView voiceIcon;
        public LinearLayout infoLayout;
        public TextView voiceDetailView;
        public MyGridView photoGrid;
        public TextView locationView;

}
