/*
 * Opens PhotoActivity on a list of TaskDataMedia pictures. show copies the list and start index
 * into fields, then openPhotoViewer turns each picture's url into a PicModel and passes the list
 * and flags as intent extras.
 */
package com.rallevel.vxin.location.util2;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.notice.TaskDataMedia;
import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoViewLauncher {
	private LinkedList pictures = new LinkedList();
	private int i;
	private Context context;

	private void openPhotoViewer() {
		ArrayList<PicModel> models = new ArrayList<PicModel>();
		// Every element must be a TaskDataMedia, or the cast throws.
		for (int j = 0; j < pictures.size(); j++) {
			PicModel model = new PicModel();
			model.setPic_url_B(((TaskDataMedia) pictures.get(j)).getUrl());
			models.add(model);
		}

		Intent intent = new Intent(context, PhotoActivity.class);

		intent.putExtra("piclist", models);
		intent.putExtra("can_download", false);

		intent.putExtra("bottom_layout", 1);
		// The index from show selects the picture displayed first.
		intent.putExtra("CurrentItem", this.i);
		context.startActivity(intent);
	}

	public void show(Context context, List pictures, int index) {
		this.context = context;
		this.pictures = new LinkedList(pictures);
		this.i = index;
		openPhotoViewer();
	}
}
