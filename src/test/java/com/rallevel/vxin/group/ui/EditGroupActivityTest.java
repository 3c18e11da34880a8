package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.pic.ShowImageActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalGroups;

/** The owner renames a group, then picks a new icon for it; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class EditGroupActivityTest {

    @Test
    public void pickedIconIsUploaded() throws Exception {
        LoggedIn.as("13900000821");
        String id = PortalGroups.newGroup("13900000821", "换头像群", "13900000822");
        Intent i = new Intent();
        i.putExtra("groupId", id);
        i.putExtra("groupName", "换头像群");
        final EditGroupActivity a = (EditGroupActivity) GroupTestSupport.open(EditGroupActivity.class, i);
        a.findViewById(R.id.ll_group_name).performClick();
        Intent edit = StartPath.nextStarted();
        final EditGroupNameActivity n = (EditGroupNameActivity) StartPath.open(edit);
        n.nameInput.setText("新头像群");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(n::isDestroyed, 10000));
        a.findViewById(R.id.iv_group_icon).performClick();
        Intent picker = StartPath.nextStarted();
        assertEquals(ShowImageActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("cut_pic", false));

        // the picker hands back the cropped picture
        File pic = new File(a.getCacheDir(), "pics/icon821.jpg");
        pic.getParentFile().mkdirs();
        try (InputStream in = a.getResources().openRawResource(R.raw.group_bg1)) {
            Files.write(pic.toPath(), in.readAllBytes());
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pic_path", pic.getPath()));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(new JSONObject(PortalGroups.groupNamed("新头像群")).getString("icon").length() > 0);
    }
}
