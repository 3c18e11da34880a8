package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** The search from the group list finds group members by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchMemberActivityTest {

    @Test
    public void findsGroupMember() throws Exception {
        LoggedIn.as("13900000571");
        PortalGroups.addOrgPerson("搜索部", "甲乙", "13900000572", "");
        PortalGroups.newGroup("13900000571", "甲组", "13900000572");
        final GroupListActivity list = (GroupListActivity) GroupTestSupport.open(GroupListActivity.class, null);
        assertTrue(StartPath.await(() -> list.adapter.getCount() == 1, 10000));
        list.findViewById(R.id.ll_search).performClick();
        final SearchMemberActivity a = (SearchMemberActivity) StartPath.open(StartPath.nextStarted());
        a.searchText.setText("甲");
        // 取消, in the colour the typed text gives it, reads on the search bar (contrast at least 3:1)
        TextView cancel = (TextView) a.findViewById(R.id.tv_cancel);
        float fg = android.graphics.Color.luminance(cancel.getCurrentTextColor()), bg = android.graphics.Color.luminance(
                ((android.graphics.drawable.ColorDrawable) ((android.view.View) cancel.getParent()).getBackground()).getColor());
        assertTrue("contrast " + (Math.max(fg, bg) + 0.05f) / (Math.min(fg, bg) + 0.05f), (Math.max(fg, bg) + 0.05f) / (Math.min(fg, bg) + 0.05f) >= 3);
        a.findViewById(R.id.searchIcon).performClick();
        assertTrue(StartPath.await(() -> a.resultContainer.getChildCount() > 0, 10000));
        TextView row = (TextView) a.resultContainer.getChildAt(2).findViewById(R.id.selector_item_name);
        assertTrue(row.getText().toString().equals("甲乙"));
    }
}
