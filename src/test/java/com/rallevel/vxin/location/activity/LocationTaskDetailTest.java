package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.view.NoticeHostActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalNotice;
import stubserver.PortalWorkCircle;

/** A location post's detail (title and text) comes from the server, its row of pictures scrolls sideways; a like is sent and taken back; its categories open their lists; its 名片 lists the poster's dynamics. */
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
        // closed, it stops listening
        a.finish();
        assertTrue(StartPath.await(a::isDestroyed, 5000));
        assertNotListening(a.taskReceiver);
    }

    static void assertNotListening(android.content.BroadcastReceiver receiver) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertTrue(w.broadcastReceiver != receiver);
        }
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

    /** A position published in a new category: the detail's grid shows that category (as 分类 cached it) and a tap opens its list. */
    @Test
    public void categoryGridOpensTheCategorysList() throws Exception {
        String me = "13900002107";
        Context ctx = LoggedIn.as(me);
        PortalFeeds.setCompany(me, "ec_detail8");
        com.rallevel.vxin.utils.storage.PreferenceUtils.putString(ctx, "Sp_EcId", "ec_detail8");
        AddPositionTypeActivity addType = (AddPositionTypeActivity) StartPath.open(new Intent(ctx, AddPositionTypeActivity.class));
        addType.titleEdit.setText("泵站");
        addType.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> PortalNotice.categories("ec_detail8").contains("泵站"), 10000));
        LocationDetail type = new LocationDetail();
        type.setName("泵站");
        type.setAvatar(PortalNotice.categories("ec_detail8").replaceAll("(?s).*?(\\d+)\t泵站.*", "$1"));
        shadowOf(addType.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps",
                new android.location.Location("gps"));
        final AddPositionActivity add = (AddPositionActivity) StartPath.open(new Intent(ctx, AddPositionActivity.class).putExtra("Tasktype_Model", type));
        assertTrue(StartPath.await(() -> !add.location.isEmpty(), 5000));
        add.titleEdit.setText("一号泵站");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(StartPath.await(() -> add.postId != null, 10000));
        // 分类 caches the company's categories
        final ChoosePositionTypeActivity choose = (ChoosePositionTypeActivity) StartPath.open(new Intent(ctx, ChoosePositionTypeActivity.class));
        assertTrue(StartPath.await(() -> !choose.shownTypes.isEmpty(), 10000));

        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(new Intent(ctx, LocationTaskDetail.class)
                .putExtra("postId", add.postId).putExtra("location", "广州||113.30||23.12"));
        final GridView grid = (GridView) a.findViewById(R.id.gv_share_photo);
        assertTrue(StartPath.await(() -> grid.getChildCount() == 1, 10000));
        View cell = grid.getChildAt(0);
        assertTrue(cell.isShown() && cell.getWidth() > 0 && cell.getHeight() > 0);
        grid.performItemClick(cell, 0, 0);
        Intent list = StartPath.awaitStarted(5000);
        assertEquals(LocationTaskList.class.getName(), list.getComponent().getClassName());
        assertEquals("泵站", ((LocationDetail) list.getSerializableExtra("Tasktype_Model")).getName());
    }

    /** The 名片 row opens the poster's dynamics; two posts published there show after a pull on the list. */
    @Test
    public void personalCardsDynamicsShowPostsAfterAPull() throws Exception {
        String me = "13900002108";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "二号泵站", "", "广州||113.32||23.12");
        final LocationTaskDetail detail = (LocationTaskDetail) StartPath.open(new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class)
                .putExtra("postId", id).putExtra("location", "广州||113.30||23.12"));
        assertTrue(StartPath.await(() -> "二号泵站".equals(((TextView) detail.findViewById(R.id.task_title)).getText().toString()), 10000));
        View card = detail.findViewById(R.id.rl_personal_card);
        StartPath.tap(card);
        final DetailDynamicActivity a = (DetailDynamicActivity) StartPath.open(StartPath.awaitStarted(5000));
        StartPath.settle();
        PortalFeeds.addPost(id, me, "小王", "泵站今日检修", 0);
        PortalFeeds.addPost(id, me, "小王", "泵站恢复运行", 0);
        // a pull down on the list
        LocationDynamicListTest.pullDown(a);
        assertTrue(StartPath.await(() -> a.comments.size() == 2 && a.commentListView.getAdapter().getCount() == 4, 10000));
    }

    /** Opened again after a like, a post with a comment lists its liker once: the comments load after the post. */
    @Test
    public void aLikerIsListedOnceOnceTheCommentsLoad() throws Exception {
        String me = "13900002111";
        LoggedIn.as(me);
        final String id = PortalWorkCircle.asset("13900002112", "四号泵站", "", "广州||113.32||23.12");
        PortalFeeds.addPost(id, "13900002112", "小张", "阀门已换", 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class)
                .putExtra("postId", id).putExtra("location", "广州||113.30||23.12");
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.comments.size() == 1, 10000));
        a.findViewById(R.id.rl_like_bottom).performClick();
        assertTrue(StartPath.await(() -> PortalLocation.likers(id).contains(me), 10000));
        a.finish();
        final LocationTaskDetail again = (LocationTaskDetail) StartPath.open(i);
        assertTrue(StartPath.await(() -> again.comments.size() == 1, 10000));
        StartPath.settle();
        StartPath.tap(again.findViewById(R.id.rl_like_name));
        assertEquals(1, StartPath.awaitStarted(5000).getParcelableArrayListExtra("praiseData").size());
    }

    /** A comment page that arrives after another fetch left the screen's last reply empty is still shown. */
    @Test
    public void commentPageShowsWhateverTheLastReplyWas() throws Exception {
        LoggedIn.as("13900002109");
        String id = PortalWorkCircle.asset("13900002110", "三号泵站", "", "广州||113.32||23.12");
        PortalFeeds.addPost(id, "13900002110", "小李", "水压正常", 0);
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(new Intent(RuntimeEnvironment.getApplication(), LocationTaskDetail.class)
                .putExtra("postId", id).putExtra("location", "广州||113.30||23.12"));
        assertTrue(StartPath.await(() -> a.comments.size() == 1, 10000));
        String page = a.extraText;
        a.comments.clear();
        a.extraText = null;
        android.os.Message m = a.updateHandler.obtainMessage(1);
        m.getData().putString("commentXml", page);
        m.sendToTarget();
        assertTrue(StartPath.await(() -> a.comments.size() == 1, 5000));
    }

    /** A detail reply that says 查询成功 but is no XML, kept in the cache and got from the server: the screen opens, says 加载失败, and a tap on 喜欢 or 评论 changes nothing. */
    @Test
    public void aDetailReplyThatIsNoXmlShowsLoadFailed() throws Exception {
        Context ctx = LoggedIn.as("13900002113");
        String broken = "<response><body><retcode>0</retcode><retmessage>查询成功</retmessage><post>";
        com.rallevel.vxin.utils.FileCache.getInstance(ctx).putStringWithExpiry("no_such_post详情", broken, 10368000);
        final LocationTaskDetail a = (LocationTaskDetail) StartPath.open(new Intent(ctx, LocationTaskDetail.class)
                .putExtra("postId", "no_such_post").putExtra("location", "广州||113.30||23.12"));
        StartPath.settle();
        android.os.Message m = a.updateHandler.obtainMessage(0);
        m.getData().putString("detailXml", broken);
        m.sendToTarget();
        StartPath.settle();
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_like_bottom).performClick();
        a.findViewById(R.id.rl_discuss_bottom).performClick();
        assertTrue(a.posts.isEmpty());
    }
}
