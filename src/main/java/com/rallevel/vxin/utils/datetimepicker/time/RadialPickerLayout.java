package com.rallevel.vxin.utils.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The picking face of a TimePickerFragment: holds the hour and minute being chosen.
 */
public class RadialPickerLayout extends FrameLayout {
	private final TimePicker picker;

	public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
		super(context);
		picker = new TimePicker(context);
		picker.setIs24HourView(is24HourMode);
		picker.setHour(hourOfDay);
		picker.setMinute(minute);
		addView(picker);
	}

	public int getHours() {
		return picker.getHour();
	}

	public int getMinutes() {
		return picker.getMinute();
	}

	public void setTime(int hourOfDay, int minute) {
		picker.setHour(hourOfDay);
		picker.setMinute(minute);
	}
}
