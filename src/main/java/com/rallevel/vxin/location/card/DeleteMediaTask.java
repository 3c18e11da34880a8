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

class DeleteMediaTask extends BackgroundTask {
	final AssetCardDetailFragment host;
	private final String mediaId;

	DeleteMediaTask(AssetCardDetailFragment host, Context context, String mediaId) {
		super(context);
		this.host = host;
		this.mediaId = mediaId;
	}

	public String deleteMedia() {
		// The current time in milliseconds, as decimal text, is sent as the last argument.
		String s = (new StringBuilder()).append(System.currentTimeMillis()).toString();
		return PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), mediaId, host.fromId, host.imsi, host.imei, host.token, s);
	}

	@Override
	public void onPostExecute(Object obj) {
		handleDeleteResult((String) obj);
	}

	public void handleDeleteResult(String s) {
		host.logDebug((new StringBuilder()).append("deleteMedia_result=").append(s).toString());
		Response response = XmlUtil.simplexml2Response(s, new Response(), new Body());
		host.responseBody = response.getBody();
		AppLogger.writeLogToFile(host.context, "card", (new StringBuilder()).append("\u5220\u9664\u56FE\u7247\uFF1A").append(host.responseBody.getRetmessage()).toString());
		// On success the stored id is cleared and the placeholder cover is shown again when the
		// deleted picture is the one shown (an old cover deleted after a change leaves the new one);
		// on failure both stay as they were.
		if("0".equals(host.responseBody.getRetcode())) {
			if(mediaId.equals(host.mediaId)) {
				host.mediaId = "";
				host.bgImage.setImageResource(R.drawable.business_card_pic_bg);
			}
		} else {
			Toast.makeText(host.getActivity(), "删除原封面失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public Object doInBackground() {
		return deleteMedia();
	}
}
