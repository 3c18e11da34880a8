package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.PortalFeeds;

/** A picked photo is uploaded and posted to a circle with a text; the server holds both. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleasePhotoTest {

    @Test
    public void postsPhoto() throws Exception {
        Context ctx = LoggedIn.as("13900001402");
        File pic = new File(ctx.getCacheDir(), "p1.png");
        Files.copy(Paths.get("src/main/res/drawable/new_dynamic.png"), pic.toPath());
        Intent i = new Intent(ctx, DynamicReleasePhoto.class);
        i.putExtra("postId", "asset_7002");
        i.putExtra("contentType", -1);
        i.putExtra("toType", 5);
        i.putExtra("sort", 1);
        // a finger's phone (touch mode): no view takes focus unless the screen gives it one
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final DynamicReleasePhoto a = (DynamicReleasePhoto) StartPath.open(i);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(pic.getAbsolutePath());
        picked.add(pic.getAbsolutePath() + ".2");
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
        // reopened, the picker answers the second unticked: it leaves the post (the add tile stays last)
        picked.remove(1);
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
        assertEquals(2, a.attachments.size());
        assertTrue(StartPath.await(() -> a.urlMap.containsKey(pic.getAbsolutePath()), 5000));
        a.contentInput.setText("新站点照片");
        a.findViewById(R.id.ll_right_text_menu).performClick();
        assertTrue(StartPath.await(a::isFinishing, 10000));
        String posts = PortalFeeds.postsJson("asset_7002");
        assertTrue(posts, posts.contains("新站点照片") && posts.contains("p1.png"));
    }
}
