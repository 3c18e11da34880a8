/*
 * Feeds a grid of group members from the adapter's own copy of an insertion-ordered map, plus a
 * parallel key list that turns a grid position into a map key. Each cell shows getLocation() as
 * the name and shows the marker icon only when isEnabled() is true. When the image flag is false,
 * the cell sets the avatar itself: call type 1 goes through a personal card loader, and any other
 * type gets the default head. setItems replaces the copy, rebuilds the key list and refreshes the
 * grid.
 */
package com.rallevel.vxin.companet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class GroupMemberGridAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own copy, filled by putAll, so later additions or removals in the caller's map
     * do not reach the grid.
     */
    LinkedHashMap items = new LinkedHashMap();

    /**
     * Only true builds bitmapUtils; getView sets avatars itself only when this is false.
     */
    private boolean loadImages;

    private Drawable defaultHead;

    //用于根据index获取key
    private ArrayList keys = new ArrayList();

    /**
     * Stays null when loadImages is false.
     */
    public BitmapUtils bitmapUtils;

    public GroupMemberGridAdapter(Context context, LinkedHashMap items, boolean loadImages) {
        this.context = context;
        this.items.clear();
        this.items.putAll(items);
        inflater = LayoutInflater.from(context);
        this.loadImages = loadImages;

        buildKeyList();

        defaultHead = context.getResources().getDrawable(R.drawable.n_default_head);

        if(loadImages) {
            initBitmapUtils();
        }
    }

    /**
     * Turns a grid position into a record through keys; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    private CallRecord getContactAt(int index)
    {
        Object key = keys.get(index);
        return (CallRecord) items.get(key);
    }

    private void buildKeyList()
    {
        // Cleared first so a rebuild does not append duplicate keys. LinkedHashMap iteration order
        // makes index i the i-th inserted entry, so keys must be rebuilt after every change to
        // items or positions go stale.
        keys.clear();
        Set keySet = items.keySet();
        Iterator iterator = keySet.iterator();
        while(iterator.hasNext()) {
            keys.add(iterator.next());
        }
    }

    private void initBitmapUtils(){
        bitmapUtils = new BitmapUtils(context);
        //设置图片加载中的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.group_item_icon);
        //加载图片失败的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.group_item_icon);
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    public void setItems(LinkedHashMap items)
    {
        this.items.clear();
        this.items.putAll(items);
        buildKeyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getContactAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        // A recycled view reuses the holder stored in its tag, so the findViewById lookups run
        // once per inflated cell.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);
            holder = new MemberViewHolder(this);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_user_icon);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_member_name);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        CallRecord contact = getContactAt(position);

        if(!contact.isEnabled())
        {
            holder.icon.setVisibility(View.GONE);
        }
        else
        {
            holder.icon.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(contact.getLocation());

        if(!loadImages)
        {
            // The avatar is set on every bind because a recycled cell still shows the previous
            // record's image.
            holder.avatar.setTag(contact.getRemark());

            if(contact.getCallType() == 1) {
                PersonalCardLoader loader = new PersonalCardLoader(context, holder.avatar, null, contact.getRemark());
                loader.loadCard();
            } else {
                holder.avatar.setImageResource(R.drawable.n_default_head);
            }
        }

        return convertView;
    }
}
