package com.rallevel.vxin.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.clock.scf.xin.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The folder browser lists folders and office files, and hands back the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorActivityTest {

	@Test
	public void picksAnOfficeFile() throws Exception {
		File dir = Files.createTempDirectory("docs").toFile();
		File doc = new File(dir, "报告.doc");
		Files.write(doc.toPath(), "x".getBytes());
		Files.write(new File(dir, "photo.jpg").toPath(), "y".getBytes());
		new File(dir, "sub").mkdir();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSelectorActivity.class)
				.putExtra("type_value", dir.getPath());
		FileSelectorActivity activity = Robolectric.buildActivity(FileSelectorActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.fileselector_list);
		// the folder first, then the office file; the picture is not offered
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.fileselector_ok).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(1000, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		ArrayList<String> picked = result.getStringArrayListExtra("data");
		assertEquals(doc.getAbsolutePath(), picked.get(0));
		assertTrue(result.getBooleanExtra("finish", false));
	}
}
