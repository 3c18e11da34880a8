package com.rallevel.vxin.wrokingcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import stubserver.PortalWorkCircle;

/** My projects (assets, my posts on them) and my comments, from the More tab's entry on. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {

    private static final String HERE = "广州||113.30765||23.120049";

    private static MyLocationActivity open(String phone) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyLocationActivity.class);
        i.putExtra("userLocation", HERE);
        return (MyLocationActivity) StartPath.open(i);
    }

    @Test
    public void myProjectsListsMyAssetsAndPosts() {
        LoggedIn.as("13900000911");
        String asset = PortalWorkCircle.asset("13900000911", "南站工地", "一期", "广州||113.31||23.13");
        PortalWorkCircle.asset("13900000912", "别人的工地", "", HERE);
        PortalWorkCircle.post(asset, "13900000911", "今天开工");
        final MyLocationActivity a = open("13900000911");
        assertTrue(StartPath.await(() -> a.list.size() == 1 && a.list_dy.size() == 1, 10000));
        assertEquals("南站工地", a.list.get(0).getTitle());
        assertEquals(asset, a.list.get(0).getPostId());
        assertEquals("1.1km", a.list.get(0).getCreateAt());
        assertEquals(asset, a.list_dy.get(0).getTaskId());
        assertNotNull(a.listTask.getAdapter());
        // the title on the blue action bar reads white
        android.widget.TextView title = (android.widget.TextView) a.getActionBar().getCustomView().findViewById(R.id.actionbar_center);
        assertEquals("我的项目", title.getText().toString());
        assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void myCommentsTabShowsWhatICommented() {
        LoggedIn.as("13900000921");
        String asset = PortalWorkCircle.asset("13900000922", "北站工地", "", HERE);
        String post = PortalWorkCircle.post(asset, "13900000922", "进度如何");
        PortalWorkCircle.comment(post, "13900000921", "按计划");
        final MyLocationActivity a = open("13900000921");
        assertTrue(StartPath.await(() -> a.list_comment.size() == 1, 10000));
        a.findViewById(R.id.btn_msgboard).performClick();
        assertEquals(View.VISIBLE, a.listComment.getVisibility());
        WorkingCircleBean c = a.list_comment.get(0);
        assertEquals(post, c.getCreateTime());
        assertEquals("按计划", c.getAvatarUrl());
    }

    @Test
    public void moreTabOpensMyProjects() {
        android.app.Activity main = StartPath.open(new Intent(LoggedIn.as("13900000901"),
                com.rallevel.vxin.app.ui.HostMainFragmentActivity.class));
        main.findViewById(R.id.tab_ll_more).performClick();
        StartPath.await(() -> false, 200);
        while (StartPath.nextStarted() != null) {
            // screens the main screen asked for before
        }
        main.findViewById(R.id.ll_working_circle).performClick();
        Intent next = StartPath.awaitStarted(2000);
        assertEquals(MyLocationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuOpensTheRemindersList() {
        LoggedIn.as("13900000931");
        MyLocationActivity a = open("13900000931");
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onMenuItemSelected(0, menu.findItem(R.id.wc_reminders));
        Intent next = StartPath.nextStarted();
        assertEquals(LocationNoticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HERE, next.getStringExtra("userLocation"));
    }
}
