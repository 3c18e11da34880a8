package com.rallevel.vxin.utils.datetimepicker.time;

import android.os.Bundle;
import android.os.Vibrator;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog for picking a time of day; "确定" hands the time to its OnTimeSetListener. Recreated (the
 * phone turned), it shows the time being picked again; its host sets the listener again.
 */
public class TimePickerFragment extends DialogFragment {
	private OnTimeSetListener listener;
	private int hourOfDay;
	private int minute;
	private boolean is24HourMode;
	private boolean vibrate;
	private boolean closeOnSingleTapMinute;
	private RadialPickerLayout pickerLayout;

	public static TimePickerFragment newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourMode, boolean vibrate) {
		TimePickerFragment f = new TimePickerFragment();
		f.listener = listener;
		f.hourOfDay = hourOfDay;
		f.minute = minute;
		f.is24HourMode = is24HourMode;
		f.vibrate = vibrate;
		return f;
	}

	public void setOnTimeSetListener(OnTimeSetListener listener) {
		this.listener = listener;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
		this.closeOnSingleTapMinute = closeOnSingleTapMinute;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("hourOfDay", pickerLayout.getHours());
		outState.putInt("minute", pickerLayout.getMinutes());
		outState.putBoolean("is24HourMode", is24HourMode);
		outState.putBoolean("vibrate", vibrate);
		outState.putBoolean("closeOnSingleTapMinute", closeOnSingleTapMinute);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			hourOfDay = savedInstanceState.getInt("hourOfDay");
			minute = savedInstanceState.getInt("minute");
			is24HourMode = savedInstanceState.getBoolean("is24HourMode");
			vibrate = savedInstanceState.getBoolean("vibrate");
			closeOnSingleTapMinute = savedInstanceState.getBoolean("closeOnSingleTapMinute");
		}
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		pickerLayout = new RadialPickerLayout(getActivity(), hourOfDay, minute, is24HourMode);
		root.addView(pickerLayout);
		Button ok = new Button(getActivity());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vibrate) {
					Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
					if (vib != null) {
						vib.vibrate(30);
					}
				}
				hourOfDay = pickerLayout.getHours();
				minute = pickerLayout.getMinutes();
				if (listener != null) {
					listener.onTimeSet(pickerLayout, hourOfDay, minute);
				}
				dismiss();
			}
		});
		root.addView(ok);
		return root;
	}
}
