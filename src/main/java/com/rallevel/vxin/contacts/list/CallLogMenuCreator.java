/*
 * Builds the swipe menu for each call-log row: a single red delete item, 90 dp wide with a delete
 * icon, which becomes menu index 0, the index CallLogMenuItemListener treats as delete.
 */
package com.rallevel.vxin.contacts.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.clock.scf.xin.R;
import com.rallevel.vxin.utils.DimenUtils;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenu;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuCreator;
import com.rallevel.vxin.utils.commview.swipemenulistview.SwipeMenuItem;

class CallLogMenuCreator implements SwipeMenuCreator{
 
	final CallLogFragment host;

	CallLogMenuCreator(CallLogFragment host){
		this.host = host;
	}
	@Override
    public void createMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(host.getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DimenUtils.dp2px(90));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
}
