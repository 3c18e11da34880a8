package com.rallevel.vxin.utils.datetimepicker.time;

/**
 * Told the hour and minute the user picked in a TimePickerFragment.
 */
public interface OnTimeSetListener {
	void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
}
