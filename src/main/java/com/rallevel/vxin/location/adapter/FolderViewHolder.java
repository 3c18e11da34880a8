/*
 * Caches one folder row's name, time and count text views.
 */
package com.rallevel.vxin.location.adapter;

import android.widget.TextView;

class FolderViewHolder {
    TextView nameText;
    TextView timeText;
    TextView countText;

}
