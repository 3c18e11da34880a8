package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;

/** A short text is posted to a circle and the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleasePhraseTest {

    @Test
    public void postsShortText() throws Exception {
        String me = "13900001401";
        LoggedIn.as(me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicReleasePhrase.class);
        i.putExtra("postId", "asset_7001");
        i.putExtra("contentType", -1);
        i.putExtra("toType", 5);
        i.putExtra("sort", 1);
        final DynamicReleasePhrase a = (DynamicReleasePhrase) StartPath.open(i);
        a.contentInput.setText("今天天气不错");
        a.submit();
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(PortalFeeds.postsJson("asset_7001").contains("今天天气不错"));
    }
}
