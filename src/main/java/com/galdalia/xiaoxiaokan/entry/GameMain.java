/*
 * Game entry that opens the saved preferences, registers a loader for TextureEx, queues the shared
 * assets and starts on LoadingScreen. Screens reach the AssetManager, the preferences and the
 * Activity through its getters, and showExitDialog() hands the exit prompt to the Android UI
 * thread.
 */
package com.galdalia.xiaoxiaokan.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.LoadingScreen;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

public class GameMain extends Game {
	private Activity activity;
	private AssetManager manager;
	private SharedPreferences sp;

	public GameMain(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void create() {
		sp = activity.getSharedPreferences("xiaoxiaokan", Context.MODE_PRIVATE);
		manager = new AssetManager();
		// 加密图片按原样读入
		manager.setLoader(TextureEx.class, new SynchronousAssetLoader<TextureEx, AssetLoaderParameters<TextureEx>>(new InternalFileHandleResolver()) {
			@Override
			public TextureEx load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<TextureEx> parameter) {
				return new TextureEx(file);
			}

			@SuppressWarnings("rawtypes")
			@Override
			public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<TextureEx> parameter) {
				// No other assets need loading first.
				return null;
			}
		});
		// load() only queues; get() on these paths works once the manager has finished loading
		// them.
		manager.load("mapData/zs.bin", TextureEx.class);
		for (int i = 1; i <= 5; i++) {
			manager.load("mapData/propimage" + i + ".bin", TextureEx.class);
		}
		manager.load("gameRes/propBtnEffect.bin", TextureEx.class);
		manager.load("font/map.fnt", BitmapFont.class);
		manager.load("font/button.fnt", BitmapFont.class);
		SoundUtil.load(manager);
		setScreen(new LoadingScreen(this, ProcessEx.ProcessType.LOADINGSCREEN));
	}

	public AssetManager getManager() {
		return manager;
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Android 的退出对话框 */
	public void showExitDialog() {
		// Android dialogs must be built on the UI thread, not the render thread that calls this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm closes the Activity; the null cancel listener just closes the
						// dialog.
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
			}
		});
	}
}
