package com.rallevel.vxin.location.card;

import android.content.Context;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;
import com.pelravio.utils.bean.Body;

class DeleteCardImageTask extends BackgroundTask {
	final CardDetailFragment owner;
	private final String mediaId;

	DeleteCardImageTask(CardDetailFragment parent,
			Context context, String param) {
		super(context);
		owner = parent;
		mediaId = param;
	}

	public String requestDeleteMedia() {
		String timestamp = String.valueOf(System.currentTimeMillis());
		return PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), mediaId, owner.userOfficeNumber,
				owner.imsi, owner.imei, owner.token, timestamp);
	}

	@Override
	public void onPostExecute(Object param) {
		handleResult((String) param);
	}

	@Override
	public Object doInBackground() {
		return requestDeleteMedia();
	}

	public void handleResult(String response) {
		owner.logDebug("deleteMedia_result=" + response);
		Response respBody = new Response();
		respBody = XmlUtil.simplexml2Response(response, respBody, new Body());
		Body body = respBody.getBody();
		AppLogger.writeLogToFile(owner.appContext, "card","删除图片："+body.getRetmessage());
		String errorCode = body.getRetcode();

		// On success the new cover and its id, stored after the upload, stay as they are.
		if (!"0".equals(errorCode)) {
			Toast.makeText(owner.getActivity(), "删除原封面失败", Toast.LENGTH_SHORT).show();
		}
	}
}
