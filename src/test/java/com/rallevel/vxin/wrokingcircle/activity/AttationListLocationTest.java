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

/** The places whose posts @-mention me. */
@RunWith(RobolectricTestRunner.class)
public class AttationListLocationTest {

    @Test
    public void listsOnlyWhereIAmMentioned() {
        LoggedIn.as("13900000941");
        String asset = PortalWorkCircle.asset("13900000942", "东区仓库", "", "广州||113.3||23.1");
        PortalWorkCircle.post(asset, "13900000942", "请 @13900000941 来验收");
        String other = PortalWorkCircle.asset("13900000942", "西区仓库", "", "广州||113.3||23.1");
        PortalWorkCircle.post(other, "13900000942", "无人提及");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AttationListLocation.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        i.putExtra("typeName", "提到我的");
        final AttationListLocation a = (AttationListLocation) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.items.size() == 1, 10000));
        assertEquals(asset, ((TaskData) a.items.get(0)).getPostId());
        assertEquals(1, AttationListLocation.adapter.getCount());
    }

    /** 提到我的 opened by me, whom other mentioned on 12 of its places; its first page of 10 is shown. */
    private static AttationListLocation mentionedTwelveTimes(String me, String other) {
        LoggedIn.as(me);
        for (int k = 0; k < 12; k++) {
            String asset = PortalWorkCircle.asset(other, "仓库" + k, "", "广州||113.3||23.1");
            PortalWorkCircle.post(asset, other, "请 @" + me + " 来验收");
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AttationListLocation.class);
        i.putExtra("userLocation", "广州||113.3||23.1");
        i.putExtra("typeName", "提到我的");
        final AttationListLocation a = (AttationListLocation) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.items.size() == 10, 10000));
        return a;
    }

    /** A load-more adds the second page once, and a pull after it rebuilds the list from the first page. */
    @Test
    public void pullAfterLoadMoreRebuildsTheList() {
        final AttationListLocation a = mentionedTwelveTimes("13900000943", "13900000944");
        a.listener.onLoadMore();
        assertTrue(StartPath.await(() -> a.items.size() >= 12, 10000));
        assertEquals(12, a.items.size());
        assertEquals(12, AttationListLocation.adapter.getCount());
        a.listener.onRefresh();
        assertTrue(StartPath.await(() -> a.items.size() == 10, 10000));
    }

    /** A load-more that can't reach the server leaves no page out: the next one brings the second page. */
    @Test
    public void aFailedLoadMoreIsAskedForAgain() throws Exception {
        final AttationListLocation a = mentionedTwelveTimes("13900000945", "13900000946");
        java.lang.reflect.Field server = AttationListLocation.class.getDeclaredField("serverAddress");
        server.setAccessible(true);
        Object address = server.get(a);
        server.set(a, "127.0.0.1:1");
        a.listener.onLoadMore();
        assertTrue(StartPath.await(() -> a.requestUrl.contains("127.0.0.1:1"), 10000));
        StartPath.await(() -> false, 1000);
        server.set(a, address);
        a.listener.onLoadMore();
        assertTrue(StartPath.await(() -> a.items.size() > 10, 10000));
        assertEquals("仓库10", ((TaskData) a.items.get(10)).getTitle());
    }
}
