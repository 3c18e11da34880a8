package com.rallevel.vxin.contacts.callback;

import com.sdk.contacts.core.contact.Department;

/**
 * Callback that receives the Department chosen in a contact picker.
 */
public interface ContactSelectListener {

	/**
	 * The grids report a pick as onSelected; screens receive it as onDepartmentSelected or
	 * openDepartment. Each hands on to the next, so the one a screen implements is called.
	 */
	default void onSelected(Department node) {
		onDepartmentSelected(node);
	}

	/**
	 * Receives the department node the user picked.
	 */
	default void onDepartmentSelected(Department node) {
		openDepartment(node);
	}

	default void openDepartment(Department node) {
	}
}
