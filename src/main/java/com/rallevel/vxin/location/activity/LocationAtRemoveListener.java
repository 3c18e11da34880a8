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

        // Positions below memberList.size() are members, and the rest index groupList after them.
        // With 3 members, position 4 is group 1.
        if (position < activity.memberList.size()) {

            // A removed entry gets sync state 1 and goes to the removed list before leaving the
            // visible one.
            activity.memberList.get(position).setSyncState(1);
            activity.removedMembers
                    .add(activity.memberList.get(position));
            activity.memberList.remove(position);
            activity.updateList();

        } else {
            activity.groupList
                    .get(position - activity.memberList.size())
                    .setSyncState(1);
            activity.removedGroups.add(activity.groupList
                    .get(position - activity.memberList.size()));
            activity.groupList.remove(position - activity.memberList.size());
            activity.updateList();

        }
    }
}
