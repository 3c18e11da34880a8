/*
 * Shows NoticeItem names in a three-column grid and pads the list with blank items so the last row
 * is full. A delete icon appears only on real items (non-empty id) that are selected, so padding
 * never shows one.
 */
package com.rallevel.vxin.notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.like.NoticeItem;

import java.util.ArrayList;

public class DeletePositionAdapter extends BaseAdapter {
  private Context context;
  private ArrayList items = new ArrayList<NoticeItem>();
  public  static  int  selectedCount=0;
  public DeletePositionAdapter(Context context, ArrayList values) {
    super();
    this.context = context;
    // The caller's list itself is kept and padded in place, so the caller also sees the added
    // blanks.
    this.items = values;
    // pad the list with empty items to fill the last row of three
    int numCount = items.size() % 3;
    // Example: 7 items give 7 % 3 = 1, so the loop runs for i = 1 and 2 and adds 2 blanks, making
    // 9. A multiple of three, including an empty list, gets none.
    if (numCount != 0) {
      for (int i = numCount; i < 3; i++) {
        NoticeItem item = new NoticeItem();
        item.setName("");
        item.setId("");
        items.add(item);

      }
    }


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
    DeletePositionViewHolder holder;
    if (convertView == null) {
      holder = new DeletePositionViewHolder();
      convertView = View.inflate(context, R.layout.del_poaition_item, null);

      holder.deleteIcon = ((ImageView) convertView.findViewById(R.id.iv_del));
      holder.textView = ((TextView) convertView.findViewById(R.id.text2));
      convertView.setTag(holder);
    } else {
      holder = (DeletePositionViewHolder) convertView.getTag();
    }
    NoticeItem item = (NoticeItem) items.get(position);
    holder.textView.setText(item.getName());
    // An empty id marks a padding item, which never shows the icon even if selected.
    if (TextUtils.isEmpty(item.getId())) {
      holder.deleteIcon.setVisibility(View.GONE);
    } else {

      if (item.isSelected()) {
        holder.deleteIcon.setVisibility(View.VISIBLE);
      } else {
        // GONE is set explicitly so a recycled view does not keep the icon of a selected item.
        holder.deleteIcon.setVisibility(View.GONE);
      }
    }
    return convertView;
  }


}
