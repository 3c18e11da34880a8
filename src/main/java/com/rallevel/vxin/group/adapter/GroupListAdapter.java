/*
 * Binds group entries to list rows. Groups owned by the current user, matched by the phone number
 * from AppConfig, come before groups the user has joined. sortByOwner reorders the list and
 * records where each section starts. getView compares each position with those starts to show the
 * "my groups" or "joined groups" header above the first row of its section. A keyword from
 * setKeyword highlights group names. In selectable mode, a checkbox reflects whether the group id
 * is in AddSysContactActivity.selectedMap.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用来显示群组列表
 */
public class GroupListAdapter extends BaseAdapter {

    private static final ColorDrawable placeholder = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    public BitmapUtils imageLoader;

    private int selectedIndex = -1;

    private List items = new ArrayList();

    private LayoutInflater inflater;

    private String keyword = "";

    private Context context;

    private boolean selectable = false;

    private String currentUserId;

    /**
     * These hold the index in items of the first owned group and the first joined group, or -1
     * when that section is empty; only sortByOwner changes them.
     */
    private int myGroupPosition = -1;
    private int joinGroupPosition = -1;

    /**
     * Requires a non-null list, which is reordered in place and then copied.
     */
    public GroupListAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        // The phone number must be known before sorting, since ownership is decided by comparing
        // each group's owner phone with it.
        currentUserId = AppConfig.getPhone(context);
        sortByOwner(items);
        this.items.addAll(items);
        this.context = context;
        initImageLoader();
    }

    /**
     * This constructor accepts a null list and gives an empty adapter. selectable turns on the
     * checkbox column.
     */
    public GroupListAdapter(Context context, List items, boolean selectable) {
        inflater = LayoutInflater.from(context);
        currentUserId = AppConfig.getPhone(context);
        if (items != null) {
            sortByOwner(items);
            this.items.addAll(items);
        }
        this.context = context;
        // Runs after the context is stored, because the bitmap loader is built from it.
        initImageLoader();
        this.selectable = selectable;
    }

    private void initImageLoader() {
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.group_item_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.group_item_icon);
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * Does not refresh the list; rows already shown keep their old highlight until they are
     * rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sorts before copying, so the section positions match the copied order; a null list just
     * empties the adapter.
     */
    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            sortByOwner(items);
            this.items.addAll(items);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Splits the groups by owner, keeping their order within each part, then writes the owned
     * groups followed by the joined ones back into the same list. The caller's list is therefore
     * changed. Example: [A by someone else, B by me, C by someone else] becomes [B, A, C], with
     * myGroupPosition 0 and joinGroupPosition 1. With no owned groups, joinGroupPosition is 0 and
     * myGroupPosition stays -1. Every entry needs a non-null owner phone.
     */
    public void sortByOwner(List groups) {
        List ownedGroups = new ArrayList();
        List joinedGroups = new ArrayList();
        for (Object object : groups) {
            if (((GroupEntry) object).getOwnerPhone().equals(currentUserId)) {
                ownedGroups.add((GroupEntry) object);
            } else {
                joinedGroups.add((GroupEntry) object);
            }
        }

        // 清除上一次排序留下的分组位置
        myGroupPosition = -1;
        joinGroupPosition = -1;
        if (ownedGroups.size() > 0) {
            myGroupPosition = 0;
        }
        if (joinedGroups.size() > 0) {
            joinGroupPosition = ownedGroups.size();
        }

        // Refilling the passed list is what carries the new order to the constructor and setItems,
        // which copy from it afterwards.
        groups.clear();
        groups.addAll(ownedGroups);
        groups.addAll(joinedGroups);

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_item, null);
            holder = new GroupListHolder(this);

            holder.icon = (CircleImageView) convertView.findViewById(R.id.group_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.group_item_newIcon);
            holder.checkBox = (TextView) convertView.findViewById(R.id.selector_item_selector);
            holder.myGroupLabel = (TextView) convertView.findViewById(R.id.tv_my_group);
            holder.joinGroupLabel = (TextView) convertView.findViewById(R.id.tv_join_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupListHolder) convertView.getTag();
        }

        convertView.setBackgroundResource(R.drawable.commonbutton_press);

        // Both headers are set on every bind, because a recycled row may have shown a header at
        // another position.
        if (position == myGroupPosition) {
            holder.myGroupLabel.setVisibility(View.VISIBLE);
        } else {
            holder.myGroupLabel.setVisibility(View.GONE);
        }

        if (position == joinGroupPosition) {
            holder.joinGroupLabel.setVisibility(View.VISIBLE);
        } else {
            holder.joinGroupLabel.setVisibility(View.GONE);
        }

        GroupEntry entry = (GroupEntry) items.get(position);
        holder.icon.setTag(entry.getGroupId());
        if (!StringUtils2.isEmpty(entry.getIconPath())) {
            String smallHeadPath = AppConfig.smallHeadDir
                    + entry.getIconPath().replaceAll("/", "_");
            HeadImageLoader.displayHeadImage(context,
                    ApiUrls.portalUrl + entry.getIconPath(),
                    smallHeadPath, holder.icon, entry.getGroupId(),
                    R.drawable.default_group_img);
        } else {
            holder.icon.setImageResource(R.drawable.n_default_group_img);
        }

        // A non-empty keyword passes the name through StringUtils2.highlight with the
        // search_keyword and black colours; an empty one shows the plain name.
        if (keyword.length() > 0) {
            holder.nameText.setText(StringUtils2.highlight(context, keyword,
                    entry.getGroupName(), R.color.search_keyword, R.color.black));
        } else {
            holder.nameText.setText(entry.getGroupName());
        }
        // Only a new flag of exactly 1 shows the new marker.
        if (entry.getNewFlag() == 1) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        // The checked state is read from AddSysContactActivity.selectedMap on every bind and
        // written back to the entry, so the map, not the entry, decides what the checkbox shows.
        if (selectable) {
            if (AddSysContactActivity.selectedMap.containsKey(entry.getGroupId())) {
                entry.setChecked(true);
            } else {
                entry.setChecked(false);
            }

            holder.checkBox.setVisibility(View.VISIBLE);
            if (entry.isChecked()) {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox_checked);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.checkbox);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
