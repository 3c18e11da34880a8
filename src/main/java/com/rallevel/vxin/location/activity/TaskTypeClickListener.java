/*
 * Opens LocationTaskList for the task type tapped in the detail screen's list. It passes that type
 * object and the detail's location, plus blank defaults for the remaining extras.
 */
package com.rallevel.vxin.location.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class TaskTypeClickListener implements AdapterView.OnItemClickListener {
    final LocationTaskDetail detail;

    TaskTypeClickListener(LocationTaskDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent i = new Intent(detail.activity, LocationTaskList.class);
        // The item at position must be Serializable, or this cast throws ClassCastException.
        i.putExtra("Tasktype_Model", (Serializable) detail.taskTypes.get(position));
        i.putExtra("location", detail.location);
        i.putExtra("username", "");
        i.putExtra("title", "");
        i.putExtra("conternt", "");
        // "-1" and the empty username, title and "conternt" extras are fixed defaults, not values
        // taken from the tapped item.
        i.putExtra("file_num", "-1");
        detail.startActivity(i);

    }

}
