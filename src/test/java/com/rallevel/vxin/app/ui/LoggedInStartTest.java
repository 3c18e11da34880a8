package com.rallevel.vxin.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** While logged in, a start goes through the init screen straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

	@Test
	public void loggedInStartGoesThroughInitToMain() {
		Context ctx = LoggedIn.as("13900000062");
		StartPath.launch();
		Intent init = StartPath.nextStarted();
		assertEquals(InitDataActivity.class.getName(), init.getComponent().getClassName());

		StartPath.open(init);
		Intent main = StartPath.awaitStarted(5000);
		assertEquals(HostMainFragmentActivity.class.getName(), main.getComponent().getClassName());
		// the init's services ran: the colleague circle's id is kept, and the phone book got its emergency contact
		assertTrue(StartPath.await(() -> PreferenceUtils.getString2(ctx, "13900000062_colleague_circle") != null, 5000));
		Cursor c = ctx.getContentResolver().query(Phone.CONTENT_URI, null, "data1 = ?", new String[] { "02012345678" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("示例会议电话", c.getString(c.getColumnIndex("display_name")));
	}
}
