/*
 * A grid adapter that shows Department names in cells; both contact adapters build one for each
 * nested grid row and fill it through setItems. Every cell except the last shows an icon.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.sdk.contacts.core.contact.Department;

public class ContactGridAdapter extends AppListBaseAdapter {
	private LayoutInflater inflater;

	public ContactGridAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		final ContactGridViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_gridview_item,
					parent, false);
			holder = new ContactGridViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.text);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.img_plus_outline);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_nums);
			convertView.setTag(holder);
		} else {
			holder = (ContactGridViewHolder) convertView.getTag();
		}
		// Every item must be a Department, or this cast throws.
		Department item = (Department) getItem(position);
		holder.nameText.setText(item.getName());

		// Visibility is set in both branches because cells are recycled. With 3 departments,
		// positions 0 and 1 show the icon and position 2 hides it.
		if (position == (this.getCount() - 1)) {
			holder.iconView.setVisibility(View.GONE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	protected void onInit() {

	}

}
