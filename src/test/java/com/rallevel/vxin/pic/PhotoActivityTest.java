package com.rallevel.vxin.pic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/** A picture shown full screen is downloaded by its media id and saved on the phone. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Test
	public void downloadsPictureByMediaIdAndSavesIt() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001381");
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9 };
		String mediaId = PortalFeeds.addPicture("13900001382", "holiday.jpg", jpeg);
		File dir = new File(ctx.getFilesDir(), "pics");

		PicModel pic = new PicModel();
		pic.setmedia_id(mediaId);
		pic.setfromid("13900001381");
		pic.setofficeNumber("13900001381");
		pic.setfileSavePath(dir.getPath());
		pic.setpic_path_B(new File(dir, "holiday.jpg").getPath());
		ArrayList<PicModel> list = new ArrayList<>();
		list.add(pic);
		Intent intent = new Intent(ctx, PhotoActivity.class).putExtra("piclist", list).putExtra("CurrentItem", 0)
				.putExtra("download_from_media_id", true).putExtra("bottom_layout", 1);
		PhotoActivity a = (PhotoActivity) StartPath.open(intent);

		assertEquals("1/1", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		File saved = new File(dir, "holiday.jpg");
		assertTrue(StartPath.await(saved::exists, 10000));
		assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
	}
}
