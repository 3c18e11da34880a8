/*
 * Edits the nickname passed in the "nickname" extra and returns it under the same key as the
 * activity result. Confirm accepts trimmed text of 1 to 25 characters and shows a toast otherwise.
 * returnResult then sets RESULT_OK, hides the keyboard and finishes. Back hides the keyboard and
 * leaves without setting a result.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.base.BaseActivity;

public class EditNickNameActivity extends BaseActivity {

	private String nickName;
	private EditText nickNameInput;

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_nickname;
	}

	@Override
	public void initViews() {
		leftTextView.setText("返回");
		titleText.setText("昵称");
		rightTextView.setText("确定");
		rightTextMenu.setVisibility(View.VISIBLE);
		leftImageLayout.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);
		nickName=getIntent().getStringExtra("nickname");
		nickNameInput = (EditText) findViewById(R.id.et_nickname);
		nickNameInput.setText(nickName);
		// Puts the cursor at the end. If the extra is absent, the field is empty and the cursor
		// sits at 0.
		nickNameInput.setSelection(nickNameInput.getText().length());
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
		case R.id.ll_right_text_menu:
			if (nickNameInput.getText().toString().trim().length() < 1||nickNameInput.getText().toString().trim().length() < 1) {
				Toast.makeText(getBaseContext(), "网址不能为空，请正确输入网址。",Toast.LENGTH_SHORT).show();
				return;
			}
			// The limit counts the trimmed text, so surrounding spaces do not count toward the 25.
			if (nickNameInput.getText().toString().trim().length() > 25) {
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
		// The text is sent untrimmed, so surrounding spaces reach the caller.
		bundle.putString("nickname", nickNameInput.getText().toString());
		intent.putExtras(bundle);
		// The result must be set before finish so that the caller receives it.
		this.setResult(RESULT_OK, intent);
		InputMethodManager ipmr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (ipmr.isActive()) {
			ipmr.hideSoftInputFromWindow(nickNameInput.getWindowToken(), 0);
		}
		this.finish();
	}


	@Override
	public void handleMessage(Message msg) {

	}
}
