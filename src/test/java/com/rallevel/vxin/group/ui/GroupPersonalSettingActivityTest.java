package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.ui.InitDataActivity;
import com.rallevel.vxin.group.store.GroupDao;
import com.rallevel.vxin.utils.AppConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Muting a group is kept on the phone, per user and group. */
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

    /** A picture from the bundled backgrounds becomes the group's chat background. */
    @Test
    public void chosenBackgroundIsKeptWhereTheChatReadsIt() {
        LoggedIn.as("13900000811");
        // the init screen copies the bundled backgrounds to the phone
        StartPath.open(new Intent(RuntimeEnvironment.getApplication(), InitDataActivity.class));
        final File bg = new File(AppConfig.storageRoot + "/group_background/group_bg1.jpg");
        assertTrue(StartPath.await(() -> bg.length() > 0, 10000));

        Intent i = new Intent();
        i.putExtra("groupId", "g811");
        GroupPersonalSettingActivity a = (GroupPersonalSettingActivity) GroupTestSupport.open(
                GroupPersonalSettingActivity.class, i);
        StartPath.nextStarted(); // drop what the init screen opened
        a.findViewById(R.id.ll_group_bg).performClick();
        final GroupBgSettingActivity screen = (GroupBgSettingActivity) StartPath.open(StartPath.nextStarted());
        assertTrue(StartPath.await(() -> screen.bgAdapter != null && screen.bgAdapter.getCount() > 0, 10000));
        int row = java.util.Arrays.asList(new File(screen.bgDirPath).listFiles()).indexOf(bg);
        screen.bgGridView.performItemClick(screen.bgGridView.getAdapter().getView(row, null, screen.bgGridView), row, row);

        // the chat looks up my phone and the group id, then the file of that name in the folder
        String name = (String) new GroupDao(a).queryBackground("13900000811", "g811").get("background_value");
        assertEquals(bg, new File(AppConfig.storageRoot + "/group_background/" + name));
    }
}
