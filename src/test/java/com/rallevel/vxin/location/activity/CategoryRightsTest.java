package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.companet.AddGroupForSelectActivity;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.location.model.LocationType;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalNotice;
import stubserver.PortalWorkCircle;

/** The readers of a category, and the members of a location, are set to all colleagues on the server by their creator; a location's @ list picks more. */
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
        // the 所有同事 row's box, tapped as a finger would
        View all = members.findViewById(R.id.cb_all_colleague);
        StartPath.tap(all);
        members.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> PortalLocation.assetCard(id).get(5).contains("\"type\":2"), 10000));
    }

    /** With a colleague @-ed, the list's @好友 row picks more colleagues and its footer's @群组 picks groups. */
    @Test
    public void atListRowsPickColleaguesAndGroups() throws Exception {
        Context ctx = LoggedIn.as("13900001903");
        ListView list = atList(ctx, "13900001904", 0, "李四");
        View[] rows = { list.getChildAt(0).findViewById(R.id.ll_at_friend), list.getChildAt(list.getChildCount() - 1) };
        String[] pickers = { AddSysContactActivity.class.getName(), AddGroupForSelectActivity.class.getName() };
        for (int k = 0; k < 2; k++) {
            StartPath.tap(rows[k]);
            Intent picker = StartPath.awaitStarted(2000);
            assertEquals(pickers[k], picker == null ? null : picker.getComponent().getClassName());
        }
        // an @-ed group, as the screen reopens with it, shows its name
        atList(ctx, "g1", 1, "一组");
    }

    /** The @ screen as it reopens with one @-ed colleague (type 0) or group (1): its first row shows the name. */
    private static ListView atList(Context ctx, String id, int type, String name) {
        LocationType at = new LocationType();
        at.setId(id);
        at.setType(type);
        at.setLabel(name);
        ArrayList<LocationType> ats = new ArrayList<>();
        ats.add(at);
        AddLocationatActivity screen = (AddLocationatActivity) StartPath.open(new Intent(ctx, AddLocationatActivity.class)
                .putExtra("typeandid_list", ats).putExtra("task_type", 1));
        StartPath.await(() -> false, 300);
        ListView list = (ListView) screen.findViewById(R.id.lv_at_friend_list);
        assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        return list;
    }
}
