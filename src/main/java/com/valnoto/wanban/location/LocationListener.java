/*
 * Receives Baidu location results for a LocationHelper and copies the city and address into it.
 * Null results are ignored. A result without a city leaves the client running, so the next scan
 * tries again. Every non-null result is logged.
 */
package com.valnoto.wanban.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valnoto.wanban.common.AppLogger;

public class LocationListener implements BDLocationListener {
	final LocationHelper helper;

	public LocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			helper.city = location.getCity();
			helper.address = location.getAddrStr();
			if (helper.city != null) {
				// stop the client once a city is known
				helper.locationClient.stop();
				// The broadcast is sent only for a result that has a city.
				helper.sendLocationBroadcast();
			}
			AppLogger.info("test", "city = " + helper.city + ", "
					+ helper.address);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poi) {
	}

}
