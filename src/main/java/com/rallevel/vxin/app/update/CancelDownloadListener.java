/*
 * Cancel handler of the download progress dialog; it removes the current download id through the
 * helper and dismisses the dialog.
 */
package com.rallevel.vxin.app.update;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {

	final UpdateChecker owner;

	CancelDownloadListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface arg0) {

		owner.downloadHelper.cancel(new long[] { owner.downloadId });
		owner.downloadDialog.dismiss();
	}
}
