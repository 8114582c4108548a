/*
 * Restores saved settings and progress from main's preference store into Data when the screen is
 * constructed, then shows a Loading actor while the manager from main loads assets. On each stage
 * step, the actor advances that loading and draws a progress bar with a percentage. Once update
 * reports completion, it requests a StartScreen. render performs the switch once isChangeScreen is
 * set, and hide releases the actor's textures and font.
 */
package com.galdalia.xiaoxiaokan.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.utils.MapReader;
import com.galdalia.xiaoxiaokan.utils.SPUtil;

public class LoadingScreen extends FatherScreen {
	private Loading loading;

	public LoadingScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
		dataInit();
		
	}
	private void dataInit() {
		Data.isSoundOn = SPUtil.getDataFormSp(main.getSp(), "isSoundOn", true);
		Data.isMusicOn = SPUtil.getDataFormSp(main.getSp(), "isMusicOn", true);
		Data.prop1 = SPUtil.getDataFormSp(main.getSp(), "prop1", 1);
		Data.prop2 = SPUtil.getDataFormSp(main.getSp(), "prop2", 1);
		Data.prop3 = SPUtil.getDataFormSp(main.getSp(), "prop3", 1);
		Data.prop4 = SPUtil.getDataFormSp(main.getSp(), "prop4", 1);
		Data.coin = SPUtil.getDataFormSp(main.getSp(), "coin", 50);
		//体力上限
		Data.lifeUpper = SPUtil.getDataFormSp(main.getSp(), "lifeUpper", 5);
		//当前体力值
		Data.life = SPUtil.getDataFormSp(main.getSp(), "life", Data.lifeUpper);
		Data.currlevel = SPUtil.getDataFormSp(main.getSp(), "currlevel", 1);
		// With nothing saved, the level count falls back to the count MapReader reports.
		Data.levelCount = SPUtil.getDataFormSp(main.getSp(), "levelCount", MapReader.getLevelCount());
		Data.notClear = SPUtil.getDataFormSp(main.getSp(), "notClear", true);
		// 是否刚进入地图界面
		Data.fristIntoMap = true;
	}

	@Override
	public void show() {
		super.show();
		loading = new Loading();
		mainStage.addActor(loading);
	}

	@Override
	public void render(float delta) {
		mainStage.act();
		mainStage.draw();
		// The switch happens after drawing, so the current frame still completes.
		if (isChangeScreen)
			main.setScreen(nextScreen);
	}
	@Override
	public void hide() {
		super.hide();
		// loading is created in show, so show must have run before hide.
		loading.dispose();
	}

	class Loading extends Actor {
		private boolean loadingFlag;
		private TextureEx bgTexture;
		private TextureEx titleT;
		private TextureEx progressBG;
		private TextureEx progressFW;
		private BitmapFont font;
		private float progress;

		public Loading() {
			bgTexture = getTexture("startRes/loadBg.bin");
			titleT = getTexture("startRes/title.bin");
			progressBG = getTexture("startRes/progress_bg.bin");
			progressFW = getTexture("startRes/progress_fw.bin");
			font = new BitmapFont();
			font.setColor(Color.YELLOW);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

			// Progress is re-read every frame, so the bar tracks the loading work done in act.
			progress = main.getManager().getProgress();
			// 绘制加载界面的背景

			batch.draw(bgTexture, 0, 0);
			batch.draw(titleT, 17.5f, 460, 505, 295);
			batch.draw(progressBG, 110, 400, 320, 5);
			// The filled bar is cropped rather than stretched: progress 0.5 draws 160 of the 320
			// pixels, using a 160-pixel source region.
			batch.draw(progressFW, 110, 400, progress * 320, 5, 0, 0,
					(int) (320 * progress), 5, false, false);

			// The label is centred on x = 270 by subtracting half its measured width; progress
			// 0.42 gives "42%".
			font.draw(batch, (int) (100 * progress) + "%", 270
					- new GlyphLayout(font, (int) (100 * progress) + "%").width / 2,
					425);
		}

		@Override
		public void act(float delta) {
			// update is called once per act, so loading advances only while this actor is on an
			// acting stage.
			loadingFlag = main.getManager().update();
			// 当加载完成后，进行界面的切换
			if (loadingFlag) {
				changeScreen(true, new StartScreen(main, ProcessEx.ProcessType.STARTSCREEN));
			}
		}

		public void dispose() {
			bgTexture.dispose();
			titleT.dispose();
			progressBG.dispose();
			progressFW.dispose();
			font.dispose();
		}
	}

}
