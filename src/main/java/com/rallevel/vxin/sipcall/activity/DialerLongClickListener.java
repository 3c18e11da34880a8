/*
 * Long-press handler for the dialer. On the 0 key it sends KEYCODE_PLUS to insert a plus sign, and
 * on the delete key it clears the input and refreshes the display text. It consumes the press for
 * any view whenever phoneInput has an editable buffer, and returns false only when that buffer is
 * null.
 */
package com.rallevel.vxin.sipcall.activity;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.clock.scf.xin.R;

class DialerLongClickListener implements View.OnLongClickListener {
    final DialerActivity activity;

    DialerLongClickListener(final DialerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {
        final Editable editable = activity.phoneInput.getEditableText();
        final boolean handled;
        if (editable == null) {
            handled = false;
        } else {
            final int id = v.getId();
            if (R.id.keypadButton_0 == id) {
                activity.sendKeyEvent(KeyEvent.KEYCODE_PLUS);
            } else if (id == R.id.keypadButton_delete_2) {
                editable.clear();
                activity.phoneText.setText(activity.phoneInput.getText().toString());
            }
            handled = true;
        }

        return handled;
    }
}
