package com.rallevel.vxin.personcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the card editor keeps a signature between 1 and 25 characters. */
@RunWith(RobolectricTestRunner.class)
public class EditMyCardActivityTest {

	@Test
	public void anEmptyOrTooLongSignatureIsNotSaved() {
		LoggedIn.as("13900000111");
		EditMyCardActivity screen = Robolectric.buildActivity(EditMyCardActivity.class).setup().get();
		EditText signature = (EditText) screen.findViewById(R.id.tv_signer);
		// the user is typing in the signature field
		shadowOf(screen).setCurrentFocus(signature);

		signature.setText("  ");
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("签名不能为空，请正确输入签名。", ShadowToast.getTextOfLatestToast());

		signature.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
		screen.findViewById(R.id.ll_right_text_menu).performClick();
		assertEquals("签名不能超过50个字符。", ShadowToast.getTextOfLatestToast());
	}
}
