package com.rallevel.vxin.contacts.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuCreator;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItem;

/* 滑动删除 */

class DeleteMenuCreator implements SwipeMenuCreator {

	final MessageListFragment owner;

	DeleteMenuCreator(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void createMenu(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				owner.getActivity());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
				0x25)));

		// set item width
		deleteItem.setWidth(DimenUtils.dpToPx(90));
		// set a icon
		deleteItem.setIcon(R.drawable.ic_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

}
