/*
 * Lists PraiseData entries as rows showing a name and an avatar. Each bind tags the avatar view
 * with the entry's jid and starts a PersonalCardLoader for that view and jid. Rows reuse recycled
 * views through a PraiseViewHolder stored as the view's tag.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.db.PraiseData;
import com.rallevel.vxin.utils.PersonalCardLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	private ArrayList<PraiseData> praises = new ArrayList<PraiseData>();
	private LayoutInflater inflater;
	private Context context;

	public PraiseAdapter(Context context,List<PraiseData> praises) {
		this.context = context;
		// Copies the given list, so later changes to the caller's list do not reach the adapter; a
		// null list makes this copy throw.
		this.praises = new ArrayList<PraiseData>(praises);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public Object getItem(int position) {
	    return praises.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder = null;
		if (convertView == null) {
			holder = new PraiseViewHolder(this);
			convertView = inflater.inflate(R.layout.praise_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.praise_name);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.add_head);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		// A row is filled only when the list has entries; otherwise the inflated view is returned
		// unchanged.
		if (praises.size() > 0) {
			holder.nameView.setText(praises.get(position).getName());
			String jid= praises.get(position).getJid();
			holder.avatarView.setTag(jid);
			   // A new loader is created on every bind, including binds of recycled views.
			   PersonalCardLoader cardLoader = new PersonalCardLoader(
					   context,holder.avatarView, null, jid);
			   cardLoader.loadCard();
		}
		
		return convertView;
	}
}
