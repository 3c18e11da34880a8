/*
 * Draws a row of LocationGroup titles with one selected at a time. selectedIndex, shared with
 * SelectableTitleClickListener, decides which title and confirm button appear selected; a click
 * updates it, redraws and posts the choice to the given Handler. The first entry never shows a
 * confirm button.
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
import com.rallevel.vxin.location.model.LocationGroup;

import java.util.ArrayList;

//上面元素可以选择的地图定位弹框顶部adapter
public class SelectableTitleAdapter extends BaseAdapter {
	ArrayList items = new ArrayList();
	/**
	 * Starts at 0, so the first group is selected until a click changes it; it is public, so
	 * outside code can set it too.
	 */
	public int selectedIndex = 0;
	public Handler handler;
	private Context context;

	public SelectableTitleAdapter(Context context, ArrayList items,
			Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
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
		SelectableTitleHolder holder;
		if (convertView == null) {
			holder = new SelectableTitleHolder(this);
			convertView = View
					.inflate(this.context, R.layout.location_pw_title_item, null);

			holder.title = ((TextView) convertView
					.findViewById(R.id.tv_title));
			holder.sureButton = ((ImageButton) convertView
					.findViewById(R.id.iv_sure));
			convertView.setTag(holder);
		} else {
			holder = (SelectableTitleHolder) convertView.getTag();
		}
		LocationGroup group = (LocationGroup) this.items.get(position);
		holder.title.setText(group.getName());
		// Both views are set on every bind, so a recycled row drops the selected look of its
		// previous position.
		if (this.selectedIndex == position) {
			holder.title.setSelected(true);
			holder.sureButton.setSelected(true);
		} else {
			holder.title.setSelected(false);
			holder.sureButton.setSelected(false);
		}
		// Position 0 hides its confirm button; every other position shows it.
		if (position == 0)
			holder.sureButton.setVisibility(View.GONE);
		else {
			holder.sureButton.setVisibility(View.VISIBLE);
		}
		// A new listener on each bind ties the click to the row's current position, since views
		// are recycled.
		convertView.setOnClickListener(new SelectableTitleClickListener(this,
				position));

		return convertView;
	}
}
