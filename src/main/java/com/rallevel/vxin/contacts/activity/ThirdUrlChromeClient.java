/*
 * Drives the activity's progress bar from the WebView's load progress. Below 100, the bar is shown
 * at the current value; at 100, it is hidden.
 */
package com.rallevel.vxin.contacts.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

class ThirdUrlChromeClient extends WebChromeClient {

    final ThirdUrlWebActivity activity;

    ThirdUrlChromeClient(ThirdUrlWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Example: progress 40 shows the bar at 40, and progress 100 skips this block and hides
        // the bar.
        if (newProgress < 100) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.progressBar.setProgress(newProgress);
            return;
        }
        this.activity.progressBar.setVisibility(View.GONE);
    }

}
