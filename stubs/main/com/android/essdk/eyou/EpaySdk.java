/*
 * Replies synchronously inside pay, and sets lastOrder only after the callback returns.
 */
package com.android.essdk.eyou;

import android.app.Activity;

import java.util.Map;

/**
 * 替身：宜搜计费 SDK。不联网、不扣费；默认一律回答未支付，只有测试自己的调用可把 payOk 设为 true。
 */
public class EpaySdk {
	private static final EpaySdk instance = new EpaySdk();
	public static boolean payOk;
	public volatile Activity locatedActivity;
	/** 最近一次订单，回调之后记下 */
	public volatile Map<String, String> lastOrder;

	public static EpaySdk getInstance() {
		return instance;
	}

	public void initLocation(Activity activity) {
		locatedActivity = activity;
	}

	public void pay(Activity activity, Map<String, String> params, EpayCallback callback, boolean showDialog) {
		if (payOk) {
			callback.onEpayBuyProductOK(params.get("appFeeId"), "0");
		} else {
			callback.onEpayBuyProductFaild(params.get("appFeeId"), "-1");
		}
		lastOrder = params;
	}
}
