/*
 * Callback that receives the view an input dialog was attached to, together with the text entered.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

public interface InputCallback {
	public void onInput(View v, String text);
}
