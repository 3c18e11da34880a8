package com.rallevel.vxin.location.card;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.activity.AssetCardMainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** An asset card's home tab lists its parameters; for the card's creator each row shows the edit arrow as an image. */
@RunWith(RobolectricTestRunner.class)
public class AssetCardHomeTest {

    @Test
    public void parameterRowShowsItsArrowAsAnImage() throws Exception {
        String me = "13900002502";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "体育西站", "换乘站", "广州||113.32||23.13");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardMainActivity.class);
        i.putExtra("typename", "asset");
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.32||23.13");
        i.putExtra("creatMobile", me);
        FragmentActivity a = (FragmentActivity) StartPath.open(i);
        AssetCardDetailFragment home = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssetCardDetailFragment) {
                home = (AssetCardDetailFragment) f;
            }
        }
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
}
