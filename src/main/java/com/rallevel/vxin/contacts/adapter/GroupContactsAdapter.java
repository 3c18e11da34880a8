/*
 * Feeds a ListView with group members, keeping its own sorted copy of the records. After every
 * change of the list it re-sorts and rebuilds letterIndexMap, which maps each entry of tabTitles
 * to the first position whose package name equals it. getView uses that position to show a section
 * header only on the first row of each section when groupMode is 1, and otherwise to relabel the
 * first "我" row. Avatars come from PersonalCardLoader for call type 1 and a default image for the
 * rest.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GroupContactsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private HashMap letterIndexMap = new HashMap();
	private int lastSelected = -1;
	private List<CallRecord> contacts = new ArrayList<CallRecord>();
	private boolean checkable = false;
	private String keyword = "";
	private boolean showNumber = false;
	private int groupMode;

	public static String[] tabTitles = { "我", "成员名片" };

	public GroupContactsAdapter(Context context, ArrayList<CallRecord> contactList, int groupMode, boolean checkable) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.checkable = checkable;
		this.groupMode = groupMode;
		if (contactList != null && contactList.size() > 0) {
			this.contacts.addAll(contactList);
		}
		buildLetterIndex();
	}

	/**
	 * 给每个首字母加上一个标记
	 */
	private void buildLetterIndex() {
		// Sorting comes first because the stored indices are positions in the sorted list: package
		// names [我, 成员名片, 成员名片] give {我=0, 成员名片=1}. A title no record has gets no entry.
		sortContacts();
		letterIndexMap.clear();
		for (String tabTitle : tabTitles) {
			for (int i = 0; i < contacts.size(); i++) {
				CallRecord contact = contacts.get(i);
				if (contact != null && contact.getPackageName() != null && contact.getPackageName().equals(tabTitle)) {
					letterIndexMap.put(tabTitle, i);
					break;
				}
			}
		}
	}

	private void sortContacts() {
		Collections.sort(contacts, new GroupContactComparator(this));
	}

	public int getLetterPosition(String letter) {
		// A missing key yields -1, which never equals a row position, so no header shows.
		return letterIndexMap.containsKey(letter) ? (Integer) letterIndexMap.get(letter) : -1;
	}

	public List<CallRecord> getContacts() {
		// A new list each call, so callers can reorder it without touching the adapter's order,
		// though the records themselves are shared.
		List<CallRecord> contactList = new ArrayList<CallRecord>();
		contactList.addAll(contacts);
		return contactList;
	}

	public void setContacts(ArrayList<CallRecord> contactList) {
		contacts.clear();
		// A null list leaves the adapter empty rather than failing.
		if (contactList != null) {
			contacts.addAll(contactList);
		}
		buildLetterIndex();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupContactViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_contacts_list_item, null);
			holder = new GroupContactViewHolder(this);
			holder.letterView = (TextView) convertView.findViewById(R.id.item_Letter);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
			holder.checkView = (ImageView) convertView.findViewById(R.id.iv_checked);
			holder.creatorIcon = (TextView) convertView.findViewById(R.id.tv_creator_icon);
			holder.numberView = (TextView) convertView.findViewById(R.id.contacts_number);
			convertView.setTag(holder);
		} else {
			holder = (GroupContactViewHolder) convertView.getTag();
		}

		CallRecord contact = contacts.get(position);
		holder.nameView.setText(contact.getLocation());

		String letter = contact.getPackageName();
		// section equals position only on the first row of its section; later rows of the same
		// section see a smaller index.
		int section = getLetterPosition(letter);
		if (groupMode == 1)// 群
		{
			if (section == position) {
				holder.letterView.setVisibility(View.VISIBLE);
				// In group mode a "我" header reads 我 and any other section header reads 群组成员.
				if ("我".equals(letter)) {
					holder.letterView.setText(letter);
				} else {
					holder.letterView.setText("群组成员");
				}
			} else {
				holder.letterView.setVisibility(View.GONE);
			}
		} else {
			holder.letterView.setVisibility(View.GONE);
			if (section == position) {
				// Outside group mode no header shows; only the first "我" row has its name replaced
				// by 我.
				if ("我".equals(letter)) {
					holder.nameView.setText("我");
				}
			}

		}

		// Set on every bind, new or recycled, so the tag always holds the current row's remark.
		holder.avatar.setTag(contact.getRemark());
		if (contact.getCallType() == 1) {
			PersonalCardLoader bgPicLoader = new PersonalCardLoader(context, holder.avatar, null, contact.getRemark());
			// 载入该联系人的名片头像
			bgPicLoader.loadCard();
		} else {
			holder.avatar.setImageResource(R.drawable.n_default_head);// 获取默认的头像
		}

		// Shown only when info is exactly "1"; null or any other value hides it.
		if (contact.getInfo() != null && contact.getInfo().equals("1")) {
			holder.creatorIcon.setVisibility(View.VISIBLE);
		} else {
			holder.creatorIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
