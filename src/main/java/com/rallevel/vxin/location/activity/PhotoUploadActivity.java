package com.rallevel.vxin.location.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.pic.ShowImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds pictures to an album: the pictures are picked from the gallery, then uploaded into the
 * album by CreatePicFolderActivity with the album fixed (no folder choice).
 */
public class PhotoUploadActivity extends Activity {

	private static final int PICK_PICTURES = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ShowImageActivity.class);
		Bundle bd = new Bundle();
		bd.putBoolean("show_yuantou", false);
		bd.putBoolean("result_all", false);
		bd.putInt("MAX_NUM", 9);
		intent.putExtras(bd);
		startActivityForResult(intent, PICK_PICTURES);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PICTURES && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra("pic_list");
			List<MediaItem> pictures = new ArrayList<MediaItem>();
			if (paths != null) {
				for (String path : paths) {
					pictures.add(new MediaItem(path, 1));
				}
			}
			Intent upload = new Intent(this, CreatePicFolderActivity.class);
			upload.putExtra("FileModel_list", (Serializable) pictures);
			upload.putExtra("postId", String.valueOf(getIntent().getExtras().get("postId")));
			upload.putExtra("toType", getIntent().getIntExtra("toType", 6));
			upload.putExtra("canSelect", false);
			upload.putExtra("folderId", getIntent().getStringExtra("folderId"));
			upload.putExtra("folderName", getIntent().getStringExtra("folderName"));
			startActivity(upload);
		}
		finish();
	}
}
