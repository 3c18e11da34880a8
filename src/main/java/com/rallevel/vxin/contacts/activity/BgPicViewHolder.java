/*
 * Caches the three views of one grid cell, so the adapter can reuse an inflated cell through its
 * tag without looking the views up again.
 */
package com.rallevel.vxin.contacts.activity;

import android.widget.Button;
import android.widget.ImageView;

public final class BgPicViewHolder {
    final EditCoverActivity activity;
    public Button selectButton;
    public ImageView deleteIcon;
    public ImageView picImage;

    public BgPicViewHolder(EditCoverActivity activity) {
        this.activity = activity;
    }
}
