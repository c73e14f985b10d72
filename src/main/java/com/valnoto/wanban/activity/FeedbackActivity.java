/*
 * Feedback form with a type spinner filled from the feedbackType array and a free-text box.
 * onCreate builds the submit URL from two string resources, reads the phone once and creates a
 * single FinalHttp client. Each submit posts the phone, type and content, and FeedbackCallback
 * handles the reply.
 */
package com.valnoto.wanban.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class FeedbackActivity extends BaseActivity {
	
	@ViewInject(id=R.id.back, click="onBackClick")
	ImageView backButton;
	
	@ViewInject(id=R.id.submit, click="onSubmitClick")
	TextView submitView;
	
	@ViewInject(id=R.id.type)
	Spinner typeSpinner;
	
	@ViewInject(id=R.id.feedback)
	EditText feedbackEdit;
	
	private String submitUrl;
	private String phone;
	private FinalHttp httpClient;
	//点击“返回”按钮。
	public void onBackClick(View view) {
		finish();
	}
	
	public void onClear(View view) {
		feedbackEdit.setText("");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		ArrayAdapter<String> adapter = null;
		//以下方法是给getString赋值
		submitUrl = getString(R.string.addr_server_release).concat(getString(R.string.addr_feedback));
		// The phone is read once at creation and reused for every submit.
		phone = UserSession.getPhone();
		
		httpClient = new FinalHttp();
		
		String[] types = getResources().getStringArray(R.array.feedbackType);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types); //仅仅加载数据成不到选择的作用
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //点开之后的选择版面
		typeSpinner.setAdapter(adapter);
		typeSpinner.setPrompt("请选择..."); //选择下拉手机下拉框的提示信息
	}
	
	public void onSubmitClick(View view) {
		//提交反馈信息到服务器端
		AjaxParams params = new AjaxParams();
		
		params.put("phone", phone);
		// The type is the spinner's zero-based position, so type codes follow the order of the
		// feedbackType array.
		params.put("type", String.valueOf(typeSpinner.getSelectedItemPosition()));
		// The content is not checked, so empty text is posted as is.
		params.put("content", feedbackEdit.getText().toString());
		httpClient.post(submitUrl, params, new FeedbackCallback(this, this));
	}
}
