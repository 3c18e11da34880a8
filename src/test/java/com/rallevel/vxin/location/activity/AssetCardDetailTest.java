package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** Job 9: an asset card's name and text are read from the server. */
@RunWith(RobolectricTestRunner.class)
public class AssetCardDetailTest {

    @Test
    public void loadsCard() throws Exception {
        String me = "13900002501";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "石牌桥站", "地铁口旁", "广州||113.33||23.13");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardDetailActivity.class);
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.33||23.13");
        i.putExtra("mobile", me);
        i.putExtra("title", "");
        i.putExtra("Tasktype_list", new java.util.ArrayList());
        final AssetCardDetailActivity a = (AssetCardDetailActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> "石牌桥站".equals(a.title) && "地铁口旁".equals(a.textContent), 10000));
        // the card's rows take room a user can tap, with the value inside the row
        assertTrue(a.findViewById(R.id.rl_type_status).getHeight() > 0);
    }
}
