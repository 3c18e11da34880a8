/*
 * Handles a tap on the voice item. It builds a download URL with
 * PersonCenterHandle.downloadMessage from the activity's credentials, timestamp and media id. When
 * the media id is non-empty, it downloads the file into the attachment directory, and
 * DownloadCallback handles the outcome.
 */
package com.rallevel.vxin.location.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {

  final AssetCardDetailActivity activity;

  DownloadClickListener(AssetCardDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String messageUrl =
        PersonCenterHandle.downloadMessage(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), activity.userId, activity.imsi,
            activity.imei, activity.token, activity.timestamp, activity.mediaId);
    Log.v("logcat", "messageUrl=" + messageUrl);
    // An empty media id means there is no file to fetch, so no download starts.
    if (!TextUtils.isEmpty(activity.mediaId)) {
      downloadFile(messageUrl, activity.mediaId);
    }
  }

  private void downloadFile(String url, String name) {
    String targetName = AppConfig.attachmentDir;
    File dir = new File(targetName);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    final HttpUtils http = new HttpUtils();
    // The target is the attachment directory plus the media id, so every download of the same id
    // goes to the same file.
    http.download(url, targetName + "/" + name, true, false,
        new DownloadCallback(this));

  }
}
