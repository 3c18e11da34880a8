/*
 * Holds the name text and delete icon of one del_poaition_item cell for reuse.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeletePositionViewHolder {
  public TextView textView;
  public ImageView deleteIcon;
}
