/*
 * Handles taps on TaskTypeActivity's type list as a single choice. The tapped item's praised flag
 * is toggled, selectedTypes holds just that item or nothing, and then the adapter and the
 * selection display are refreshed.
 */
package com.rallevel.vxin.notice.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.notice.like.NoticeItem;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
   final TaskTypeActivity activity;

   TypeItemClickListener(TaskTypeActivity typeActivity) {
      this.activity = typeActivity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // only one type can be selected: clear the others before selecting this one
      if(!((NoticeItem)this.activity.allTypes.get(position)).isPraised()) {
         for(int i = 0; i < this.activity.allTypes.size(); ++i) {
            ((NoticeItem)this.activity.allTypes.get(i)).setPraised(false);
         }
      }

      NoticeItem item = (NoticeItem)this.activity.allTypes.get(position);
      boolean selected;
      // Toggle example: with A praised and B tapped, all flags were cleared above and B becomes
      // praised, so selectedTypes is [B]. Tapping the praised A skips the clear and sets A to
      // false, which empties selectedTypes.
      if(!((NoticeItem)this.activity.allTypes.get(position)).isPraised()) {
         selected = true;
      } else {
         selected = false;
      }

      item.setPraised(selected);
      if(((NoticeItem)this.activity.allTypes.get(position)).isPraised()) {
         this.activity.selectedTypes.clear();
         this.activity.selectedTypes.add((NoticeItem)this.activity.allTypes.get(position));
      } else if(this.activity.selectedTypes != null) {
         this.activity.selectedTypes.clear();
      }

      this.activity.taskTypeAdapter.notifyDataSetChanged();
      this.activity.showSelectedTypes();
   }
}
