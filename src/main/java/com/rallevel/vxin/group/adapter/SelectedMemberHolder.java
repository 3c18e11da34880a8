/*
 * Holds the head image, name, delete and add views of one selected member cell, so
 * SelectedMemberAdapter can rebind a recycled cell without new lookups.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class SelectedMemberHolder {
    final SelectedMemberAdapter adapter;
    
    SelectedMemberHolder(SelectedMemberAdapter adapter) {
        this.adapter = adapter;    
    }
    
    CircleImageView headImage;
    TextView nameText;
    ImageView deleteButton;
    FrameLayout headLayout;
    ImageView addButton;
    
}
