package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalGroups;

/** My nickname in a group, set from the group's profile, is kept by the server and shown next time. */
@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Test
    public void nicknameReachesServer() throws Exception {
        LoggedIn.as("13900000561");
        PortalGroups.newGroup("13900000562", "昵称群", "13900000561");
        settings().findViewById(R.id.ll_group_name).performClick();
        final EditNickNameActivity a = (EditNickNameActivity) StartPath.open(StartPath.nextStarted());
        a.nickInput.setText("小明");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(() -> String.valueOf(PortalGroups.groupNamed("昵称群")).contains("\"nickname\":\"小明\""),
                10000));
        assertEquals("小明", ((TextView) settings().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void aFullNicknameCountsNoneLeftAndRefusesMore() throws Exception {
        LoggedIn.as("13900000563");
        String id = PortalGroups.newGroup("13900000564", "满昵称群", "13900000563");
        Intent i = new Intent();
        i.putExtra("groupId", id);
        i.putExtra("nickname", "一二三四五六七八九十");
        final EditNickNameActivity a = (EditNickNameActivity) GroupTestSupport.open(EditNickNameActivity.class, i);
        // the count shows what is left, as it does while typing
        assertEquals("0/10", a.countView.getText().toString());
        // an 11th character typed at the end, as a keyboard does, is taken back
        a.nickInput.getText().insert(a.nickInput.getSelectionStart(), "多");
        assertEquals("一二三四五六七八九十", a.nickInput.getText().toString());
        assertEquals(10, a.nickInput.getSelectionStart());
        assertEquals("0/10", a.countView.getText().toString());
    }

    /** The personal settings, opened from the group's profile menu. */
    private static GroupPersonalSettingActivity settings() throws Exception {
        Intent i = new Intent();
        i.putExtra("group", GroupTestSupport.fromServer("昵称群"));
        final GroupInfoActivity info = (GroupInfoActivity) GroupTestSupport.open(GroupInfoActivity.class, i);
        assertTrue(StartPath.await(() -> "2人".equals(info.memberCountText.getText().toString()), 10000));
        View row = new View(info);
        row.setId(R.id.ll_person_setting);
        info.onClickEvent(row);
        return (GroupPersonalSettingActivity) StartPath.open(StartPath.nextStarted());
    }
}
