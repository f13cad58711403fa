/*
 * Stand-in for the download SDK's resource helper: the channel and game IDs come from the app's
 * manifest <meta-data> channel_id and game_id.
 */
package com.simple.download.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResUtil {

	public static String getChannelId(Context context) {
		return getMetaData(context, "channel_id");
	}

	public static String getGameId(Context context) {
		return getMetaData(context, "game_id");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// a numeric value arrives as an Integer
			return String.valueOf(info.metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
