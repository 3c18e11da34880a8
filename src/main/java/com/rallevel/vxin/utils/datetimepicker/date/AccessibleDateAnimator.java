/*
 * A view animator that replaces the spoken text of window-state-change accessibility events with
 * the date in dateMillis, formatted with weekday, date and year. Every other event type falls
 * through to the normal dispatch. The caller keeps the announcement current through setDateMillis.
 */
package com.rallevel.vxin.utils.datetimepicker.date;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator that speaks the current date when its window state changes.
 */
public class AccessibleDateAnimator extends ViewAnimator {
    /**
     * Epoch milliseconds to announce; it stays 0 until setDateMillis is called.
     */
    private long dateMillis;

    public AccessibleDateAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Clearing first drops any text that children added, so only the date is spoken.
            // Returning true marks the event as populated.
            event.getText().clear();
            String dateString = DateUtils.formatDateTime(getContext(), dateMillis,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            event.getText().add(dateString);
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }
}
