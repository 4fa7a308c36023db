package fr.pelbedex.netrestometier.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import fr.pelbedex.netrestometier.CallBack;

import java.util.Calendar;

/**
 * Opens on today's date and hands the picked date to the callback as a Calendar in params[0].
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
	private CallBack cb;

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		// Use the current date as the default date in the picker
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * setCallback must be called before a date is picked.
	 */
	@Override
	public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
		// save the value
		Calendar c = Calendar.getInstance();
		// Only the date fields change, so the time keeps its value at the moment of the call.
		// month is zero-based as in Calendar, where 0 is January.
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		cb.run(new Object[]{c});
	}

	public void setCallback(final CallBack callback)
	{
		cb = callback;
	}
}
