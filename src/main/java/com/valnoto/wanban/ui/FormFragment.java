/*
 * Base fragment for forms, with checks that text fields are all filled, that two fields match, or
 * that any field holds text. Each check can hand an offending field to an error handler; the class
 * also offers a short toast and a shake animation loaded once the activity exists.
 */
package com.valnoto.wanban.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valnoto.wanban.R;

public class FormFragment extends Fragment {
	/**
	 * Default handler kept for subclasses; the check methods use only the handler passed in as
	 * their argument.
	 */
	Consumer<TextView> errorHandler = new FocusAnimator(this);
	Animation shakeAnimation;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		shakeAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.shake);
	}
	
	public final boolean checkTextMatch(TextView v1, TextView v2, Consumer<TextView> errorHandler) {
		// The emptiness check runs without a handler, so an empty field and a mismatch are both
		// reported through v2 alone.
		if(checkAllNotEmpty(v1, v2) && v1.getText().toString().equals(v2.getText().toString())) {
			return true;
		} else {
			if (errorHandler!=null)
				errorHandler.accept(v2);
			return false;
		}
	}
	
	/**
	 * 判断是否所有输入框都有内容.
	 * @param views		输入框列表
	 * @return			只要有一个为空，则返回false
	 */
	public final boolean checkAllNotEmpty(Consumer<TextView> errorHandler, TextView...views) {
		for(TextView v: views) {
			// Stops at the first empty field, so only that one reaches the handler; passing no
			// views at all gives true.
			if (v.getText().length()<=0) {
				if (errorHandler!=null)
					errorHandler.accept(v);
				return false;
			}
		}
		return true;
	}
	
	public final boolean checkAllNotEmpty(TextView...views) {
		return checkAllNotEmpty(null, views);
	}

	protected void showToast(String content) {
		Toast.makeText(this.getActivity(), content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 判断是否有任一输入框有内容.
	 * @param views		输入框列表
	 * @return			有任一个非空都会返回true
	 */
	public final boolean checkAnyNotEmpty(Consumer<TextView> errorHandler, TextView...views) {
		for(TextView v: views) {
			// The first non-empty field is the one handed to the handler; passing no views at all
			// gives false.
			if (v.getText().length()>0) {
				if (errorHandler!=null)
					errorHandler.accept(v);
				return true;
			}
		}
		return false;
	}
	
	public final boolean checkAnyNotEmpty(TextView...views) {
		return checkAnyNotEmpty(null, views);
	}
}
