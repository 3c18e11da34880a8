package com.rallevel.vxin.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.model.LatLng;
import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped point on the map comes back as coordinate, link text and snapshot. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

	@Test
	public void tappedPointIsReturnedWithItsSnapshot() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class)
				.putExtra("latlng", "113.26&23.13").putExtra("isNeedScreen", true);
		BaiduMapActivity map = (BaiduMapActivity) StartPath.open(in);
		// the map's answers for the point it opens at (it moves there) come before the user's tap
		StartPath.await(() -> false, 1000);
		map.onMapClick(new LatLng(23.14, 113.27));
		StartPath.await(() -> false, 300);

		map.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(StartPath.await(map::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("113.27|23.14", result.getStringExtra("coordinate"));
		assertTrue(result.getStringExtra("shortUrl").startsWith("我在这里，点击查看http://api.map.baidu.com/marker?location=23.14,113.27"));
		assertTrue(new File(result.getStringExtra("mapImageUrl")).length() > 0);
	}
}
