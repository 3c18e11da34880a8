/*
 * Binds group entries to list rows that show each group's icon, name and a count of new posts.
 * getView builds or recycles each row, then looks up the group's tag in the circle data of the
 * PostSync singleton, keyed by the group number, on every bind. setItems replaces the contents and
 * refreshes the list. onItemsSet runs on each incoming list before it is copied, so subclasses can
 * override it to change that list.
 */
package com.rallevel.vxin.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentarel.group.sdk.model.entity.GroupEntry;
import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.ApiUrls;
import com.rallevel.vxin.dynamic.model.DynamicExtras;
import com.rallevel.vxin.dynamic.model.DynamicTag;
import com.rallevel.vxin.dynamic.post.PostSync;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.HeadImageLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicAdapter extends BaseAdapter {

    private static final ColorDrawable placeholder = new ColorDrawable(android.graphics.Color.TRANSPARENT);

    public BitmapUtils imageLoader;

    private int selectedIndex = -1;

    private List items = new ArrayList();

    private LayoutInflater inflater;

    private String keyword = "";

    private Context context;

    private DynamicExtras dynamicInfo;

    /**
     * Requires a non-null list, which is copied into the adapter's own list; later changes to the
     * caller's list are not seen until setItems is called.
     */
    public GroupDynamicAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        onItemsSet(items);
        this.items.addAll(items);
        this.context = context;
        // Runs after the context is stored, because the bitmap loader is built from it.
        initImageLoader();
    }

    /**
     * Sets up the public xUtils bitmap loader to show the group icon while loading and on failure,
     * decoding in RGB_565, which uses two bytes per pixel and has no alpha.
     */
    private void initImageLoader() {
        imageLoader = new BitmapUtils(context);
        imageLoader.configDefaultLoadingImage(R.drawable.group_item_icon);
        imageLoader.configDefaultLoadFailedImage(R.drawable.group_item_icon);
        imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * A null list empties the adapter instead of failing; either way the list is refreshed.
     */
    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            onItemsSet(items);
            this.items.addAll(items);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Empty by default. It receives the incoming list before the copy, so an override that
     * reorders or filters that list in place shapes what the adapter shows.
     */
    public void onItemsSet(List items) {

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
        GroupDynamicHolder holder;
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_dynamic_list_item, null);
            holder = new GroupDynamicHolder(this);

            holder.icon = (CircleImageView) convertView.findViewById(R.id.group_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.memberCount = (TextView) convertView.findViewById(R.id.tv_group_member);
            holder.dynamicCount = (TextView) convertView.findViewById(R.id.tv_group_dynamic_count);
            holder.gotoText = (TextView) convertView.findViewById(R.id.tv_goto_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupDynamicHolder) convertView.getTag();
        }

        convertView.setBackgroundResource(R.drawable.commonbutton_press);

        GroupEntry entry = (GroupEntry) items.get(position);
        // Tagging the icon with the group id records which group the recycled view now shows; the
        // same id is also passed to the head image loader.
        holder.icon.setTag(entry.getGroupId());
        if (!StringUtils2.isEmpty(entry.getIconPath())) {
            // The local file name flattens the icon path: for "group/12/a.png" it is smallHeadDir
            // followed by "group_12_a.png". The download URL joins portalUrl with the raw path.
            String smallHeadPath = AppConfig.smallHeadDir
                    + entry.getIconPath().replaceAll("/", "_");
            HeadImageLoader.displayHeadImage(context,
                    ApiUrls.portalUrl + entry.getIconPath(),
                    smallHeadPath, holder.icon, entry.getGroupId(),
                    R.drawable.default_group_img);
        } else {
            holder.icon.setImageResource(R.drawable.n_default_group_img);
        }

        holder.nameText.setText(entry.getGroupName());
        // Read again on every bind, so the counts follow the latest circle data whenever the list
        // redraws.
        dynamicInfo = PostSync.getInstance().getCircle();

        // Every branch sets both count views and the link text, because a recycled row may still
        // carry another group's state.
        if (dynamicInfo != null) {
            DynamicTag tag = (DynamicTag) dynamicInfo.getExtras().get(entry.getGroupNo());

            if (tag != null) {
                if (tag.getCount() > 0) {
                    // Counts above 99 are capped for display: 150 shows "99+", while 42 shows
                    // "42".
                    String count = tag.getCount() > 99 ? "99+" : String.valueOf(tag.getCount());
                    holder.dynamicCount.setText(count);
                    holder.dynamicCount.setVisibility(View.VISIBLE);
                    holder.memberCount.setVisibility(View.VISIBLE);
                    // The type label is shown only when the tag has a type; otherwise it is hidden
                    // even though a count is shown.
                    if (StringUtils2.isNotEmpty(tag.getType())) {
                        holder.memberCount.setText(tag.getType());
                    } else {
                        holder.memberCount.setVisibility(View.GONE);
                    }
                    holder.gotoText.setText("有新动态");
                } else {
                    holder.dynamicCount.setVisibility(View.GONE);
                    holder.memberCount.setVisibility(View.GONE);
                    holder.gotoText.setText("查看动态");
                }
            } else {
                holder.gotoText.setText("查看动态");
                holder.dynamicCount.setVisibility(View.GONE);
                holder.memberCount.setVisibility(View.GONE);
            }
        } else {
            holder.gotoText.setText("查看动态");
            holder.dynamicCount.setVisibility(View.GONE);
            holder.memberCount.setVisibility(View.GONE);
        }
        return convertView;
    }
}
