package com.rallevel.vxin.wrokingcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.TaskData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** My locations, and the locations I follow (my interests). */
@RunWith(RobolectricTestRunner.class)
public class AttationMyLocationTest {

    private static AttationMyLocation open(boolean attention) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AttationMyLocation.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        i.putExtra("typeName", attention ? "关注的位置" : "我的位置");
        i.putExtra("attentionLocation", attention);
        return (AttationMyLocation) StartPath.open(i);
    }

    @Test
    public void myLocationsAreMine() {
        LoggedIn.as("13900000951");
        PortalWorkCircle.asset("13900000951", "我的工地", "", "广州||113.3||23.1");
        PortalWorkCircle.asset("13900000952", "同事的工地", "", "广州||113.3||23.1");
        final AttationMyLocation a = open(false);
        assertTrue(StartPath.await(() -> a.items.size() == 1, 10000));
        assertEquals("我的工地", ((TaskData) a.items.get(0)).getTitle());
    }

    @Test
    public void followedLocationsComeFromMyInterests() {
        LoggedIn.as("13900000961");
        String followed = PortalWorkCircle.asset("13900000962", "关注的工地", "", "广州||113.3||23.1");
        PortalWorkCircle.asset("13900000962", "未关注的工地", "", "广州||113.3||23.1");
        PortalWorkCircle.follows("13900000961", followed);
        final AttationMyLocation a = open(true);
        assertTrue(StartPath.await(() -> a.items.size() == 1, 10000));
        assertEquals(followed, ((TaskData) a.items.get(0)).getPostId());
    }
}
