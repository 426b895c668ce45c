/*
 * Shows a date picker opened at the current date and, once a date is set, writes it into the given
 * TextView.
 */
package com.example.job.application;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 选择日期,写入 TextView (yyyy-MM-dd)
 */
public class Dateutil {

	private Context context;
	private TextView textView;

	public Dateutil(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	public void GetDate() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear counts from 0, hence the +1; %02d pads, so month index 0 and day 5
				// give -01-05.
				textView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
