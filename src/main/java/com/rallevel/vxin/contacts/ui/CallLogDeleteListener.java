/*
 * Adds one long-press menu entry, item id 17 in group 0 at order 1. A selection handler matches
 * that id, not the title.
 */
package com.rallevel.vxin.contacts.ui;

import android.view.ContextMenu;
import android.view.View;

class CallLogDeleteListener implements View.OnCreateContextMenuListener {
	
   final CallLogDetailActivity activity;
	
	CallLogDeleteListener(CallLogDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		 menu.add(0, 17,1,"删除该记录");
	}
	

}
