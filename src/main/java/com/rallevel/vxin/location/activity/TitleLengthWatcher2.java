/*
 * Limits the title typed into AddGroupAdvActivity's titleInput to 20 characters and keeps
 * titleCountView showing the current count, for example "7/20".
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TitleLengthWatcher2 implements TextWatcher {
   final AddGroupAdvActivity activity;

   TitleLengthWatcher2(AddGroupAdvActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Cut the title back to 20 characters, otherwise show the current count
      if(s.length() > 20) {
         // setText fires this watcher again with 20 characters. That call takes the else branch
         // and sets the counter to "20/20". The cursor is then placed at the end.
         this.activity.titleInput.setText(s.toString().substring(0, 20));
         this.activity.titleInput.setSelection(20);
         this.activity.showToast("公告标题已达到最大限制20个字符");
      } else {
         this.activity.titleCountView.setText(s.length() + "/" + 20);
      }

   }
}
