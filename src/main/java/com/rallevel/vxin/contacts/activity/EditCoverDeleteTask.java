/*
 * Deletes the picture named by the activity's currentPicUrl on the server. On retCode "0" it
 * compacts the local slot list: it removes the slot at position, then every slot with a blank
 * path, and appends one empty slot when fewer than six remain. After a success, at most one empty
 * slot exists and it is the last entry.
 */
package com.rallevel.vxin.contacts.activity;

import android.content.Context;

import com.rallevel.vxin.contacts.bean.BusinessCardBgPic;
import com.rallevel.vxin.notice.utils.BackgroundTask;
import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.im.sdk.http.handler.PersonCenterHandle;

class EditCoverDeleteTask extends BackgroundTask {
	final EditCoverActivity activity;
	private final int position;

	EditCoverDeleteTask(EditCoverActivity activity, Context context,
			int position) {
		super(context);
		this.activity = activity;
		this.position = position;
	}

	public String deleteMedia() {
		String messageId = System.currentTimeMillis() + "";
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
		this.activity.parseResponse(response);
		if ("0".equals(this.activity.retCode)) {
			this.activity.isNeedRefresh = true;
			this.activity.picList.remove(this.position);
			// Walking backwards keeps each removal from shifting the indices still to be visited.
			for (int i = this.activity.picList.size() - 1; i >= 0; i--) {
				BusinessCardBgPic blankPic;
				if (StringUtils2.isBlank(this.activity.picList.get(i).getPath())) {
					blankPic = this.activity.picList.get(i);
					this.activity.picList.remove(blankPic);
				}
			}
			// Append an empty slot so a new picture can be added
			if (this.activity.picList != null) {
				// For example, seven entries (six filled, one blank) lose one on delete and the
				// blank in the sweep, leaving five. An empty slot is then added, giving six.
				if (this.activity.picList.size() < 6) {
					BusinessCardBgPic cardPic = new BusinessCardBgPic();
					cardPic.setOrder(0);
					cardPic.setPath("");
					cardPic.setUrl("");
					cardPic.setName("n");
					this.activity.picList.add(cardPic);
				}
			}
			this.activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public Object doInBackground() {
		return deleteMedia();
	}
}
