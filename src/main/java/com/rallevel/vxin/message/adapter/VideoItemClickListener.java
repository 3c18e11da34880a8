/*
 * Handles a tap on a video cell. Outside edit mode it starts VideoPlayActivity with the message's
 * media path as the filePath extra. In edit mode it toggles the message in MessageVideoActivity's
 * static selection.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.message.ui.MessageVideoActivity;
import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoItemClickListener implements View.OnClickListener {
	private final MessageModel model;
	private final VideoGridHolder holder;

	VideoItemClickListener(VideoGridAdapter outer, MessageModel model, VideoGridHolder holder) {
		this.outer = outer;
		this.model = model;
		this.holder = holder;
	}
	final VideoGridAdapter outer;
	@Override
	public void onClick(View v) {
		Log.d("Vinice", "Tu");
		if (!MessageVideoActivity.isEditMode) {
			Intent intent = new Intent(outer.activity,
					VideoPlayActivity.class);
			intent.putExtra("filePath", model.getMediaResource());
			outer.activity.startActivity(intent);
		} else {
			// Icon, set membership and delete label change together, so the checkbox and count
			// match the selection without rebinding. The label shows the selection size after the
			// change.
			if (MessageVideoActivity.selectedItems.contains(model)) {
				holder.checkBox.setImageResource(com.clock.scf.xin.R.drawable.checkbox);
				MessageVideoActivity.selectedItems.remove(model);
				MessageVideoActivity.deleteText.setText("删除（"+MessageVideoActivity.selectedItems.size()+"）");
			} else {
				holder.checkBox.setImageResource(com.clock.scf.xin.R.drawable.checkbox_checked);
				MessageVideoActivity.selectedItems.add(model);
				MessageVideoActivity.deleteText.setText("删除（"+MessageVideoActivity.selectedItems.size()+"）");
			}
		}
	}

}
