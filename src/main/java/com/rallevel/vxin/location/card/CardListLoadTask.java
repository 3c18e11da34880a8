/*
 * Posts the host's requestStr to its editUrl off the main thread. Back on the main thread, it logs
 * the reply and parses it as XML into the host's responseBody and retCode. The detail list is
 * refreshed only when retCode is "0" and the content given at construction is non-empty. In that
 * case the adapter is created on first use; otherwise the list is resized to fit every row and
 * redrawn.
 */
package com.rallevel.vxin.location.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rallevel.vxin.http.XmlUtil;
import com.rallevel.vxin.http.bean.Response;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.callarix.im.sdk.http.handler.PersonPostsHandle;
import com.pelravio.utils.bean.Body;

class CardListLoadTask extends BackgroundTask {
	final AssetCardDetailFragment host;
	private final String content;

	CardListLoadTask(AssetCardDetailFragment host, Context context, String content) {
		super(context);
		this.host = host;
		this.content = content;
	}

	public String sendRequest() {
		host.pendingMessage = PersonPostsHandle.sendPostRequest(host.editUrl, host.requestStr);
		return host.pendingMessage;
	}

	@Override
	public void onPostExecute(Object obj) {
		handleResult((String) obj);
	}

	public void handleResult(String result) {
		host.logDebug((new StringBuilder()).append("onSuccess").append(result).toString());
		host.pendingLogTag = AppLogger.formatLogInfo(1, host.editUrl, result);
		AppLogger.writeLogToFile(host.context, "card", (new StringBuilder()).append(host.logId).append("\n").append(host.pendingLogTag).toString());
		Response response = XmlUtil.simplexml2Response(result, new Response(), new Body());
		host.responseBody = response.getBody();
		host.retCode = host.responseBody.getRetcode();
		int totalHeight;
		// A failed call or empty content stops here, but responseBody and retCode on the host have
		// already been updated.
		if(!"0".equals(host.retCode) || TextUtils.isEmpty(content))
			return;
		if(host.detailAdapter == null) {
			try {
				// An error during setup is only printed, so the task ends without rethrowing it.
				host.setupDetailAdapter();
			} catch(Exception exception) {
				exception.printStackTrace();
			}
		} else {
			// Resize the list so that all rows are shown
			totalHeight = 0;
			for(int j = 0; j < host.detailAdapter.getCount(); j++) {
				View row = host.detailAdapter.getView(j, null, host.detailListView);
				// measure(0, 0) passes unspecified size specs, so each row reports its natural
				// height.
				row.measure(0, 0);
				totalHeight += row.getMeasuredHeight();
			}

			android.view.ViewGroup.LayoutParams params = host.detailListView.getLayoutParams();
			// One divider is added per row. For example, three rows of 100 px with 2 px dividers
			// give 300 + 2 * 3 = 306 px.
			params.height = totalHeight + host.detailListView.getDividerHeight() * host.detailAdapter.getCount();
			host.detailListView.setLayoutParams(params);
			host.detailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Object doInBackground() {
		return sendRequest();
	}

}
