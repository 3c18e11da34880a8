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
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import stubserver.PortalNotice;

/** From the category grid's menu, a location category is added to the company on the server, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddPositionTypeTest {

    @Test
    public void addsAndDeletesCategory() throws Exception {
        Context ctx = LoggedIn.as("13900001601");
        PreferenceUtils.putString(ctx, "Sp_EcId", "ec_loc1");
        final TaskLocationActivity types = (TaskLocationActivity) StartPath.open(new Intent(ctx, TaskLocationActivity.class));
        types.onMenuItemSelected(0, new RoboMenuItem(R.id.add_type));
        Intent i = StartPath.awaitStarted(5000);
        assertEquals(AddPositionTypeActivity.class.getName(), i.getComponent().getClassName());
        final AddPositionTypeActivity a = (AddPositionTypeActivity) StartPath.open(i);
        // its picture opens the single-pick picker
        a.findViewById(R.id.iv_pic).performClick();
        Intent pick = StartPath.awaitStarted(5000);
        assertEquals(com.rallevel.vxin.pic.ShowImageActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("radio", false));
        a.titleEdit.setText("仓库");
        a.contentEdit.setText("各地仓库");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> String.valueOf(PortalNotice.categories("ec_loc1")).contains("仓库"), 10000));

        // Back on the grid, the new category shows; the delete menu hands the grid's list over.
        shadowOf(types).receiveResult(i, Activity.RESULT_OK, new Intent());
        assertTrue(StartPath.await(() -> names(types.taskTypeList).contains("仓库"), 10000));
        types.onMenuItemSelected(0, new RoboMenuItem(R.id.del_type));
        Intent del = StartPath.awaitStarted(5000);
        assertEquals(DelPositionTypeActivity.class.getName(), del.getComponent().getClassName());
        DelPositionTypeActivity d = (DelPositionTypeActivity) StartPath.open(del);
        LocationDetail created = d.typeList.get(names(d.typeList).indexOf("仓库"));
        d.deleteType(created, d.typeList.indexOf(created));
        assertTrue(StartPath.await(() -> !String.valueOf(PortalNotice.categories("ec_loc1")).contains("仓库"), 10000));
    }

    private static List<String> names(List<LocationDetail> list) {
        List<String> out = new ArrayList<String>();
        for (LocationDetail t : list) {
            out.add(t.getName());
        }
        return out;
    }
}
