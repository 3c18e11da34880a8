/*
 * Handles the result of a voice-file download started by DownloadClickListener and drives playback
 * on AssetCardDetailActivity. On failure it shows a toast. On success it stores the file's path;
 * it then stops the player if it is already playing, or else loads the file and plays it with a
 * VoicePlayCallback that reports back through this object.
 */
package com.rallevel.vxin.location.activity;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack {

  final DownloadClickListener owner;

  DownloadCallback(DownloadClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFailure(HttpException error, String msg) {
    Toast.makeText(owner.activity.context, "下载失败", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(ResponseInfo info) {
    owner.activity.voicePath = ((File) info.result).getPath();

    // A tap while audio is playing therefore acts as stop, and the newly downloaded file is not
    // played.
    if (owner.activity.voicePlayer.isPlaying()) {
      owner.activity.voicePlayer.stop();
      owner.activity.stopVoicePlayback();
    } else {
      Log.v("logcat", "vociePath=" + owner.activity.voicePath);
      owner.activity.voicePlayer.setDataSource(owner.activity.voicePath);
      owner.activity.voicePlayer.playWithCallback(new VoicePlayCallback(this), owner.activity.context);
    }
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading) {

  }

}
