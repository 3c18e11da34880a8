/*
 * Handles taps on the picture grid of the card detail screen. With comments disabled it opens a
 * full-screen viewer over every grid picture; otherwise it opens the per-picture menu for the
 * tapped slot.
 */
package com.rallevel.vxin.notice.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.HashMap;

class CardItemClickListener implements OnItemClickListener {

	final EditTaskTypeDetailActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getItemAtPosition(position);
		activity.selectedIndex = position;
		String mediaId = item.get("item_mid").toString();
		// photoList is rebuilt from scratch on each tap so it matches the grid. Each path serves
		// as both the large and the small image, and imagePath is left holding the last grid
		// item's path.
		if (!activity.commentEnabled) {
			activity.photoList.clear();
			for (int i = 0; i < activity.gridItems.size(); i++) {
				activity.imagePath = (String) activity.gridItems
						.get(i).get("item_image");
				PicModel picModel = new PicModel();
				picModel.setPic_url_B(activity.imagePath);
				picModel.setPic_url_S(activity.imagePath);
				activity.photoList.add(picModel);
			}
			Intent intent = new Intent(activity,
					PhotoActivity.class);
			intent.putExtra("piclist", activity.photoList);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			// The viewer starts at the tapped index; for example, tapping the third cell opens it
			// at picture 2.
			intent.putExtra("CurrentItem", activity.selectedIndex);
			activity.startActivity(intent);
		} else {
			activity.showPicMenu(activity.selectedIndex, mediaId);
		}
	}

	CardItemClickListener(EditTaskTypeDetailActivity ettaskdetailactivity) {
		this.activity = ettaskdetailactivity;
	}
}
