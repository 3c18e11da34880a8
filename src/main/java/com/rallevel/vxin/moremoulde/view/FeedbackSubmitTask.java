/*
 * Sends feedback text through FeedBackActivity.sendFeedback off the UI thread. Back on the UI
 * thread it closes the loading dialog, clears the input only on success, shows a toast and
 * finishes the activity either way.
 */
package com.rallevel.vxin.moremoulde.view;

import android.os.AsyncTask;

import com.rallevel.vxin.utils.DialogUtils;
import com.rallevel.vxin.utils.ToastUtils;

class FeedbackSubmitTask extends AsyncTask<Object, Integer, Boolean> {
	
	final FeedBackActivity activity;
	
	FeedbackSubmitTask(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// The first execute argument must be a String, or this cast throws.
		String content = (String) params[0];
		return activity.sendFeedback(content);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		DialogUtils.dismissLoadingDialog();
		if (result) {
			activity.feedbackInput.setText("");
			ToastUtils.show(activity, "提交成功");
		} else {
			ToastUtils.show(activity, "提交失败,请稍后再试");
		}
		activity.finish();
	}
}
