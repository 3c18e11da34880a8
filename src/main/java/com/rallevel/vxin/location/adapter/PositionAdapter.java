/*
 * Shows location names, one TextView per cell. The constructor first pads the list with blank
 * LocationDetail entries until its length is a multiple of three.
 */
package com.rallevel.vxin.location.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores the very list the caller passed, so the padding it adds shows up in
	 * the caller's list too.
	 */
	private ArrayList positions = new ArrayList();
	public BitmapUtils bitmapUtils;// 加载图片的类

	public PositionAdapter(Context context, ArrayList positions) {
		this.context = context;
		this.positions = positions;
		this.bitmapUtils = ImageUtils.getBitmapUtils(context);
		// Example: 7 items give remainder 1, the loop runs for i = 1 and 2 and adds two blanks,
		// making 9; 0 or 6 items get no padding.
		int remainder = this.positions.size() % 3;
		if ((remainder != 0) && (this.positions.size() != 0))
			for (int i = remainder; i < 3; ++i) {
				LocationDetail li = new LocationDetail();
				li.setName("");
				li.setAvatar("");
				this.positions.add(li);
			}
	}

	public int getCount() {
		return this.positions.size();
	}

	public Object getItem(int position) {
		return this.positions.get(position);
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PositionHolder holder;
		if (convertView == null) {
			holder = new PositionHolder(this);
			convertView = View.inflate(this.context, R.layout.poaition_item,
					null);

			holder.text = ((TextView) convertView
					.findViewById(R.id.text2));
			convertView.setTag(holder);
		} else {
			holder = (PositionHolder) convertView.getTag();
		}
		LocationDetail li = (LocationDetail) this.positions.get(position);
		// Padding entries have an empty name, so their cells show blank text.
		holder.text.setText(li.getName());

		return convertView;
	}
}
