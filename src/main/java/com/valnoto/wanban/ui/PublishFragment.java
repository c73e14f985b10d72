/*
 * Collects a publish form (name, start and end dates, origin, destination, transport, schedule,
 * remark), validates it, and hands it to JoinActivity as a string map. Each time the page becomes
 * visible, the origin field is locked and a new LocationHelper is created. A
 * PublishLocationReceiver is registered for LOCATION_UPDATE broadcasts while the view exists. If
 * the origin is still empty at submit time, a dialog lets the user retry or type it by hand. A
 * result code of 101 from JoinActivity clears the form.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.activity.JoinActivity;
import com.valnoto.wanban.dialog.AlertMessageDialogFragment;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.DatePickerFragment;
import com.valnoto.wanban.location.LocationHelper;
import com.valnoto.wanban.update.CommonUtils;

import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PublishFragment extends FormFragment {

	/**
	 * Package-visible so EnableFromListener can replace it; every visibility change to shown, and
	 * every retry, creates a new instance.
	 */
	LocationHelper locationHelper;
	private PublishLocationReceiver locationReceiver;

	/**
	 * Only name, both dates, destination and schedule are required here; origin is checked
	 * separately in onPublishClick, and remark may be empty. Failures are reported through the
	 * inherited errorHandler.
	 */
	private boolean checkRequiredFields() {
		return checkAllNotEmpty(errorHandler, new TextView[] { name,
				startDate, endDate, dest, schedule });
	}

	@ViewInject(id = R.id.publish, click = "onPublishClick")
	TextView publishButton;

	@ViewInject(id = R.id.clear, click = "onClearClick")
	ImageView clearButton;

	@ViewInject(id = R.id.name)
	EditText name;

	@ViewInject(id = R.id.start_date, click = "onStartDateClick")
	TextView startDate;

	@ViewInject(id = R.id.end_date, click = "onEndDateClick")
	TextView endDate;

	@ViewInject(id = R.id.from)
	EditText from;

	@ViewInject(id = R.id.dest)
	EditText dest;

	@ViewInject(id = R.id.traffic)
	Spinner traffic;

	@ViewInject(id = R.id.schedule)
	EditText schedule;

	@ViewInject(id = R.id.remark)
	EditText remark;

	private DatePickerFragment startDateDialog;

	private DatePickerFragment endDateDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_launch, null, false);
		FinalActivity.initInjectedView(this, view);

		String[] trafficsStr = getResources().getStringArray(
				R.array.tracffics);
		ArrayAdapter<String> trafficAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				trafficsStr);
		trafficAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		traffic.setAdapter(trafficAdapter);
		traffic.setPrompt("请选择...");

		locationReceiver = new PublishLocationReceiver(this);
		// Registered on the activity here and unregistered in onDestroyView, so each registration
		// pairs with one view teardown.
		getActivity().registerReceiver(locationReceiver,
				new IntentFilter("LOCATION_UPDATE"));
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 101) {
			onClearClick(null);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// Every time the page is shown, origin is disabled again and a fresh LocationHelper
		// replaces the previous one.
		if (isVisibleToUser)// 可见
		{
			from.setEnabled(false);
			locationHelper = new LocationHelper();// 启动定位
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(locationReceiver);
		super.onDestroyView();
	}

	/**
	 * Resets every text field except from, and sets the transport spinner back to its first entry,
	 * so the located origin is kept.
	 */
	public void onClearClick(View src) {
		name.setText("");
		startDate.setText("");
		endDate.setText("");
		dest.setText("");
		schedule.setText("");
		remark.setText("");
		traffic.setSelection(0);
	}

	public void onEndDateClick(View src) {
		// The picker and its listener are built once on first click and reused on later clicks.
		if (endDateDialog == null) {
			endDateDialog = DatePickerFragment.newDefaultInstance();
			endDateDialog.addDateListener(new PublishEndDateListener(this));
		}
		endDateDialog.show(getFragmentManager(), "dialog");
	}

	public void onPublishClick(View src) {
		if (!checkRequiredFields())
			return;

		// Both dates must be in yyyy-MM-dd HH:mm:ss form. The form proceeds only if
		// daysUntilFormatted gives more than zero for the start and the start is not after the
		// end, so an equal start and end pass.
		int numberDay = CommonUtils.daysUntilFormatted(startDate.getText()
				.toString(), "yyyy-MM-dd HH:mm:ss");
		Date startdate = CommonUtils.parseDate(startDate.getText().toString(),
				"yyyy-MM-dd HH:mm:ss");
		Date enddate = CommonUtils.parseDate(endDate.getText().toString(),
				"yyyy-MM-dd HH:mm:ss");

		if (numberDay > 0 && !startdate.after(enddate)) {
			// An empty origin blocks submission and instead offers retry (EnableFromListener) or
			// manual entry (ManualInputListener).
			if (from.getText().length() == 0) {
				CustomHintDialog dialog = new CustomHintDialog(getActivity());
				dialog.setIconAndTitle(0, "所在地错误");
				dialog.setMessage("获取所在地信息失败。请重新获取或手动填写（例如：成都市）。");
				dialog.setLeftButton("重新获取", new EnableFromListener(this));
				dialog.setRightButton("手动填写", new ManualInputListener(this));
				dialog.show();
			} else {
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("taskname", name.getText().toString());
				params.put("start", startDate.getText().toString());
				params.put("end", endDate.getText().toString());
				params.put("from", from.getText().toString());
				params.put("dest", dest.getText().toString());
				// Transport is sent as the spinner's zero-based position, both as text in the map
				// and as a separate int extra.
				params.put("traffic",
						String.valueOf(traffic.getSelectedItemPosition()));
				params.put("schedule", schedule.getText().toString());
				params.put("remark", remark.getText().toString());

				Intent intent = new Intent(getActivity(), JoinActivity.class);
				intent.putExtra("publish", params);
				intent.putExtra("traffic", traffic.getSelectedItemPosition());
				// Uses request code 101; onActivityResult clears the form when the result code is
				// also 101.
				startActivityForResult(intent, 101);
			}
		} else {
			AlertMessageDialogFragment dialog = new AlertMessageDialogFragment();
			dialog.setTitle("提交失败");
			dialog.setMessage("活动起止时间无效，请修改！");
			dialog.show(getFragmentManager(), null);
		}
	}

	public void onStartDateClick(View src) {
		if (startDateDialog == null) {
			startDateDialog = DatePickerFragment.newDefaultInstance();
			startDateDialog.addDateListener(new PublishStartDateListener(this));
		}
		startDateDialog.show(getFragmentManager(), "dialog");
	}

}
