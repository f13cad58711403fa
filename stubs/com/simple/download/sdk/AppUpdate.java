/*
 * Stand-in for the download SDK's self-update, which needs its maker's server: it logs the
 * installed version and downloads nothing.
 */
package com.simple.download.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUpdate {

	private final Context context;

	public AppUpdate(Context context) {
		this.context = context;
	}

	public void update() {
		try {
			Log.i("AppUpdate", "installed version "
					+ context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
					+ "; no update is fetched");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AppUpdate", "no package info", e);
		}
	}
}
