/*
 * Confirm handler of the optional-update prompt. It dismisses and drops the prompt, then enqueues
 * a download of the info's cover value. It stores the returned id, which the progress, cancel and
 * install steps read.
 */
package com.rallevel.vxin.app.update;

import android.view.View;

import com.rallevel.vxin.app.bean.InfoBean;
import com.rallevel.vxin.utils.ConfirmClickListener;

class DownloadClickListener implements ConfirmClickListener {

	final UpdateChecker owner;

	private final InfoBean updateInfo;

	DownloadClickListener(UpdateChecker owner, InfoBean updateInfo) {
		this.owner = owner;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(View v) {
		owner.promptDialog.dismiss();
		owner.promptDialog = null;

		owner.downloadId = owner.enqueueDownload(owner.context,
				updateInfo.getCover());
	}
}
