package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class EditCompanyDeleteTask extends BackgroundTask {
	final EditCompanyActivity activity;
	private final int position;

	EditCompanyDeleteTask(EditCompanyActivity activity, Context context,
			int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	public String postResult() {
		// The media ID sent is the path of the slot at position, also kept in currentPicUrl.
		// The same slot is reset on success.
		this.activity.currentPicUrl = this.activity.picList.get(this.position).getPath();
		String messageId = "" + System.currentTimeMillis();
		return PersonCenterHandle.deleteMedia(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				this.activity.currentPicUrl, this.activity.officeNumber,
				this.activity.imsi, this.activity.imei, this.activity.token,
				messageId);
	}

	@Override
	public void onSuccess(Object result) {
		handleDeleteResult((String) result);
	}

	public void handleDeleteResult(String response) {
		System.out.println("deleteMedia_result=" + response);
		this.activity.parseUpdateResponse(response);
		// retCode is set by parseUpdateResponse; only "0" resets the slot.
		if ("0".equals(this.activity.retCode)) {
			// Reset values: placeholder drawable url, name "n" (not cover), empty path to mark the
			// slot empty, and order 0.
			this.activity.picList.get(this.position).setUrl(
					"drawable://2130837587");
			this.activity.picList.get(this.position).setName("n");
			this.activity.picList.get(this.position).setPath("");
			this.activity.picList.get(this.position).setOrder(0);
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
