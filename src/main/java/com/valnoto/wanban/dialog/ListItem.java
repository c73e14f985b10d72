/*
 * One row of ListItemAdapter: the value reported when the row is chosen, an icon resource where 0
 * means none, and the text.
 */
package com.valnoto.wanban.dialog;

class ListItem {
	final ListItemAdapter adapter;
	private int value;
	private int iconRes;
	
	private String text;

	ListItem(ListItemAdapter adapter) {
		this.adapter = adapter;
	}

	final int getValue() {
		return value;
	}

	void setValue(int val) {
		value = val;
	}

	final int getIconRes() {
		return iconRes;
	}

	final void setIconRes(int rid) {
		iconRes = rid;
	}

	void setText(String text) {
		this.text = text;
	}

	final String getText() {
		return text;
	}
}
