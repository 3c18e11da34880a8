/*
 * Filters a fetched friend list in the background, keeping only the records that ContactUtils
 * types as 1, then gives them to AddDuduFriendActivity's adapter when the task finishes.
 * doInBackground runs filterFriends, and onPostExecute passes that list to showFriends. The task
 * reaches the activity through the DuduFriendCallback it was given.
 */
package com.rallevel.vxin.companet;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ContactUtils;

class FriendLoadTask extends BackgroundTask {
	final DuduFriendCallback outer;
	private final ApiResult result;

	@Override
	public Object doInBackground() {
		return filterFriends();
	}

	@Override
	public void onPostExecute(Object friends) {
		showFriends((ArrayList) friends);
	}

	public ArrayList filterFriends() {
		ArrayList callList = new ArrayList();
		ArrayList originList = (ArrayList) result.getData();
		List<String> contacts = ContactUtils.collectContacts(outer.activity.context);
		Iterator iterator = originList.iterator();
		do {
			if (!iterator.hasNext())
				break;
			CallRecord record = (CallRecord) iterator.next();
			// isInList checks each number against the collected contacts. Its type is stored on
			// every record, but only type-1 records are kept; for records typed 1, 0, 1 the result
			// holds the first and the third.
			int callType = ContactUtils.isInList(contacts, record
					.getRemark());
			record.setCallType(callType);
			if (1 == callType)
				callList.add(record);
		} while (true);
		return callList;
	}

	public void showFriends(ArrayList callList) {
		outer.activity.contactAdapter.setContacts(callList);
	}

	FriendLoadTask(DuduFriendCallback duduFriendCallback, Context context, ApiResult apiresult) {
		super(context);
		outer = duduFriendCallback;
		result = apiresult;
	}
}
