/*
 * Caches the image, delete icon and name views of one file_pic_item cell.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
    ImageView deleteView;
    ImageView imageView;
    TextView nameView;
}
