package com.rallevel.vxin.moremoulde.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.ShellServer;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback goes to the server; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void feedbackIsSentAndEmptyTextIsRefused() {
		Context ctx = LoggedIn.as("13900000073");
		Activity feedback = StartPath.open(new Intent(ctx, FeedBackActivity.class));
		feedback.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("请输入反馈信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.editTextInput)).setText("希望增加夜间模式");
		feedback.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(StartPath.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(feedback.isFinishing());
		assertTrue(ShellServer.admin("feedbacks").contains("13900000073\t希望增加夜间模式"));
	}
}
