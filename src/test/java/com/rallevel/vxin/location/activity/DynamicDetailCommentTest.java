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

/** Job 7: a post's detail is shown from the server, and a comment on it reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailCommentTest {

    @Test
    public void showsPostAndComments() throws Exception {
        String me = "13900001801";
        LoggedIn.as(me);
        String postId = PortalFeeds.addPost("asset_7101", "13900001802", "小王", "新门店开业", 0);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailCommentActivity.class);
        i.putExtra("postId", postId);
        final DynamicDetailCommentActivity a = (DynamicDetailCommentActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> "新门店开业".equals(((android.widget.TextView) a.findViewById(com.clock.scf.xin.R.id.task_content)).getText().toString()), 10000));

        a.commentEdit.setText("恭喜");
        a.onClick(a.findViewById(com.clock.scf.xin.R.id.iv_sure));
        // the screen clears the box once it has the server's answer
        assertTrue(StartPath.await(() -> a.commentEdit.getText().length() == 0, 10000));
        assertTrue(PortalFeeds.postsJson("asset_7101").contains("恭喜"));
    }
}
