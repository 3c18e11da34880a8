/*
 * Shows NoticeItem names in a three-column grid and pads the list with blank items so the last row
 * is full. Each cell shows only the name text. The public BitmapUtils is set up with task_pic_icon
 * as both its loading and its failure image.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class PositionGridAdapter extends BaseAdapter {
  private Context context;
  private ArrayList items = new ArrayList<NoticeItem>();
  public BitmapUtils bitmapUtils;
  private static final ColorDrawable transparentDrawable = new ColorDrawable(
      android.graphics.Color.TRANSPARENT);

  public PositionGridAdapter(Context context, ArrayList values) {
    super();
    this.context = context;
    // The caller's list itself is kept and padded in place.
    this.items = values;
    // pad the list with empty items to fill the last row of three
    int numCount = items.size() % 3;
    // Example: 4 items give 4 % 3 = 1, so the loop adds two blanks, making 6; 0, 3 or 6 items get
    // none.
    if (numCount != 0) {
      for (int i = numCount; i < 3; i++) {
        NoticeItem item = new NoticeItem();
        item.setName("");
        item.setId("");
        items.add(item);

      }
    }
    bitmapUtils = ImageUtils.getBitmapUtils(context);
    bitmapUtils.configDefaultLoadingImage(R.drawable.task_pic_icon);
    bitmapUtils.configDefaultLoadFailedImage(R.drawable.task_pic_icon);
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
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PositionViewHolder holder;
    if (convertView == null) {
      holder = new PositionViewHolder();
      convertView = View.inflate(context, R.layout.poaition_item, null);
      holder.text = ((TextView) convertView.findViewById(R.id.text2));
      convertView.setTag(holder);
    } else {
      holder = (PositionViewHolder) convertView.getTag();
    }
    NoticeItem item = (NoticeItem) items.get(position);
    // Padding items have an empty name, so their cells show blank text.
    holder.text.setText(item.getName());
    return convertView;
  }
}
