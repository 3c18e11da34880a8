package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalGroups;

/** The owner renames a group; the server keeps the new name. */
@RunWith(RobolectricTestRunner.class)
public class EditGroupNameActivityTest {

    @Test
    public void renameReachesServer() {
        LoggedIn.as("13900000531");
        String id = PortalGroups.newGroup("13900000531", "旧名字", "13900000532");
        Intent i = new Intent();
        i.putExtra("groupId", id);
        i.putExtra("groupName", "旧名字");
        final EditGroupNameActivity a = (EditGroupNameActivity) GroupTestSupport.open(EditGroupNameActivity.class, i);
        a.nameInput.setText("新名字");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(() -> PortalGroups.groupNamed("新名字") != null, 10000));
    }
}
