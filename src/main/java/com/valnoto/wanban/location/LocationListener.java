package com.valnoto.wanban.location;

import com.baidu.location.c;
import com.valnoto.wanban.common.AppLogger;

public class LocationListener implements c {
	final LocationHelper helper;

	public LocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void a(com.baidu.location.a arg0) {
		// City and address are overwritten on every non-null callback, even when the city is null.
		if (arg0 != null) {
			helper.city = arg0.v();
			helper.address = arg0.w();
			if (helper.city != null) {
				// stop the client once a city is known
				helper.locationClient.j();
				// The broadcast goes out only after a non-null city has been stored.
				helper.sendLocationBroadcast();
			}
			AppLogger.info("test", "city = " + helper.city + ", "
					+ helper.address);
		}
	}

	@Override
	public void b(com.baidu.location.a arg0) {
	}

}
