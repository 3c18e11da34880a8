/*
 * A list adapter whose items are either a CallRecord, shown as a contact row, or an
 * ArrayList<Department>, shown as one row holding a nested grid of departments. getItemView picks
 * the binding by the item's type. Taps on a grid cell go to the ContactSelectListener given to
 * setListener. When checkboxes are enabled, a row's checked state is read on every bind from
 * AddSysContactActivity.selectedContacts, keyed by the record's remark.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.a.a.a.contact.CallRecord;
import com.sdk.contacts.core.contact.Department;
import com.rallevel.vxin.utils.PersonalCardLoader;

import java.util.ArrayList;

/**
 * 企业通讯录UI适配器
 */

public class CompanyContactsAdapter extends AppListBaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so NestedGridClickListener can read it when a tap happens; while it is null,
	 * grid taps do nothing.
	 */
	ContactSelectListener listener;
	/**
	 * Fixed at construction; it decides whether rows show a selection checkbox.
	 */
	private boolean showCheckbox = false;

	public CompanyContactsAdapter(Context context, boolean showCheckbox) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.showCheckbox = showCheckbox;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		// Any item that is not a CallRecord is cast to ArrayList<Department>, so any other type
		// throws ClassCastException. A null or empty list returns convertView unchanged.
		final Object contact = getItem(position);
		if (contact instanceof CallRecord) {
			convertView = bindContactView(position, convertView, parent,
					(CallRecord) contact);
		} else {
			ArrayList<Department> items = (ArrayList<Department>) contact;
			if (items != null && items.size() > 0) {
				convertView = bindGridView(position, convertView, parent, items);
			}
		}
		return convertView;
	}

	/**
	 * GridView
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param items
	 * @return
	 */
	private View bindGridView(int position, View convertView, ViewGroup parent,
			ArrayList<Department> items) {
		// Grid rows are inflated fresh on every bind and carry no holder tag, so bindContactView
		// never reuses them.
		convertView = inflater.inflate(R.layout.item_grid_view, parent, false);
		CustomGridView gridview = (CustomGridView) convertView
				.findViewById(R.id.custom_gridview);
		// A new inner adapter and click listener are built on each bind, holding this row's
		// department list.
		ContactGridAdapter adapter = new ContactGridAdapter(context);
		gridview.setAdapter(adapter);
		adapter.setItems(items);
		// 点击事件
		gridview.setOnItemClickListener(new NestedGridClickListener(this, items));
		return convertView;
	}

	/**
	 * 绑定Item值
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param contact
	 * @return
	 */
	private View bindContactView(int position, View convertView,
			ViewGroup parent, CallRecord contact) {
		final CompanyContactViewHolder holder;
		// The list mixes two row types, so a recycled view is reused only if its tag is a
		// CompanyContactViewHolder.
		if (convertView == null
				|| !(convertView.getTag() instanceof CompanyContactViewHolder)) {
			convertView = inflater.inflate(R.layout.company_contacts_item,
					parent, false);
			holder = new CompanyContactViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.txt_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_item_tv);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.phone_item_tv);
			holder.checkBox = (TextView) convertView
					.findViewById(R.id.selector_item_selector);
			convertView.setTag(holder);
		} else {
			holder = (CompanyContactViewHolder) convertView.getTag();
		}
		// The remark is stored on the avatar before the card load starts, so the view carries the
		// contact it now shows.
		holder.avatar.setTag(contact.getRemark());

		/**
		 * 显示名片
		 */
		if (contact.getCallType() == 1) {
			new PersonalCardLoader(context, holder.avatar, null, contact
					.getRemark()).loadCard();
		} else {
			// 设置默认头像
			holder.avatar.setImageResource(R.drawable.n_default_head);
		}
		if (showCheckbox) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The deleted flag serves as the selection flag and is overwritten on each bind from
			// selectedContacts, so that map decides the checkbox state.
			if (AddSysContactActivity.selectedContacts.containsKey(contact
					.getRemark())) {
				contact.setDeleted(true);
			} else {
				contact.setDeleted(false);
			}

			if (contact.isDeleted()) {
				holder.checkBox
						.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox);
			}

		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// The location value fills the name field and the remark fills the phone field.
		holder.nameText.setText(contact.getLocation());
		holder.phoneText.setText(contact.getRemark());

		return convertView;
	}

	@Override
	protected void onInit() {
		// ToDo nothing
	}

	public void setListener(ContactSelectListener listener) {
		this.listener = listener;
	}

}
