package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalWorkCircle;

/** The location search screen loads the company's locations from the server; search words narrow them. */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectTest {

    private static boolean shows(LocationSelectActivity a, String title) {
        for (Object o : a.postList) {
            if (title.equals(((com.rallevel.vxin.notice.TaskData) o).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsLocations() throws Exception {
        String me = "13900002601";
        LoggedIn.as(me);
        PortalWorkCircle.asset(me, "林和西站", "", "广州||113.33||23.14");
        LocationDetail type = new LocationDetail();
        type.setAvatar("0");
        type.setName("站点");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationSelectActivity.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("location", "广州||113.33||23.13");
        final LocationSelectActivity a = (LocationSelectActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> a.adapter != null && shows(a, "林和西站"), 10000));
    }

    @Test
    public void searchWordsNarrowTheList() throws Exception {
        String me = "13900002602";
        LoggedIn.as(me);
        PortalWorkCircle.asset(me, "林和西站", "", "广州||113.33||23.14");
        PortalWorkCircle.asset(me, "体育中心站", "", "广州||113.33||23.14");
        LocationDetail type = new LocationDetail();
        type.setAvatar("0");
        type.setName("站点");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LocationSelectActivity.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("location", "广州||113.33||23.13");
        final LocationSelectActivity a = (LocationSelectActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> shows(a, "林和西站") && shows(a, "体育中心站"), 10000));
        a.searchEdit.setText("体育");
        a.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StartPath.await(() -> a.postList.size() == 1 && shows(a, "体育中心站"), 10000));
    }
}
