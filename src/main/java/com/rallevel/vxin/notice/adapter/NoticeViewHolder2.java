/*
 * Caches one notice row's two text views and check box, stored as the row view's tag.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class NoticeViewHolder2{
    public TextView contentView;
    public CheckBox checkBox;
    public TextView nameView;
	final NoticeAdapter2 adapter;

	NoticeViewHolder2(NoticeAdapter2 adapter) {
		this.adapter = adapter;
	}
}
