package com.rallevel.vxin.group.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.a.a.a.contact.CallRecord;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A new group with a name of at most 10 characters and its members lands on the server. */
@RunWith(RobolectricTestRunner.class)
public class AddGroupActivityTest {

    @Test
    public void createSendsNameAndMembers() throws Exception {
        LoggedIn.as("13900000511");
        final AddGroupActivity a = (AddGroupActivity) GroupTestSupport.open(AddGroupActivity.class, null);
        // the screen's own title bar shows below the platform bar that carries 确定
        StartPath.await(() -> false, 300);
        int[] at = new int[2];
        a.findViewById(R.id.ll_back).getLocationInWindow(at);
        assertTrue(at[1] >= a.getActionBar().getHeight());
        // and keeps its own padding: 返回 is not against the edge
        assertTrue(a.findViewById(R.id.ll_back).getPaddingLeft() > 0);
        EditText name = (EditText) a.findViewById(R.id.groupName);
        name.setText("一二三四五六七八九十多");
        assertEquals(10, name.getText().length());
        name.setText("新建测试群");
        CallRecord m = new CallRecord();
        m.setRemark("13900000512");
        m.setLocation("李四");
        a.members.add(0, m);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        assertTrue(StartPath.await(a::isFinishing, 15000));
        assertEquals(2, GroupTestSupport.memberCount("新建测试群"));
    }

    @Test
    public void backWithNothingEnteredLeaves() throws Exception {
        LoggedIn.as("13900000513");
        final AddGroupActivity a = (AddGroupActivity) GroupTestSupport.open(AddGroupActivity.class, null);
        // no name, no icon, no member picked: 返回 leaves without asking
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theAddCellShowsItsPicture() throws Exception {
        LoggedIn.as("13900000514");
        final AddGroupActivity a = (AddGroupActivity) GroupTestSupport.open(AddGroupActivity.class, null);
        StartPath.await(() -> false, 300);
        android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.memberList);
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add);
        assertTrue(add.isShown() && add.getHeight() > 0);
    }
}
