/*
 * A list adapter like the company contacts one, except that each contact row is a horizontal
 * ItemsViewPager with three pages: left, card and right. Swiping to a side page calls or texts the
 * contact through ContactPageChangeListener, and tapping the card opens CardShowActivity. Items
 * that are department lists become nested grids whose taps go to the listener. The row's holder
 * keeps the pager together with the card page's views.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.AppListBaseAdapter;
import com.rallevel.vxin.app.pager.ViewListAdapter;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.callback.ContactSelectListener;
import com.rallevel.vxin.contacts.view.CustomGridView;
import com.rallevel.vxin.contacts.view.ItemsViewPager;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.a.a.a.contact.CallRecord;
import com.sdk.contacts.core.contact.Department;

import java.util.ArrayList;
import java.util.List;

public class ContactPagerAdapter extends AppListBaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-private because the page, card and grid listeners use it to show toasts and start
	 * activities.
	 */
	Context context;
	private boolean showCheckbox = false;
	/**
	 * Read by ContactPagerGridClickListener when a tap happens; while it is null, grid taps are
	 * ignored.
	 */
	ContactSelectListener listener;

	public ContactPagerAdapter(Context context, boolean showCheckbox) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.showCheckbox = showCheckbox;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		final Object contact = getItem(position);
		if (contact instanceof CallRecord) {
			convertView = bindContactPagerView(position, convertView, parent,
					(CallRecord) contact);
		} else {
			// Any item that is not a CallRecord must be a Department list. A null or empty list
			// returns convertView unchanged.
			List<Department> items = (ArrayList<Department>) contact;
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
			List<Department> items) {
		// Inflated fresh on each bind with no holder tag, so a later contact bind never reuses it.
		convertView = inflater.inflate(R.layout.item_grid_view, parent, false);
		CustomGridView gridview = (CustomGridView) convertView
				.findViewById(R.id.custom_gridview);
		ContactGridAdapter adapter = new ContactGridAdapter(context);
		gridview.setAdapter(adapter);
		adapter.setItems(items);
		// 点击事件
		gridview.setOnItemClickListener(new ContactPagerGridClickListener(this,
				items));
		return convertView;
	}

	// 具体view适配器
	private View bindContactPagerView(int position, View convertView,
			ViewGroup parent, CallRecord contact) {
		final ContactPagerViewHolder holder;
		List<View> pages;

		// Reused only when the tag is a ContactPagerViewHolder, because grid rows share the same
		// list.
		if (convertView == null
				|| !(convertView.getTag() instanceof ContactPagerViewHolder)) {
			convertView = inflater.inflate(R.layout.viewpager_item, null);
			holder = new ContactPagerViewHolder(this);
			holder.pager = (ItemsViewPager) convertView
					.findViewById(R.id.item_viewPager);

			// The card views are looked up in the middle page's layout, not in convertView, so the
			// holder is the only route to them.
			LayoutInflater flater = LayoutInflater.from(context);
			View view = flater.inflate(R.layout.company_contacts_item, null);
			// The txt_head view in company_contacts_item must be a CircleImageView for this cast
			// to work.
			holder.avatar = (CircleImageView) (view.findViewById(R.id.txt_head));
			holder.nameText = (TextView) view.findViewById(R.id.name_item_tv);
			holder.phoneText = (TextView) view
					.findViewById(R.id.phone_item_tv);
			holder.checkBox = (TextView) view
					.findViewById(R.id.selector_item_selector);
			View left_view = flater.inflate(R.layout.viewpager_left_item, null);
			View right_view = flater
					.inflate(R.layout.viewpager_right_item, null);
			// The page order left, card, right (indices 0, 1, 2) must match the call, card and SMS
			// cases in ContactPageChangeListener and the get(1) lookup below.
			pages = new ArrayList<View>();
			pages.add(left_view);
			pages.add(view);
			pages.add(right_view);
			// Runs only for new rows; the listener attached here holds the contact of this first
			// bind.
			setupPager(holder.pager, pages, contact);
			convertView.setTag(holder);
		} else {
			holder = (ContactPagerViewHolder) convertView.getTag();
			// a recycled row must swipe-call/text the contact it now shows
			holder.pager.setOnPageChangeListener(new ContactPageChangeListener(
					this, contact, holder.pager));
		}

		// Centers the card page on every bind, so a row that was swiped earlier shows the card
		// again.
		holder.pager.setCurrentItem(1);
		// 名片
		View cardview = (View) ((ViewListAdapter) holder.pager.getAdapter())
				.getViews().get(1);
		// Replaced on every bind so the tap opens the contact now shown in the row; index 1 is the
		// card page in the list built above.
		cardview.setOnClickListener(new ContactCardClickListener(this, contact));
		holder.avatar.setTag(contact.getRemark());
		// Call type 1 loads the personal card keyed by the remark; otherwise the default head
		// image is shown.
		if (contact.getCallType() == 1) {
			new PersonalCardLoader(context, holder.avatar, null, contact
					.getRemark()).loadCard();
		} else {
			// 设置默认头像
			holder.avatar.setImageResource(R.drawable.n_default_head);
		}
		if (showCheckbox) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The deleted flag is recomputed from selectedContacts on each bind; these rows use
			// the checkbox drawables, not the n_ variants.
			if (AddSysContactActivity.selectedContacts.containsKey(contact
					.getRemark())) {
				contact.setDeleted(true);
			} else {
				contact.setDeleted(false);
			}

			if (contact.isDeleted()) {
				holder.checkBox
						.setBackgroundResource(R.drawable.checkbox_checked);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.checkbox);
			}

		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// The location value fills the name field and the remark fills the phone field.
		holder.nameText.setText(contact.getLocation());
		holder.phoneText.setText(contact.getRemark());

		return convertView;
	}

	/**
	 * Gives a new pager its fixed list of pages and the listener that acts on page selection.
	 */
	private void setupPager(ItemsViewPager pager, List<View> items,
			CallRecord contact) {
		pager.setAdapter(new ViewListAdapter(items));
		pager.setOnPageChangeListener(new ContactPageChangeListener(this,
				contact, pager));
	}

	@Override
	protected void onInit() {
		// ToDo nothing
	}

	public void setListener(ContactSelectListener listener) {
		this.listener = listener;
	}

}
