/*
 * Caches the three child views of one attachment row, so getView can rebind a recycled row without
 * findViewById.
 */
package com.rallevel.vxin.persondynamic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
   final AttachmentAdapter adapter;

   ViewHolder(AttachmentAdapter adapter) {
      this.adapter = adapter;
   }

   ImageView deleteView;
   TextView nameView;
   ImageView thumbnail;
}
