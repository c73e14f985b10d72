/*
 * Base callback that keeps a Context only to show failures. Its onFailure lets the library handle
 * the failure first, then shows strMsg as a short toast. Subclasses override onSuccess and call
 * super first.
 */
package com.valnoto.wanban.widget.callback;

import android.content.Context;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for requests made from a screen. A failure is shown as a toast with its message unless
 * the subclass handles it itself.
 */
public class ApiCallback<T> extends AjaxCallBack<T> {
	private final Context context;

	public ApiCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
	}
}
