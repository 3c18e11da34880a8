package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalLocation;

/** Job 4: a group's albums are listed from the server; an empty album opens the upload page. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumTest {

    @Test
    public void listsAlbumsAndOpensUploadForEmptyOne() throws Exception {
        String me = "13900001301";
        LoggedIn.as(me);
        PortalLocation.folder("type:6,id:5601", "0", me, "团建");

        Intent albums = new Intent(RuntimeEnvironment.getApplication(), AssetXiangceActivity.class);
        albums.putExtra("postId", "5601");
        albums.putExtra("creatormobile", me);
        final AssetXiangceActivity shown = (AssetXiangceActivity) StartPath.open(albums);
        assertTrue(StartPath.await(() -> shown.listView.getAdapter() != null
                && shown.listView.getAdapter().getCount() == 1, 10000));
        StartPath.nextStarted();
        shown.listView.performItemClick(null, 0, 0);
        Intent next = StartPath.nextStarted();
        assertEquals(PhotoUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("团建", next.getStringExtra("folderName"));
        assertEquals("5601", next.getStringExtra("postId"));
    }
}
