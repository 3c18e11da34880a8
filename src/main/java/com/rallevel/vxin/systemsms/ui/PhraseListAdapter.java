/*
 * Backs the phrase list in MessagePhraseActivity with a mutable list that the activity and
 * PhraseLoadTask clear and refill before calling notifyDataSetChanged. Each row is a recycled
 * layout whose views are cached in a PhraseViewHolder tag, and its text depends on whether the
 * item is a group or a phrase.
 */
package com.rallevel.vxin.systemsms.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbase.core.data.contact.RefreshHandler;
import com.appbase.core.data.contact.TaskListListener;
import com.clock.scf.xin.R;

import java.util.ArrayList;

class PhraseListAdapter extends BaseAdapter {
	private ArrayList items;
	final MessagePhraseActivity activity;
	private LayoutInflater inflater;

	public PhraseListAdapter(MessagePhraseActivity a, LayoutInflater inflater) {
		activity = a;
		this.inflater = inflater;
		this.items = new ArrayList();
	}

	public void clear() {
		items.clear();
	}

	public void addItem(Object o) {
		items.add(o);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids, so ids change whenever the list is refilled.
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		if (v == null) {
			v = inflater.inflate(R.layout.message_phrase_list_item, null);
			PhraseViewHolder holder = new PhraseViewHolder(this);
			holder.icon = (ImageView) v.findViewById(R.id.phrase_item_icon);
			holder.title = (TextView) v.findViewById(R.id.phrase_item_title);
			holder.num = (TextView) v.findViewById(R.id.phrase_item_num);
			v.setTag(holder);
		}

		PhraseViewHolder holder = (PhraseViewHolder) v.getTag();
		// Any item that is not a TaskListListener is cast to RefreshHandler, so only these two
		// kinds may be added. A group with count 12 shows "共12条"; a phrase leaves that field
		// blank.
		if (items.get(i) instanceof TaskListListener) {
			TaskListListener g = (TaskListListener) items.get(i);
			holder.title.setText(g.getTitle());
			holder.num.setText("共" + String.valueOf(g.getCount()) + "条");
		} else {
			RefreshHandler r = (RefreshHandler) items.get(i);
			holder.title.setText(r.getContent());
			holder.num.setText("");
		}
		if (activity.inSubView)
			holder.title.setTextSize(15);
		else
			holder.title.setTextSize(20);

		return v;
	}

}
