/*
 * Caches the image, name and click-container views of one attach_item row so recycled rows skip
 * findViewById.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AttachHolder {
    ImageView image;
    TextView name;
    RelativeLayout container;
}
