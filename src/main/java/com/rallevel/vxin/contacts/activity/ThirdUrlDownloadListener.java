package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class ThirdUrlDownloadListener implements DownloadListener {

    final ThirdUrlWebActivity activity;

    ThirdUrlDownloadListener(ThirdUrlWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {

        // Every download is handed to whatever app handles a VIEW intent for its URL, and the
        // other arguments are ignored. If no app matches, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.activity.startActivity(intent);
    }
}
