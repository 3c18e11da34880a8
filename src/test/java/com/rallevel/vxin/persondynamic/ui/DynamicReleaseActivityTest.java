package com.rallevel.vxin.persondynamic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.clock.scf.xin.R;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.dynamic.FeedsTestSupport;
import com.rallevel.vxin.pic.ShowImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PortalFeeds;

/**
 * The "通讯录自维" post from the company contacts menu: text and a picture picked on the
 * picture tab; the picture is uploaded, then the post is published (to the fixed id, type 3); the same with a voice
 * note recorded on the voice tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicReleaseActivityTest {

	@Test
	public void pictureTabThenSendUploadsAndPublishes() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13900001351");
		File pic = new File(ctx.getFilesDir(), "photo1.jpg");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// What the company contacts screen's edit menu sends.
		Intent intent = new Intent(ctx, DynamicReleaseActivity.class);
		intent.putExtra("RELEASE_TYPE_Extra", -1);
		DynamicReleaseActivity a = (DynamicReleaseActivity) StartPath.open(intent);
		// its own title bar (返回, 发送) shows below the platform bar
		StartPath.await(() -> false, 300);
		int[] at = new int[2];
		a.findViewById(R.id.ll_back).getLocationInWindow(at);
		assertTrue(at[1] >= a.getActionBar().getHeight());

		((EditText) a.findViewById(R.id.et_content)).setText("更正：张三的手机号");
		((RadioButton) a.findViewById(R.id.btn_task_pic)).setChecked(true);
		a.findViewById(R.id.btn_addachment).performClick();
		Intent picker = StartPath.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picker.getComponent().getClassName());
		ArrayList<String> picked = new ArrayList<>();
		picked.add(pic.getPath());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_list", picked));
		assertEquals("1/9", ((android.widget.TextView) a.findViewById(R.id.tv_attachcount)).getText().toString());

		// Send: the picture tab does not turn the post into a comment.
		a.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(a.isFinishing());
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("999999999").contains("更正：张三的手机号"), 15000));
		String json = PortalFeeds.postsJson("999999999");
		assertTrue(json, json.contains("photo1.jpg"));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void voiceNoteIsRecordedUploadedAndPublished() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13977700708");
		DynamicReleaseActivity a = (DynamicReleaseActivity) StartPath.open(
				new Intent(ctx, DynamicReleaseActivity.class).putExtra("RELEASE_TYPE_Extra", -1));
		((EditText) a.findViewById(R.id.et_content)).setText("语音说明7708");
		((RadioButton) a.findViewById(R.id.btn_task_voice)).setChecked(true);
		View record = a.findViewById(R.id.btn_addVoice);
		assertEquals(View.VISIBLE, record.getVisibility());
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The microphone's stand-in writes nothing: the take's bytes are put where the recorder writes.
		Files.write(new File(a.voiceFilePath).toPath(), "#!AMR\n".getBytes("US-ASCII"));
		assertTrue(StartPath.await(() -> a.recordSeconds > 1.5F, 5000));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.voice_layout).getVisibility());
		// the take's play and delete controls show their words
		assertTrue(words(a.findViewById(R.id.record_ItemImage).getBackground()));
		assertTrue(words(((android.widget.ImageView) a.findViewById(R.id.record_ItemDel)).getDrawable()));

		a.findViewById(R.id.ll_right_text_menu).performClick();
		assertTrue(StartPath.await(() -> PortalFeeds.postsJson("999999999").contains("语音说明7708"), 15000));
		String json = PortalFeeds.postsJson("999999999");
		String post = json.substring(json.indexOf("语音说明7708"));
		assertTrue(json, post.contains(new File(a.voiceFilePath).getName()));
	}

	/** With a voice take held, the picture picker may return only the eight slots left of nine. */
	@Test
	public void picturePickerGetsTheSlotsLeftBesideAVoiceTake() throws Exception {
		Context ctx = FeedsTestSupport.loggedIn("13977700709");
		DynamicReleaseActivity a = (DynamicReleaseActivity) StartPath.open(
				new Intent(ctx, DynamicReleaseActivity.class).putExtra("RELEASE_TYPE_Extra", -1));
		((RadioButton) a.findViewById(R.id.btn_task_voice)).setChecked(true);
		View record = a.findViewById(R.id.btn_addVoice);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Files.write(new File(a.voiceFilePath).toPath(), "#!AMR\n".getBytes("US-ASCII"));
		assertTrue(StartPath.await(() -> a.recordSeconds > 1.5F, 5000));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("1/9", ((android.widget.TextView) a.findViewById(R.id.tv_attachcount)).getText().toString());

		((RadioButton) a.findViewById(R.id.btn_task_pic)).setChecked(true);
		a.findViewById(R.id.btn_addachment).performClick();
		Intent picker = StartPath.nextStarted();
		assertEquals(ShowImageActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(8, picker.getIntExtra("MAX_NUM", -1));
	}

	/** An image that is not one bare colour: it carries its word. */
	private static boolean words(android.graphics.drawable.Drawable d) {
		android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return java.util.Arrays.stream(px).distinct().count() > 1;
	}
}
