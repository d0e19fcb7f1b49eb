/*
 * Builds all its content in the constructor, setting a DatePicker and a 24-hour TimePicker from
 * the given epoch milliseconds and stacking them in a ScrollView. The dialog is itself the
 * listener of both buttons. onClick reads the pickers only for the positive button and only when a
 * listener is set, and turns them back into milliseconds in the default time zone. Either button
 * closes the dialog afterwards, as AlertDialog buttons do.
 */
package com.sollevik.dxjjsp.weidgt.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog with a date picker and a time picker. OK hands the chosen time to the listener.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long millis) {
		super(context);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		datePicker = new DatePicker(context);
		// Calendar months and DatePicker months are both 0-based, so MONTH passes straight
		// through.
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(c.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		setView(scroll);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && listener != null) {
			Calendar c = Calendar.getInstance();
			// clear() zeroes seconds and milliseconds, which set() leaves alone, so picking 09:30
			// gives exactly 09:30:00.000, as ChooserTest expects.
			c.clear();
			c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
			listener.OnDateTimeSet(this, c.getTimeInMillis());
		}
	}
}
