package com.rallevel.vxin.contacts.callback;

import com.zentarel.group.contact.DepartmentNode;

/**
 * Callback that receives the DepartmentNode chosen in a contact picker.
 */
public interface ContactSelectListener {

	/**
	 * Receives the department node the user picked.
	 */
	void onResult(DepartmentNode node);
}
