/*
 * Activity search form with keywords, start and end dates, departure, destination and a traffic
 * choice. Keywords come from an InputDialogFragment through onInput, dates from two
 * DatePickerFragments created on first use through StartDateListener and EndDateListener, and
 * departure from LOCATION_UPDATE broadcasts through LocationReceiver or from typing. onSearchClick
 * checks the fields, rejects a start date later than the end date, and passes the non-empty fields
 * as a map to SearchResultActivity.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.activity.SearchResultActivity;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.DatePickerFragment;
import com.valnoto.wanban.dialog.InputCallback;
import com.valnoto.wanban.dialog.InputDialogFragment;
import com.valnoto.wanban.location.LocationHelper;
import com.valnoto.wanban.update.CommonUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SearchFragment extends FormFragment implements InputCallback
{	
	@ViewInject(id = R.id.search, click = "onSearchClick")
	ImageView searchButton;
	
	@ViewInject(id = R.id.clear, click = "onClearClick")
	ImageView clearButton;
	
	@ViewInject(id = R.id.keys, click = "onKeysClick")
	TextView keysView;
	
	@ViewInject(id = R.id.start_date, click = "onStartDateClick")
	TextView startDateView;
	
	@ViewInject(id = R.id.end_date, click = "onEndDateClick")
	TextView endDateView;
	
	@ViewInject(id = R.id.from)
	EditText fromView;
	
	@ViewInject(id = R.id.dest)
	TextView destView;
	
	@ViewInject(id = R.id.traffic)
	Spinner trafficSpinner;
	
	private InputDialogFragment keysDialog = null;
	private DatePickerFragment startDatePicker;
	private DatePickerFragment endDatePicker;
	
	private LocationHelper trackInfo;
	private LocationReceiver locationReceiver;
	
	@Override
	public void onInput(View source, String text) {
		keysView.setText(text);
	}
	
	private boolean validateInput() {
		// Delegates to FormFragment.checkAnyNotEmpty over every text field; the traffic spinner is
		// not part of this check.
		return checkAnyNotEmpty(keysView, startDateView, endDateView, fromView, destView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search, null, false);
		FinalActivity.initInjectedView(this, view);
		// Spinner positions index this array; onSearchClick sends the position, not the label, as
		// traffic.
		String [] tracffics = getResources().getStringArray(R.array.tracffics);
		ArrayAdapter<String> trafficAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, tracffics);
		trafficAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		trafficSpinner.setAdapter(trafficAdapter);
		trafficSpinner.setPrompt("请选择...");
		// One dialog instance is reused for every keyword edit, and its text comes back through
		// onInput.
		keysDialog = new InputDialogFragment();
		keysDialog.setListener(this);
		locationReceiver = new LocationReceiver(this);
		// Registered on the activity, so onDestroyView must unregister this same instance.
		getActivity().registerReceiver(locationReceiver, new IntentFilter("LOCATION_UPDATE"));
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean visible) {
		// A new LocationHelper is made each time the page becomes visible; onSearchClick reads
		// trackInfo, so it relies on this having run at least once.
		if (visible) {
			trackInfo = new LocationHelper();
		}
		super.setUserVisibleHint(visible);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(locationReceiver);
		super.onDestroyView();
	}

	public void onClearClick(View v) {
		// Clears every field except fromView, and sets traffic back to the first entry.
		keysView.setText("");
		startDateView.setText("");
		endDateView.setText("");
		destView.setText("");
		trafficSpinner.setSelection(0);
	}
	
	public void onEndDateClick(View v) {
		// Created on first use and kept, so the listener is added only once.
		if (endDatePicker == null) {
			endDatePicker = DatePickerFragment.newInstance(1);
			endDatePicker.addDateListener(new EndDateListener(this));
		}
		endDatePicker.show(getFragmentManager(), "dialog");
	}
	
	public void onKeysClick(View v) {
		keysDialog.setTitle("查询关键字");
		keysDialog.setMessage("多个关键字之间请用逗号分隔");
		// Prefills the dialog with the current keywords so they can be edited instead of typed
		// again.
		keysDialog.setText(keysView.getText().toString());
		keysDialog.setMinLines(1);
		keysDialog.setMaxLines(3);
		keysDialog.attach(keysView);
		keysDialog.show(getFragmentManager(), null);
	}
	
	public void onSearchClick(View v) {
		if (!validateInput()) {
			CustomHintDialog dialog = new CustomHintDialog(getActivity());
			dialog.setIconAndTitle(0, "查询失败");
			dialog.setMessage("查询条件无效，请修改。");
			dialog.setCenterButton("确定", null);
			dialog.show();
		} else {
			String startDate = startDateView.getText().toString();
			String endDate = endDateView.getText().toString();
			// Dates are compared only when both are set, and equal dates pass because after is
			// false; a start date with no end date also passes.
			if ((startDate.length() > 0 && endDate.length() > 0) &&
					(CommonUtils.parseDate(startDate, "yyyy-MM-dd").after(CommonUtils.parseDate(endDate, "yyyy-MM-dd")))) {
				CustomHintDialog dialog = new CustomHintDialog(getActivity());
				dialog.setIconAndTitle(0, "查询失败");
				dialog.setMessage("活动起止时间无效，请修改！");
				dialog.setCenterButton("确定", null);
				dialog.show();
			} else {
				Log.i("test", "" + trackInfo.getCity() + ", " + trackInfo.getAddress());
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phone", UserSession.getPhone());
				params.put("authcode", UserSession.getEncryptedPhone());
				// Traffic is always sent as the selected position, even when every other condition
				// is left empty.
				params.put("traffic", String.valueOf(trafficSpinner.getSelectedItemPosition()));
				if (keysView.getText().length() > 0) {
					// Spaces, ASCII commas and full-width commas each become "|"; for example "a,
					// b" becomes "a||b", because the space and the comma are each replaced.
					params.put("keys", keysView.getText().toString()
							.replace(" ", "|").replace(",", "|").replace("，", "|"));
				}
				// Each optional key is added only when its field has text, so the map never holds
				// empty values.
				if (startDateView.getText().length() > 0) {
					params.put("start", startDateView.getText().toString());
				}
				if (endDateView.getText().length() > 0) {
					params.put("end", endDateView.getText().toString());
				}
				if (fromView.getText().length() > 0) {
					params.put("from", fromView.getText().toString());
				}
				if (destView.getText().length() > 0) {
					params.put("dest", destView.getText().toString());
				}
				// The map is sent as a serializable extra under "data", the same key handleOption
				// uses for a creator search.
				Intent intent = new Intent(getActivity(), SearchResultActivity.class);
				intent.putExtra("data", params);
				startActivity(intent);
			}
		}
	}
	
	public void onStartDateClick(View v) {
		// Created on first use and kept, like the end-date picker, so StartDateListener is added
		// only once.
		if (startDatePicker == null) {
			startDatePicker = DatePickerFragment.newInstance(1);
			startDatePicker.addDateListener(new StartDateListener(this));
		}
		startDatePicker.show(getFragmentManager(), "dialog");
	}
}
