/*
 * Routes a purchase through PayInterface first and falls back to the Easou payment path when that
 * attempt fails, handing the result to IPayCallback. initSDK sets up both back ends that pay uses.
 */
package com.galdalia.xiaoxiaokan.utils;

import android.app.Activity;
import android.os.Handler;

import com.dravora.EasouUtil;
import com.dravora.LogS;
import com.dravora.PayInterface;
import com.dravora.PayListener;
import com.dravora.Util;

public class PayUtil {

	public enum PayType {
		gift, price2, price4, price6, price10, addDiamond, price15, 
	}

	// 计费信息
	private static String[] PAY_ID = { "001", "002", "003", "004", "005", "006" };
	/**
	 * Indexed by PayType ordinal alongside PAY_ID; for example, price4 (ordinal 2) charges 400
	 * with pay id 003.
	 */
	private static int[] PROP_FEE = { 1000, 200, 400, 600, 1000, 1000 };

	public static void pay(final Activity activity, final PayType paytype, final IPayCallback callback) {
		LogS.e("MyTag", "PayUtil pay");

		// 判断 是否有效卡：
		final int opType = Util.getOperatorType(activity);
		LogS.e("MyTag", "opType=" + opType);

		// A negative operator type means there is no usable SIM card, so the purchase fails at
		// once without trying either back end; unlike EasouUtil, this path calls callback without
		// a null check.
		if (opType < 0) {// simcard 无效
			callback.onPayFinish(false);
			return;
		}

		final int type = paytype.ordinal();
		PayInterface.pay(PROP_FEE[type], PAY_ID[type], new PayListener() {

			@Override
			public void onResult(boolean payOk) {
				LogS.d("MyTag", "onResult payOk=" +payOk);
				
				if (payOk) {
					callback.onPayFinish(true);
				} else {
					// A failed first attempt is retried through EasouUtil with the same PayType
					// and callback, so the caller gets the fallback's result instead of the first
					// failure.
					EasouUtil.pay(activity, paytype, callback);
				}
			}
		});

	}
	
	public static void initSDK(Activity activity, Handler handler) {
		LogS.e("MyTag", "PayUtil initSDK");
		EasouUtil.init(activity);
		PayInterface.init(activity, handler);
	}

	public interface IPayCallback {
		public void onPayFinish(boolean payOk);
	}
}
