/*
 * Thin wrappers over SharedPreferences reads and writes; each write opens its own editor and
 * commits at once.
 */
package com.galdalia.xiaoxiaokan.utils;

import android.content.SharedPreferences;

/** 存档 */
public class SPUtil {

	public static boolean getDataFormSp(SharedPreferences sp, String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static int getDataFormSp(SharedPreferences sp, String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static void commit(SharedPreferences sp, String key, int value) {
		// commit() writes synchronously; its result is ignored.
		sp.edit().putInt(key, value).commit();
	}

	public static void commit(SharedPreferences sp, String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
