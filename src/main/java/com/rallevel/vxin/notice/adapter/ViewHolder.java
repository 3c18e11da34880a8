/*
 * Caches the child views of one notice_item_new row, so NoticeAdapter.getView looks them up once
 * per inflated row and reuses them through the view tag. The constructor stores the adapter
 * reference.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.notice.view.MyGridView;

public final class ViewHolder {
	final NoticeAdapter adapter;
	public TextView personName;
	public TextView titleView;
	public TextView contentView;
	public TextView commentCountView;
	public TextView timeView;

	public LinearLayout attachmentLayout;
	public TextView attachmentCountView;
	public TextView likeCountView;
	public ImageView voiceIcon;
	public ImageView likeIcon;
	public LinearLayout infoLayout;
	public MyGridView photoGrid;
	public LinearLayout contentLayout;
	public TextView voiceDetailView;
	ImageView leaderVoiceIcon;

	public ViewHolder(NoticeAdapter noticeAdapter) {
		adapter = noticeAdapter;
	}
}
