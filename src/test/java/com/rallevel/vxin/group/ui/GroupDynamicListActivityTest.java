package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertTrue;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** The posts overview lists my groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupDynamicListActivityTest {

    @Test
    public void listsMyGroups() {
        LoggedIn.as("13900000581");
        PortalGroups.newGroup("13900000581", "动态群", "13900000582");
        final GroupDynamicListActivity a = (GroupDynamicListActivity) GroupTestSupport.open(
                GroupDynamicListActivity.class, null);
        assertTrue(StartPath.await(() -> a.dynamicAdapter.getCount() == 1, 10000));
    }
}
