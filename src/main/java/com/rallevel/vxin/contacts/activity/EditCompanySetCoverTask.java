/*
 * Marks one picture slot as the company card's cover on the server, then mirrors that choice
 * locally. postResult sends the activity's currentPicUrl as the media to use, so that field must
 * be set before execute. handleSetCoverResult shows the response through handleSaveResponse and
 * then updates the name flags.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;
import android.widget.Toast;

import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class EditCompanySetCoverTask extends BackgroundTask {
	final EditCompanyActivity activity;
	private final int position;

	EditCompanySetCoverTask(EditCompanyActivity activity, Context context,
			int position) {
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
		System.out.println("setCover_result=" + response);
		// A null response shows a failure toast and leaves every cover flag unchanged. So does a
		// retcode other than "0" (parseUpdateResponse sets retCode, as in EditCompanyDeleteTask),
		// whose retmessage handleSaveResponse shows.
		if (response == null) {
			Toast.makeText(getContext(), "设置封面失败", Toast.LENGTH_SHORT).show();
		} else {
			this.activity.handleSaveResponse(response);
			this.activity.parseUpdateResponse(response);
			// With retCode "0", the slot at position becomes "y" and every other slot from 0 to 4
			// becomes "n"; for position 2 the flags read n, n, y, n, n. With any other code the
			// condition already fails at i = 0. A successful reply requires picList to hold at
			// least five entries.
			for (int i = 0; i < 5 && "0".equals(this.activity.retCode); i++) {
				if (i == this.position) {
					this.activity.picList.get(i).setName("y");
				} else {
					this.activity.picList.get(i).setName("n");
				}
			}
		}
	}

	@Override
	public Object doInBackground() {
		return postResult();
	}
}
