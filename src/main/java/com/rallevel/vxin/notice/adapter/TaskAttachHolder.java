/*
 * Caches the image, name, click-container and linear-container views of one attach_item row built
 * by TaskAttachAdapter, together with the adapter that created it.
 */
package com.rallevel.vxin.notice.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaskAttachHolder {
    public ImageView image;
    public TextView name;
    public RelativeLayout container;
    public LinearLayout linearContainer;

    final TaskAttachAdapter adapter;

    TaskAttachHolder(final TaskAttachAdapter adapter) {
        this.adapter = adapter;
    }
}
