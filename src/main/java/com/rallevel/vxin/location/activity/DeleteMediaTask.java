/*
 * Deletes one picture of an asset card on the server and then clears its slot locally.
 * runInBackground calls removeMedia, which sends PersonCenterHandle.deleteMedia with the chosen
 * slot's media id. onResult passes the reply to handleResult, which has the activity parse it.
 * Only when retCode is "0" does it reset the slot, replace the cover if needed, update the slot's
 * grid row and refresh the adapter.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

import java.util.HashMap;

class DeleteMediaTask extends BackgroundTask {

  final AssetCardDetailActivity activity;

  private final int position;

  DeleteMediaTask(AssetCardDetailActivity activity, Context context, int position) {
    super(context);
    this.activity = activity;
    this.position = position;
  }

  @Override
  public String runInBackground() {
    return removeMedia();
  }

  public String removeMedia() {
    // The path of a picList entry holds its media id, and that id is also stored on the activity
    // as the selected id.
    activity.selectedMediaId =
        activity.picList.get(position).getPath();
    String messageId = String.valueOf(System.currentTimeMillis());
    String result =
        PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.selectedMediaId,
            activity.userId, activity.imsi, activity.imei, activity.token, messageId);
    return result;
  }

  @Override
  public void onResult(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    System.out.println("deleteMedia_result=" + result);
    activity.parseMessageIdXml(result);
    if ("0".equals(activity.retCode)) {

      // A name of "y" marks the cover. After it is cleared, the loop passes the first slot among 0
      // to 5 whose order is non-zero to loadPicItem; the just-cleared slot now has order 0, so it
      // is skipped.
      if ("y".equals(activity.picList.get(position)
          .getName())) {
        activity.picList.get(position)
            .setName("n");
        activity.picList.get(position).setPath("");
        activity.picList.get(position)
            .setOrder(0);
        // 选择一个新的封面
        for (int i = 0; i < 6; i++) {
          if (activity.picList.get(i).getOrder() != 0) {
            activity.loadPicItem(i);
            break;
          }
        }
      } else {
        activity.picList.get(position)
            .setName("n");
        activity.picList.get(position).setPath("");
        activity.picList.get(position)
            .setOrder(0);
      }
      activity.picList.get(position)
          .setUrl("assets/img/business_card_pic_default.png");

      // The grid row mirrors the cleared entry: the default image, an empty label (the name is now
      // "n") and an empty media id.
      HashMap<String, Object> item = activity.picItems.get(position);
      item.put("item_image",
          activity.picList.get(position).getUrl());
      item.put("item_text", "y".equals(activity.picList
          .get(position).getName()) ? "封面" : "");
      item.put("item_mid", activity.picList.get(position)
          .getPath());
      activity.gridAdapter.notifyDataSetChanged();
    }

  }

}
