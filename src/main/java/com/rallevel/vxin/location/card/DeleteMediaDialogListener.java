/*
 * Handles the two-item choice dialog for a card's cover media: item 0 opens the image picker on
 * the owning fragment, and item 1 deletes the current media through a DeleteMediaTask2.
 */
package com.rallevel.vxin.location.card;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.rallevel.vxin.notice.utils.BackgroundTask;

class DeleteMediaDialogListener implements DialogInterface.OnClickListener {
    final CardDetailFragment owner;
    private final String mediaId;

    DeleteMediaDialogListener(CardDetailFragment owner, String mediaId) {
        this.owner = owner;
        this.mediaId = mediaId;
    }

    private void deleteMedia(String id) {
        TextUtils.isEmpty(id);

        BackgroundTask task = new DeleteMediaTask2(this,
                owner.getActivity(), id);

        // An empty id never starts the task, so nothing is sent when there is no media.
        if (!TextUtils.isEmpty(id)) {
            task.start();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            owner.openImagePicker();
        } else if (which == 1) {
            this.deleteMedia(mediaId);
        }
    }
}
