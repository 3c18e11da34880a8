/*
 * Backs a grid of locations padded with blank entries. Each cell shows the location name and shows
 * its delete icon only when the entry has an avatar, so padding cells render empty.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;

import java.util.ArrayList;

public class DelPositionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LocationDetail> items = new ArrayList<LocationDetail>();

	public DelPositionAdapter(Context context, ArrayList<LocationDetail> items) {
		this.context = context;
		// Keeps the caller's list, not a copy, so the padding below also adds entries to that
		// list.
		this.items = items;
		// pad the list up to a multiple of three with empty entries
		if (items.size() % 3 != 0) {
			// With 4 items, 4 % 3 = 1, so i runs from 1 to 2 and two blanks are added, giving 6.
			for (int i = items.size() % 3; i < 3; i++) {
				LocationDetail locationDetail = new LocationDetail();
				locationDetail.setName("");
				locationDetail.setAvatar("");
				items.add(locationDetail);
			}
		}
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
		ImageTextHolder it = null;
		if (convertView == null) {
			it = new ImageTextHolder(this);
			convertView = View
					.inflate(context, R.layout.del_poaition_item, null);
			it.icon = (ImageView) convertView.findViewById(R.id.iv_del);
			it.label = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(it);
		} else {
			it = (ImageTextHolder) convertView.getTag();
		}

		// 设置图标
		LocationDetail detail = items.get(position);
		// An empty avatar, as in padding entries, hides the delete icon.
		if (TextUtils.isEmpty(items.get(position).getAvatar())) {
			it.icon.setVisibility(View.GONE);
		} else {
			it.icon.setVisibility(View.VISIBLE);
		}
		it.label.setText(detail.getName());

		return convertView;
	}

}
