package com.zentarel.group.app.groups.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.a.a.a.contact.InstallDatabaseHelper;
import com.a.a.a.contact.InstallStatusUploader;
import com.rallevel.vxin.LoggedIn;
import com.zentarel.group.data.model.CreateGroupResult;
import com.zentarel.group.sdk.model.entity.GroupEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalGroups;

/** The whole-list sync keeps the server's groups of which the user is a member, and no others. */
@RunWith(RobolectricTestRunner.class)
public class GroupSyncTaskTest {

    @Test
    public void syncKeepsMyGroupsOnly() {
        LoggedIn.as("13900000621");
        PortalGroups.newGroup("13900000622", "有我的群", "13900000621");
        PortalGroups.newGroup("13900000623", "没我的群", "13900000624");
        final Object[] got = new Object[1];
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.obj;
            }
        };
        new GroupSyncTask(h, RuntimeEnvironment.getApplication(), 1, true, "13900000621").run();
        shadowOf(Looper.getMainLooper()).idle();
        CreateGroupResult r = (CreateGroupResult) got[0];
        assertEquals(0, r.getCode());
        List<GroupEntry> groups = (List<GroupEntry>) r.getData();
        assertEquals(1, groups.size());
        assertEquals("有我的群", groups.get(0).getGroupName());
        assertEquals(2, groups.get(0).getMemberCount());
    }

    @Test
    public void storingWhoHasTheAppLeavesASyncsDatabaseOpen() {
        Context ctx = LoggedIn.as("13900000625");
        // a sync holds the shared database while the login's upload stores who has the app
        SQLiteDatabase held = InstallDatabaseHelper.getInstance(ctx).openDatabase();
        Map<String, String> book = new HashMap<>();
        book.put("13900000626", "张三");
        assertTrue(new InstallStatusUploader(ctx, null, book).upload());
        assertTrue(held.isOpen());
        InstallDatabaseHelper.getInstance(ctx).closeDatabase();
    }
}
