/*
 * pay records fee and payId, then calls the listener synchronously.
 */
package com.dravora;

import android.app.Activity;
import android.os.Handler;

/**
 * 替身：运营商计费 SDK。不联网、不扣费；默认一律回答未支付，只有测试自己的调用可把 payOk 设为 true。
 */
public class PayInterface {
	public static Activity activity;
	public static Handler handler;
	public static boolean payOk;
	/** 最近一次计费请求 */
	public static int lastFee;
	public static String lastPayId;

	public static void init(Activity activity, Handler handler) {
		PayInterface.activity = activity;
		PayInterface.handler = handler;
	}

	public static void pay(int fee, String payId, PayListener listener) {
		lastFee = fee;
		lastPayId = payId;
		listener.onResult(payOk);
	}
}
