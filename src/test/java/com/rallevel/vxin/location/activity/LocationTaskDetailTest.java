package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.view.NoticeHostActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalWorkCircle;

/** Job 8: a location post's detail (title and text) comes from the server, its row of pictures scrolls sideways; a like is sent and taken back. */
@RunWith(RobolectricTestRunner.class)
public class LocationTaskDetailTest {

    @Test
    public void showsDetail() throws Exception {
        LoggedIn.as("13900002101");
        String id = PortalWorkCircle.asset("13900002102", "珠江新城站", "楼顶", "广州||113.32||23.12");

        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class);
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.30||23.12");
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(i);
        assertTrue(StartPath.await(() -> "珠江新城站".equals(((TextView) a.findViewById(R.id.task_title)).getText().toString()), 10000));
        assertEquals("楼顶", ((TextView) a.findViewById(R.id.task_content)).getText().toString());
        // the action bar's card control and the like control take room a user can tap
        assertTrue(a.getActionBar().getCustomView().findViewById(R.id.ll_new_task_type).getWidth() > 0);
        assertTrue(a.findViewById(R.id.rl_like_bottom).getWidth() > 0);
    }

    @Test
    public void likesAndTakesLikeBack() throws Exception {
        String me = "13900002103";
        LoggedIn.as(me);
        final String id = PortalWorkCircle.asset("13900002104", "体育西站", "", "广州||113.32||23.13");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class);
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.30||23.12");
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(i);
        assertTrue(StartPath.await(() -> "体育西站".equals(((TextView) a.findViewById(R.id.task_title)).getText().toString()), 10000));
        a.findViewById(R.id.rl_like_bottom).performClick();
        assertTrue(StartPath.await(() -> PortalLocation.likers(id).contains(me), 10000));
        assertEquals("点赞成功。", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_like_bottom).performClick();
        assertTrue(StartPath.await(() -> PortalLocation.likers(id).isEmpty(), 10000));
    }

    @Test
    public void sixPicturesScrollSidewaysAndTheFifthOpens() throws Exception {
        LoggedIn.as("13900002105");
        String[] pics = new String[6];
        for (int k = 0; k < 6; k++) {
            pics[k] = PortalFeeds.addPicture("13900002106", k + ".jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
        }
        String id = PortalWorkCircle.asset("13900002106", "客村站", "", "广州||113.32||23.10", pics);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class);
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.30||23.12");
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(i);
        // the fifth picture, a third of the screen wide, scrolls fully into view and a tap on it opens it
        assertEquals(4, NoticeHostActivityTest.tapFifth(a, R.id.gv_share_photo_head));
    }
}
