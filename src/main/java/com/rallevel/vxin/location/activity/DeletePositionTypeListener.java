/*
 * Dialog button handler that carries the chosen location type and its list row into the activity's
 * delete routine.
 */
package com.rallevel.vxin.location.activity;

import android.content.DialogInterface;

import com.rallevel.vxin.location.model.LocationDetail;

class DeletePositionTypeListener implements DialogInterface.OnClickListener {

	final DelPositionTypeActivity activity;
	private final LocationDetail positionType;
	private final int position;

	DeletePositionTypeListener(DelPositionTypeActivity delPositionTypeActivity, LocationDetail t,
			int i) {
		this.activity = delPositionTypeActivity;
		this.positionType = t;
		this.position = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Which button was pressed is ignored; the item and row captured at construction are
		// passed on unchanged.
		activity.deleteType(positionType, position);
	}

}
