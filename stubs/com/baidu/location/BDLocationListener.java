/*
 * Stand-in for the Baidu location SDK (not the SDK itself): a plain stand-in for the device's
 * location service, written for WanBan from its callers. The names are the ones the app calls.
 */
package com.baidu.location;

/** Receives the results of a location client. */
public interface BDLocationListener {
	/** A location result. */
	void onReceiveLocation(BDLocation location);

	/** A point-of-interest result (this stand-in never sends one). */
	void onReceivePoi(BDLocation poi);
}
