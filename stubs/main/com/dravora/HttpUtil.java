/*
 * Stores each report as comma-joined "sdk,money,feeId".
 */
package com.dravora;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：支付结果上报服务器。不联网，只把上报记下。
 */
public class HttpUtil {
	public static final List<String> reports = new ArrayList<String>();

	public static void sendResult(Activity activity, String sdk, String money, String feeId) {
		synchronized (reports) {
			reports.add(sdk + "," + money + "," + feeId);
		}
	}
}
