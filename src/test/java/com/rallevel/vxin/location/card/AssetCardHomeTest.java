package com.rallevel.vxin.location.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.activity.AssetCardDetailTest;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalLocation;
import stubserver.PortalWorkCircle;

/** An asset card's home tab lists its parameters; for the card's creator each row shows the edit arrow as an image. */
@RunWith(RobolectricTestRunner.class)
public class AssetCardHomeTest {

    @Test
    public void parameterRowShowsItsArrowAsAnImage() throws Exception {
        String me = "13900002502";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "体育西站", "换乘站", "广州||113.32||23.13");
        FragmentActivity a = card(me, id, "广州||113.32||23.13");
        AssetCardDetailFragment home = fragment(a, AssetCardDetailFragment.class);
        // a parameter row as the card's reply gives it to the creator
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("ItemImage", R.drawable.commo_arrow);
        row.put("ItemTitle", "高度");
        row.put("ItemText", "30米");
        home.detailData.add(row);
        home.setupDetailAdapter();
        View shown = home.detailAdapter.getView(0, null, home.detailListView).findViewById(R.id.iv_type_text);
        assertTrue(shown instanceof ImageView);
        assertNotNull(((ImageView) shown).getDrawable());
    }

    @Test
    public void coverChangedTwiceStaysAndItsDeleteTakes() throws Exception {
        String me = "13900002505";
        LoggedIn.as(me);
        final String id = PortalWorkCircle.asset(me, "客村站", "", "广州||113.32||23.10");
        final FragmentActivity a = card(me, id, "广州||113.32||23.10");
        assertTrue(StartPath.await(() -> "客村站".equals(((TextView) a.findViewById(R.id.type_name)).getText().toString()), 10000));
        final AssetCardDetailFragment shown = fragment(a, AssetCardDetailFragment.class);
        // the first cover, then 更改封面 twice: the server keeps the new one alone, and the screen knows it
        for (int change = 0; change < 3; change++) {
            a.findViewById(R.id.iv_asset_detail_bg).performClick();
            if (change > 0) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            final String old = shown.mediaId;
            shadowOf(a).receiveResult(StartPath.awaitStarted(5000), Activity.RESULT_OK, new Intent().putExtra("pic_path", AssetCardDetailTest.picture()));
            assertTrue(StartPath.await(() -> shown.mediaId != null && !shown.mediaId.equals(old) && only(id, shown.mediaId), 10000));
            StartPath.settle();
            assertTrue(only(id, shown.mediaId));
            assertTrue(!ShadowToast.showedToast("删除原封面失败"));
        }
        // 删除图片 takes the cover off the server and the screen
        a.findViewById(R.id.iv_asset_detail_bg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(StartPath.await(() -> "".equals(shown.mediaId), 10000));
        assertEquals("[]", PortalLocation.assetCard(id).get(3));
    }

    /** A location's card (主页 first) as the location's row opens it. */
    static FragmentActivity card(String me, String id, String location) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardMainActivity.class);
        i.putExtra("typename", "asset");
        i.putExtra("postId", id);
        i.putExtra("location", location);
        i.putExtra("creatMobile", me);
        return (FragmentActivity) StartPath.open(i);
    }

    /** The card's fragment of the given type (its 主页). */
    public static <T> T fragment(FragmentActivity card, Class<T> type) {
        T found = null;
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** Whether the server keeps this one picture alone for the location. */
    static boolean only(String id, String mediaId) {
        String kept = PortalLocation.assetCard(id).get(3);
        return kept.startsWith("[{\"media_id\":\"" + mediaId + "\"") && kept.indexOf("media_id") == kept.lastIndexOf("media_id");
    }
}
