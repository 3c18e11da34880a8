package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

/**
 * Makes the picture at position the cover of the user's card (the personal counterpart of
 * EditCompanySetCoverTask).
 */
class EditCoverSetCoverTask extends BackgroundTask {
	final EditCoverActivity activity;
	private final int position;

	EditCoverSetCoverTask(EditCoverActivity activity, Context context, int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	public String postResult() {
		String messageId = "" + System.currentTimeMillis();
		return PersonCenterHandle.setCover(com.rallevel.vxin.utils.ServerHost.at("203.0.113.10:8181"),
				this.activity.currentPicUrl, this.activity.officeNumber,
				this.activity.imsi, this.activity.imei, this.activity.token,
				messageId);
	}

	@Override
	public void onSuccess(Object result) {
		handleSetCoverResult((String) result);
	}

	public void handleSetCoverResult(String response) {
		if (response == null) {
			Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
			return;
		}
		this.activity.parseResponse(response);
		if ("0".equals(this.activity.retCode)) {
			this.activity.isNeedRefresh = true;
			for (int i = 0; i < this.activity.picList.size(); i++) {
				this.activity.picList.get(i).setName(i == this.position ? "y" : "n");
			}
			this.activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
