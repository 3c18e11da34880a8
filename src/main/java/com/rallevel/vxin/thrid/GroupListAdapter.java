/*
 * Feeds a ListView with GroupEntry rows. Groups created by the current user's phone number come
 * before the rest, and a section label appears over the first row of each part. sortMyGroupFirst
 * reorders the incoming list and records the two label positions, and getView compares each
 * position against them. Avatars come from HeadImageLoader when a group has a head path and
 * otherwise from a composing AvatarLoadTask. Taps on a row's name or avatar send message 119 to
 * the shared handler.
 */
package com.rallevel.vxin.thrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表适配器
 * 
 */
public class GroupListAdapter extends BaseAdapter {
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);
	private LayoutInflater inflater;
	/**
	 * Package-visible so AvatarLoadTask can read member counts by position; it holds a sorted copy
	 * of the entries, not the caller's list object.
	 */
	List<GroupEntry> items = new ArrayList<GroupEntry>();
	/**
	 * A non-empty value makes getView highlight its matches in each group name.
	 */
	private String keyword = "";
	private int firstPosition = -1;
	Context context;
	/**
	 * Receives message 119 from the name and avatar click listeners.
	 */
	Handler handler;
	public BitmapUtils bitmapUtils;
	private boolean selectable = false;
	/**
	 * The current user's number from AppConfig; a group whose creator equals it counts as the
	 * user's own.
	 */
	private String phone;
	/**
	 * Index of the first own group, or -1 when there is none; only sortMyGroupFirst sets it.
	 */
	private int myGroupPosition = -1;
	/**
	 * Index of the first group created by someone else, equal to the number of own groups, or -1
	 * when there are no others.
	 */
	private int joinGroupPosition = -1;

	public GroupListAdapter(Context context, List<GroupEntry> items,
			boolean selectable, Handler handler) {
		// phone must be set before sorting, because sortMyGroupFirst compares each creator
		// against it.
		phone = AppConfig.getPhone(context);
		this.inflater = LayoutInflater.from(context);
		// A null list leaves the adapter empty, with both label positions still -1.
		if (items != null) {
			// Sorting runs on the caller's list before copying, so the caller's list ends up
			// reordered too.
			sortMyGroupFirst(items);
			this.items.addAll(items);
		}
		this.context = context;
		// Must come after the context assignment, because BitmapUtils is built from the context
		// field.
		initBitmapUtils();
		this.handler = handler;
		this.selectable = selectable;
	}

	/**
	 * Shows the group icon both while loading and on failure, and decodes with RGB_565, which uses
	 * two bytes per pixel and has no alpha.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.group_item_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.group_item_icon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * Replaces all rows with newItems, sorted as in the constructor, and refreshes the list; null
	 * empties it. newItems itself is reordered in place.
	 */
	public void replaceItems(List<GroupEntry> newItems) {
		items.clear();
		if (newItems != null) {
			sortMyGroupFirst(newItems);
			items.addAll(newItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * Splits the entries into own groups and others while keeping each part's relative order.
	 * Example: creators [other A, me B, other C, me D] become [B, D, A, C], with myGroupPosition 0
	 * and joinGroupPosition 2. Every entry needs a non-null creator, since equals is called on it;
	 * a null phone puts all entries among the others.
	 */
	public void sortMyGroupFirst(List<GroupEntry> newItems) {
		List<GroupEntry> myGroups = new ArrayList<GroupEntry>();
		List<GroupEntry> otherGroups = new ArrayList<GroupEntry>();
		for (GroupEntry entry : newItems) {
			if (entry.getCreator().equals(phone)) {
				myGroups.add(entry);
			} else {
				otherGroups.add(entry);
			}
		}
		// Both positions are reset first, so a previous list's label positions cannot carry over
		// when a part is now empty.
		myGroupPosition = -1;
		joinGroupPosition = -1;
		if (myGroups.size() > 0) {
			myGroupPosition = 0;
		}
		if (otherGroups.size() > 0) {
			joinGroupPosition = myGroups.size();
		}
		// The same list object is rewritten, so the caller sees the new order.
		newItems.clear();
		newItems.addAll(myGroups);
		newItems.addAll(otherGroups);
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
		// The position serves as the id, so ids shift whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_list_item, null);
			holder = new GroupItemHolder(this);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.group_item_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.group_item_name);
			holder.newIconView = (ImageView) convertView
					.findViewById(R.id.group_item_newIcon);
			holder.selectorView = (TextView) convertView
					.findViewById(R.id.selector_item_selector);
			holder.myGroupView = (TextView) convertView
					.findViewById(R.id.tv_my_group);
			holder.joinGroupView = (TextView) convertView
					.findViewById(R.id.tv_join_group);
			convertView.setTag(holder);
		} else {
			holder = (GroupItemHolder) convertView.getTag();
		}
		convertView
				.setBackgroundResource(com.clock.scf.xin.R.drawable.commonbutton_press);

		// Only the first row of each section shows its label; every other row must hide it
		// explicitly, or a recycled row could keep a stale label.
		if (position == myGroupPosition) {
			holder.myGroupView.setVisibility(View.VISIBLE);
		} else {
			holder.myGroupView.setVisibility(View.GONE);
		}
		if (position == joinGroupPosition) {
			holder.joinGroupView.setVisibility(View.VISIBLE);
		} else {
			holder.joinGroupView.setVisibility(View.GONE);
		}
		GroupEntry group = items.get(position);

		holder.avatarView.setTag(group.getId());

		if (!StringUtils2.isEmpty(group.getHeadPath())) {
			// The local cache name flattens the server path by turning each slash into an
			// underscore, so a/b.png is stored as a_b.png under smallHeadDir.
			String path = AppConfig.smallHeadDir
					+ group.getHeadPath().replaceAll("/", "_");

			// The remote URL is portalUrl followed by the raw head path, and default_group_img is
			// handed over as the fallback image.
			HeadImageLoader.displayHeadImage(context,
					ApiUrls.portalUrl + group.getHeadPath(), path, holder.avatarView,
					group.getId(), R.drawable.default_group_img);
		} else {
			// With no head path, each bind of the row starts a new task that composes an avatar
			// from the group's member count.
			AvatarLoadTask task = new AvatarLoadTask(this, holder, position);
			task.execute();
		}

		if (keyword.length() > 0) {
			holder.nameView.setText(StringUtils2.highlight(context, keyword,
					group.getName(), R.color.search_keyword, R.color.black));
		} else {
			holder.nameView.setText(group.getName());
		}
		// The new badge shows only for a newFlag of exactly 1.
		if (group.getNewFlag() == 1) {
			holder.newIconView.setVisibility(View.VISIBLE);
		} else {
			holder.newIconView.setVisibility(View.GONE);
		}

		// Fresh listeners are set on every bind, so a recycled row reports the group it shows now
		// and not an earlier one.
		holder.nameView.setOnClickListener(new GroupNameClickListener(this, group));

		holder.avatarView.setOnClickListener(new GroupIconClickListener(this, group));

		// The checkbox appears only in selectable mode and reflects the group's selected state.
		if (selectable) {
			holder.selectorView.setVisibility(View.VISIBLE);
			if (group.isSelected()) {
				holder.selectorView
						.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.selectorView
						.setBackgroundResource(R.drawable.n_checkbox);
			}
		} else {
			holder.selectorView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
