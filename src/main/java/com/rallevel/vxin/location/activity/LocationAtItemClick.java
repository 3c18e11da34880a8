/*
 * Forwards a tap on a list row to the activity's delete dialog. Only the row position is passed
 * on; the view and row id are ignored.
 */
package com.rallevel.vxin.location.activity;

import android.view.View;
import android.widget.AdapterView;

class LocationAtItemClick implements AdapterView.OnItemClickListener {
    final AddLocationatActivity activity;

    LocationAtItemClick(AddLocationatActivity addLocationatActivity) {
        this.activity = addLocationatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        activity.showDeleteDialog(position);
    }
}
