/*
 * A list adapter that shows one row per call record: a status icon chosen from the record's type
 * and status strings, and a relative time. setData replaces the contents and refreshes the list.
 * getView reuses recycled rows through a CallLogViewHolder stored in each row's tag.
 */
package com.rallevel.vxin.contacts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.utils.DateUtils2;

import java.util.LinkedList;

/**
 * 
* 类说明：电话详情适配器
 */
public class CallLogAdapter extends BaseAdapter {
	/**
	 * A raw list of CallRecord elements; getView casts each one.
	 */
	private LinkedList items = new LinkedList();
	private LayoutInflater inflater;

	public CallLogAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument leaves the current rows unchanged. Otherwise the element references are
	 * copied into the adapter's own list, so later changes to the caller's list are not shown
	 * until setData is called again.
	 */
	public void setData(LinkedList items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.call_log_detail_list_item, null);
			holder = new CallLogViewHolder(this);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_status);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}

		CallRecord record = (CallRecord) items.get(position);
		// Clears the icon first, so a recycled row does not keep the previous record's icon when
		// no case below matches (for example type "1" with status "4").
		holder.statusIcon.setBackgroundResource(0);

		// getType() and getStatus() must not be null; a String switch on null throws. Type "1"
		// uses call_status drawables, "2" uses ip_call_status drawables, "3" always uses
		// call_status5, and any other type leaves the icon blank.
		if (record.getType().equals("1")) {
			switch (record.getStatus()) {
			case "1":
				holder.statusIcon
						.setBackgroundResource(R.drawable.call_status4);
				break;
			case "2":
				holder.statusIcon
						.setBackgroundResource(R.drawable.call_status5);
				break;
			case "3":
				holder.statusIcon
						.setBackgroundResource(R.drawable.call_status3);
				break;
			// Statuses "3" and "5" share the same drawable.
			case "5":
				holder.statusIcon
						.setBackgroundResource(R.drawable.call_status3);
				break;
			default:
				break;
			}
		}
		if (record.getType().equals("2")) {
			switch (record.getStatus()) {
			case "1":
				holder.statusIcon
						.setBackgroundResource(R.drawable.ip_call_status1);
				break;
			case "2":
				holder.statusIcon
						.setBackgroundResource(R.drawable.ip_call_status2);
				break;
			case "3":
				holder.statusIcon
						.setBackgroundResource(R.drawable.ip_call_status3);
				break;
			case "4":
				holder.statusIcon
						.setBackgroundResource(R.drawable.ip_call_status4);
				break;
			default:
				break;
			}
		}

		if (record.getType().equals("3")) {
			holder.statusIcon.setBackgroundResource(R.drawable.call_status5);
		}

		// The time value is formatted by DateUtils2.formatRelativeTime.
		holder.dateText.setText(DateUtils2.formatRelativeTime(record.getTime()));
		return convertView;
	}

}
