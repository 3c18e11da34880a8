/*
 * Feeds the activity's picList to a grid of square picture cells. The cell size is worked out once
 * in the constructor from the screen width. getView inflates or reuses a cell, loads its image
 * through the activity's bitmapUtils, shows the delete icon only for a picture with a path, and
 * attaches new click listeners for the picture and the delete icon. The adapter, those listeners
 * and the activity share picList, picPath, selectedIndex and the two display configs held on the
 * activity.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.StringUtils3;
import com.evranor.group.util.DensityUtil2;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public class BusinessCardBgAdapter extends BaseAdapter {
  final EditCoverActivity activity;
  private LayoutInflater inflater = null;
  private int itemWidth = 100;
  private int itemHeight = 100;

  public BusinessCardBgAdapter(EditCoverActivity activity, Context context) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay()
        .getMetrics(metrics);
    // A third of the screen width less 6 dp; for example, a 1080 px screen where dipToPx(6) gives
    // 18 px yields (1080 - 18) / 3 = 354 px, with integer division dropping any remainder.
    this.itemWidth = ((metrics.widthPixels - DensityUtil2.dipToPx(6)) / 3);
    // Height copies width, so every cell is square.
    this.itemHeight = this.itemWidth;
  }

  @Override
  public int getCount() {
    // The count follows picList, so the grid has to be notified after picList changes size.
    return activity.picList.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0L;
  }

  @Override
  @SuppressWarnings("deprecation")
  public View getView(int position, View convertView, ViewGroup parent) {
    BgPicViewHolder holder = null;

    // A name of "y" marks the cover slot. A null name or an out-of-range position is caught here
    // and only printed, which leaves unusedFlag at its earlier value.
    try {
      activity.unusedFlag = activity.picList
          .get(position).getName().equals("y");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A null convertView means there is no cell to recycle. The new holder is stored in the tag so
    // that later calls can reuse it.
    if (convertView == null) {
      holder = new BgPicViewHolder(activity);
      convertView = inflater.inflate(R.layout.business_card_bg_pics_list, null);

      holder.picImage = ((ImageView) convertView
          .findViewById(R.id.business_card_pic_img));
      holder.selectButton = ((Button) convertView
          .findViewById(R.id.business_card_pic_selected));

      holder.deleteIcon = ((ImageView) convertView
          .findViewById(R.id.business_card_pic_del));
      holder.picImage.getLayoutParams().width = this.itemWidth;
      holder.picImage.getLayoutParams().height = this.itemHeight;
      activity.photoDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
          .optimizeMaxSizeByView(holder.picImage, 50, 50));
      convertView.setTag(holder);
    } else {
      holder = (BgPicViewHolder) convertView.getTag();
    }
    // Both branches set the same 100x100 max size and display the same URL. They differ only in
    // config: photoDisplayConfig for a non-empty URL, cardDisplayConfig for an empty one.
    if (!StringUtils3.isEmpty(activity.picList
        .get(position).getUrl())) {
      activity.photoDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
          .optimizeMaxSizeByView(holder.picImage, 100, 100));

      activity.bitmapUtils.display(holder.picImage, activity.picList
          .get(position).getUrl(), activity.photoDisplayConfig);
    } else {
      activity.photoDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
          .optimizeMaxSizeByView(holder.picImage, 100, 100));
      activity.bitmapUtils.display(holder.picImage, activity.picList
          .get(position).getUrl(), activity.cardDisplayConfig);
    }
    Log.v("logcat",
        activity.picList.get(position)
            .getUrl()
        );

    BusinessCardBgPic pic = activity.picList
        .get(position);
    // Overwritten for every bound cell, so after the grid draws, picPath on the activity holds the
    // path of the last cell bound.
    activity.picPath = pic.getPath();
    // An empty path marks an empty slot: it gets no delete icon, and a tap on it opens a picker
    // instead of setting a cover.
    if (!"".equals(activity.picPath)) {
      holder.deleteIcon.setVisibility(View.VISIBLE);
    } else {
      holder.deleteIcon.setVisibility(View.GONE);
    }

    // New listeners are made on every bind because a recycled cell must act on its current
    // position and picture, not on the ones it was first built for.
    holder.picImage.setOnClickListener(new BgPicClickListener(this, position, pic));
    holder.deleteIcon.setOnClickListener(new BgPicDeleteListener(this, pic, position));
    activity.unusedFlag.booleanValue();

    return convertView;
  }
}
