package com.rallevel.vxin.thrid;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.ContactUtils;
import com.a.a.a.contact.ApiResult;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags each returned record with its local-contact call type. Only type 1 records are handed to
 * the friend adapter.
 */
class FilterFriendsTask extends BackgroundTask {
    FilterFriendsTask(FriendLoadCallback loadCallback, Context context, ApiResult result) {
        super(context);
        callback = loadCallback;
        this.result = result;
    }

    /**
     * Every record in the result data gets its call type set, even the ones left out. Empty data
     * gives an empty friend list.
     */
    public ArrayList filterFriends() {
        ArrayList friendList = new ArrayList();
        ArrayList contactList = (ArrayList) result.getData();
        List contacts = ContactUtils
                .collectContacts(callback.activity.context);
        for (CallRecord contact : (ArrayList<CallRecord>) contactList) {
            int callType = ContactUtils.isInList(contacts,
                    contact.getRemark());
            contact.setCallType(callType);
            if (1 == callType) {
                friendList.add(contact);
            }
        }

        return friendList;
    }

    @Override
    public void onPostExecute(Object result) {
        // result is the list returned by filterFriends().
        showFriends((ArrayList) result);
    }

    public void showFriends(ArrayList items) {
        callback.activity.friendAdapter.setContacts(items);
    }

    @Override
    public Object doInBackground() {
        return filterFriends();
    }

    final FriendLoadCallback callback;
    private final ApiResult result;
}
