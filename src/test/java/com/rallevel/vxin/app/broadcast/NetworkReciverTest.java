package com.rallevel.vxin.app.broadcast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A network change checks the token and applies for a new one once it has run out. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReciverTest {

	@Test
	public void networkChangeRenewsAnExpiredToken() {
		Context ctx = LoggedIn.viaPlatform("13900000081");
		String old = ConfigManager_httpwmmp.getToken(ctx);
		assertTrue(old.length() > 0);
		SharedPreferencesUtil_httpwmmp.putString(ctx, "sp_validtime", "0");

		ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(StartPath.await(() -> {
			String now = ConfigManager_httpwmmp.getToken(ctx);
			return now.length() > 0 && !now.equals(old);
		}, 10000));
		assertNotEquals(old, ConfigManager_httpwmmp.getToken(ctx));
	}
}
