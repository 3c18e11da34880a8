/*
 * Lets the user edit one short line of text and hands it back to the caller as the activity
 * result. With no card tip in the intent, the text is a home page address that can be previewed in
 * the embedded web view. With a card tip, the text is one card field and the screen can also show
 * a second text box. initViews picks the mode from the intent extras. onClickEvent checks the
 * trimmed text against the length limit for that mode and then calls returnResult.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;

public class EditHomePageActivity extends BaseActivity{

	private EditText homePageInput;
	private EditText contentInput;
	private String homePageValue;
	/** Set when a card opens this screen for one of its fields: the tip, the field's length, and whether a text goes with it. */
	private String cardTips;
	private int maxLength;
	private TextView previewView;
	private WebView pageWebView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_homepage;
	}

	@Override
	public void initViews() {
		leftTextView.setText("返回");
		titleText.setText("个人主页");
		rightTextView.setText("确定");
		rightTextMenu.setVisibility(View.VISIBLE);
		leftImageLayout.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);
		// A missing extra falls back to an empty string, so setText and the cursor placement below
		// always get a non-null value.
		homePageValue=getIntent().getStringExtra("homepage")!=null?getIntent().getStringExtra("homepage"):"";
		homePageInput = (EditText) findViewById(R.id.et_homepage);
		previewView = (TextView) findViewById(R.id.tv_preview);
		pageWebView = (WebView) findViewById(R.id.wv_mypage);
		pageWebView.setWebViewClient(new HomePageWebViewClient(
				EditHomePageActivity.this));
		previewView.setOnClickListener(this);
		homePageInput.setText(homePageValue);
		homePageInput.setSelection(homePageInput.getText().toString().length());
		cardTips = getIntent().getStringExtra("card_tips");
		// Only used in card mode. It defaults to 25 when the caller passes no length, the same
		// limit the home page mode uses.
		maxLength = getIntent().getIntExtra("length", 25);
		contentInput = (EditText) findViewById(R.id.et_content_text);
		// In card mode the preview line shows the tip and loses its click listener, so tapping it
		// no longer loads the page.
		if (cardTips != null) {
			titleText.setText("编辑");
			previewView.setText(cardTips);
			previewView.setOnClickListener(null);
			// The second text box appears only when isNeedText is true. returnResult sends its
			// text either way.
			if (getIntent().getBooleanExtra("isNeedText", false)) {
				contentInput.setVisibility(View.VISIBLE);
				contentInput.setText(getIntent().getStringExtra("content_text"));
			}
		}

	}

 



		public void onStartEvent() {

	}

		public void onResumeEvent() {

	}

		public void onPauseEvent() {

	}

		public void onDestroyEvent() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_preview:
			pageWebView.loadUrl("http://"+homePageInput.getText().toString());
			break;

		case R.id.ll_right_text_menu:
			// Card mode checks against the caller's limit and returns, so the fixed 25-character
			// checks below apply only to home page mode. The checks use the trimmed text, but
			// returnResult sends the untrimmed text.
			if (cardTips != null) {
				if (homePageInput.getText().toString().trim().length() < 1) {
					Toast.makeText(getBaseContext(), "内容不能为空。", Toast.LENGTH_SHORT).show();
				} else if (homePageInput.getText().toString().trim().length() > maxLength) {
					Toast.makeText(getBaseContext(), "不能超过" + maxLength + "个字符。", Toast.LENGTH_SHORT).show();
				} else {
					returnResult();
				}
				return;
			}
			if (homePageInput.getText().toString().trim().length() < 1||homePageInput.getText().toString().trim().length() < 1) {
				Toast.makeText(getBaseContext(), "网址不能为空，请正确输入网址。",Toast.LENGTH_SHORT).show();
				return;
			}
			if (homePageInput.getText().toString().trim().length() > 25) {
				Toast.makeText(getBaseContext(), "网址地址不能超过25个字符。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			returnResult();
			break;
		case R.id.ll_left_text_option:
			InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			onBackPressed();
			break;
		}
	}

	private void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The edited text always goes back under "home_page", whichever card field it was.
		bundle.putString("home_page", homePageInput.getText().toString());
		bundle.putString("content_text", contentInput.getText().toString());
		intent.putExtras(bundle);
		// The result must be set before finish so that the caller's onActivityResult receives it.
		this.setResult(RESULT_OK, intent);
		InputMethodManager ipmr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (ipmr.isActive()) {
			ipmr.hideSoftInputFromWindow(homePageInput.getWindowToken(), 0);
		}
		this.finish();
	}


	@Override
	public void handleMessage(Message msg) {

	}
}
