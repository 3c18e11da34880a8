package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Header;
import com.rallevel.vxin.http.bean.Request;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

import org.json.JSONException;
import org.json.JSONObject;

class EditCardTask extends BackgroundTask {
	final CardDetailFragment owner;
	private final String title;
	private final String text;
	private final String extra;
	private final String location;

	EditCardTask(CardDetailFragment fragment,
			Context context, String cardTitle, String cardText, String extraValue, String cardLocation) {
		super(context);
		owner = fragment;
		title = cardTitle;
		text = cardText;
		extra = extraValue;
		location = cardLocation;
	}

	public String submitCardEdit() {
		owner.token=AppConfig.getToken(owner.appContext);
		String timestamp = String.valueOf(System.currentTimeMillis());
		String ecId = AppConfig.getEcId(owner.appContext);
		JSONObject content = new JSONObject();

		try {
			content.put("title", title);
			content.put("text", text);
			content.put("media", "");
			owner.contentJson = content.toString();
		} catch (JSONException je) {
			je.printStackTrace();
		}

		owner.thumbUrl = XmlUtil.getUrlStr(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), "editContentType");
		String signature = XmlUtil.getSignatureValue(owner.userOfficeNumber, owner.imsi, owner.imei, owner.token);
		String to = XmlUtil.getToStr(ecId, 2);
		Header header = new Header();
		header.setSignature(signature);
		header.setMessageId(String.valueOf(System.currentTimeMillis()));
		owner.requestBody = null;
		owner.requestBody = new Body();
		owner.requestBody.setTo(to);
		owner.requestBody.setclassify(
				String.valueOf(owner.classify));
		owner.requestBody.setType(
				String.valueOf(owner.cardType));
		owner.requestBody.setContent(owner.contentJson);
		owner.requestBody.setPara_fix_str_1(extra);
		owner.requestBody.setRight(owner.rightsJson);
		owner.requestBody.setLocation(location);
		owner.requestBody.setPara_int_1(owner.imageUrl);
		Request requestParam = new Request(header, owner.requestBody);
		owner.assetTypeId = XmlUtil.simpleobject2xml(requestParam);
		String response = PersonPostsHandle.sendPostRequest(owner.thumbUrl, owner.assetTypeId);
		// the request carries the signed token, so only the response is logged
		AppLogger.logError("logcat", "urlEdit" + "\n" + response);
		AppLogger.writeLogToFile(owner.appContext, "card", "urlEdit" + "\n" + response);
		return response;
	}

	@Override
	public void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	public Object doInBackground() {
		return submitCardEdit();
	}

	public void handleResult(String response) {
		AppLogger.logVerbose("logcat", "EditCardResult=" + response);
		Response down = XmlUtil.simplexml2Response(response, new Response(), new Body());
		owner.responseBody = down.getBody();
		String errorCode = owner.responseBody.getRetcode();

		if (("0".equals(errorCode)) && (!TextUtils.isEmpty(extra))) {
			if (owner.paraAdapter != null) {
				int totalHeight = 0;

				for (int i = 0; i < owner.paraAdapter.getCount(); i++) {
					View listItem = owner.paraAdapter.getView(i, null, owner.paraListView);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}

				ViewGroup.LayoutParams listParams = owner.paraListView.getLayoutParams();
				listParams.height = totalHeight + owner.paraListView.getDividerHeight() * owner.paraAdapter.getCount();
				owner.paraListView.setLayoutParams(listParams);
				owner.paraAdapter.notifyDataSetChanged();
			} else {
				owner.setupParaList();
			}
		}

		owner.isCollapsed = true;
		owner.checkRetcode(response);
	}
}
