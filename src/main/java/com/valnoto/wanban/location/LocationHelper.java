/*
 * Starts Baidu location updates as soon as it is constructed, with GPS on, bd09ll coordinates, a
 * one-second scan interval and full address info. LocationListener writes city and address into
 * the package-visible fields and stops the client once a city is known. It then calls
 * sendLocationBroadcast, which sends a LOCATION_UPDATE broadcast carrying the city in the
 * "location" extra.
 */
package com.valnoto.wanban.location;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valnoto.wanban.WanBanApplication;

public class LocationHelper {
	String city = null;

	String address = null;

	LocationClient locationClient = null;
	
	private Context context = null;

	private LocationListener listener;
	
	public LocationHelper() {
		context = WanBanApplication.getAppContext();
		locationClient = new LocationClient(context);

		listener = new LocationListener(this);
		locationClient.registerLocationListener(listener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 1 * 1000 ms asks for one fix per second until the listener stops the client.
		option.setScanSpan(1 * 1000);
		option.setAddrType("all");
		locationClient.setLocOption(option);

		locationClient.start();
	}
	
	final void sendLocationBroadcast() {
		Intent intent = new Intent();
		intent.setAction("LOCATION_UPDATE");
		intent.putExtra("location", city);
		context.sendBroadcast(intent);
	}
	
	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
