/*
 * Stand-in for the Baidu location SDK (not the SDK itself): a plain stand-in for the device's
 * location service, written for WanBan from its callers. The names are the ones the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location client. Once started it reports one result on the main thread, the city and address
 * being the system properties "wanban.location.city" and "wanban.location.address". Without a
 * city setting nothing is reported.
 */
public class LocationClient {
	public static final String CITY_PROPERTY = "wanban.location.city";
	public static final String ADDRESS_PROPERTY = "wanban.location.address";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption options = new LocationClientOption();
	private boolean started = false;
	private Report pending = null;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Registers a listener. */
	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Sets the options. */
	public void setLocOption(LocationClientOption options) {
		if (options != null) {
			this.options = options;
		}
	}

	/** Starts the client. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		String city = System.getProperty(CITY_PROPERTY);
		if (city == null) {
			return;
		}
		pending = new Report(this, new BDLocation(city, System.getProperty(ADDRESS_PROPERTY)));
		handler.post(pending);
	}

	/** Stops the client; a result not yet delivered is dropped. */
	public void stop() {
		started = false;
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	void deliver(Report report, BDLocation location) {
		if (!started || report != pending) {
			return;
		}
		pending = null;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	/** Hands one result to the listeners on the main thread. */
	static final class Report implements Runnable {
		private final LocationClient client;
		private final BDLocation location;

		Report(LocationClient client, BDLocation location) {
			this.client = client;
			this.location = location;
		}

		@Override
		public void run() {
			client.deliver(this, location);
		}
	}
}
