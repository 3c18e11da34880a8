package com.rallevel.vxin.wrokingcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.wrokingcircle.bean.WorkingCircleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** Reminders: others' posts on my places (1) and comments on my posts there (2). */
@RunWith(RobolectricTestRunner.class)
public class LocationNoticeActivityTest {

    @Test
    public void remindsOfOthersPostsAndComments() {
        LoggedIn.as("13900000971");
        String mine = PortalWorkCircle.asset("13900000971", "我的工地", "", "广州||113.3||23.1");
        String theirs = PortalWorkCircle.asset("13900000972", "他的工地", "", "广州||113.3||23.1");
        PortalWorkCircle.post(mine, "13900000972", "来过了");
        String myPost = PortalWorkCircle.post(theirs, "13900000971", "我的帖子");
        PortalWorkCircle.comment(myPost, "13900000972", "收到");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationNoticeActivity.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        i.putExtra("typeName", "提醒");
        final LocationNoticeActivity a = (LocationNoticeActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.noticeList.size() == 2, 10000));
        WorkingCircleBean first = (WorkingCircleBean) a.noticeList.get(0);
        WorkingCircleBean comment = "2".equals(first.getSourceId()) ? first : (WorkingCircleBean) a.noticeList.get(1);
        WorkingCircleBean post = comment == first ? (WorkingCircleBean) a.noticeList.get(1) : first;
        assertEquals("2", comment.getSourceId());
        assertEquals("收到", comment.getAvatarUrl());
        assertEquals(theirs, comment.getPostId());
        assertEquals("1", post.getSourceId());
        assertEquals(mine, post.getPostId());
        assertEquals(2, LocationNoticeActivity.adapter.getCount());
    }

    /** A place published without coordinates: its reminder row shows the place's text whole. */
    @Test
    public void remindsOfPostOnPlaceWithoutCoordinates() {
        LoggedIn.as("13900000973");
        String mine = PortalWorkCircle.asset("13900000973", "仓库", "", "广州");
        PortalWorkCircle.post(mine, "13900000974", "到了");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationNoticeActivity.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        i.putExtra("typeName", "提醒");
        final LocationNoticeActivity a = (LocationNoticeActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.listView.findViewById(R.id.task_location) != null, 10000));
        assertEquals("广州", ((TextView) a.listView.findViewById(R.id.task_location)).getText().toString());
    }

    /** A load-more adds the second page once, and a pull after it rebuilds the list from the first page. */
    @Test
    public void pullAfterLoadMoreRebuildsTheList() {
        LoggedIn.as("13900000975");
        String mine = PortalWorkCircle.asset("13900000975", "料场", "", "广州||113.3||23.1");
        for (int k = 0; k < 12; k++) {
            PortalWorkCircle.post(mine, "13900000976", "到场" + k);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationNoticeActivity.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        final LocationNoticeActivity a = (LocationNoticeActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.noticeList.size() == 10, 10000));
        a.listener.onLoadMore();
        assertTrue(StartPath.await(() -> a.noticeList.size() >= 12, 10000));
        assertEquals(12, a.noticeList.size());
        assertEquals(12, LocationNoticeActivity.adapter.getCount());
        a.listener.onRefresh();
        assertTrue(StartPath.await(() -> a.noticeList.size() == 10, 10000));
    }
}
