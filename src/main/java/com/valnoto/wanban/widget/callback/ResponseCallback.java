/*
 * Callback that adds nothing to the library's handling, so failures show nothing unless a subclass
 * overrides them.
 */
package com.valnoto.wanban.widget.callback;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for requests made without a screen (services, background lookups). It shows nothing;
 * subclasses decide what a reply or a failure does.
 */
public class ResponseCallback<T> extends AjaxCallBack<T> {

	public ResponseCallback() {
		super();
	}
}
