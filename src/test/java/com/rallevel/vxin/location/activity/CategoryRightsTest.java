package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalNotice;
import stubserver.PortalWorkCircle;

/** Job 10: the readers of a category, and the members of a location, are set to all colleagues on the server by their creator. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRightsTest {

    @Test
    public void adminSetsReadersToAllColleagues() throws Exception {
        String me = "13900001901";
        Context ctx = LoggedIn.as(me);
        PortalFeeds.setCompany(me, "ec_loc2");
        PreferenceUtils.putString(ctx, "Sp_EcId", "ec_loc2");
        AddPositionTypeActivity add = (AddPositionTypeActivity) StartPath.open(new Intent(ctx, AddPositionTypeActivity.class));
        add.titleEdit.setText("门店");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> String.valueOf(PortalNotice.categories("ec_loc2")).contains("门店"), 10000));
        String type = "";
        for (String line : PortalNotice.categories("ec_loc2").split("\n")) {
            if (line.contains("门店")) {
                type = line.split("\t")[0];
            }
        }

        Intent i = new Intent(ctx, AddLocationTypeReaderActivity.class);
        i.putExtra("task_type", Integer.parseInt(type));
        final AddLocationTypeReaderActivity a = (AddLocationTypeReaderActivity) StartPath.open(i);
        a.onClick(a.findViewById(R.id.all_colleague));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void assetCreatorSetsMembersToAllColleagues() throws Exception {
        String me = "13900001902";
        Context ctx = LoggedIn.as(me);
        final String id = PortalWorkCircle.asset(me, "一号仓", "", "广州||113.32||23.12");
        AssetCardMainActivity card = AssetCardDetailTest.myLocationsCard(ctx, me, id, "一号仓", "广州||113.32||23.12");
        card.findViewById(R.id.rl_chengyuan).performClick();
        AddLocationWriterActivityNew members = (AddLocationWriterActivityNew) StartPath.open(StartPath.awaitStarted(5000));
        members.findViewById(R.id.cb_all_colleague).performClick();
        members.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> PortalLocation.assetCard(id).get(5).contains("\"type\":2"), 10000));
    }
}
