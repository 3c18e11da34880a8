/*
 * Starts playback of one row's voice attachments when its icon is tapped. It first scans the
 * adapter's items and stops if any of them has playFlag 1. Otherwise it builds a MediaItem from
 * each entry's detail and numeric type. It then asks the detail screen for the adapter's mode to
 * open them at index 0 for this row.
 */
package com.rallevel.vxin.notice.adapter;

import android.view.View;

import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.notice.TaskData;
import com.rallevel.vxin.notice.TaskDataMedia;

import java.util.ArrayList;
import java.util.List;

class VoicePlayClickListener implements View.OnClickListener {
    final NoticeListAdapter adapter;
    private final List list;
    private final int position;

    VoicePlayClickListener(NoticeListAdapter adapter, List list, int position) {
      this.adapter = adapter;
      this.list = list;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      // only start playing when no item is currently playing
      int flag = -1;
      for (int i = 0; i < adapter.items.size(); i++) {
        if (((TaskData) adapter.items.get(i)).getPlayFlag() == 1) {
          flag = i;
          break;
        }
      }
      if (flag == -1) {
        // Mode 0 also checks and then sets the TaskDetail playing flag, so a second tap before
        // that flag clears is ignored; mode 1 opens without that check.
        if (adapter.mode == 0) {
          if (!adapter.taskDetail.isPlaying()) {

            List<MediaItem> lm = new ArrayList<MediaItem>();
            for (int i = 0; i < list.size(); i++) {
              // Each entry's detail and parsed type form the MediaItem; the type string must be
              // numeric for parseInt.
              lm.add(new MediaItem(((TaskDataMedia) list.get(i)).getDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getType())));
            }
            // An empty voice list opens nothing and leaves the playing flag unset.
            if (!lm.isEmpty()) {
              adapter.taskDetail.openAttachment(list, lm, 0, position);
              adapter.taskDetail.setPlaying(true);
            }
          }
        } else if (adapter.mode == 1) {

          List<MediaItem> lm = new ArrayList<MediaItem>();
          for (int i = 0; i < list.size(); i++) {
            lm.add(new MediaItem(((TaskDataMedia) list.get(i)).getDetail(), Integer.parseInt(((TaskDataMedia) list.get(i)).getType())));
          }
          if (!lm.isEmpty()) {
            adapter.locationDetail.openAttachment(list, lm, 0, position);
          }

        }
      }
    }
  }
