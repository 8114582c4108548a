/*
 * Counts levels by probing file/1.json, file/2.json and so on until one is missing.
 */
package com.galdalia.xiaoxiaokan.utils;

import com.badlogic.gdx.Gdx;

/** 关卡文件 */
public class MapReader {

	/** file/1.json 起连续存在的关卡数 */
	public static int getLevelCount() {
		int count = 0;
		// Stops at the first gap: with 1, 2 and 4 present, returns 2; with none, 0.
		while (Gdx.files.internal("file/" + (count + 1) + ".json").exists()) {
			count++;
		}
		return count;
	}
}
