/*
 * Handles taps on the asset card's picture grid. A viewer who is not the owner gets a
 * PhotoActivity gallery built from every grid item's image and opened at the tapped index, with
 * downloads off. The owner instead gets the cover dialog for that picture's media id.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.pic.PhotoActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.HashMap;

class AssetCardItemClickListener implements AdapterView.OnItemClickListener {
	final AssetCardDetailActivity activity;
	AssetCardItemClickListener(AssetCardDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		activity.selectedPicIndex = position;
		// item_mid is read before the owner check, so every tapped item needs that key even on the
		// gallery path.
		String mediaId = item.get("item_mid").toString();
		
		if ( !activity.isOwner) {
			// Clearing first keeps repeated taps from stacking duplicate pictures; each PicModel
			// gets the same URL as both big and small image.
			activity.tagList.clear();
			for (int i = 0; i < activity.picItems.size(); i++) {
				activity.draftAddress = (String) activity.picItems.get(i).get("item_image");
				PicModel pic = new PicModel();
				pic.setPic_url_B(activity.draftAddress);
				pic.setPic_url_S(activity.draftAddress);
				activity.tagList.add(pic);
			}
			Intent intent = new Intent(activity, PhotoActivity.class);
			intent.putExtra("piclist", activity.tagList);
			intent.putExtra("can_download", false);
			intent.putExtra("bottom_layout", 1);
			intent.putExtra("CurrentItem", activity.selectedPicIndex);
			activity.startActivity(intent);
		}else{
			activity.showCoverDialog(activity.selectedPicIndex,mediaId);
		}
	}
}
