/*
 * Feedback screen. The send action in the title bar takes the typed text, rejects empty input or
 * the placeholder text, shows a loading dialog and hands the text to FeedbackSubmitTask.
 * sendFeedback posts the text as JSON with the user's mobile and token, and returns whether the
 * server accepted it.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.clock.scf.xin.R;
import com.cloud.service.core.account.UserAccount;
import com.cloud.service.core.net.ApiConfig;
import com.cloud.service.core.net.HttpRequester;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity {
	EditText feedbackInput;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initViews() {

		titleText.setText(getResources()
				.getString(R.string.setting_feedback));

		secondRightMenu.setVisibility(View.GONE);
		rightImageMenu.setVisibility(View.GONE);

		rightTextMenu.setVisibility(View.VISIBLE);
		rightMenuText.setText("发送");
		rightTextMenu.setOnClickListener(this);

		feedbackInput = (EditText) findViewById(R.id.editTextInput);
	}

	@Override
	public void initData() {

	}

	@Override
	public void refreshData() {

	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void releaseData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Only the right text menu, labelled send in initViews, is handled.
		case R.id.ll_right_text_menu:
			String content = feedbackInput.getText().toString();
			// Only exact matches are rejected, so text made only of whitespace is still sent.
			if (content.equals("请输入反馈，我们将为您不断改进。")
					|| content.equals("")) {
				ToastUtils.showToast(this, "请输入反馈信息！");
				break;
			}
			
			DialogUtils.showLoadingDialog(activityContext, "正在处理，请稍等...");
			new FeedbackSubmitTask(this).execute(content);

			break;
		default:
			break;
		}
	}

	boolean sendFeedback(String content) {
		JSONObject object = new JSONObject();
		String url = ApiConfig.serverUrl + "feedback";
		try {
			object.put("mobile", UserAccount.getMobile(UserAccount.getInstance()));
			object.put("content", content);
			object.put("token", UserAccount.getToken(UserAccount.getInstance()));
			String result = HttpRequester.postJson(object.toString(), url);
			// Success means the reply is exactly "0". Any other reply, a null reply or an
			// exception gives false.
			if ("0".equals(result)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
