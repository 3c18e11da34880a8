package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalLocation;

/** A group's notices are listed from the server, and a new one is published there. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdvTest {

    @Test
    public void listsNoticesAndPublishesOne() throws Exception {
        String me = "13900001101";
        LoggedIn.as(me);
        PortalLocation.notice("4201", me, "旧公告", "第一条");

        Intent list = new Intent(RuntimeEnvironment.getApplication(), GroupAdvListActivity.class);
        list.putExtra("groupId", "4201");
        list.putExtra("creatormobile", me);
        final GroupAdvListActivity shown = (GroupAdvListActivity) StartPath.open(list);
        assertTrue(StartPath.await(() -> shown.listView.getAdapter() != null && shown.listView.getAdapter().getCount() == 1, 10000));

        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddGroupAdvActivity.class);
        add.putExtra("groupId", "4201");
        AddGroupAdvActivity a = (AddGroupAdvActivity) StartPath.open(add);
        a.titleInput.setText("新公告");
        a.contentInput.setText("明天开会");
        a.onMenuItemSelected(0, new RoboMenuItem(R.id.menu_add));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(StartPath.await(() -> PortalLocation.noticeTitles("4201").size() == 2, 10000));
        assertEquals("新公告", PortalLocation.noticeTitles("4201").get(0));
    }

    /** A notice's row shows the time it was written, and the list spans the screen. */
    @Test
    public void aNoticeShowsItsOwnTimeAcrossTheScreen() throws Exception {
        String me = "13900001104";
        LoggedIn.as(me);
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String before = shown.format(new java.util.Date());
        PortalLocation.notice("4204", me, "公告", "内容");
        String after = shown.format(new java.util.Date());
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GroupAdvListActivity.class);
        list.putExtra("groupId", "4204");
        list.putExtra("creatormobile", me);
        final GroupAdvListActivity a = (GroupAdvListActivity) StartPath.open(list);
        assertTrue(StartPath.await(() -> a.listView.getChildCount() == 1, 10000));
        String time = ((TextView) a.listView.getChildAt(0).findViewById(R.id.adv_createtime)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        assertEquals(a.getWindow().getDecorView().getWidth(), a.listView.getChildAt(0).getWidth());
    }

    /** 添加: a finger finds the title's box first, then the content's; each spans its row, says what goes in, and has its counter beside it. */
    @Test
    public void theAddFormShowsTheTitleBoxFirstEachNamed() throws Exception {
        LoggedIn.as("13900001105");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddGroupAdvActivity.class);
        add.putExtra("groupId", "4205");
        AddGroupAdvActivity a = (AddGroupAdvActivity) StartPath.open(add);
        StartPath.touch(a, a.titleInput);
        assertTrue(a.titleInput.hasFocus());
        a.titleInput.setText("新公告");
        a.contentInput.setText("明天开会");
        StartPath.settle();
        int half = a.getWindow().getDecorView().getWidth() / 2;
        assertTrue(a.titleInput.getWidth() > half && a.contentInput.getWidth() > half);
        assertTrue(top(a.titleInput) + a.titleInput.getHeight() <= top(a.contentInput));
        assertTrue(beside(a.titleInput, a.titleCountView) && beside(a.contentInput, a.contentCountView));
        assertEquals("公告标题", a.titleInput.getHint().toString());
        assertEquals("公告内容", a.contentInput.getHint().toString());
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The counter's middle lies within the box's height, to its right. */
    private static boolean beside(View box, View counter) {
        int middle = top(counter) + counter.getHeight() / 2;
        return middle > top(box) && middle < top(box) + box.getHeight() && counter.getLeft() >= box.getRight();
    }

    /** Only the notice's author (or the group's creator) gets the edit control, and it says 编辑. */
    @Test
    public void onlyTheAuthorGetsTheEditControl() throws Exception {
        assertEquals(View.GONE, openNotice("13900001103", "4202").findViewById(R.id.adv_pubbtn).getVisibility());
        View edit = openNotice("13900001102", "4203").findViewById(R.id.adv_pubbtn);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("编辑", ((TextView) ((ViewGroup) edit).getChildAt(0)).getText().toString());
    }

    /** Opens, as me, the notice 13900001102 wrote in the group, from the group's notice list. */
    private static Activity openNotice(String me, String group) {
        LoggedIn.as(me);
        PortalLocation.notice(group, "13900001102", "公告", "内容");
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GroupAdvListActivity.class);
        list.putExtra("groupId", group);
        list.putExtra("creatormobile", "13900001109");
        final GroupAdvListActivity shown = (GroupAdvListActivity) StartPath.open(list);
        assertTrue(StartPath.await(() -> shown.listView.getAdapter() != null && shown.listView.getAdapter().getCount() == 1, 10000));
        shown.listView.getAdapter().getView(0, null, shown.listView).performClick();
        return StartPath.open(StartPath.awaitStarted(2000));
    }
}
