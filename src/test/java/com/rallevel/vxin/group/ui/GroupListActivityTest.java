package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.group.adapter.GroupListAdapter;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalGroups;

/** My groups come from the server, the ones I created first. */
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

    /** Groups handed to a new list are sorted the same way. */
    @Test
    public void groupsGivenToANewListOwnFirst() {
        android.content.Context ctx = LoggedIn.as("13900000507");
        GroupEntry other = new GroupEntry();
        other.setCreator("13900000508");
        GroupEntry mine = new GroupEntry();
        mine.setCreator("13900000507");
        GroupListAdapter adapter = new GroupListAdapter(ctx, new java.util.ArrayList(java.util.Arrays.asList(other, mine)));
        assertEquals(mine, adapter.getItem(0));
    }

    /** The list's own title bar is not under a platform bar, and its "+" (create a group) is at the right. */
    @Test
    public void titleBarIsUncovered() {
        LoggedIn.as("13900000503");
        GroupListActivity a = (GroupListActivity) GroupTestSupport.open(GroupListActivity.class, null);
        StartPath.await(() -> false, 300);
        assertNull(a.getActionBar());
        assertTrue(a.findViewById(R.id.ll_right_image_menu).getLeft() > a.findViewById(R.id.tv_title).getRight());
    }

    /** A group made from the list's "+" is listed on the way back, and the no-groups hint goes. */
    @Test
    public void aGroupMadeFromTheListHidesTheNoGroupsHint() throws Exception {
        LoggedIn.as("13900000504");
        final GroupListActivity a = (GroupListActivity) GroupTestSupport.open(GroupListActivity.class, null);
        assertTrue(StartPath.await(() -> a.findViewById(R.id.no_result).isShown(), 10000));
        StartPath.tap(a.findViewById(R.id.ll_right_image_menu));
        AddGroupActivity add = (AddGroupActivity) StartPath.open(StartPath.nextStarted());
        ((EditText) add.findViewById(R.id.groupName)).setText("刚建的群");
        CallRecord m = new CallRecord();
        m.setRemark("13900000505");
        add.members.add(0, m);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(add::isDestroyed, 15000));
        assertTrue(StartPath.await(() -> a.adapter.getCount() == 1, 10000));
        assertFalse(a.findViewById(R.id.no_result).isShown());
    }
}
