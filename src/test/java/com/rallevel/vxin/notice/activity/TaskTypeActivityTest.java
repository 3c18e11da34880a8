package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.like.NoticeItem;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

/** Picking a category for a post returns the one chosen; 领导发话 and 话吧 are not offered. */
@RunWith(RobolectricTestRunner.class)
public class TaskTypeActivityTest {

	@Test
	public void returnsTheChosenCategory() {
		Context ctx = LoggedIn.as("13900000351");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskTypeActivityTest");
		TaskTypeActivity screen = Robolectric.buildActivity(TaskTypeActivity.class).setup().get();
		assertTrue(StartPath.await(() -> screen.allTypes.size() > 0, 10000));
		ArrayList<String> names = new ArrayList<String>();
		for (Object o : screen.allTypes) {
			names.add(((NoticeItem) o).getContent());
		}
		assertTrue(names.toString(), names.contains("通知") && !names.contains("领导发话") && !names.contains("话吧"));

		ListView list = (ListView) screen.findViewById(R.id.lv_type_list);
		int at = names.indexOf("通知");
		list.performItemClick(null, at, at);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ArrayList chosen = (ArrayList) shadowOf(screen).getResultIntent().getSerializableExtra("choose_Tasktype_list");
		assertEquals("2", ((NoticeItem) chosen.get(0)).getDate());
	}

	/** A finger on a category's row picks it: the row's check box leaves the tap to the list. */
	@Test
	public void aFingerOnACategoryRowPicksIt() {
		Context ctx = LoggedIn.as("13900000352");
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_TaskTypeActivityTest2");
		TaskTypeActivity screen = Robolectric.buildActivity(TaskTypeActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_type_list);
		assertTrue(StartPath.await(() -> list.getChildCount() > 0, 10000));
		StartPath.touch(screen, list.getChildAt(0));
		assertEquals(1, screen.selectedTypes.size());
		assertEquals(screen.allTypes.get(0), screen.selectedTypes.get(0));
	}
}
