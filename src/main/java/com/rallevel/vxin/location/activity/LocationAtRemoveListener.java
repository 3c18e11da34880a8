/*
 * Confirms deleting one row of a list that shows friendList first and groupList after it. The
 * removed record is moved to groupMembers or headGroupList with sync state 1.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

class LocationAtRemoveListener implements DialogInterface.OnClickListener {
    final AddLocationatActivity activity;
    private final int position;

    LocationAtRemoveListener(AddLocationatActivity addLocationatActivity,
                             int position) {
        this.activity = addLocationatActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Rows below friendList.size() are colleagues. Later rows map into groupList by
        // subtracting that size: with 3 friends, position 4 is groupList index 1.
        if (position < activity.friendList.size()) {

            activity.friendList.get(position).setSyncState(1);
            activity.groupMembers
                    .add(activity.friendList.get(position));
            // Removal comes last because the lines before it still read the record at this index.
            activity.friendList.remove(position);
            activity.refreshLists();

        } else {
            activity.groupList
                    .get(position - activity.friendList.size())
                    .setSyncState(1);
            activity.headGroupList.add(activity.groupList
                    .get(position - activity.friendList.size()));
            activity.groupList.remove(position - activity.friendList.size());
            activity.refreshLists();

        }
    }
}
