package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** Job 1: my groups come from the server, the ones I created first. */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @Test
    public void listShowsServerGroupsOwnFirst() {
        LoggedIn.as("13900000501");
        PortalGroups.newGroup("13900000502", "别人的群", "13900000501");
        PortalGroups.newGroup("13900000501", "我的群", "13900000502");
        final GroupListActivity a = (GroupListActivity) GroupTestSupport.open(GroupListActivity.class, null);
        assertTrue(StartPath.await(() -> a.adapter.getCount() == 2, 10000));
        assertEquals("我的群", ((GroupEntry) a.adapter.getItem(0)).getGroupName());
    }
}
