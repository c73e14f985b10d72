/*
 * Base for the app's screens. It adds text-field checks, a short toast helper, an update broadcast
 * and a shake animation that is reloaded each time a layout resource is set. checkMatching builds
 * on checkAllNotEmpty, which runs checkNotEmpty with no callback, so only checkMatching's own
 * callback reports a failed match.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valnoto.wanban.R;

import net.tsz.afinal.FinalActivity;

public class BaseActivity extends FinalActivity {
	ValueCallback<TextView> errorListener; /* called when value of the tip is invalid */
	
	protected Animation shakeAnimation;
	
	public BaseActivity() {
		super();
		// The default error callback is built here with this activity passed in, so it exists
		// before any layout is set.
		this.errorListener = new ViewFocusHighlighter(this);
	}
	
	protected void sendUpdateBroadcast() {
		Intent intent = new Intent();
		
		// Any receiver registered for the "ACTIVITY_UPDATE" action string gets this broadcast.
		intent.setAction("ACTIVITY_UPDATE");
		sendBroadcast(intent);
	}
	/** 设置Toast信息*/
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	/** 检查输入框是否匹配*/
	public final boolean checkMatching(TextView view1, TextView view2, ValueCallback<TextView> error) {
		boolean match = false;
		//判断两个view的文本是否相等
		if (checkAllNotEmpty(view1, view2) && view1.getText().toString().equals(view2.getText().toString())) {
			match = true;
		} else {
			//方法，用于在两个输入框不相等时执行。
			if (error != null) {
				error.onResult(view2);
			}
		}
		return match;
	}
	/** 检查输入框是否为空*/
	public final boolean checkNotEmpty(ValueCallback<TextView> error, TextView... views) {
		boolean valid = true;
		
		//循环遍历传值
		for (TextView view : views) {
			//如果值的长度大于0，则没有执行error方法
			if (view.getText().length() > 0) {
				continue;
			} else {
				//如果有一个输入框的值为0，则执行error方法。然后返回valid=false
				if (error != null) {
					error.onResult(view);
				}
				valid = false;
				break;
			}
		}
		
		return valid;
	}
	
	public final boolean checkAllNotEmpty(TextView... views) {
		return checkNotEmpty(null, views);
	}
	
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// shakeAnimation stays null until this overload of setContentView runs.
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
	}
}
