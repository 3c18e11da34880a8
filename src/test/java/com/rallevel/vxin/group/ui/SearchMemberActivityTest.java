package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalGroups;

/** Job 10: the unified search finds group members by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchMemberActivityTest {

    @Test
    public void findsGroupMember() throws Exception {
        LoggedIn.as("13900000571");
        PortalGroups.newGroup("13900000571", "搜索群", "13900000572");
        GroupTestSupport.fromServer("搜索群");
        Intent i = new Intent();
        i.putExtra("which_search", 7);
        final SearchMemberActivity a = (SearchMemberActivity) GroupTestSupport.open(SearchMemberActivity.class, i);
        a.doSearch("13900000572");
        assertTrue(StartPath.await(() -> a.resultContainer.getChildCount() > 0, 10000));
    }
}
