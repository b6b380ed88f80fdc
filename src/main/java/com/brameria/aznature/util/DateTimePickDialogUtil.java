package com.brameria.aznature.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brameria.aznature.main.activity.PersonalInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Birthday picker: a date picker that starts from a "yyyy年MM月dd日" text (today when the text
 * does not parse) and, on confirm, writes the date back and sends it to the server.
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePickDialog(final TextView inputDate, final PersonalInfoActivity personalInfoActivity) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// keeps today
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				String date = format.format(calendar.getTime());
				inputDate.setText(date);
				personalInfoActivity.updateBirthday(date);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
