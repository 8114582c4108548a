/*
 * Base for every screen: show() builds three 540x960 stages, hide() disposes them along with every
 * texture and font cached by path, and subclasses render the stages and switch screens. Input goes
 * to dialogStage before mainStage, and toastStage gets none. Pay results arrive through setPay()
 * and wait for payDeal(), which a subclass overrides and calls from render.
 */
package com.galdalia.xiaoxiaokan.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.xiaoxiaokan.entity.CommonDialog;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.utils.PayUtil;

/** 所有界面的父类 */
public abstract class FatherScreen implements Screen {
	public GameMain main;
	public Stage mainStage, dialogStage, toastStage;
	public CommonDialog commonDialog;
	/**
	 * Set through changeScreen(); a subclass's render switches to nextScreen when it sees this
	 * set.
	 */
	public boolean isChangeScreen;
	public FatherScreen nextScreen;
	// 支付线程只记录结果，由 payDeal 在渲染线程处理
	public volatile PayUtil.PayType payType;
	public volatile boolean isPayOk;
	protected ProcessEx.ProcessType processType;
	private ObjectMap<String, Disposable> res = new ObjectMap<String, Disposable>();

	public FatherScreen(GameMain main, ProcessEx.ProcessType processType) {
		this.main = main;
		this.processType = processType;
	}

	@Override
	public void show() {
		mainStage = new Stage(new StretchViewport(540, 960));
		dialogStage = new Stage(new StretchViewport(540, 960));
		toastStage = new Stage(new StretchViewport(540, 960));
		// The dialog stage comes first, so an open dialog can handle a touch before the main stage
		// sees it.
		Gdx.input.setInputProcessor(new InputMultiplexer(dialogStage, mainStage));
	}

	@Override
	public void hide() {
		mainStage.dispose();
		dialogStage.dispose();
		toastStage.dispose();
		// Only resources made by getTexture and getBitmapFont are freed here; AssetManager assets
		// stay loaded.
		for (Disposable d : res.values()) {
			d.dispose();
		}
		res.clear();
	}

	@Override
	public void resize(int width, int height) {
		// true recenters the camera on the 540x960 world after a resize.
		mainStage.getViewport().update(width, height, true);
		dialogStage.getViewport().update(width, height, true);
		toastStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	/** 图片，同一路径只读一次，界面隐藏时释放 */
	public TextureEx getTexture(String path) {
		// Cached per screen, so the same path returns the same object until hide().
		if (!res.containsKey(path)) {
			res.put(path, new TextureEx(Gdx.files.internal(path)));
		}
		return (TextureEx) res.get(path);
	}

	public BitmapFont getBitmapFont(String path) {
		if (!res.containsKey(path)) {
			res.put(path, new BitmapFont(Gdx.files.internal(path)));
		}
		return (BitmapFont) res.get(path);
	}

	public void changeScreen(boolean isChangeScreen, FatherScreen nextScreen) {
		this.nextScreen = nextScreen;
		this.isChangeScreen = isChangeScreen;
	}

	/** 支付结果，只记录 */
	public void setPay(boolean isPayOk, PayUtil.PayType payType) {
		// isPayOk is written before payType, and payDeal reads payType first, so a non-null type
		// is seen together with its result.
		this.isPayOk = isPayOk;
		this.payType = payType;
	}

	/** 处理支付结果 */
	public void payDeal() {
	}
}
