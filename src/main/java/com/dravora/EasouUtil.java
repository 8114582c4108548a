/*
 * Sends an in-app purchase to the EpaySdk payment service. init starts the SDK's location setup on
 * a background thread. pay turns a PayUtil.PayType into a fee item, packs the order fields into a
 * map and starts the SDK payment on a new thread, then reports the outcome through the caller's
 * IPayCallback.
 */
package com.dravora;

import android.app.Activity;

import com.android.essdk.eyou.EpayCallback;
import com.android.essdk.eyou.EpaySdk;
import com.galdalia.xiaoxiaokan.utils.PayUtil;

import java.util.HashMap;
import java.util.Map;

public class EasouUtil {

	/**
	 * PROP_DESC, PROP_ID and PROP_FEE are parallel arrays indexed by PayType ordinal, so an entry
	 * must sit at the same index in all three.
	 */
	private static String[] PROP_DESC = {"超值大礼包", "28个钻石",
		"68个钻石","98个钻石","178个钻石","168个钻石"};
	private static String[] PROP_ID = { "3021", "3022", "3023", "3024", "3025", "3026" };
	private static String[] PROP_FEE = { "1000", "200", "400", "600", "1000", "1000" };

	
	public  static void init(final Activity activity){

		// The SDK setup runs off the calling thread, and init returns without waiting for it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				EpaySdk.getInstance().initLocation(activity);
			}
		}).start();
		
	}
	

	public static void pay(final Activity activity, PayUtil.PayType paytype, final PayUtil.IPayCallback callback) {
		LogS.e("MyTag","EgameUtil pay");
		// For example, price4 has ordinal 2, which gives fee id 3023, amount 400 and name 68个钻石.
		final int type = paytype.ordinal();
		String key = "YOUR_EPAY_KEY"; // 游戏秘钥
		String partnerId = "YOUR_PARTNER_ID"; // 商户id
		String appId = "YOUR_APP_ID"; // 游戏id
		String qn = MyUtil.getChannelName(activity); // 渠道
		// The trade id is the current epoch time in milliseconds, written as a decimal string.
		final String tradeId = System.currentTimeMillis() + ""; // 交易号
		final String appFeeId = PROP_ID[type]; // 计费id
		final String money =  PROP_FEE[type]; // 金额
		String tradeName = PROP_DESC[type]; // 名称 默认是产品名称
		// 将参数封装放到一个map中
		final Map<String, String> map = new HashMap<String, String>();
		map.put("partnerId", partnerId);
		map.put("key", key);
		map.put("appFeeId", appFeeId);
		map.put("money", money);
		map.put("tradeId", tradeId);
		map.put("appId", appId);
		map.put("qn", qn);
		map.put("tradeName", tradeName);
		final EpayCallback ecb = new EpayCallback() {

			@Override
			public void onEpayBuyProductOK(String appfeeId, String okCode) {
				LogS.d("MyTag","支付完成！响应码：" + okCode + "，计费id：" + appfeeId);
				System.out.println("支付完成！");// 接收到该回调方法，支付成功
				// On success, this order's amount and fee id are sent through HttpUtil before the
				// caller is told; a null callback is accepted in both outcomes.
				HttpUtil.sendResult(activity,"easou",money,appFeeId);	
				if (callback != null) {
					callback.onPayFinish(true);
				} 
			}

			@Override
			public void onEpayBuyProductFaild(String appfeeId, String errorCode) {
				LogS.d("MyTag","支付失败！响应码：" + errorCode + "，计费id：" + appfeeId);
				System.out.println("支付失败！");// 接收到该回调方法，支付失败
				if (callback != null) {
					callback.onPayFinish(false);
				} 
			}
		};

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The payment also starts on its own thread, so pay returns before any
				// EpayCallback method is called.
				EpaySdk.getInstance().pay(activity, map, ecb, true);
			}
		}).start();
	}

}
