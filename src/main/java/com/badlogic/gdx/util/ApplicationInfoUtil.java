package com.badlogic.gdx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApplicationInfoUtil {
	/**
	 * The app's key for the servers (plat=): the manifest meta-data "APP_KEY", else the package
	 * name. Never throws.
	 */
	public static String getAppKey(Context ctx) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// valueOf gives the text of any meta-data type, so a numeric APP_KEY works too.
			if (info.metaData != null && info.metaData.get("APP_KEY") != null) return String.valueOf(info.metaData.get("APP_KEY"));
			return ctx.getPackageName();
		} catch (Exception e) {
			// Any failure yields an empty key instead of an exception.
			return "";
		}
	}
}
