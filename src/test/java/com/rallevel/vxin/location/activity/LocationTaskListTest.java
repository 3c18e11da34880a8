package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** Job 8: the locations of a task type are listed from the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationTaskListTest {

    private static int rows(ListAdapter a) {
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void listsLocations() throws Exception {
        String me = "13900002401";
        LoggedIn.as(me);
        PortalWorkCircle.asset(me, "岗顶站", "", "广州||113.34||23.13");
        LocationDetail type = new LocationDetail();
        type.setAvatar("0");
        type.setName("站点");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationTaskList.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("location", "广州||113.33||23.13");
        final LocationTaskList a = (LocationTaskList) StartPath.open(i);
        assertTrue(StartPath.await(() -> rows(a.taskListView.getAdapter()) == 1, 10000));
    }
}
