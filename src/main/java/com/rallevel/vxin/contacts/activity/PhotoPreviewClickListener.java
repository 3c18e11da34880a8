/*
 * Shows the card's head portrait full size in PhotoBigActivity as a one-picture list, but only
 * when a portrait id is set.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rallevel.vxin.personcenter.activity.PhotoBigActivity;
import com.rallevel.vxin.pic.PicModel;

import java.util.ArrayList;

class PhotoPreviewClickListener implements View.OnClickListener {

    final CardShowActivity activity;

    PhotoPreviewClickListener(CardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check is on headPortraitId, but the picture shown comes from headPortraitUrl, which
        // is used for both the large and the small URL.
        if (!TextUtils
                .isEmpty(this.activity.headPortraitId)) {
            ArrayList<PicModel> imgBitmaps = new ArrayList<PicModel>();
            PicModel model = new PicModel();
            model.setPic_url_B(this.activity.headPortraitUrl);
            model.setPic_url_S(this.activity.headPortraitUrl);
            imgBitmaps.add(model);
            Intent intent = new Intent(this.activity, PhotoBigActivity.class);
            intent.putExtra("piclist", imgBitmaps);
            intent.putExtra("can_download", false);
            intent.putExtra("bottom_layout", 1);
            // With a single picture the start index is always 0.
            intent.putExtra("CurrentItem", 0);
            this.activity.startActivity(intent);
        }
    }
}
