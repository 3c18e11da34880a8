/*
 * Handles a tap on a picture cell. Outside edit mode it opens the preview at this cell's position.
 * In edit mode it toggles the message in MessagePicActivity's static selection and refreshes the
 * count on the delete label.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.rallevel.vxin.message.ui.MessagePicActivity;
import com.callarix.message.bean.MessageModel;

class PicItemClickListener implements View.OnClickListener {
	private final int position;
	private final MessageModel model;
	private final PicGridHolder holder;

	PicItemClickListener(PicGridAdapter outer, int position, MessageModel model, PicGridHolder holder) {
		this.outer = outer;
		this.position = position;
		this.model = model;
		this.holder = holder;
	}
	final PicGridAdapter outer;
	@Override
	public void onClick(View v) {
		Log.d("Vinice", "Tu");
		if (!MessagePicActivity.editMode) {

			PicPreviewTask task = new PicPreviewTask(outer);
			// The position travels as a string because PicPreviewTask parses its first parameter
			// with Integer.valueOf.
			task.execute(position+"");
		} else {
			// Icon, set membership and label change together, so the checkbox and the count match
			// the selection without rebinding the grid.
			if (MessagePicActivity.selectedItems.contains(model)) {
				holder.checkBox.setImageResource(com.clock.scf.xin.R.drawable.checkbox);
				MessagePicActivity.selectedItems.remove(model);
				MessagePicActivity.deleteView.setText("删除（"+MessagePicActivity.selectedItems.size()+"）");
			} else {
				holder.checkBox.setImageResource(com.clock.scf.xin.R.drawable.checkbox_checked);
				MessagePicActivity.selectedItems.add(model);
				MessagePicActivity.deleteView.setText("删除（"+MessagePicActivity.selectedItems.size()+"）");
			}
		}
	}

}
