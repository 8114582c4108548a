/*
 * Callback that Dialog.dismiss runs after removing the dialog.
 */
package com.galdalia.xiaoxiaokan.utils;

/** 上一步完成后的操作 */
public interface NextOperate {
	public void nextDone();
}
