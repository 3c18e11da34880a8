/*
 * Handles a choice in the picture options dialog for one grid slot. It toasts the chosen label;
 * option 0 then calls loadPicItem and option 1 calls startPicDownload for that slot.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class MediaOptionClickListener implements DialogInterface.OnClickListener {

  final AssetCardDetailActivity activity;

  private final CharSequence[] options;
  private final int index;

  MediaOptionClickListener(AssetCardDetailActivity activity, CharSequence[] options,
      int position) {
    this.activity = activity;
    this.options = options;
    this.index = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    Toast.makeText(activity.getApplicationContext(), options[which], Toast.LENGTH_SHORT).show();
    // Any other option index only shows the toast.
    if (which == 0) {
      activity.loadPicItem(index);
    } else if (which == 1) {
      activity.startPicDownload(index);
    }
  }
}
