/*
 * Plays a card's voice clip when its play view is tapped. With no local voicePath it only shows a
 * toast. With a messageMid it builds a download URL from the stored phone, IMSI, IMEI and token
 * and downloads the clip. Otherwise it toggles local playback of voicePath. The download is
 * finished by VoiceDownloadCallback, which takes over playback once the file is saved.
 */
package com.rallevel.vxin.contacts.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rallevel.vxin.utils.AppConfig;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.lidroid.xutils.HttpUtils;

import java.io.File;

class CardVoicePlayClickListener implements View.OnClickListener {

    final CardVoiceActivity activity;

    CardVoicePlayClickListener(CardVoiceActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The clip is saved in AppConfig.attachmentDir under the message id as its file name, and the
     * directory is created first so the download has somewhere to write.
     */
    private void downloadFile(String downUrl, String path) {
        String fileName = path;
        String localPath = AppConfig.attachmentDir;
        File file = new File(localPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        localPath += "/" + fileName;
        HttpUtils http = new HttpUtils();
        http.download(downUrl, localPath, true, false, new VoiceDownloadCallback(this));

    }

    @Override
    public void onClick(View v) {

        String id = AppConfig.getPhone(activity.context);
        String imsi = AppConfig.getImsi(activity.context);
        String imei = AppConfig.getImei(activity.context);
        String token = AppConfig.getToken(activity.context);

        // This check comes first, so a message id alone never starts a download unless voicePath
        // is also set.
        if (TextUtils.isEmpty(activity.voicePath)) {
            Toast.makeText(activity.context, "没有录音", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(activity.messageMid)) {

            // The current time in milliseconds is sent as the request sequence, as in the other
            // server calls here.
            String sequence = System.currentTimeMillis() + "";
            String messageUrl = PersonCenterHandle.downloadMessage(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), id, imsi, imei, token,
                    sequence, activity.messageMid);
            Log.v("logcat", "messageUrl=" + messageUrl);
            downloadFile(messageUrl, activity.messageMid);

        } else {
            activity.togglePlay(activity.voicePath);

        }
    }
}
