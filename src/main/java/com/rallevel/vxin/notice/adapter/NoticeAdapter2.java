/*
 * Lists NoticeItems as rows with a name text, a content text and a check box. Rows reuse recycled
 * views through a NoticeViewHolder2 stored as the view's tag.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class NoticeAdapter2 extends BaseAdapter {
	

	private ArrayList<NoticeItem> items = new ArrayList<NoticeItem>();
	public BitmapUtils bitmapUtils;
	private Context context;
	
	public NoticeAdapter2(Context context, ArrayList<NoticeItem> items) {
		this.context = context;
		this.items = items;
		bitmapUtils = ImageUtils.getBitmapUtils(context);
	}

	public int getCount() {

		// The list is used without a null check, so the constructor needs a non-null list.
		return items.size();
	}

	public Object getItem(int position) {

		return items.get(position);
	}

	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder2 holder = null;
		if (convertView == null) {
			holder = new NoticeViewHolder2(this);
			convertView = View.inflate(context, R.layout.position_type_item,
					null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_check);

			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder2) convertView.getTag();

		}
		NoticeItem item = items.get(position);
		// The item's content goes into the item_name view and its location into the item_content
		// view.
		holder.nameView.setText(item.getContent());
		holder.contentView.setText(item.getLocation());
		// The check state is set both ways, so a recycled view never keeps the previous row's
		// state.
		if (item.isPraised()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
       
		return convertView;
	}
}
