/*
 * Sends a comment on a post in the background, then decides on the UI thread whether to resend it,
 * finish the activity or show a message. doInBackground runs postResult, which reads the text,
 * location, identity and uploaded media fields from the activity and returns the server's raw
 * reply. onSuccess passes that reply to handleCommentResult. Resends go through activity.submit
 * while submitCount is below 3.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;

	class  AddCommentTask extends BackgroundTask{
		AddCommentTask(publishPostDynamicActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		final publishPostDynamicActivity activity;
		
		public String postResult(){
			
			String content = activity.contentEdit.getText().toString();

			String time = System.currentTimeMillis() + "";

			

			String result = PersonPostsHandle.addComment(activity.serverHost, activity.userId,activity.imsi, activity.imei,
					activity.token, time, activity.postId, publishPostDynamicActivity.userName, activity.addressName, activity.longitude,
					activity.latitude, content, activity.uploadedDetails);

			// The request text is read after addComment so that both the request and the reply can
			// be written to the "work" log, tagged 0 and 1.
			String webStr = PersonPostsHandle.getRequestStr();
			AppLogger.writeLogToFile(activity.self, "work",            
					AppLogger.formatLogInfo(0, activity.serverHost, webStr));
			AppLogger.writeLogToFile(activity.self, "work",
					AppLogger.formatLogInfo(1, activity.serverHost, result));

			return result;

		}
		
		
		@Override
		public void onSuccess(Object obj) {
			handleCommentResult((String) obj);
		}

		public void handleCommentResult(String result) {
			// With submitCount below 3, this branch catches null and empty replies. The contains
			// call in the next branch therefore only sees non-empty text.
			if (activity.submitCount < 3 && TextUtils.isEmpty(result)) {
				activity.submit();
				return;
			} else if (activity.submitCount < 3 && !(result.contains("成功"))) {
				activity.submit();
			} else {
				// Final outcome. "成功" in the text runs onCommentSuccess before finishing;
				// otherwise failMessage is shown. A reply still empty after the retries ends here
				// without a message.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				// parseResponseXml runs before the success check, so retMessage is read only after
				// the reply has been parsed.
				activity.parseResponseXml(result);
				if (result.contains("成功")) {
					Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
					activity.setSuccessResult();
					activity.finish();
				} else {
					Toast.makeText(activity, activity.retMessage, Toast.LENGTH_SHORT).show();

				}
			}

		}
		@Override
		public Object doInBackground() {
			return postResult();
		}
	}
