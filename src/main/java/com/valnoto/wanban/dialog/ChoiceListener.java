/*
 * Callback that receives the zero-based index of the option picked in a choice dialog.
 */
package com.valnoto.wanban.dialog;

public interface ChoiceListener {
	public void onChoose(int index);
}
