/*
 * Callback with no context or behavior of its own beyond the library's.
 */
package com.valnoto.wanban.widget.callback;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Plain callback with no context of its own; subclasses handle both outcomes.
 */
public class BasicCallback<T> extends AjaxCallBack<T> {

	public BasicCallback() {
		super();
	}
}
