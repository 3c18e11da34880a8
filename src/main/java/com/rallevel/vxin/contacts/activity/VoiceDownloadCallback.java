/*
 * Receives the result of the voice download started by CardVoicePlayClickListener. On success it
 * stores the saved file path in voicePath and writes a daily log line. If the activity's player is
 * already playing, it stops the player and the animation. Otherwise it plays the new file, with
 * VoiceDownloadStateListener driving the animation. On failure it shows a toast and logs the
 * failure.
 */
package com.rallevel.vxin.contacts.activity;

import android.util.Log;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class VoiceDownloadCallback extends RequestCallBack {

    final CardVoicePlayClickListener parent;

    VoiceDownloadCallback(CardVoicePlayClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo arg0) {

        // The cast relies on a file download handing back the saved File as its result.
        File file = (File) arg0.result;
        parent.activity.voicePath = file.getPath();
        AppLogger.writeDailyLog(GlobalContext.getInstance(), parent.activity.logPath, parent.activity.logTag,
                "下载个人路由成功：" + parent.activity.voicePath, true);

        // Because each tap downloads again, a tap made while a clip plays ends by stopping
        // playback instead of replaying the clip.
        if (parent.activity.recorder.isPlaying()) {
            parent.activity.recorder.stop();
            parent.activity.stopPlayAnimation();
        } else {
            Log.v("logcat", "mRecordPath=" + parent.activity.voicePath);

            parent.activity.recorder.setDataSource(parent.activity.voicePath);
            parent.activity.recorder.playWithCallback(new VoiceDownloadStateListener(this), parent.activity.context);
        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        Toast.makeText(parent.activity.context, "下载失败", Toast.LENGTH_SHORT).show();
        AppLogger.writeDailyLog(GlobalContext.getInstance(), parent.activity.logPath, parent.activity.logTag,
                "下载个人录音失败", true);
    }

}
