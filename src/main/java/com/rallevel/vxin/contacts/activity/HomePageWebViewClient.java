/*
 * Keeps link navigation inside the WebView. Each requested URL is loaded into the same view, and
 * returning true stops the system from handing the URL elsewhere.
 */
package com.rallevel.vxin.contacts.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomePageWebViewClient extends WebViewClient {
    final EditHomePageActivity activity;

    HomePageWebViewClient(EditHomePageActivity editHomePageActivity) {
        super();
        this.activity = editHomePageActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
