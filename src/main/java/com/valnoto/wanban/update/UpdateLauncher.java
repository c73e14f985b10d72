/*
 * Builds a URI by joining the server release address and update path string resources, then starts
 * an ACTION_VIEW activity for it through the caller's context.
 */
package com.valnoto.wanban.update;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.valnoto.wanban.R;

public final class UpdateLauncher {

	/**
	 * 打开版本更新页面。
	 */
	public static void launchUpdatePage(Context ctx) {
		Resources rs = ctx.getResources();
		Uri uri = Uri.parse(rs.getString(R.string.addr_server_release)
				+ rs.getString(R.string.addr_updateVersion));
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

}
