package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import stubserver.PortalNotice;

/** Job 11: a location category is added to the company on the server, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddPositionTypeTest {

    @Test
    public void addsAndDeletesCategory() throws Exception {
        Context ctx = LoggedIn.as("13900001601");
        PreferenceUtils.putString(ctx, "Sp_EcId", "ec_loc1");
        Intent i = new Intent(ctx, AddPositionTypeActivity.class);
        final AddPositionTypeActivity a = (AddPositionTypeActivity) StartPath.open(i);
        a.titleEdit.setText("仓库");
        a.contentEdit.setText("各地仓库");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> String.valueOf(PortalNotice.categories("ec_loc1")).contains("仓库"), 10000));

        LocationDetail created = new LocationDetail();
        for (String line : PortalNotice.categories("ec_loc1").split("\n")) {
            if (line.contains("仓库")) {
                created.setAvatar(line.split("\t")[0]);
                created.setName("仓库");
            }
        }
        ArrayList<LocationDetail> types = new ArrayList<LocationDetail>();
        types.add(created);
        Intent del = new Intent(ctx, DelPositionTypeActivity.class);
        del.putExtra("Tasktype_list", types);
        DelPositionTypeActivity d = (DelPositionTypeActivity) StartPath.open(del);
        d.deleteType(created, 0);
        assertTrue(StartPath.await(() -> !String.valueOf(PortalNotice.categories("ec_loc1")).contains("仓库"), 10000));
    }
}
