/*
 * Builds a list dialog. Items added through addItem or setItems go straight into a ListItemAdapter
 * created in the constructor. The title, icon and up to three buttons are stored and only turned
 * into views when show() runs. Tapping a row calls itemListener with that row's stored value, not
 * its position, and then dismisses. Button clicks go through ListLeftClickListener,
 * ListCenterClickListener and ListRightClickListener, which call the matching listener if it is
 * non-null and then dismiss. buttonFlags decides which buttons appear.
 */
package com.valnoto.wanban.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.widget.ViewFinder;

public class ListDialog extends Dialog {
	private Context context = null;
	private int iconRes = 0;
	private String title = null;
	/**
	 * Receives this dialog and the chosen item's value. It must be set before a row can be tapped,
	 * because ListItemClickListener calls it without checking for null.
	 */
	DialogInterface.OnClickListener itemListener = null;
	private String leftText = null;
	private String centerText = null;
	private String rightText = null;
	View.OnClickListener leftListener = null;
	View.OnClickListener centerListener = null;
	View.OnClickListener rightListener = null;
	/** Bit 1: left button, bit 2: center button, bit 4: right button. */
	private int buttonFlags = 0;
	/**
	 * The adapter is created in the constructor so items can be added before show(). It is
	 * package-visible so ListItemClickListener can map a position to a value.
	 */
	ListItemAdapter adapter = null;
	
	public ListDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		
		iconRes = 0;
		title = null;
		
		itemListener = null;
		leftText = null;
		centerText = null;
		rightText = null;
		leftListener = null;
		centerListener = null;
		rightListener = null;
		
		adapter = new ListItemAdapter(context);
	}
	
	private ListDialog inflateViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_custom_list, null);
		addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(view);
		
		ListView listView = (ListView) ViewFinder.find(view, android.R.id.list);
		View head = ViewFinder.find(view, R.id.header);
		View foot = ViewFinder.find(view, R.id.footer);
		ImageView icon = (ImageView) ViewFinder.find(view, R.id.icon);
		TextView titleView = (TextView) ViewFinder.find(view, R.id.title);
		TextView leftButton = (TextView) ViewFinder.find(view, R.id.leftBtn);
		TextView centerButton = (TextView) ViewFinder.find(view, R.id.centerBtn);
		TextView rightButton = (TextView) ViewFinder.find(view, R.id.rightBtn);
		TextView split1 = (TextView) ViewFinder.find(view, R.id.split1);
		TextView split2 = (TextView) ViewFinder.find(view, R.id.split2);
		
		// The adapter instance from the constructor is reused, so items added before show() appear
		// in the list.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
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
		
		// The footer starts hidden and is shown again by any button whose bit is set, so a dialog
		// with no buttons has no footer.
		foot.setVisibility(View.GONE);
		// split1 is hidden when either the left or the center button is absent. For example, flags
		// 1|4 hide split1 and keep split2.
		if ((buttonFlags & 1) == 0) {
			leftButton.setVisibility(View.GONE);
			split1.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			leftButton.setText(leftText);
			leftButton.setOnClickListener(new ListLeftClickListener(this));
		}
		
		if ((buttonFlags & 2) == 0) {
			centerButton.setVisibility(View.GONE);
			split1.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			centerButton.setText(centerText);
			centerButton.setOnClickListener(new ListCenterClickListener(this));
		}
		
		if ((buttonFlags & 4) == 0) {
			rightButton.setVisibility(View.GONE);
			split2.setVisibility(View.GONE);
		} else {
			foot.setVisibility(View.VISIBLE);
			rightButton.setText(rightText);
			rightButton.setOnClickListener(new ListRightClickListener(this));
		}
		
		return this;
	}
	
	/**
	 * The value is what itemListener receives, whatever the row's position.
	 */
	public void addItem(int value, int iconRid, String text) {
		adapter.addItem(value, iconRid, text);
	}
	
	public void setIconAndTitle(int icon, String title) {
		iconRes = icon;
		this.title = title;
	}
	
	public void setItemListener(DialogInterface.OnClickListener listener) {
		this.itemListener = listener;
	}
	
	public void setLeftButton(String text, View.OnClickListener listener) {
		buttonFlags |= 1;
		leftText = text;
		leftListener = listener;
	}
	
	/**
	 * Each value is the array index with no icon, so {"A","B"} gives values 0 and 1. A second call
	 * appends, so its values start again at 0 and can repeat earlier ones.
	 */
	public void setItems(String[] items) {
		for (int i = 0; i < items.length; ++i) {
			adapter.addItem(i, 0, items[i]);
		}
	}
	
	public void setCenterButton(String text, View.OnClickListener listener) {
		buttonFlags |= 2;
		centerText = text;
		centerListener = listener;
	}
	
	/**
	 * Repeated calls replace the text and the listener; no setter clears the bit once it is set.
	 */
	public void setRightButton(String text, View.OnClickListener listener) {
		buttonFlags |= 4;
		rightText = text;
		rightListener = listener;
	}
	
	@Override
	public void show() {
		inflateViews();
		super.show();
	}
}
