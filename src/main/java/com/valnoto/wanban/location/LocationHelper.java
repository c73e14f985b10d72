package com.valnoto.wanban.location;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.e;
import com.baidu.location.k;
import com.valnoto.wanban.WanBanApplication;

/**
 * Keeps the latest city and address, which LocationListener writes directly into these package
 * fields.
 */
public class LocationHelper {
	String city = null;

	String address = null;

	e locationClient = null;
	
	private Context context = null;

	private LocationListener listener;
	
	/**
	 * Constructing a helper binds a new LocationListener to it, so each instance gets its own
	 * callbacks.
	 */
	public LocationHelper() {
		context = WanBanApplication.getAppContext();
		locationClient = new e(context);

		listener = new LocationListener(this);
		locationClient.b(listener);

		k option = new k();
		option.a(true);
		option.a("bd09ll");
		option.a(1 * 1000);
		option.b("all");
		locationClient.a(option);

		locationClient.i();
	}
	
	/**
	 * Sends only the city, under the "location" extra. The address is never broadcast.
	 */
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
