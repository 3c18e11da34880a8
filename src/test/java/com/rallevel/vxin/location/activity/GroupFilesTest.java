package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalLocation;

/** A group's file folders are listed from the server, and a new folder is created there. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesTest {

    private static int folderCount(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void listsFoldersAndCreatesOne() throws Exception {
        String me = "13900001201";
        LoggedIn.as(me);
        PortalLocation.folder("type:6,id:5501", "1", me, "资料");

        Intent files = new Intent(RuntimeEnvironment.getApplication(), AssetWenjianActivity.class);
        files.putExtra("postId", "5501");
        files.putExtra("creatormobile", me);
        final AssetWenjianActivity shown = (AssetWenjianActivity) StartPath.open(files);
        assertTrue(StartPath.await(() -> folderCount(shown.listView) == 1, 10000));
        // 新建文件夹 shows only while the list is empty
        assertEquals(false, shown.findViewById(R.id.b_create_folder).isShown());
        StartPath.nextStarted();
        shown.listView.performItemClick(null, shown.listView.getHeaderViewsCount(), 0);
        assertEquals("5501", StartPath.nextStarted().getStringExtra("postId"));

        Intent create = new Intent(RuntimeEnvironment.getApplication(), NewFolderActivity.class);
        create.putExtra("postId", "5501");
        create.putExtra("toType", 6);
        NewFolderActivity n = (NewFolderActivity) StartPath.open(create);
        n.nameEdit.setText("合同");
        n.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(n::isFinishing, 10000));
        assertTrue(PortalLocation.folderNames("type:6,id:5501", "1").contains("合同"));
    }

    @Test
    public void uploadsEveryFileIntoTheFolder() throws Exception {
        String me = "13900001202";
        LoggedIn.as(me);
        String folder = PortalLocation.folder("type:6,id:5502", "1", me, "资料");
        java.util.ArrayList<MediaItem> files = new java.util.ArrayList<MediaItem>();
        for (String name : new String[] { "a.txt", "b.txt" }) {
            java.io.File f = java.io.File.createTempFile("upload", name);
            java.nio.file.Files.write(f.toPath(), name.getBytes());
            files.add(new MediaItem(f.getPath(), 100));
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateFolderActivity.class);
        i.putExtra("FileModel_list", files);
        i.putExtra("postId", "5502");
        i.putExtra("toType", 6);
        i.putExtra("folderId", folder);
        final CreateFolderActivity a = (CreateFolderActivity) StartPath.open(i);
        a.findViewById(R.id.ll_right_text_menu).performClick();
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertEquals(2, PortalLocation.folderMedia(folder).size());
    }
}
