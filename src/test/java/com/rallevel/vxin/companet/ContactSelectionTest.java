package com.rallevel.vxin.companet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.zentarel.group.ContactGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalGroups;

/** Job 12: the group picker returns the picked group to the screen that asked. */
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
                got[0] = (CallRecord) ContactSelection.selectedContacts.values().iterator().next();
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
}
