/*
 * Turns a phone number into a name, taken from CallRecord.getLocation, through two sources.
 * lookupName searches ContactHelper first and falls back to ContactManager. lookupNameFallback
 * does the reverse. When several records match, the last one's value wins.
 */
package com.rallevel.vxin.message.store;

import android.content.Context;

import com.a.a.a.contact.CallRecord;
import com.a.a.a.contact.ContactManager;
import com.rallevel.vxin.contacts.store.ContactHelper;

import java.util.ArrayList;

public class ContactNameResolver {
	public static ArrayList cache = new ArrayList();
	private static final String contactProjection[] = { "display_name", "data1", "photo_id",
			"contact_id" };
	private Context context = null;

	public ContactNameResolver(Context c) {
		this.context = c;
	}

	public String lookupName(String phonenum) {
		String display_name = null;
		ArrayList mContactsList = ContactHelper.searchContacts(context, phonenum);
		// A non-empty search returns the last record's location, even if that is null, and does
		// not consult the manager.
		if (mContactsList != null && mContactsList.size() > 0) {
			for (Object obj : mContactsList) {
				CallRecord callRecord = (CallRecord) obj;
				display_name = callRecord.getLocation();
			}
			return display_name;
		} else if (ContactManager.getInstance() != null) {
			CallRecord callRecord = ContactManager.getInstance().findByNumber(context, phonenum);
			if (callRecord != null) {
				display_name = callRecord.getLocation();
			} else {
				display_name = null;
			}
		}
		return display_name;
	}

	/**
	 * 先从联系人管理器查询姓名，查不到时再搜索通讯录
	 */
	public String lookupNameFallback(String phonenum) {
		String display_name = null;
		// If there is no manager instance, the method returns null without searching contacts.
		if (ContactManager.getInstance() != null) {
			CallRecord callRecord = ContactManager.getInstance().findByNumber(context, phonenum);
			if (callRecord != null) {
				display_name = callRecord.getLocation();
			} else {
				ArrayList<CallRecord> mContactsList = ContactHelper.searchContacts(context, phonenum);
				for (CallRecord item : mContactsList) {
					display_name = item.getLocation();
				}
			}
		}

		return display_name;
	}
}
