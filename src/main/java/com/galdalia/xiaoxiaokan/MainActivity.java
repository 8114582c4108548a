/*
 * Android entry activity that starts the billing SDK and then hosts the libGDX game. The Handler
 * is built when the activity is constructed, so it is bound to that thread's looper, and it is
 * handed to PayUtil before the game starts.
 */
package com.galdalia.xiaoxiaokan;

import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.utils.PayUtil;

/** 启动界面 */
public class MainActivity extends AndroidApplication {
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 计费初始化
		PayUtil.initSDK(this, handler);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// GameMain gets the activity itself, and the configuration keeps libGDX defaults.
		initialize(new GameMain(this), config);
	}
}
