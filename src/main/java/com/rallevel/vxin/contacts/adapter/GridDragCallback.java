/*
 * Adapter callbacks to highlight one position and to move an item between positions.
 */
package com.rallevel.vxin.contacts.adapter;

public interface GridDragCallback {

	public void highlightItem(int position);

	public void moveItem(int start, int end);

}
