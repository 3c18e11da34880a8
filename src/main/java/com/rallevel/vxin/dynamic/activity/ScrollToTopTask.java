/*
 * Runnable posted by DynamicActivityHandler that moves the post list back to its first row.
 */
package com.rallevel.vxin.dynamic.activity;

class ScrollToTopTask implements Runnable {
	final DynamicActivityHandler handler;

	ScrollToTopTask(DynamicActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.dynamicActivity.listView.setSelection(0);
	}
}
