package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalGroups;

/** Job 8: my nickname in a group is kept by the server and shown to the others. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Test
    public void nicknameReachesServer() {
        LoggedIn.as("13900000561");
        String id = PortalGroups.newGroup("13900000562", "昵称群", "13900000561");
        CallRecord me = new CallRecord();
        me.setRemark("13900000561");
        Intent i = new Intent();
        i.putExtra("groupId", id);
        i.putExtra("nickname", "旧");
        i.putExtra("mContact", me);
        final EditNickNameActivity a = (EditNickNameActivity) GroupTestSupport.open(EditNickNameActivity.class, i);
        a.nickInput.setText("小明");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(() -> String.valueOf(PortalGroups.groupNamed("昵称群")).contains("\"nickname\":\"小明\""),
                10000));
    }
}
