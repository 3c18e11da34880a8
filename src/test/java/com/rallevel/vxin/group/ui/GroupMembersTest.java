package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.companet.DialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** Members picked on the profile are added; the owner removes one in the member list. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Test
    public void addThenRemoveMember() throws Exception {
        LoggedIn.as("13900000541");
        PortalGroups.newGroup("13900000541", "成员群", "13900000542");
        Intent i = new Intent();
        i.putExtra("group", GroupTestSupport.fromServer("成员群"));
        final GroupInfoActivity info = (GroupInfoActivity) GroupTestSupport.open(GroupInfoActivity.class, i);

        CallRecord added = new CallRecord();
        added.setRemark("13900000543");
        added.setLocation("王五");
        // the picker's shared selection holds this one pick only
        AddSysContactActivity.selectedContacts.clear();
        AddSysContactActivity.selectedContacts.put(added.getRemark(), added);
        final int[] done = { -1 };
        new AddMembersSelectListener(info).setListener(new DialogCallback() {
            public void onResult(int result) {
                done[0] = result;
            }

            public void setListener(DialogCallback listener) {
            }
        });
        assertTrue(StartPath.await(() -> done[0] == 0, 10000));
        assertEquals(3, GroupTestSupport.memberCount("成员群"));

        final GroupMemberActivity list = (GroupMemberActivity) GroupTestSupport.open(GroupMemberActivity.class, i);
        assertTrue(StartPath.await(() -> list.members.size() == 3, 10000));
        AddSysContactActivity.selectedContacts.put(added.getRemark(), added);
        list.dialog = list.dialog == null ? new android.app.AlertDialog.Builder(list).create() : list.dialog;
        new GroupMemberAddClickListener(list).onClick(null);
        assertTrue(StartPath.await(() -> {
            try {
                return GroupTestSupport.memberCount("成员群") == 2;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}
