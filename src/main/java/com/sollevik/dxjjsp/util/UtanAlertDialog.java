/*
 * Keeps no state: each Choise call builds and shows a new AlertDialog whose rows come from show.
 */
package com.sollevik.dxjjsp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A titled list dialog; picking entry i hands show[i] and values[i] to the action.
 */
public class UtanAlertDialog {

	public interface DoubleAction {
		void actionDouble(String show, String value);
	}

	public void Choise(final List<String> show, final List<String> values, Context context, final DoubleAction action, String title) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(show.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						// values needs at least as many entries as show, else tapping a later row
						// throws; a row tap also dismisses the dialog.
						action.actionDouble(show.get(i), values.get(i));
					}
				}).show();
	}
}
