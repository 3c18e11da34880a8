/*
 * Folds or unfolds one picture group when its date header is tapped. It inverts the group's
 * visible flag and updates the captured row's grid, bottom line and arrow directly.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageList;

class PicGroupClickListener implements View.OnClickListener {
	private final MessageList group;
	private final PicGroupHolder holder;

	PicGroupClickListener(PicGroupAdapter outer, MessageList model, PicGroupHolder holder) {
		this.outer = outer;
		this.group = model;
		this.holder = holder;
	}
	final PicGroupAdapter outer;
	@Override
	public void onClick(View v) {
		// The flag is flipped first so the branch below reads the new state; getView reads the
		// same flag when the row is rebound.
		group.setVisible(! group.isVisible());
		if (group.isVisible()) {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.childGrid.setVisibility(View.VISIBLE);
			holder.arrow.setImageResource(R.drawable.spinner_icon_down);
		} else {
			holder.childGrid.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.arrow.setImageResource(R.drawable.spinner_icon_up);
		}
	}

}
