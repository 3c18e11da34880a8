package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import stubserver.PortalLocation;
import stubserver.PortalWorkCircle;

/** The state of an asset card is picked and saved as its para_int_1 on the server. */
@RunWith(RobolectricTestRunner.class)
public class StateActivityTest {

    private static LocationItem state(int type, String title) {
        LocationItem item = new LocationItem();
        item.setType(type);
        item.setTitle(title);
        return item;
    }

    @Test
    public void savesChosenState() throws Exception {
        String me = "13900002301";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "体育西站", "", "广州||113.32||23.13");
        ArrayList<LocationItem> states = new ArrayList<LocationItem>();
        states.add(state(1, "未建设"));
        states.add(state(3, "建设中"));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), StateActivity.class);
        i.putExtra("State_list", states);
        i.putExtra("cardType", id);
        i.putExtra("title", "体育西站");
        i.putExtra("contentType", "广州||113.32||23.13");
        final StateActivity a = (StateActivity) StartPath.open(i);
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.lv_type_list);
        list.performItemClick(null, 1, 0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertEquals("体育西站|3", PortalLocation.assetState(id));
    }
}
