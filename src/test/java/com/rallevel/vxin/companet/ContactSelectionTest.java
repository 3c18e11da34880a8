package com.rallevel.vxin.companet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.PhoneBook;
import com.rallevel.vxin.contacts.constants.ContactsConstants;
import com.rallevel.vxin.group.ui.AddGroupActivity;
import com.rallevel.vxin.utils.storage.PreferenceUtils;
import com.zentarel.group.ContactGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;
import stubserver.PortalGroups;

/** The pickers return the picked contacts to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectionTest {

    @Test
    public void pickedGroupReachesFinishHandler() {
        LoggedIn.as("13900000591");
        PortalGroups.newGroup("13900000591", "可选群", "13900000592");
        // the group list syncs once, as the app does at the groups screen
        final boolean[] synced = new boolean[1];
        ContactGroupManager.getInstance().getGroups(RuntimeEnvironment.getApplication(), true, "13900000591",
                r -> synced[0] = true);
        assertTrue(StartPath.await(() -> synced[0], 10000));
        final CallRecord[] got = new CallRecord[1];
        ContactSelection.openGroupPicker(RuntimeEnvironment.getApplication(), new DialogCallback() {
            public void onResult(int result) {
            }

            public void setListener(DialogCallback listener) {
                got[0] = ContactSelection.selectedContacts.values().iterator().next();
                listener.onResult(0);
            }
        }, false, false, null, false, 0);
        Intent started = StartPath.nextStarted();
        assertEquals(AddGroupForSelectActivity.class.getName(), started.getComponent().getClassName());
        final AddGroupForSelectActivity picker = (AddGroupForSelectActivity) StartPath.open(started);
        assertTrue(StartPath.await(() -> picker.groupAdapter.getCount() == 1, 10000));
        // row 0 of the list is the search header
        picker.resultList.performItemClick(null, 1, 1);
        picker.onClickEvent(picker.findViewById(R.id.ll_right_text_menu));
        assertEquals("可选群", got[0].getLocation());
        assertTrue(picker.isFinishing());
    }

    /** From the new-group screen through the company tree: the colleague picked becomes a member. */
    @Test
    public void colleaguePickedInCompanyTreeJoinsNewGroup() {
        LoggedIn.as("13900000841");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "Sp_EcId", "1841");
        PortalFeeds.setCompany("13900000841", "1841");
        PortalFeeds.setCompany("13900000842", "1841");
        PortalGroups.addOrgPerson("研发部", "李四", "13900000842", "工程师");
        ContactsConstants.loadState = 0;
        AddGroupActivity caller = (AddGroupActivity) StartPath.open(
                new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class));
        // the last cell of the member grid is the add button
        AdapterView<?> members = (AdapterView<?>) caller.findViewById(R.id.memberList);
        int add = members.getAdapter().getCount() - 1;
        members.performItemClick(null, add, add);
        AddSysContactActivity picker = (AddSysContactActivity) StartPath.open(StartPath.nextStarted());
        picker.findViewById(R.id.tv_company).performClick();
        Intent treeIntent = StartPath.nextStarted();
        final AddCompanyCotactActivity tree = (AddCompanyCotactActivity) StartPath.open(treeIntent);

        // the organisation is downloaded, then the top department shows its departments
        final ListView list = (ListView) tree.findViewById(R.id.syscontacts_xlistView);
        assertTrue(StartPath.await(() -> tree.contactsAdapter != null && tree.contactsAdapter.getCount() > 0, 15000));
        GridView departments = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.custom_gridview);
        departments.performItemClick(null, 0, 0);
        assertTrue(StartPath.await(() -> tree.contactsAdapter.getCount() == 1
                && tree.contactsAdapter.getItem(0) instanceof CallRecord, 10000));
        list.performItemClick(null, 0, 0);
        tree.onClickEvent(tree.findViewById(R.id.ll_right_text_menu));
        assertTrue(tree.isFinishing());
        shadowOf(picker).receiveResult(treeIntent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());

        // the caller lists the colleague, then its own add button
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("13900000842", ((CallRecord) members.getAdapter().getItem(0)).getRemark());
    }

    /** A search in the company tree, then cleared: the tree comes back and the results go. */
    @Test
    public void clearedSearchHidesTheCompanyResults() {
        LoggedIn.as("13900000843");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "Sp_EcId", "1843");
        PortalFeeds.setCompany("13900000843", "1843");
        PortalFeeds.setCompany("13900000844", "1843");
        PortalGroups.addOrgPerson("研发部", "王五", "13900000844", "工程师");
        ContactsConstants.loadState = 0;
        final AddCompanyCotactActivity tree = (AddCompanyCotactActivity) StartPath.open(
                new Intent(RuntimeEnvironment.getApplication(), AddCompanyCotactActivity.class).putExtra("treeTable", 2));
        assertTrue(StartPath.await(() -> tree.contactsAdapter != null && tree.contactsAdapter.getCount() > 0, 15000));
        final View results = tree.findViewById(R.id.search_result_list);
        tree.searchEdit.requestFocus();
        tree.searchEdit.setText("王五");
        tree.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartPath.await(results::isShown, 10000));
        StartPath.tap(tree.findViewById(R.id.del_search_key));
        assertTrue(tree.findViewById(R.id.syscontacts_xlistView).isShown());
        assertFalse(results.isShown());
    }

    /** A finger on a phone contact's row picks it: nothing laid over the list takes the touch. */
    @Test
    public void aFingerOnAContactPicksIt() {
        LoggedIn.as("13900000593");
        PhoneBook.install().add("王小明", "13800000011");
        ContactSelection.openSysContactPicker(RuntimeEnvironment.getApplication(), null, false, false, null, false, 0);
        final AddSysContactActivity picker = (AddSysContactActivity) StartPath.open(StartPath.nextStarted());
        assertTrue(StartPath.await(() -> picker.contactList.getCount() == 2, 5000));
        picker.contactList.setSelection(1);
        StartPath.await(() -> false, 300);
        StartPath.touch(picker, picker.contactList.getChildAt(1 - picker.contactList.getFirstVisiblePosition()));
        assertTrue(ContactSelection.selectedContacts.containsKey("13800000011"));
    }
}
