/*
 * Dialog fragment that shows a date/time picker. newInstance stores the date mode in the arguments
 * Bundle. onCreateView reads that mode to build a DatePickerController over the inflated layout,
 * fills it with items from DateDataProvider and sets it to the current date and time. The cancel
 * view dismisses through CancelClickListener, and the settings view is handled by
 * DatePickerClickListener, which gets this fragment and the controller. Listeners added with
 * addDateListener are kept in the package-visible dateListeners list.
 */
package com.valnoto.wanban.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnoto.wanban.R;
import com.valnoto.wanban.widget.date.DateDataProvider;
import com.valnoto.wanban.widget.date.DatePickerController;
import com.valnoto.wanban.widget.date.DateSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerFragment extends android.support.v4.app.DialogFragment {
	List<DateSelectListener> dateListeners;
	
	private static final String DATE_MODE_KEY = "DateMode";
	
	public DatePickerFragment() {
		dateListeners = new ArrayList<DateSelectListener>();
	}

	public static DatePickerFragment newDefaultInstance() {
		return newInstance(3);
	}
	
	/**
	 * The mode is passed through the arguments Bundle rather than a field so it survives the
	 * framework recreating the fragment.
	 */
	public static DatePickerFragment newInstance(int dateMode) {
		DatePickerFragment dateDialog = new DatePickerFragment();
		
		Bundle args = new Bundle();
		args.putInt(DATE_MODE_KEY, dateMode);
		
		dateDialog.setArguments(args);
		return dateDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myFragmentView = View.inflate(getActivity(), R.layout.fragment_date_time_picker, null);
		
		Bundle args = this.getArguments();
		// getArguments is null when the fragment was made with the public constructor instead of
		// newInstance, and this line would then throw.
		int mode = args.getInt(DATE_MODE_KEY);
		
		DateDataProvider dataPrvdr = new DateDataProvider(getActivity());
		DatePickerController dateController 
			= new DatePickerController(myFragmentView, mode);
		dateController.items = dataPrvdr.getItems();
		// Calendar months are zero-based (March gives 2), and setDate receives that value
		// unchanged.
		Calendar today = Calendar.getInstance();
		dateController.setDate(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH),
				today.get(Calendar.HOUR_OF_DAY),
				today.get(Calendar.MINUTE),
				today.get(Calendar.SECOND));
		
		myFragmentView.findViewById(R.id.cancel)
				.setOnClickListener(new CancelClickListener(this));
		myFragmentView.findViewById(R.id.settings)
				.setOnClickListener(new DatePickerClickListener(this, dateController));
		
		return myFragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// no-title style
		this.setStyle(STYLE_NO_TITLE, 0);
	}
	
	public void addDateListener(DateSelectListener listener) {
		dateListeners.add(listener);
	}
	
	public void removeDateListener(DateSelectListener listener) {
		dateListeners.remove(listener); 
	}
}
