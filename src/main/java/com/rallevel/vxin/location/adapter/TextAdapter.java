/*
 * Shows the names of LocationDetail entries, one TextView per row, using the caller's list
 * directly instead of a copy.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;

import java.util.ArrayList;

public class TextAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();

	public TextAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		TextHolder holder;
		// Only new rows inflate the text layout; recycled rows reuse the TextHolder in their tag.
		if (convertView == null) {
			holder = new TextHolder(this);
			convertView = View.inflate(this.context, R.layout.text, null);

			holder.text = ((TextView) convertView
					.findViewById(R.id.text2));
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		LocationDetail li = (LocationDetail) this.items.get(position);
		// Every bind resets the text, so a recycled row never keeps a previous name.
		holder.text.setText(li.getName());

		return convertView;
	}
}
