/*
 * Caches one grid cell's avatar, marker icon and name views so GroupMemberGridAdapter can rebind a
 * recycled cell without new lookups.
 */
package com.rallevel.vxin.companet;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class MemberViewHolder
{
    CircleImageView avatar;
    ImageView icon;
    TextView nameView;

    final GroupMemberGridAdapter parent;

    MemberViewHolder(GroupMemberGridAdapter parent)
    {
        this.parent = parent;
    }

}
