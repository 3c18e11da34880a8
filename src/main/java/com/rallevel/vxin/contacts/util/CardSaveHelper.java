/*
 * Saves one name and phone number to the device contacts as a single batch of three inserts: an
 * empty raw contact, then a name row and a phone row linked to it. Returns true only when the
 * batch is applied, and false when it raises RemoteException or OperationApplicationException.
 */
package com.rallevel.vxin.contacts.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public class CardSaveHelper {

	/**
	 * 添加联系人
	 */
	public static boolean insertContact(Context context, String name, String number) {
		Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// 插入一个空的联系人
		ContentProviderOperation operation = ContentProviderOperation.newInsert(rawContactUri).withValue("account_name", null).build();
		operations.add(operation);
		// 设置名字
		Uri uri = Uri.parse("content://com.android.contacts/data");
		// The back reference takes the raw contact id produced by operation 0, so the raw contact
		// insert must stay first in the list.
		operation = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name").withValue("data2", name)
				.build();
		operations.add(operation);
		// 设置号码
		operation = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2")
				.withValue("data1", number).withValue("data2", "2").build();
		// The phone row's data2 value "2" sets the number type, which the contacts provider
		// defines as mobile.
		operations.add(operation);
		// 开始事务操作
		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (RemoteException e) {
			Log.i("tag", "到这里RemoteException");
			e.printStackTrace();
			return false;
		} catch (OperationApplicationException e) {
			Log.i("tag", "到这里OperationApplicationException");
			e.printStackTrace();
			return false;
		}
		System.out.println("保存完毕");
		return true;
	}
}
