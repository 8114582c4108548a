/*
 * Tags screens and dialogs; NULL is passed for dialogs shown without a kind.
 */
package com.galdalia.xiaoxiaokan.extend;

public class ProcessEx {

	/** 界面与对话框的种类 */
	public enum ProcessType {
		NULL, LOADINGSCREEN, STARTSCREEN, MAPSCREEN, GAMESCREEN, giftDialog, pause, pass, failed, addStep
	}
}
