/*
 * Shows the page named in the "url" intent extra in a WebView with zoom and JavaScript on and file
 * access off. Page progress and downloads are handled by ThirdUrlChromeClient and
 * ThirdUrlDownloadListener. The back key walks back through the WebView history before it closes
 * the screen.
 */
package com.rallevel.vxin.contacts.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.clock.scf.xin.R;

public class ThirdUrlWebActivity extends Activity {

	private WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirdurl_webview);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.third_webview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);

		webView.setWebChromeClient(new ThirdUrlChromeClient(this));
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setDownloadListener(new ThirdUrlDownloadListener(this));

		String url = getIntent().getStringExtra("url");

		if (!isWebUrl(url)) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
