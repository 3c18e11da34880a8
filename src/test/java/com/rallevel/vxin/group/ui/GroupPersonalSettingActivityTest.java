package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.group.store.GroupDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: muting a group is kept on the phone, per user and group. */
@RunWith(RobolectricTestRunner.class)
public class GroupPersonalSettingActivityTest {

    @Test
    public void muteIsStoredLocally() {
        LoggedIn.as("13900000551");
        Intent i = new Intent();
        i.putExtra("groupId", "g551");
        i.putExtra("nickname", "我");
        GroupPersonalSettingActivity a = (GroupPersonalSettingActivity) GroupTestSupport.open(
                GroupPersonalSettingActivity.class, i);
        a.checkBox.setChecked(true);
        assertEquals("1", new GroupDao(a).queryForbid("13900000551", "g551").get("forbid_value"));
        a.checkBox.setChecked(false);
        assertEquals("0", new GroupDao(a).queryForbid("13900000551", "g551").get("forbid_value"));
    }
}
