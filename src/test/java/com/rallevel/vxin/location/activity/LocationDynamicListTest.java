package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.view.NoticeHostActivityTest;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalWorkCircle;

/** The nearby list and the list of a task type show the company's locations from the server; one published from the list opens at once; a post's pictures scroll sideways in the dynamics and the message board. */
@RunWith(RobolectricTestRunner.class)
public class LocationDynamicListTest {

    @Test
    public void listsNearbyLocations() throws Exception {
        String me = "13900002701";
        LoggedIn.as(me);
        PortalWorkCircle.asset(me, "天河公园站", "", "广州||113.37||23.13");
        final LocationDynamicListActivity a = openCategory("0", "站点");
        assertTrue(StartPath.await(() -> a.taskItems.size() >= 1, 10000));
        // the 位置 tab, chosen at first, shows its list alone
        assertFalse(a.dynamicList.isShown() || a.msgBoardList.isShown());

        // a location published from here, where the phone is, opens at once
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(23.13);
        here.setLongitude(113.36);
        shadowOf((android.location.LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
        shadowOf(a).clickMenuItem(R.id.add_type);
        Intent addI = StartPath.awaitStarted(5000);
        final AddPositionActivity add = (AddPositionActivity) StartPath.open(addI);
        assertTrue(StartPath.await(() -> !add.location.isEmpty(), 5000));
        add.titleEdit.setText("体育中心站");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(StartPath.await(add::isDestroyed, 10000));
        // with no geocoder address, the place is the text the map gives for the point
        assertEquals("纬度23.130000 经度113.360000||113.36||23.13", shadowOf(add).getResultIntent().getStringExtra("location"));
        // its row, tapped as a finger would
        StartPath.settle();
        View row = a.taskList.getChildAt(a.taskList.getHeaderViewsCount() - a.taskList.getFirstVisiblePosition()).findViewById(R.id.ll_task_view);
        StartPath.tap(row);
        Intent card = StartPath.awaitStarted(5000);
        assertEquals(me, card.getStringExtra("creatMobile"));
        assertTrue(PortalLocation.assetState(card.getStringExtra("postId")).startsWith("体育中心站|"));

        // the list under the opened card is paused (its like receiver off), and back when the card closes
        Activity detail = StartPath.open(card);
        assertNull(a.taskReceiver);
        detail.finish();
        assertTrue(StartPath.await(() -> a.taskReceiver != null, 3000));
    }

    /** A load-more adds the next page once: each of the company's locations is listed once. */
    @Test
    public void aLoadMoreAddsTheNextPageOnce() throws Exception {
        String me = "13900002703";
        LoggedIn.as(me);
        for (int k = 0; k < 12; k++) {
            PortalWorkCircle.asset(me, "岗顶" + k + "号站", "", "广州||113.37||23.13");
        }
        final LocationDynamicListActivity a = openCategory("0", "站点");
        assertTrue(StartPath.await(() -> a.taskItems.size() == 10, 10000));
        a.taskLoadListener.onLoadMore();
        assertTrue(StartPath.await(() -> a.taskItems.size() > 10, 10000));
        StartPath.settle();
        assertEquals(new java.util.HashSet<Object>(a.taskItems).size(), a.taskAdapter.getCount());
    }

    @Test
    public void listsLocationsOfType() throws Exception {
        String me = "13900002702";
        Context ctx = LoggedIn.as(me);
        PreferenceUtils.putString(ctx, "Sp_EcId", "1001");
        PortalWorkCircle.asset(me, "岗顶站", "", "广州||113.34||23.13");
        LocationDetail type = new LocationDetail();
        type.setAvatar("0");
        type.setName("站点");
        Intent i = new Intent(ctx, LocationTaskList.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("location", "广州||113.36||23.13");
        i.putExtra("file_num", "-1");
        final LocationTaskList a = (LocationTaskList) StartPath.open(i);
        assertTrue(StartPath.await(() -> {
            for (Object t : a.taskList) {
                if ("岗顶站".equals(((TaskData) t).getTitle())) {
                    return true;
                }
            }
            return false;
        }, 10000));
        // 资料 opens the category's card (AssetCardMainActivity reads its kind as typename)
        View info = a.getActionBar().getCustomView().findViewById(R.id.ll_new_task_type);
        StartPath.tap(info);
        Intent card = StartPath.awaitStarted(5000);
        assertEquals(AssetCardMainActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("ContentType", card.getStringExtra("typename"));
        // closed, it stops listening
        a.finish();
        assertTrue(StartPath.await(a::isDestroyed, 5000));
        LocationTaskDetailTest.assertNotListening(a.taskReceiver);
    }

    @Test
    public void aPostsSixPicturesScrollSideways() throws Exception {
        String me = "13900002704";
        LoggedIn.as(me);
        PortalWorkCircle.asset(me, "客村站", "", "广州||113.32||23.10");
        String[] media = new String[6];
        for (int k = 0; k < 6; k++) {
            String pic = PortalFeeds.addPicture(me, k + ".jpg", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
            media[k] = "{\"mId\":\"" + pic + "\",\"mName\":\"" + k + ".jpg\",\"mDetail\":\"\",\"mType\":\"1\"}";
        }
        // a post on the task type 0: the dynamics list and the message board both show it
        PortalFeeds.addPost("0", me, "小王", "六张照片", 0, "[" + String.join(",", media) + "]");
        final LocationDynamicListActivity a = openCategory("0", "站点");
        a.findViewById(R.id.btn_dy).performClick();
        assertEquals(4, NoticeHostActivityTest.tapFifth(a, a.dynamicList, R.id.task_gv_share_photo_head));
        a.findViewById(R.id.btn_msgboard).performClick();
        assertEquals(4, NoticeHostActivityTest.tapFifth(a, a.msgBoardList, R.id.task_gv_share_photo_head));
        // the board's 发布 shows (an image-less view was 0 px)
        Rect publish = new Rect();
        assertTrue(a.findViewById(R.id.new_location).getGlobalVisibleRect(publish) && publish.height() > 0);
    }

    /** A 动态 row, tapped as a finger would, opens the card its post was published on: a position's. */
    @Test
    public void aDynamicsRowOpensThePositionsCard() throws Exception {
        String me = "13900002706";
        LoggedIn.as(me);
        String position = PortalWorkCircle.asset(me, "石牌桥站", "", "广州||113.33||23.13");
        PortalWorkCircle.post(position, me, "站台积水");
        final LocationDynamicListActivity a = openCategory("0", "站点");
        a.findViewById(R.id.btn_dy).performClick();
        assertTrue(StartPath.await(() -> !a.dynamicItems.isEmpty() && "站台积水".equals(((TaskData) a.dynamicItems.get(0)).getText()), 10000));
        StartPath.settle();
        View row = a.dynamicList.getChildAt(a.dynamicList.getHeaderViewsCount() - a.dynamicList.getFirstVisiblePosition()).findViewById(R.id.info_view);
        StartPath.tap(row);
        Intent card = StartPath.awaitStarted(5000);
        assertEquals(AssetCardMainActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("asset", card.getStringExtra("typename"));
        assertEquals(position, card.getStringExtra("postId"));
        assertEquals("石牌桥站", ((TaskData) card.getSerializableExtra("TaskData")).getVideoUrl());
    }

    /** An empty category's 动态 list takes the room below the tabs: a pull there reloads it with a post published meanwhile. */
    @Test
    public void anEmptyCategorysDynamicsArePulledToRefresh() throws Exception {
        String me = "13900002705";
        LoggedIn.as(me);
        final LocationDynamicListActivity a = openCategory("5502", "仓库");
        a.findViewById(R.id.btn_dy).performClick();
        StartPath.settle();
        assertTrue(a.dynamicItems.isEmpty());
        PortalFeeds.addPost("5502", me, "小王", "新到一批货", 0);
        // a pull down on the empty list
        pullDown(a);
        assertTrue(StartPath.await(() -> a.dynamicItems.size() == 1 && a.dynamicList.getAdapter().getCount() == 3, 10000));
    }

    /** A type's list takes a location whose place has no coordinates (its map point at 0, 0), then a next page that is no XML, which changes nothing. */
    @Test
    public void takesALocationWithoutCoordinatesAndAPageThatIsNoXml() throws Exception {
        Context ctx = LoggedIn.as("13900002707");
        LocationDetail type = new LocationDetail();
        type.setAvatar("5507");
        type.setName("井");
        final LocationTaskList a = (LocationTaskList) StartPath.open(new Intent(ctx, LocationTaskList.class)
                .putExtra("Tasktype_Model", type).putExtra("location", "广州||113.36||23.13").putExtra("file_num", "-1"));
        StartPath.settle();
        android.os.Message m = a.handler.obtainMessage(1);
        m.getData().putString("firstData", "失败");
        m.getData().putString("allLocations", "<response><body><retcode>0</retcode><retmessage>查询成功</retmessage>"
                + "<post>[{\"postId\":\"9\",\"title\":\"一号井\",\"assetLoc\":\"天河\"}]</post></body></response>");
        m.sendToTarget();
        StartPath.settle();
        assertEquals(1, a.mapPoints.size());
        m = a.handler.obtainMessage(2);
        m.getData().putString("firstData", "查询成功");
        m.sendToTarget();
        StartPath.settle();
        assertEquals(1, a.mapPoints.size());
    }

    /** A pull down, low on the screen, as a finger would. */
    static void pullDown(Activity a) {
        View decor = a.getWindow().getDecorView();
        int x = decor.getWidth() / 2, y = decor.getHeight() * 3 / 4;
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + 300, 0));
        StartPath.await(() -> false, 200);
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** The dynamics screen of a category, opened as the category grid opens it. */
    private static LocationDynamicListActivity openCategory(String avatar, String name) {
        LocationDetail type = new LocationDetail();
        type.setAvatar(avatar);
        type.setName(name);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationDynamicListActivity.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("location", "广州||113.36||23.13");
        i.putExtra("username", "");
        i.putExtra("title", "");
        i.putExtra("conternt", "");
        i.putExtra("file_num", "-1");
        return (LocationDynamicListActivity) StartPath.open(i);
    }
}
