package com.rallevel.vxin.companet;

import android.view.View;
import android.widget.AdapterView;

import com.a.a.a.contact.CallRecord;
import com.zentarel.group.sdk.model.entity.GroupEntry;

/**
 * A tap on a group in the group picker picks it or unpicks it. A picked group is kept in the
 * selection by its id, as a CallRecord with the id in remark and the name in location.
 */
class GroupSelectItemClickListener implements AdapterView.OnItemClickListener {

    final AddGroupForSelectActivity activity;

    GroupSelectItemClickListener(AddGroupForSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof GroupEntry)) {
            return;
        }
        GroupEntry group = (GroupEntry) item;
        String key = group.getGroupId();
        if (ContactSelection.existingContacts.containsKey(key)) {
            return;
        }
        if (ContactSelection.selectedContacts.containsKey(key)) {
            ContactSelection.selectedContacts.remove(key);
        } else if (activity.canPickMore()) {
            CallRecord record = new CallRecord();
            record.setRemark(key);
            record.setLocation(group.getGroupName());
            record.setGroupName(group.getGroupName());
            record.setIconPath(group.getIconPath());
            record.setEnabled(true);
            ContactSelection.selectedContacts.put(key, record);
        }
        activity.refreshAdapters();
        activity.updateSelectionCount();
    }
}
