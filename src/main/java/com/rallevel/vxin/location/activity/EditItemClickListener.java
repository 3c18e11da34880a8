/*
 * Opens ParaEditActivity for one card item. On click, it copies the card's current edit data and
 * this item's position into intent extras and starts the activity for a result.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;

class EditItemClickListener implements View.OnClickListener {

  final AssetCardDetailActivity activity;

  private final int position;

  EditItemClickListener(AssetCardDetailActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void onClick(View v) {

    Intent intent = new Intent(activity.context, ParaEditActivity.class);
    intent.putExtra("LocationEditBeanList", activity.locationEditBeans)
        .putExtra("State_list", activity.stateList)
        .putExtra("cardType", activity.postId)
        .putExtra("contentType", activity.contentType)
        .putExtra("title", activity.title)
        .putExtra("typeText", activity.textContent)
        .putExtra("MediaUpDetailList", activity.mediaUpList)
        .putExtra("position", position);
    // Android returns the edit result to the activity's onActivityResult with request code 113.
    activity.startActivityForResult(intent, 113);
  }
}
