/*
 * Binds contact rows for member lists and search results: name and number, with optional keyword
 * highlighting, a checkbox driven by the shared selectedContacts map, an optional second line and
 * an avatar. The adapter keeps its own list, so content changes go through setItems. setKeyword
 * does not notify, so it only affects rows drawn after it.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The list object is owned here. The constructor and setItems add the caller's records into
	 * it, so the records are shared but the list is not.
	 */
	private List items = new ArrayList();
	private int selectedIndex = -1;
	private String keyword = "";
	private Context context;
	private boolean showCheckBox;

	public MemberListAdapter(Context context, List items, boolean showCheckBox) {
		inflater = LayoutInflater.from(context);
		// A null list starts the adapter empty.
		if(items != null) {
			this.items.addAll(items);
		}
		this.context = context;
		this.showCheckBox = showCheckBox;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Clears the list before adding, so the call replaces the contents rather than appending, then
	 * redraws.
	 */
	public void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows take their ViewHolder from the tag, so the findViewById calls run once per
		// inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_member_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.selector_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.selector_item_name);
			holder.department = (TextView) convertView.findViewById(R.id.selector_item_department);
			holder.selector = (TextView) convertView.findViewById(R.id.selector_item_selector);
			holder.number = (TextView) convertView.findViewById(R.id.selector_item_number);
			holder.installStatus = (ImageView) convertView.findViewById(R.id.iv_install_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CallRecord member = (CallRecord) items.get(position);
		// getLocation is shown as the name and getRemark as the number; an empty keyword turns
		// highlighting off for both.
		if(keyword.length() > 0) {
			holder.name.setText(StringUtils2.highlightKeyword(context, keyword, member.getLocation(), R.color.search_keyword, R.color.black));
		} else {
			holder.name.setText(member.getLocation());
		}
		if(keyword.length() > 0) {
			holder.number.setText(StringUtils2.highlightKeyword(context, keyword, member.getRemark(), R.color.search_keyword, R.color.black));
		} else {
			holder.number.setText(member.getRemark());
		}
		if(showCheckBox) {
			// The checked state is rebuilt from selectedContacts on every bind and overwrites the
			// record's deleted flag, so the map decides what is shown.
			if(AddSysContactActivity.selectedContacts.containsKey(member.getRemark())) {
				member.setDeleted(true);
			} else {
				member.setDeleted(false);
			}
			holder.selector.setVisibility(View.VISIBLE);
			if(member.isDeleted()) {
				holder.selector.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.selector.setBackgroundResource(R.drawable.n_checkbox);
			}
		} else {
			holder.selector.setVisibility(View.GONE);
		}
		// The second line shows the pinyin when present, otherwise the url value, and is hidden
		// when that text is empty.
		if(member.getPinyin() != null)
			holder.department.setText(member.getPinyin());
		else
			holder.department.setText(member.getUrl());
		if(TextUtils.isEmpty(holder.department.getText())) {
			holder.department.setVisibility(View.GONE);
		} else {
			holder.department.setVisibility(View.VISIBLE);
		}
		holder.icon.setTag(member.getRemark());
		// Only call-type-1 records load a personal card image; all others get the default head.
		if (member.getCallType() == 1)
		{
			PersonalCardLoader cardLoader = new PersonalCardLoader(context,
					holder.icon, null, member.getRemark());
			cardLoader.loadCard();
		}else{
			holder.icon.setImageResource(R.drawable.n_default_head);
		}
		return convertView;
	}
}
