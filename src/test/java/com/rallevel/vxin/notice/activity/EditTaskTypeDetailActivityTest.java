package com.rallevel.vxin.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.like.NoticeItem;

import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a category's card shows its name and creation time from the portal; only admins see the admin rows. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskTypeDetailActivityTest {

	@Test
	public void showsTheCardOfACategory() {
		Context ctx = LoggedIn.as("13900000381");
		// a company of its own, so posts and categories of other tests do not show here
		PreferenceUtils.putString(ctx, "Sp_EcId", "ec_EditTaskTypeDetailActivityTest");
		NoticeItem type = new NoticeItem();
		type.setDate("2");
		type.setContent("通知");
		type.setShareEnabled(true);
		Intent intent = new Intent(ctx, EditTaskTypeDetailActivity.class).putExtra("type", 2).putExtra("classify", 0)
				.putExtra("typeName", "通知").putExtra("TypeModel", type);
		EditTaskTypeDetailActivity card = Robolectric.buildActivity(EditTaskTypeDetailActivity.class, intent).setup().get();
		TextView time = (TextView) card.findViewById(R.id.tv_type_time);
		assertTrue(StartPath.await(() -> time.getText().length() > 0, 10000));
		assertEquals("通知", ((TextView) card.findViewById(R.id.type_name)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.ll_task_card_admin).getVisibility());

		// its admin sees the admin rows
		type.setCommentEnabled(true);
		EditTaskTypeDetailActivity own = Robolectric.buildActivity(EditTaskTypeDetailActivity.class,
				intent.putExtra("TypeModel", type)).setup().get();
		assertEquals(View.VISIBLE, own.findViewById(R.id.ll_task_card_admin).getVisibility());
		// with its name, introduction and admin rows there to tap
		for (int row : new int[] { R.id.rl_type_name, R.id.ll_type_text, R.id.rl_admin }) {
			assertTrue(own.findViewById(row).getHeight() > 0);
		}
		// the admins' screen it opens has its add row, the writers' screen its choice of colleagues
		own.findViewById(R.id.rl_admin).performClick();
		assertTrue(StartPath.open(StartPath.nextStarted()).findViewById(R.id.foot_view).getHeight() > 0);
		own.findViewById(R.id.rl_write).performClick();
		assertTrue(StartPath.open(StartPath.nextStarted()).findViewById(R.id.some_colleague).getHeight() > 0);
	}
}
