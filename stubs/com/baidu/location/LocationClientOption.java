/*
 * Stand-in for the Baidu location SDK (not the SDK itself): a plain stand-in for the device's
 * location service, written for WanBan from its callers. The names are the ones the app calls.
 */
package com.baidu.location;

/** Options of a location client. This stand-in keeps them but they do not change its result. */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;
	String addrType;

	public LocationClientOption() {
	}

	/** Whether GPS is used. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate type. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** The interval between scans, in ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** The address type ("all" asks for the address). */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
