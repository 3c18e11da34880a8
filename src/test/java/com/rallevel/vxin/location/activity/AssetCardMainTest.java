package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.card.DynamicPhotoFragment;
import com.rallevel.vxin.notice.Folder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;

/** The card screen of a group shows the group's home, and its posts, files and album tabs list theirs. */
@RunWith(RobolectricTestRunner.class)
public class AssetCardMainTest {

    private static int rows(android.view.View v) {
        if (!(v instanceof android.widget.ListView)) {
            return -1;
        }
        android.widget.ListAdapter ad = ((android.widget.ListView) v).getAdapter();
        if (ad instanceof android.widget.HeaderViewListAdapter) {
            ad = ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        return ad == null ? 0 : ad.getCount();
    }

    /** The list of the tab shown now: the visible fragment view in the card's container. */
    private static int shownRows(AssetCardMainActivity a) {
        android.view.ViewGroup main = (android.view.ViewGroup) a.findViewById(R.id.id_assetdetail_main);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i).getVisibility() == android.view.View.VISIBLE
                    && main.getChildAt(i).findViewById(R.id.comment_list) != null) {
                return rows(main.getChildAt(i).findViewById(R.id.comment_list));
            }
        }
        return -1;
    }

    @Test
    public void groupCardShowsHomeAndSwitchesTabs() throws Exception {
        String me = "13900001701";
        LoggedIn.as(me);
        PortalFeeds.addPost("5701", me, "小王", "群里的第一条动态", 0);
        PortalLocation.folder("type:6,id:5701", "1", me, "资料");
        PortalLocation.folder("type:6,id:5701", "0", me, "团建");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardMainActivity.class);
        i.putExtra("typename", "group");
        i.putExtra("groupId", "5701");
        i.putExtra("groupName", "测试群");
        i.putExtra("postId", "5701");
        i.putExtra("creatormobile", me);
        final AssetCardMainActivity a = (AssetCardMainActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.findViewById(R.id.type_name) != null
                && "测试群".equals(((TextView) a.findViewById(R.id.type_name)).getText().toString()), 10000));
        a.onClick(a.findViewById(R.id.asset_tab_dongtai));
        assertTrue(StartPath.await(() -> shownRows(a) == 1, 10000));
        a.onClick(a.findViewById(R.id.asset_tab_wenjian));
        assertTrue(StartPath.await(() -> shownRows(a) == 1, 10000));
        a.onClick(a.findViewById(R.id.asset_tab_xiangce));
        assertTrue(StartPath.await(() -> shownRows(a) == 1, 10000));
    }

    /** The album tab, opened again once its list is cached, hands each album on once (to the new-album screen). */
    @Test
    public void albumTabOpenedAgainNamesEachAlbumOnce() throws Exception {
        String me = "13900001702";
        LoggedIn.as(me);
        PortalLocation.folder("type:6,id:5702", "0", me, "年会");
        for (int k = 0; k < 2; k++) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardMainActivity.class);
            i.putExtra("typename", "group");
            i.putExtra("groupId", "5702");
            i.putExtra("groupName", "相册群");
            i.putExtra("postId", "5702");
            i.putExtra("creatormobile", me);
            final AssetCardMainActivity a = (AssetCardMainActivity) StartPath.open(i);
            a.onClick(a.findViewById(R.id.asset_tab_xiangce));
            // the list is shown from the cache first, then from the server's reply
            assertTrue(StartPath.await(() -> shownRows(a) == 1 && DynamicPhotoFragment.folderNames.size() == 1, 10000));
            a.finish();
            StartPath.settle();
        }
        assertEquals("年会", ((Folder) DynamicPhotoFragment.folderNames.get(0)).getName());
    }
}
