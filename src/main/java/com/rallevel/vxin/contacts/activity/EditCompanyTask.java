/*
 * Sends the edited company card fields to the server in the background and passes the reply to the
 * activity's handleSaveResponse. The card fields come from the constructor. The sender identity,
 * token and messageId are read from the activity at the moment postResult runs.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.util.Log;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class EditCompanyTask extends BackgroundTask {
	final EditCompanyActivity activity;
	private final String companyId;
	private final String cardName;
	private final String cardType;
	private final String address;
	private final String email;
	private final String remark;

	EditCompanyTask(EditCompanyActivity activity, Context context,
			String companyId, String cardName, String cardType, String address,
			String email, String remark) {
		super(context);
		this.activity = activity;
		this.companyId = companyId;
		this.cardName = cardName;
		this.cardType = cardType;
		this.address = address;
		this.email = email;
		this.remark = remark;
	}

	public String postResult() {
		String result = PersonCenterHandle.editCompanyCard(
				com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"), this.companyId, this.cardName,
				this.cardType, this.address, this.email, this.remark,
				this.activity.officeNumber, this.activity.imsi,
				this.activity.imei, this.activity.token, this.activity.messageId);
		// String.valueOf keeps a null reply from being handed to Log.e as a null message. The null
		// itself is still returned and passed to handleSaveResponse.
		Log.e("result", String.valueOf(result));
		return result;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String response) {
		System.out.println("deleteMedia_result=" + response);
		this.activity.handleSaveResponse(response);
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
