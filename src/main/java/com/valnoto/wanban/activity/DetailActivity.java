/*
 * Shows one activity from the "activity" extra: its name, times, destination, traffic mode,
 * vehicles and free seats, joiner count, schedule and remark. onCreate sets role to 2 if the
 * user's phone is among the joiners, otherwise 1. The action button then offers the creator the
 * menu1 list, sends non-members to JoinActivity, and gives members the menu2 list. submitAction
 * sends a management request whose reply is handled by DetailStatusCallback.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.bean.user.Joiner;
import com.valnoto.wanban.bean.user.Members;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.ListDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class DetailActivity extends BaseActivity {

	@ViewInject(id=R.id.back, click="onBackClick")
	ImageView backButton;
	
	@ViewInject(id=R.id.action, click="onActionClick")
	TextView actionButton;
	
	@ViewInject(id=R.id.taskname)
	TextView taskNameView;
	
	@ViewInject(id=R.id.time)
	TextView timeView;
	
	@ViewInject(id=R.id.address)
	TextView addressView;
	
	@ViewInject(id=R.id.traffic)
	TextView trafficView;
	
	@ViewInject(id=R.id.vehicleLayout)
	View vehicleLayout;
	
	@ViewInject(id=R.id.vehicle)
	TextView vehicleView;
	
	@ViewInject(id=R.id.joiner)
	TextView joinerCountView;
	
	@ViewInject(id=R.id.joinerList, click="onJoinerClick")
	TextView joinerListView;

	@ViewInject(id=R.id.schedule)
	TextView scheduleView;
	
	@ViewInject(id=R.id.remark)
	View remarkLayout;
	
	@ViewInject(id=R.id.remark_text)
	TextView remarkView;
	
	Activity task;
	/**
	 * Index into the tracffics string array. Value 3 is the mode that shows the vehicle row.
	 */
	int traffic;
	int role;  /* 1 - non-member, 2 - member */
	private String userPhone;
	/** 向服务器提交活动管理操作*/
	void submitAction(int action) {
		// The request is sent as a GET, with the phone, authcode, task id and numeric action code.
		String url = getString(R.string.addr_server_release).concat(getString(R.string.addr_manage_task));
		AjaxParams params = null;
		FinalHttp http = null;
		
		params = new AjaxParams();
		http = new FinalHttp();
		
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("taskid", task.getId());
		params.put("action", String.valueOf(action));
		http.get(url, params, new DetailStatusCallback(this, this, action));
	}
	final void showError(String error) {
		CustomHintDialog hintDialog = null;
		
		hintDialog = new CustomHintDialog(this);
		hintDialog.setIconAndTitle(0, "操作错误...");
		hintDialog.setMessage(error);
		hintDialog.setCenterButton("确定", null);
		hintDialog.show();
	}
	private void loadActivity() {
		Intent intent = null;
		
		intent = getIntent();
		if (intent != null) {
			task = (Activity)intent.getSerializableExtra("activity");
		}
	}
	
	private void showMenu() {
		ListDialog dialog = null;
		
		dialog = new ListDialog(this);
		dialog.setIconAndTitle(0, "请选择...");
		dialog.setItems(getResources().getStringArray(R.array.menu2));
		dialog.setItemListener(new DetailOptionListener(this));
		dialog.setCenterButton("取消", null);
		dialog.show();
	}
	
	public void confirmQuit() {
		CustomHintDialog messageDialog = null;
		
		messageDialog = new CustomHintDialog(this);
		messageDialog.setIconAndTitle(0, "退出活动");
		messageDialog.setMessage("你确定要退出这个活动吗？");
		// Confirming runs JoinTaskClickListener. Cancel has no listener.
		messageDialog.setLeftButton("确定", new JoinTaskClickListener(this));
		messageDialog.setRightButton("取消", null);
		
		messageDialog.show();
	}
	
	public void onActionClick(View view) {
		/* Creator? */
		if (userPhone.equals(task.getCreator().getPhone())) {
			ListDialog dialog = null;
			
			dialog = new ListDialog(this);
			dialog.setIconAndTitle(0, "请选择...");
			dialog.setItems(getResources().getStringArray(R.array.menu1));
			dialog.setItemListener(new DetailMenuListener(this));
			dialog.setCenterButton("取消", null);
			dialog.show();
		} else {
			// onCreate only ever sets role to 1 or 2, so every non-creator lands in one of these
			// cases.
			switch (role) {
			case 1:
				Intent intent = new Intent(this, JoinActivity.class);
				intent.putExtra("taskID", task.getId());
				intent.putExtra("traffic", traffic); 
				// The action extra is always 1 here. finish() removes this screen from the back
				// stack.
				intent.putExtra("action", role);
				startActivity(intent);
				finish();
				break;
			case 2:
				showMenu();
				break;
			}
		}
	}
	
	public void onBackClick(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		loadActivity();
		
		String[] tracffics = getResources().getStringArray(R.array.tracffics);
		// The task and its members must be present, since they are used without null checks.
		Members members = task.getMembers();
		List<Joiner> joiners = members.getUsers();
		int maleCount = members.getMale();
		int femaleCount = members.getFemale();
		int totalSeat;
		int vehicleCount;
		
		userPhone = UserSession.getPhone();
		traffic = task.getTraffic();
		taskNameView.setText(task.getName());
		timeView.setText(new StringBuilder().append(task.getStart()).append("\n").append(task.getEnd()).toString());
		addressView.setText(task.getDest());
		
		// For traffic 3, free seats are the joiners' summed seats minus all members. For example,
		// joiners with (1 vehicle, 4 seats) and (0, 0), plus 3 men and 1 woman, show "1辆(空位：0个)".
		if (traffic == 3) {
			totalSeat = vehicleCount = 0;
			
			for (Joiner u : joiners) {
				vehicleCount += u.getVehicle();
				totalSeat += u.getSeats();
			}
			
			trafficView.setText(tracffics[traffic]);
			vehicleView.setText(new StringBuilder().append(vehicleCount).append("辆(空位：").append(totalSeat - maleCount - femaleCount).append("个)").toString());
		} else {
			trafficView.setText(tracffics[traffic]);
			vehicleLayout.setVisibility(View.GONE);
		}
		
		// The count comes from the male and female totals, not from the size of the joiner list.
		joinerCountView.setText(new StringBuilder().append(maleCount + femaleCount).append(" 人").toString());
		scheduleView.setText(task.getSchedule());
		
		String remark = task.getRemark();
		// A null or empty remark hides the whole remark block.
		if (remark != null && remark.length() != 0) {
			remarkView.setText(remark);
		} else {
			remarkLayout.setVisibility(View.GONE);
		}
		
		// Defaults to non-member. The first joiner whose phone matches switches to role 2 and the
		// "变更" label.
		role = 1;
		actionButton.setText("参加");
		
		if (joiners != null) {
			for (User u : joiners) {
				if (userPhone.equals(u.getPhone())) {
					role = 2;
					actionButton.setText("变更");
					break;
				}
			}
		}
	}
	/** 查看参与人员*/
	public void onJoinerClick(View view) {
		Intent intent = null;
		
		intent = new Intent(this, JoinerActivity.class);
		// JoinerActivity gets the members, task id, creator's phone and traffic mode.
		intent.putExtra("members", task.getMembers());
		intent.putExtra("taskID",task.getId());
		intent.putExtra("user", task.getCreator().getPhone());
		intent.putExtra("traffic", task.getTraffic());
		startActivity(intent);
	}
}
