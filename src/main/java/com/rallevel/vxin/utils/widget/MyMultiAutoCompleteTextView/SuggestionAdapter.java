/*
 * Supplies contact suggestions to the drop-down. sourceItems holds every candidate, while
 * getCount, getItem and getView read only filteredItems, which SuggestionFilter replaces from
 * publishResults. filteredItems starts empty, so nothing is listed until the first filter pass.
 * Each item is cast to SmsContent: its address fills the name row and its body fills the number
 * row.
 */
package com.rallevel.vxin.utils.widget.MyMultiAutoCompleteTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systemsms.bean.SmsContent;

import java.util.ArrayList;

//adapter for the contact suggestions
public class SuggestionAdapter extends BaseAdapter implements Filterable{

	ArrayList sourceItems;
	ArrayList filteredItems;
	/**
	 * Upper bound on matches per filter pass; SuggestionFilter applies it only when it is above
	 * zero.
	 */
	int maxResults;
	private Context context;
	private LayoutInflater inflater;
	Filter filter = new SuggestionFilter(this);
	
	public SuggestionAdapter(Context context,ArrayList sugg, int max) {
		maxResults = max;
		this.context= context;
		sourceItems = sugg;
		filteredItems = new ArrayList();
	}
	
	public int getCount() {
		return filteredItems.size();
	}
	
	public Filter getFilter() {
		return filter;
	}
	
	public Object getItem(int pos) {
		return filteredItems.get(pos);
	}
	
	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup gp) {

		View hView = convertView;
		ItemViewHolder holder;


		// The layout is inflated and the two TextViews looked up only for a new row; recycled rows
		// reuse the holder stored in their tag.
		if (hView==null) {
			if (inflater==null) {
				inflater = LayoutInflater.from(context);
			}
			hView = inflater.inflate(R.layout.mymultiautoadapter_item_list, null);
			holder = new ItemViewHolder(this);

			holder.nameView = (TextView) hView.findViewById(R.id.mymultiautoadapter_list_name);
			holder.numberView = (TextView) hView.findViewById(R.id.mymultiautoadapter_item_number);

			hView.setTag(holder);
		} else {
			holder = (ItemViewHolder) hView.getTag();
		}
		
		holder.nameView.setText(((SmsContent)filteredItems.get(pos)).getAddress());
		holder.numberView.setText(((SmsContent)filteredItems.get(pos)).getBody());


		return hView;
	}
	
}
