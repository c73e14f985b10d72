/*
 * Stand-in for the afinal library (not the library itself): written for WanBan from its callers,
 * with only the members the app uses.
 */
package net.tsz.afinal.http;

/**
 * Receives the outcome of a FinalHttp request on the main thread. Both methods do nothing unless
 * overridden.
 */
public class AjaxCallBack<T> {

	/** The reply body. */
	public void onSuccess(T t) {
	}

	/**
	 * The request failed: errorNo is the HTTP status (300 and above), or 0 when no reply came.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
