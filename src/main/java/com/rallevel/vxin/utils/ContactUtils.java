/*
 * Checks whether an id is present in contact lists, gathers contact ids from three sources into
 * one list, and pushes a contact change to three stores.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

import com.a.a.a.contact.ContactManager;
import com.zentarel.group.app.groups.db.ContactDataSource;
import com.rallevel.vxin.contacts.store.DatabaseHelper;
import com.rallevel.vxin.contacts.store.GroupDao;
import com.rallevel.vxin.contacts.store.ContactHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactUtils {
	/**
	 * Returns an int flag rather than a boolean: 1 only when uin is non-empty and the non-null
	 * list contains it. A null or empty uin or a null list gives 0.
	 */
	public static int isInList(List list, String uin) {
		if (uin == null || "".equals(uin) || list == null
				|| !list.contains(uin)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Because && binds tighter than ||, the all-null test is one group. The method returns 1 when
	 * any non-null list contains a non-empty uin, and 0 otherwise.
	 */
	public static int isInAnyList(List list1, List list2, List list3, String uin) {
		if (uin == null || "".equals(uin) || list1 == null
				&& list2 == null && list3 == null
				|| ((list1 == null || !list1.contains(uin))
						&& (list2 == null || !list2.contains(uin)) && (list3 == null || !list3
						.contains(uin)))) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Concatenates accounts, then company numbers, then installed phones. Null sources are skipped
	 * and duplicates are kept.
	 */
	public static List collectContacts(Context context) {
		List phones = ContactHelper.getInstallPhones(context);
		List accounts = GroupDao.getInstance(context).getInstalledAccounts();
		List companies = DatabaseHelper.getInstance().getCompanyNumbers();
		ArrayList mAllContacts = new ArrayList();
		if (accounts != null) {
			mAllContacts.addAll(accounts);
		}

		if (companies != null) {
			mAllContacts.addAll(companies);
		}

		if (phones != null) {
			mAllContacts.addAll(phones);
		}

		return mAllContacts;
	}

	/**
	 * Type 1 saves the contacts together with their nicknames, and any other type removes them.
	 * The same list and type then go to ContactManager and ContactDataSource.
	 */
	public static void sendToContacts(Context that, ArrayList contacts,
			Map nicknameMap, int type) {
		if (1 == type) {
			com.a.a.a.contact.ContactHelper.saveInstalledPhones(that, contacts, nicknameMap);
		} else {
			com.a.a.a.contact.ContactHelper.removeInstalledPhones(that, contacts);
		}

		ContactManager.getInstance().syncContacts(contacts, type);
		ContactDataSource.getInstance(that).updateContacts(contacts, type);
	}
}
