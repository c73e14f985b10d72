/*
 * Stand-in for the Baidu location SDK (not the SDK itself): a plain stand-in for the device's
 * location service, written for WanBan from its callers. The names are the ones the app calls.
 */
package com.baidu.location;

/** A location result: the city and the street address. */
public class BDLocation {
	private final String city;
	private final String address;

	BDLocation(String city, String address) {
		this.city = city;
		this.address = address;
	}

	/** The city. */
	public String getCity() {
		return city;
	}

	/** The address. */
	public String getAddrStr() {
		return address;
	}
}
