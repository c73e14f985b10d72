/*
 * Stand-in for the Baidu location SDK (not the SDK itself): a plain stand-in for the device's
 * location service, written for WanBan from its callers. The names are the ones the app calls.
 */
package com.baidu.location;

/** Options of a location client. This stand-in keeps them but they do not change its result. */
public class k {
	boolean openGps;
	String coorType;
	int scanSpan;
	String addrType;

	public k() {
	}

	/** Whether GPS is used. */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate type. */
	public void a(String coorType) {
		this.coorType = coorType;
	}

	/** The interval between scans, in ms. */
	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The address type ("all" asks for the address). */
	public void b(String addrType) {
		this.addrType = addrType;
	}
}
