package com.rallevel.vxin.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ServerHost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company profile is edited and saved to the portal's company card. */
@RunWith(RobolectricTestRunner.class)
public class EditCompanyActivityTest {

	@Test
	public void companyProfileIsSavedToThePortal() {
		Context ctx = LoggedIn.as("13900000097");
		Activity edit = StartPath.open(new Intent(ctx, EditCompanyActivity.class)
				.putExtra("listPic", new ArrayList<BusinessCardBgPic>()).putExtra("companyCode", "ec01")
				.putExtra("companyId", "abc").putExtra("companyName", "示例公司").putExtra("introduction", "旧简介")
				.putExtra("phone", "020-1234").putExtra("address", "广州").putExtra("homepage", "www.example.com"));

		((EditText) edit.findViewById(R.id.et_company_introduction)).setText("新简介");
		shadowOf(edit).clickMenuItem(R.id.menu_finish);
		assertTrue(StartPath.await(edit::isFinishing, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("新简介", shadowOf(edit).getResultIntent().getStringExtra("moodSign"));

		String card = PersonCenterHandle.synchroCompanyCard(ServerHost.at("203.0.113.10:8181"), "ec01",
				"13900000097", "", "", AppConfig.getToken(ctx), "2");
		assertTrue(card.contains("<introduction>新简介</introduction>"));
		assertTrue(card.contains("<companyId>abc</companyId>"));
	}
}
