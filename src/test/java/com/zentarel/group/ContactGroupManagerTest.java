package com.zentarel.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.a.a.contact.ApiResult;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalGroups;

/** A member may not dissolve a group (server code 8), but may quit it. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupManagerTest {

    @Test
    public void memberCannotDissolveButCanQuit() throws Exception {
        LoggedIn.as("13900000611");
        String id = PortalGroups.newGroup("13900000612", "管理群", "13900000611");
        final ApiResult[] got = new ApiResult[1];
        ContactGroupManager.getInstance().dissolveGroup(RuntimeEnvironment.getApplication(), id, r -> got[0] = r);
        assertTrue(StartPath.await(() -> got[0] != null, 10000));
        assertEquals(-1, got[0].getCode());
        assertEquals(8, got[0].getData());

        got[0] = null;
        ContactGroupManager.getInstance().deleteGroup(RuntimeEnvironment.getApplication(), id, r -> got[0] = r);
        assertTrue(StartPath.await(() -> got[0] != null, 10000));
        assertEquals(0, got[0].getCode());
        assertTrue(PortalGroups.groupNamed("管理群").indexOf("13900000611") < 0);
    }
}
