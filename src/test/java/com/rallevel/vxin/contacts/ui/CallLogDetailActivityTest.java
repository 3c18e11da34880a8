package com.rallevel.vxin.contacts.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.bean.CallRecord;
import com.rallevel.vxin.contacts.store.CallLogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A conference call's details show its members and rename the record. */
@RunWith(RobolectricTestRunner.class)
public class CallLogDetailActivityTest {

	@Test
	public void conferenceDetailsRenameTheRecord() {
		Context ctx = LoggedIn.as("13900000086");
		CallLogDao dao = new CallLogDao(ctx);
		dao.insertConferenceCall("周会", "", "conf-1", "张三_1_13800000001,李四_0_13800000002", "");
		CallRecord record = dao.queryRecentContactsPage(null, 1, 30).getFirst();

		Activity detail = StartPath.open(new Intent(ctx, CallLogDetailActivity.class).putExtra("appCallLog", record));
		TextView title = (TextView) detail.findViewById(R.id.tv_c_name);
		assertEquals("周会", title.getText().toString());
		assertEquals(2, ((android.widget.GridView) detail.findViewById(R.id.gv_icons)).getAdapter().getCount());

		// the name's row is where a finger renames the conference
		android.view.View nameRow = detail.findViewById(R.id.ll_c_name);
		StartPath.tap(nameRow);
		android.app.Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_dialog)).setText("月会");
		input.findViewById(R.id.dialog_ok).performClick();

		assertEquals("月会", title.getText().toString());
		assertEquals("月会", dao.queryRecentContactsPage(null, 1, 30).getFirst().getName());
	}
}
