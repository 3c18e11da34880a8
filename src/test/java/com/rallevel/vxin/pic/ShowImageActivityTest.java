package com.rallevel.vxin.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pick pictures from the phone's albums, or take one with the camera tile. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

	@Test
	public void picksFromAlbumAndTakesPhoto() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001371");
		saved(ctx, "DCIM/Camera/a.jpg");
		saved(ctx, "DCIM/Camera/b.jpg");
		// As the post screen opens it.
		Bundle extras = new Bundle();
		extras.putBoolean("show_yuantou", false);
		extras.putBoolean("result_all", false);
		extras.putInt("MAX_NUM", 9);
		ShowImageActivity a = (ShowImageActivity) StartPath.open(new Intent(ctx, ShowImageActivity.class).putExtras(extras));
		assertTrue(StartPath.await(() -> a.small_pic_adapter != null && a.small_pic_adapter.getCount() == 3, 10000));

		// Position 0 is the camera tile; pick the first picture.
		a.mGridView.performItemClick(null, 1, 1);
		assertEquals("完成(1)", ((TextView) a.findViewById(R.id.tv_finish)).getText().toString());
		a.findViewById(R.id.tv_finish).performClick();
		ShadowActivity sa = shadowOf(a);
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		ArrayList<String> picked = sa.getResultIntent().getStringArrayListExtra("pic_list");
		assertEquals(((ImageItem) a.small_pic_adapter.getItem(1)).imagePath, picked.get(0));

		// The camera tile: the photo taken comes back as the pick.
		ShowImageActivity b = (ShowImageActivity) StartPath.open(new Intent(ctx, ShowImageActivity.class).putExtras(extras));
		assertTrue(StartPath.await(() -> b.small_pic_adapter != null, 10000));
		b.mGridView.performItemClick(null, 0, 0);
		Intent camera = StartPath.nextStarted();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(b).receiveResult(camera, Activity.RESULT_OK, new Intent());
		String taken = shadowOf(b).getResultIntent().getStringArrayListExtra("pic_list").get(0);
		assertTrue(taken, taken.endsWith(".jpg") && taken.contains("IMG_"));
	}

	@Test
	public void picturesPassedInShowTickedAndUntick() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001375");
		File pic = saved(ctx, "DCIM/Camera/c.jpg");
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(pic.getPath());
		ShowImageActivity a = (ShowImageActivity) StartPath.open(new Intent(ctx, ShowImageActivity.class).putStringArrayListExtra("choose_pic", chosen));
		assertTrue(StartPath.await(() -> a.small_pic_adapter != null && a.small_pic_adapter.getCount() == 2, 10000));
		a.mGridView.performItemClick(null, 1, 1);
		assertEquals("完成(0)", ((TextView) a.findViewById(R.id.tv_finish)).getText().toString());
		a.findViewById(R.id.tv_finish).performClick();
		assertTrue(shadowOf(a).getResultIntent().getStringArrayListExtra("pic_list").isEmpty());
	}

	/** A picture the phone has on its storage, in the folder given. */
	private static File saved(Context ctx, String path) throws Exception {
		File pic = new File(Environment.getExternalStorageDirectory(), path);
		pic.getParentFile().mkdirs();
		try (InputStream in = ctx.getResources().openRawResource(R.raw.group_bg1)) {
			Files.write(pic.toPath(), in.readAllBytes());
		}
		return pic;
	}

	/** Opens the picker as a group's icon does, with pic saved on the phone, and taps pic. */
	private static ShowImageActivity tapInSinglePick(Context ctx, File pic) {
		Intent i = new Intent(ctx, ShowImageActivity.class).putExtra("radio", true).putExtra("cut_pic", true);
		ShowImageActivity a = (ShowImageActivity) StartPath.open(i);
		assertTrue(StartPath.await(() -> a.small_pic_adapter != null && a.small_pic_adapter.getCount() == 2, 10000));
		assertEquals(pic.getPath(), ((ImageItem) a.small_pic_adapter.getItem(1)).imagePath);
		a.mGridView.performItemClick(null, 1, 1);
		return a;
	}

	@Test
	public void thePhonesGalleryHasItsSavedPictures() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001372");
		// A new phone has none: the camera tile alone.
		ShowImageActivity a = (ShowImageActivity) StartPath.open(new Intent(ctx, ShowImageActivity.class));
		assertTrue(StartPath.await(() -> a.small_pic_adapter != null && a.small_pic_adapter.getCount() == 1, 10000));
		File pic = saved(ctx, "DCIM/Camera/IMG_1.jpg");
		ShowImageActivity b = (ShowImageActivity) StartPath.open(new Intent(ctx, ShowImageActivity.class));
		assertTrue(StartPath.await(() -> b.small_pic_adapter != null && b.small_pic_adapter.getCount() == 2, 10000));
		assertEquals(pic.getPath(), ((ImageItem) b.small_pic_adapter.getItem(1)).imagePath);
	}

	@Test
	public void aSinglePickTapGoesToTheCrop() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001373");
		File pic = saved(ctx, "DCIM/Camera/IMG_2.jpg");
		tapInSinglePick(ctx, pic);
		Intent crop = StartPath.nextStarted();
		assertEquals(pic.getPath(), crop.getData().getPath());
	}

	@Test
	public void theCropAnswersASquarePicture() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001374");
		ShowImageActivity a = tapInSinglePick(ctx, saved(ctx, "Pictures/p.jpg"));
		Intent asked = StartPath.nextStarted();
		Activity crop = StartPath.open(asked);
		crop.findViewById(R.id.tv_crop_ok).performClick();
		assertTrue(StartPath.await(crop::isDestroyed, 5000));
		Bitmap cropped = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("pic_path"));
		assertEquals(300, cropped.getWidth());
		assertEquals(300, cropped.getHeight());
	}
}
