package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.pelravio.utils.KaoNewRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    /** A post list asked for while an asset list is asked for on another thread gets the post list. */
    @Test
    public void aPostListAskedAlongsideAnAssetListGetsThePosts() throws Exception {
        final Context ctx = LoggedIn.as("13900002207");
        PortalFeeds.addPost("asset_7304", "13900002208", "小赵", "管道检修完毕", 0);
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch other = new CountDownLatch(1);
        final String[] posts = new String[1];
        // the post list, once under way, waits (at most 3 s) while the asset list is asked for
        Thread thread = new Thread(() -> posts[0] = KaoNewRequest.getPostListResponse(new ContextWrapper(ctx) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                if (asked.getCount() > 0) {
                    asked.countDown();
                    try {
                        other.await(3, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
                return super.getSharedPreferences(name, mode);
            }
        }, 6, "asset_7304", -1, null, null, null, 1, 1, 10));
        thread.start();
        asked.await(5, TimeUnit.SECONDS);
        KaoNewRequest.getAssetListResponseBody(ctx, 6, "13900002207", -1, null, null, null, -1, 1, 10);
        other.countDown();
        thread.join();
        assertTrue(posts[0], posts[0].contains("管道检修完毕"));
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
