package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.clock.scf.xin.R;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubserver.PortalLocation;

/**
 * A group's albums are listed from the server; an empty album opens the upload page, whose
 * picker (asked for in its onCreate) hands it the pictures picked, and they go into the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumTest {

    @Test
    public void listsAlbumsAndOpensUploadForEmptyOne() throws Exception {
        String me = "13900001301";
        LoggedIn.as(me);
        String folder = PortalLocation.folder("type:6,id:5601", "0", me, "团建");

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

        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
            pic.getParentFile().mkdirs();
            try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.group_bg1)) {
                Files.write(pic.toPath(), in.readAllBytes());
            }
        }
        StartPath.open(next);
        Activity picker = StartPath.open(StartPath.awaitStarted(5000));
        GridView grid = picker.findViewById(R.id.child_grid);
        assertTrue(StartPath.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(R.id.tv_finish).performClick();
        Activity upload = StartPath.open(StartPath.awaitStarted(5000));
        assertEquals(CreatePicFolderActivity.class, upload.getClass());
        upload.findViewById(R.id.ll_right_text_menu).performClick();
        assertTrue(StartPath.await(() -> PortalLocation.folderMedia(folder).size() == 2, 10000));
    }
}
