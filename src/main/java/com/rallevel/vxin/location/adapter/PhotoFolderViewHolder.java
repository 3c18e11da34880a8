/*
 * Caches the cover, name, creation time and count views of one photo_folder_item row.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PhotoFolderViewHolder {
	ImageView cover;
	TextView name;
	TextView createTime;
	TextView count;
}
