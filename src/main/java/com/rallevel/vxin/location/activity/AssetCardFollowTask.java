/*
 * Toggles whether the user follows an asset card. The background step posts the activity's
 * requestXml to its interestUrl, and the result step parses the XML reply into a Response. Only
 * retcode "0" flips the activity's interested flag, pushes it to the view through setInterested
 * and shows a followed or unfollowed toast. Any other code just leaves returnCode stored on the
 * activity.
 */
package com.rallevel.vxin.location.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

class AssetCardFollowTask extends BackgroundTask {
	final AssetCardMainActivity activity;
	AssetCardFollowTask(AssetCardMainActivity activity,Context context) {
		super(context);
		this.activity=activity;
	}

	@Override
	public String runInBackground() {
		return requestFollow();
	}

	@Override
	public void onResult(Object result) {
        applyFollowResult((String)result);
	}
	public String requestFollow() {
		String msg = PersonPostsHandle.sendPostRequest(
                activity.interestUrl, activity.requestXml);
		return msg;
	}
	
	public void applyFollowResult(String msg) {
		activity.logDebug("onSuccess" + msg);
		Response response = new Response();
		Body body = new Body();
		response = XmlUtil.simplexml2Response(msg, response, body);
		activity.returnCode = response.getBody().getRetcode();
		if ("0".equals(activity.returnCode)) {
			// Inverts the flag, true to false and false to true, so one task serves both follow
			// and unfollow.
			activity.interested = activity.interested ? false : true;
			activity.setInterested(activity.interested);
			if (activity.interested) {
				Toast.makeText(activity, "关注成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
