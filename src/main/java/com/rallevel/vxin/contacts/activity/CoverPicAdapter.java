/*
 * Feeds the cover screen's list of picture slots, with one row for each entry in activity.picList.
 * Each row loads its picture URL through the activity's shared BitmapUtils and display config. It
 * wires the image and both buttons to listeners that know the row's position. It shows the
 * selected or unselected background depending on whether the slot holds the current cover. The
 * adapter holds no data of its own, so callers change picList and then call notifyDataSetChanged.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public class CoverPicAdapter extends BaseAdapter {

    final CoverActivity activity;

    private LayoutInflater inflater;

    public CoverPicAdapter(CoverActivity activity, Context context) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.picList.size();
    }

    /**
     * getItem always returns null and getItemId returns 0, so the listeners get the row position
     * directly instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoverViewHolder holder = null;

        try {
            // isLoaded is activity-wide and overwritten for every row drawn. A missing name
            // counts as not the current cover.
            activity.isLoaded = "y".equals(activity.picList.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows are recycled. A new row inflates the layout and keeps its views in a
        // CoverViewHolder tag, and a reused row reads that holder back.
        if (convertView == null) {
            holder = new CoverViewHolder(activity);
            convertView = inflater.inflate(R.layout.business_card_bg_pics_list, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.business_card_pic_img);
            holder.rightButton = (Button) convertView.findViewById(R.id.business_card_pic_selected);
            holder.leftButton = (ImageView) convertView.findViewById(R.id.business_card_pic_del);

            activity.displayConfig
                    .setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.imageView, 50, 50));
            convertView.setTag(holder);
        } else {
            holder = (CoverViewHolder) convertView.getTag();
        }
        // This runs for every row after the 50 by 50 size set for new rows, so 100 by 100 is the
        // size display actually uses.
        activity.displayConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.imageView, 100, 100));
        activity.bitmapUtils.display(holder.imageView, activity.picList.get(position).getUrl(),
                activity.displayConfig);

        Log.v("logcat", activity.picList.get(position).getUrl());

        // Listeners are replaced on each bind, so a recycled row acts on its new position and not
        // on the one it last showed.
        holder.imageView.setOnClickListener(new CardBgClickListener(this, position));
        holder.leftButton.setOnClickListener(new CardBgEmptyCheckListener(this, position));
        holder.rightButton.setOnClickListener(new CardBgDeleteListener(this, position));
        holder.rightButton.setOnTouchListener(new CardBgTouchListener(this));

        // Reads the flag set at the top of this call for this same position.
        if (activity.isLoaded) {
            holder.rightButton.setBackgroundResource(R.drawable.business_card_selected_yes);
        } else {
            holder.rightButton.setBackgroundResource(R.drawable.business_card_selected_no);
        }
        return convertView;
    }
}
