/*
 * Lists LocationDetail entries as rows of name, description and a checkbox that reflects
 * isEnabled. Each row's views are cached in a PositionTypeHolder stored as its tag, so recycled
 * rows are only rebound, not inflated again.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class PositionTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list itself, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	public BitmapUtils bitmapUtils;// 加载图片的类

	public PositionTypeAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.bitmapUtils = ImageUtils.getBitmapUtils(context);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PositionTypeHolder holder;
		// Only new rows inflate the layout and look up views; the holder saved as the tag serves
		// later reuse.
		if (convertView == null) {
			holder = new PositionTypeHolder(this);
			convertView = View.inflate(this.context, R.layout.position_type_item,
					null);

			holder.content = ((TextView) convertView
					.findViewById(R.id.item_content));
			holder.name = ((TextView) convertView
					.findViewById(R.id.item_name));
			holder.check = ((CheckBox) convertView
					.findViewById(R.id.item_check));
			convertView.setTag(holder);
		} else {
			holder = (PositionTypeHolder) convertView.getTag();
		}
		LocationDetail li = (LocationDetail) this.items.get(position);
		holder.name.setText(li.getName());
		holder.content.setText(li.getDescription());
		// Both branches set the state explicitly, because a recycled row's checkbox still carries
		// the previous item's value.
		if (li.isEnabled()) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}

		return convertView;
	}
}
