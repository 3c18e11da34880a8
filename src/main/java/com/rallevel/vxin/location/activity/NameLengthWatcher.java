/*
 * Caps the folder name typed into NewFolderActivity's nameEdit. onTextChanged stores the new text
 * in lastText before afterTextChanged checks its length.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class NameLengthWatcher implements TextWatcher {
   CharSequence lastText;
   final NewFolderActivity activity;

   NameLengthWatcher(NewFolderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(Editable s) {
      int length = s.length();
      int selectionStart = this.activity.nameEdit.getSelectionStart();
      int selectionEnd = this.activity.nameEdit.getSelectionEnd();
      // Folder names are limited to 20 characters
      if(this.lastText.length() > 20) {
         // The selection start is stepped back one place, so the character just typed is removed.
         // For example, typing a 21st character at the end leaves the cursor at 21, and the range
         // 20 to 21 is deleted. The cursor is then moved to the end of the shortened text.
         --selectionStart;
         s.delete(selectionStart, selectionEnd);
         this.activity.nameEdit.setText(s);
         this.activity.nameEdit.setSelection(s.length());
         Toast.makeText(this.activity.context, "字数最多为20", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      this.lastText = s;
   }
}
