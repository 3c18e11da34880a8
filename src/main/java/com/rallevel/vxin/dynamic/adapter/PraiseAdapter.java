/*
 * Lists the users who praised a post in praise_item rows, reusing rows through PraiseViewHolder
 * and loading each avatar with PersonalCardLoader. The constructor copies the given list, so later
 * changes to the caller's list are not shown.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.Praise;
import com.rallevel.vxin.utils.PersonalCardLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList praises = new ArrayList();
	
	public PraiseAdapter(Context context,List praises) {
		super();
		this.context = context;
		this.praises = new ArrayList(praises);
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
			holder.nameView = (TextView) convertView.findViewById(R.id.praise_name);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.add_head);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		if (praises.size()>0) {
			// The label shows getUserId, and getUserName is the key used for the avatar tag and
			// for the card load.
			holder.nameView.setText(((Praise)praises.get(position)).getUserId());
			String headNumber = ((Praise)praises.get(position)).getUserName();
			holder.avatarView.setTag(headNumber);
			PersonalCardLoader loader = new PersonalCardLoader(context,
					holder.avatarView, null, headNumber);
			loader.loadCard();
		}
		return convertView;
	}

}
