package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.like.NoticeItem;
import com.rallevel.vxin.utils.AppConfig;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import stubserver.PortalNotice;

/** The category grid shows the portal's categories; a new one is created, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class TaskTypeHotActivityTest {

	@Test
	public void createsAndDeletesACategory() {
		Context ctx = LoggedIn.as("13900000341");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskTypeHotActivityTest");
		String ecId = AppConfig.getEcId(ctx);
		TaskTypeHotActivity grid = Robolectric.buildActivity(TaskTypeHotActivity.class).setup().get();
		assertTrue(StartPath.await(() -> names(grid.typeList).contains("领导发话"), 10000));

		grid.onMenuItemSelected(0, new RoboMenuItem(R.id.add_type));
		Intent add = StartPath.nextStarted();
		assertEquals(AddTaskTypeActivity.class.getName(), add.getComponent().getClassName());
		AddTaskTypeActivity form = Robolectric.buildActivity(AddTaskTypeActivity.class, add).setup().get();
		((EditText) form.findViewById(R.id.et_title)).setText("培训");
		((EditText) form.findViewById(R.id.et_content)).setText("新员工培训");
		form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
		assertTrue(StartPath.await(() -> form.isFinishing(), 10000));
		assertTrue(PortalNotice.categories(ecId).contains("培训\t新员工培训"));

		grid.onActivityResult(100, -1, null);
		assertTrue(StartPath.await(() -> names(grid.typeList).contains("培训"), 10000));
		grid.onMenuItemSelected(0, new RoboMenuItem(R.id.del_type));
		EditTaskTypeActivity del = Robolectric.buildActivity(EditTaskTypeActivity.class, StartPath.nextStarted()).setup().get();
		GridView cells = (GridView) del.findViewById(R.id.gv_share_photo);
		int at = names(del.taskTypes).indexOf("培训");
		cells.performItemClick(null, at, at);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StartPath.await(() -> !names(del.taskTypes).contains("培训"), 10000));
		assertFalse(PortalNotice.categories(ecId).contains("培训"));
	}

	private static ArrayList<String> names(ArrayList list) {
		ArrayList<String> out = new ArrayList<String>();
		for (Object o : list) {
			out.add(((NoticeItem) o).getContent());
		}
		return out;
	}
}
