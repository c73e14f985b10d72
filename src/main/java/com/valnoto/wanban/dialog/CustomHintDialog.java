/*
 * Builds a hint dialog whose header, message and up to three buttons are set by setter calls and
 * only turned into views when show() runs. The setters store text and listeners and set bits in
 * buttonFlags. show() inflates the layout, hides the header when no title is set, and shows each
 * button only if its bit is set. Clicks go through LeftClickListener, CenterClickListener and
 * RightClickListener, which call the matching listener field if it is non-null and then dismiss.
 * Setter calls made after show() leave the current views unchanged until show() runs again.
 */
package com.valnoto.wanban.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.widget.ViewFinder;

public class CustomHintDialog extends Dialog {
	private Context context = null;
	private String title = null;
	private int iconRes = 0;
	private String message = null;
	private String leftText = null;
	private String centerText = null;
	private String rightText = null;
	/**
	 * These fields are package-visible so the click listener classes can read them; a null value
	 * means the button only dismisses.
	 */
	View.OnClickListener leftListener = null;
	View.OnClickListener centerListener = null;
	View.OnClickListener rightListener = null;
	/** Bit 1: left button, bit 2: center button, bit 4: right button. */
	private int buttonFlags = 0;
	
	public CustomHintDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		
		iconRes = 0;
		title = null;
		message = null;
		leftText = null;
		centerText = null;
		rightText = null;
		leftListener = null;
		centerListener = null;
		rightListener = null;
	}
	
	/**
	 * Runs on every show() and rebuilds all views from the current field values.
	 */
	private CustomHintDialog inflateViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_custom_hint, null);
		addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(view);
		
		View head = ViewFinder.find(view, R.id.header);
		View foot = ViewFinder.find(view, R.id.footer);
		ImageView icon = (ImageView) ViewFinder.find(view, R.id.icon);
		TextView titleView = (TextView) ViewFinder.find(view, R.id.title);
		TextView hintView = (TextView) ViewFinder.find(view, R.id.hint);
		TextView leftButton = (TextView) ViewFinder.find(view, R.id.leftBtn);
		TextView centerButton = (TextView) ViewFinder.find(view, R.id.centerBtn);
		TextView rightButton = (TextView) ViewFinder.find(view, R.id.rightBtn);
		TextView split1 = (TextView) ViewFinder.find(view, R.id.split1);
		TextView split2 = (TextView) ViewFinder.find(view, R.id.split2);
		
		// Without a title the whole header is hidden, the icon included, even if an icon resource
		// was given.
		if (title == null) {
			head.setVisibility(View.GONE);
		} else {
			if (iconRes != 0) {
				icon.setBackgroundResource(iconRes);
			} else {
				icon.setVisibility(View.GONE);
			}
			titleView.setText(title);
		}

		hintView.setText(message);
		
		// The footer starts hidden and is shown again by any button whose bit is set, so a dialog
		// with no buttons has no footer.
		foot.setVisibility(View.GONE);
		// split1 is hidden when either the left or the center button is absent. For example, flags
		// 1|4 (left and right) hide split1 while split2 stays visible.
		if ((buttonFlags & 1) == 0) {
			leftButton.setVisibility(View.GONE);
			split1.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			leftButton.setOnClickListener(new LeftClickListener(this));
		}
		
		if ((buttonFlags & 2) == 0) {
			centerButton.setVisibility(View.GONE);
			split1.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			centerButton.setText(centerText);
			centerButton.setOnClickListener(new CenterClickListener(this));
		}
		
		if ((buttonFlags & 4) == 0) {
			rightButton.setVisibility(View.GONE);
			split2.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setOnClickListener(new RightClickListener(this));
		}
		
		return this;
	}
	
	public void setIconAndTitle(int icon, String title) {
		iconRes = icon;
		this.title = title;
	}
	
	public void setMessage(String msg) {
		this.message = msg;
	}
	
	/**
	 * Repeated calls replace the text and the listener; no setter clears the bit once it is set.
	 */
	public void setLeftButton(String text, View.OnClickListener listener) {
		buttonFlags |= 1;
		leftText = text;
		leftListener = listener;
	}
	
	public void setCenterButton(String text, View.OnClickListener lst) {
		buttonFlags |= 2;
		centerText = text;
		centerListener = lst;
	}
	
	public void setRightButton(String text, View.OnClickListener lst) {
		buttonFlags |= 4;
		rightText = text;
		rightListener = lst;
	}
	
	/**
	 * The views must be built before super.show() so the dialog appears with its final content.
	 */
	@Override
	public void show() {
		inflateViews();
		super.show();
	}
}
