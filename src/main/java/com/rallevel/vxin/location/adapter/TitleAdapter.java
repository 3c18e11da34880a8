/*
 * Shows LocationItem titles with at most one marked selected. selectedIndex is set by the
 * constructor and by TitleClickListener on each tap, which also redraws and posts the position to
 * the Handler. Confirm buttons are always hidden here.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationItem;

import java.util.ArrayList;

//地图定位弹框上顶部的选择项

public class TitleAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();
	/**
	 * -1 matches no position, so nothing is highlighted; the constructor overwrites it with the
	 * caller's value.
	 */
	public int selectedIndex = -1;
	public Handler handler;

	public TitleAdapter(Context context, ArrayList items, Handler handler,
			int selectedIndex) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.selectedIndex = selectedIndex;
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
		TitleHolder holder;
		if (convertView == null) {
			holder = new TitleHolder(this);
			convertView = View
					.inflate(this.context, R.layout.location_pw_title_item, null);

			holder.title = ((TextView) convertView
					.findViewById(R.id.tv_title));
			holder.sureButton = ((ImageButton) convertView
					.findViewById(R.id.iv_sure));
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		LocationItem li = (LocationItem) this.items.get(position);
		holder.title.setText(li.getTitle());
		// Both branches run, so recycled rows lose a stale highlight.
		if (this.selectedIndex == position) {
			holder.title.setSelected(true);
			holder.sureButton.setSelected(true);
		} else {
			holder.title.setSelected(false);
			holder.sureButton.setSelected(false);
		}
		// Hidden on every row, unlike SelectableTitleAdapter, which hides it only at position 0.
		holder.sureButton.setVisibility(View.GONE);
		// A new listener on each bind ties the tap to the row's current position.
		convertView.setOnClickListener(new TitleClickListener(this, position));

		return convertView;
	}
}
