/*
 * Opens a date picker preset to today and delivers the chosen date to the host activity, which
 * acts as its OnDateSetListener.
 */
package com.dratavio.babystates;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker dialog on today's date that reports the chosen date to its host activity.
 */
public class DatePickerFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar today = Calendar.getInstance();
		// The cast fails for a host that is not a listener; Calendar.MONTH is zero-based, which
		// matches what the dialog expects.
		return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(),
				today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}
}
