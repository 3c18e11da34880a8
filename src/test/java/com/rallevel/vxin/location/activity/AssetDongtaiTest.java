package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;

/** The asset dynamics screen and a person's posts (DetailDynamicActivity) list posts from the server. */
@RunWith(RobolectricTestRunner.class)
public class AssetDongtaiTest {

    @Test
    public void listsPostsOfAsset() throws Exception {
        LoggedIn.as("13900002201");
        PortalFeeds.addPost("asset_7301", "13900002202", "小李", "设备巡检完成", 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetDongtaiActivity.class);
        i.putExtra("postId", "asset_7301");
        final AssetDongtaiActivity a = (AssetDongtaiActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.listAdapter != null && a.listAdapter.getCount() == 1, 10000));
    }

    /** Opened for the company circle (dy_type 2) without a postId, the screen asks the server for the id and lists its posts. */
    @Test
    public void listsPostsOfCompanyCircleWithoutPostId() throws Exception {
        LoggedIn.as("13900002205");
        PortalFeeds.setCompany("13900002205", "7303");
        PortalFeeds.addPost("circle_7303", "13900002206", "小王", "圈里的新帖", 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetDongtaiActivity.class);
        i.putExtra("dy_type", "2");
        final AssetDongtaiActivity a = (AssetDongtaiActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.listAdapter != null && a.listAdapter.getCount() == 1, 10000));
    }

    @Test
    public void listsPostsOfPerson() throws Exception {
        LoggedIn.as("13900002203");
        PortalFeeds.addPost("asset_7302", "13900002204", "小张", "今天到站", 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailDynamicActivity.class);
        i.putExtra("postId", "asset_7302");
        final DetailDynamicActivity a = (DetailDynamicActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.adapter != null && a.adapter.getCount() == 1, 10000));
        a.adapter.getView(0, null, a.commentListView).findViewById(R.id.info_view).performClick();
        assertEquals(DynamicDetailCommentActivity.class.getName(), StartPath.awaitStarted(5000).getComponent().getClassName());
    }
}
