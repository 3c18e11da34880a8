/*
 * Caps a text field at 200 characters and keeps a counter label showing how many remain.
 * onTextChanged records the latest text and updates the counter. afterTextChanged updates the
 * counter again; if the recorded text is longer than 200, it deletes the character just before the
 * cursor, writes the text back, moves the cursor to the end and shows a toast.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class ContentLengthWatcher implements TextWatcher {

  final AddPositionTypeActivity activity;

  CharSequence lastText;

  ContentLengthWatcher(AddPositionTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    this.lastText = s;
    String str =
        String.valueOf(200
                       - activity.contentEdit.getText().toString().length());
    activity.contentCountTips.setText(str);
  }

  @Override
  public void afterTextChanged(Editable s) {
    int number = 200 - s.length();
    activity.contentCountTips.setText("" + number);

    int selectStart = activity.contentEdit.getSelectionStart();
    int selectEnd = activity.contentEdit.getSelectionEnd();

    if (lastText.length() > 200) {
      // With no selection and the cursor at 201, this deletes the range 200 to 201, which is the
      // character just typed.
      s.delete(selectStart - 1, selectEnd);
      activity.contentEdit.setText(s);
      activity.contentEdit.setSelection(s.length());

      Toast.makeText(activity, "内容字数最多为200",
          Toast.LENGTH_SHORT).show();
    }
  }

}
