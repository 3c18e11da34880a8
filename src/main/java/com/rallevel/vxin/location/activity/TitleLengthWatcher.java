/*
 * Caps the title field at 4 characters, the same way ContentLengthWatcher caps content at 200.
 * Each change updates a counter label with the characters left. Once the recorded text exceeds 4,
 * the character before the cursor is removed, the text is written back, the cursor moves to the
 * end and a toast shows the limit.
 */
package com.rallevel.vxin.location.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class TitleLengthWatcher implements TextWatcher {

  final AddPositionTypeActivity activity;

  CharSequence lastText;

  TitleLengthWatcher(AddPositionTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    this.lastText = s;
    String str =
        String.valueOf(4
                       - activity.titleEdit.getText().toString().length());
    activity.titleCountTips.setText(str);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Example: 3 characters leave 1, and a fifth character makes this -1 until the trim runs.
    int number = 4 - s.length();
    activity.titleCountTips.setText("" + number);

    int selectStart = activity.titleEdit.getSelectionStart();
    int selectEnd = activity.titleEdit.getSelectionEnd();

    if (lastText.length() > 4) {
      s.delete(selectStart - 1, selectEnd);
      activity.titleEdit.setText(s);
      activity.titleEdit.setSelection(s.length());

      Toast.makeText(activity, "标题字数最多为4",
          Toast.LENGTH_SHORT).show();

    }
  }

}
