/*
 * Lists NoticeItem contents as single text rows from the text layout, reusing row views through a
 * TextHolder tag. The list passed in is kept by reference, and every element must be a NoticeItem
 * or getView throws ClassCastException.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.like.NoticeItem;

import java.util.ArrayList;

public class TextAdapter extends BaseAdapter {
	private Context context;

	private ArrayList items = new ArrayList();

	public TextAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder(this);
			convertView = View.inflate(context, R.layout.text, null);
			holder.text = (TextView) convertView.findViewById(R.id.text2);
			
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();	
		}		
		NoticeItem item = (NoticeItem) items.get(position);
		holder.text.setText(item.getContent());
		return convertView;
	}

}
