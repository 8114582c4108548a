/*
 * Sorts the device's SIM into carrier type -1, 0, 1 or 2 from its operator code.
 */
package com.dravora;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class Util {

	/**
	 * 运营商类型：-1 无效卡或未知运营商，0 移动，1 联通，2 电信
	 */
	public static int getOperatorType(Activity activity) {
		// The operator code is read only once the SIM state is ready. A SIM that is not ready, a
		// null code and any unlisted code all map to -1.
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return -1;
		}
		String op = tm.getSimOperator();
		if (op == null) {
			return -1;
		}
		// 移动
		if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
			return 0;
		}
		// 联通
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return 1;
		}
		// 电信
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 2;
		}
		return -1;
	}
}
