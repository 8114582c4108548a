/*
 * Reads the CHANNEL manifest meta-data of the running app as a string.
 */
package com.dravora;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MyUtil {

	/** 渠道名：清单里的 CHANNEL */
	public static String getChannelName(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// Without a CHANNEL key, String.valueOf returns "null", not an empty string.
			return String.valueOf(info.metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
