/*
 * Keeps one group row's views. GroupListAdapter.getView finds them once and stores the holder as
 * the row's tag, so recycled rows skip the findViewById calls.
 */
package com.rallevel.vxin.thrid;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Item组件
 * 
 */
public class GroupItemHolder {

	final GroupListAdapter owner;

	public GroupItemHolder(GroupListAdapter adapter) {
		this.owner = adapter;
	}

	TextView nameView;
	CircleImageView avatarView;
	ImageView newIconView;
	TextView selectorView;
	TextView myGroupView;
	TextView joinGroupView;

}
