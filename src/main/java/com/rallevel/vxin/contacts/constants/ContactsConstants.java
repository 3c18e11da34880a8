/*
 * Holds mutable static state shared across screens: the contact load state and the update
 * broadcast action.
 */
package com.rallevel.vxin.contacts.constants;

public class ContactsConstants {

	/**
	 * 联系人加载状态： 0，没有，1，正在加载，2，加载失败
	 */
	public static int loadState = 0;
	/**
	 * 广播替换联系人列表的action
	 */
	public static String updateAction = "com.callarix.contact.update";
}
