/*
 * Opens TypeHotActivity for the tapped category. It passes the item's getDate value as "type", its
 * getContent value as "typeName" and the item itself as "TypeModel".
 */
package com.rallevel.vxin.notice.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rallevel.vxin.notice.like.NoticeItem;

import java.io.Serializable;

class HotTypeItemClickListener implements AdapterView.OnItemClickListener {
   final TaskTypeHotActivity activity;

   HotTypeItemClickListener(TaskTypeHotActivity hotActivity) {
      this.activity = hotActivity;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // Items whose getDate value is empty are ignored, so tapping them does nothing.
      if(!TextUtils.isEmpty(((NoticeItem)this.activity.typeList.get(position)).getDate())) {
         Intent intent = new Intent(this.activity, TypeHotActivity.class);
         intent.putExtra("type", ((NoticeItem)this.activity.typeList.get(position)).getDate());
         intent.putExtra("typeName", ((NoticeItem)this.activity.typeList.get(position)).getContent());
         // Because of this cast the NoticeItem must be Serializable, or a ClassCastException is
         // thrown here.
         intent.putExtra("TypeModel", (Serializable)this.activity.typeList.get(position));
         this.activity.startActivity(intent);
      }
   }
}
