/*
 * Receives purchase results.
 */
package com.android.essdk.eyou;

/** 替身：宜搜计费 SDK 的回调 */
public interface EpayCallback {
	public void onEpayBuyProductOK(String appfeeId, String okCode);

	public void onEpayBuyProductFaild(String appfeeId, String errorCode);
}
