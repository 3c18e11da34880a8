package com.rallevel.vxin.conference.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.conference.api.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the conference screen: name, number and the participant's state in words.
 */
class ParticipantAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<Participant> items = new ArrayList<Participant>();

	ParticipantAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	void setItems(List<Participant> items) {
		this.items = items;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.conference_participant_item, parent, false);
		}
		Participant p = items.get(position);
		((TextView) convertView.findViewById(R.id.conf_item_name)).setText(p.getName());
		((TextView) convertView.findViewById(R.id.conf_item_phone)).setText(p.getPhone());
		((TextView) convertView.findViewById(R.id.conf_item_status)).setText(describe(p.getStatus()));
		return convertView;
	}

	/** The same words as the state messages. */
	static String describe(String status) {
		if ("Initial".equals(status) || "Connecting".equals(status) || "Ringing".equals(status)) {
			return "拨通中";
		} else if ("Connected".equals(status)) {
			return "已拨通";
		} else if ("Disconnected".equals(status)) {
			return "已挂机";
		}
		return "未拨通";
	}
}
