package com.solritix.smartcar.utils.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * A date picker dialog with year and month spinners only: the day field is hidden, so the day
 * handed to the listener is the one the dialog was opened with.
 */
public class YearMonthPickerDialog extends DatePickerDialog {

	public YearMonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		// The Holo dialog theme gives the spinner form of the picker, whose fields can be hidden.
		super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day);
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		View dayField = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (dayField != null) {
			dayField.setVisibility(View.GONE);
		}
	}
}
