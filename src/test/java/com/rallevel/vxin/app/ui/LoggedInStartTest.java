package com.rallevel.vxin.app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: while logged in, a start goes through the init screen straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

	@Test
	public void loggedInStartGoesThroughInitToMain() {
		LoggedIn.as("13900000062");
		StartPath.launch();
		Intent init = StartPath.nextStarted();
		assertEquals(InitDataActivity.class.getName(), init.getComponent().getClassName());

		StartPath.open(init);
		Intent main = StartPath.awaitStarted(5000);
		assertEquals(HostMainFragmentActivity.class.getName(), main.getComponent().getClassName());
	}
}
