/*
 * Uploads one picture file for an asset card in the background and applies the outcome. uploadPic
 * sends the file with PersonPostsHandle.uploadCardIp under the card's post id, along with a
 * media-detail JSON. handleResult then acts on retcode "0": it either shows the file as the cover
 * preview or fills the selected picList slot from the returned media id. Any other code, or an
 * unparsable reply, shows a toast and resets that slot.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class UploadCardPicTask extends BackgroundTask {

  final AssetCardDetailActivity activity;

  private final String path;

  UploadCardPicTask(AssetCardDetailActivity activity, Context context, String path) {
    super(context);
    this.activity = activity;
    this.path = path;
  }

  @Override
  public Object runInBackground() throws JSONException {
    return uploadPic();
  }

  public String uploadPic() throws JSONException {
    File file = new File(path);

    JSONObject mediaDetail = new JSONObject();
    mediaDetail.put("X", "");
    mediaDetail.put("Y", "");
    // Example: with selectedPicIndex 2, the detail has empty X and Y and a sequence of "2".
    mediaDetail.put("sequence", new StringBuilder().append(activity.selectedPicIndex).toString());
    String mediadetail = mediaDetail.toString();

    // The post id, as text, is the upload's target id and is also kept on the activity.
    activity.toId = String.valueOf(activity.postId);
    Log.v("logcat", "upload" + "=" + "fromid:" + activity.userId + ";" + "toid:" + activity.toId
                    + ";" + "pic_path:" + path + ";" + "mediadetail=" + mediadetail);
    String result =

        PersonPostsHandle.uploadCardIp(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, // fromid
            activity.toId, // toid
            activity.userType,
            activity.token, // token
            activity.imsi, // imsi
            activity.imei, // imei
            mediadetail, // mediadetail
            file,
            1,
            null);
    return result;
  }

  @Override
  public void onResult(Object result) {
    handleResult((String) result);
  }

  public void handleResult(String result) {
    Log.d("logcat", "上传名片图片result：" + result);

    try {
      JSONObject json = new JSONObject(result);
      String retCode = new StringBuilder().append(json.getString("retcode")).toString();

      Log.v("logcat", "上传图片result:" + result);
      if ("0".equals(retCode)) {
        // When coverPicked is set, the reply's media id is not read; the local path is shown in
        // the preview and kept as draftAddress.
        if (activity.coverPicked) {
          activity.bitmapUtils.display(activity.previewImage, path, activity.displayConfig);
          activity.draftAddress = path;
        } else {
          JSONObject jsonResult = new JSONObject(json.getString("ret"));
          String mediaId = jsonResult.getString("mediaId");

          activity.picList.get(activity.selectedPicIndex)
              .setName("n");

          activity.picList.get(activity.selectedPicIndex)
              .setUrl(new StringBuilder().append(activity.cardUrlPrefix).append(mediaId)
                  .toString());
          activity.picList.get(activity.selectedPicIndex)
              .setPath(mediaId);

          activity.picList.get(activity.selectedPicIndex)
              .setOrder(1);
        }
      }

      else {
        uploadFailed();
      }

    } catch (JSONException e1) {
      // A malformed reply is treated like a failed upload.
      e1.printStackTrace();
      uploadFailed();
    }

  }

  /**
   * Failure restores the selected slot's default image and empty media id; its name and order stay
   * unchanged.
   */
  private void uploadFailed() {
    Toast.makeText(activity.getBaseContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
    activity.picList.get(activity.selectedPicIndex)
        .setUrl("assets/img/business_card_pic_default.png");
    activity.picList.get(activity.selectedPicIndex)
        .setPath("");
  }

}
