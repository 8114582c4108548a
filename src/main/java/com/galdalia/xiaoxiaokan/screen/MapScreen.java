/*
 * Map screen that lays out one button per level, loads each level's saved stars, offers a back
 * button to the start screen and applies pay results. It fills Data.starCount, Data.buttonVec and
 * Data.levelButtons afresh on every show(). render() draws the main, dialog and toast stages in
 * that order, then handles pay, then switches screen if one was requested.
 */
package com.galdalia.xiaoxiaokan.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.entity.CommonDialog;
import com.galdalia.xiaoxiaokan.entity.LevelButton;
import com.galdalia.xiaoxiaokan.entity.MapDialog;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.InfoToast;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/** 地图界面：选择、解锁和进入关卡 */
public class MapScreen extends FatherScreen {

	public MapScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
	}

	@Override
	public void show() {
		super.show();
		SoundUtil.lobbyBg(main.getManager());
		mainStage.addActor(new Image(getTexture("mapData/mapbg.bin")));
		// 关卡按钮沿蛇形排列，每行四个
		Data.starCount = new int[Data.levelCount];
		Data.buttonVec = new Vector2[Data.levelCount];
		Data.levelButtons = new Array<LevelButton>();
		for (int i = 0; i < Data.levelCount; i++) {
			// A level with no saved stars reads as 0.
			Data.starCount[i] = SPUtil.getDataFormSp(main.getSp(), "star" + (i + 1), 0);
			// Even rows run left to right and odd rows right to left; e.g. i = 5 is row 1, col 2,
			// at (290, 360), and i = 4 is row 1, col 3, at (410, 360).
			int row = i / 4, col = row % 2 == 0 ? i % 4 : 3 - i % 4;
			Data.buttonVec[i] = new Vector2(50 + col * 120, 200 + row * 160);
			LevelButton button = new LevelButton(this, i + 1);
			button.setPosition(Data.buttonVec[i].x, Data.buttonVec[i].y);
			mainStage.addActor(button);
			Data.levelButtons.add(button);
		}
		final ButtonEx backBtn = new ButtonEx(this, getTexture("mapData/backbutton.bin"));
		backBtn.setPosition(10, 5);
		backBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				changeScreen(true, new StartScreen(main, ProcessEx.ProcessType.STARTSCREEN));
			}

			@Override
			public void touchDown(Actor actor) {
				SoundUtil.click(main.getManager());
			}
		});
		mainStage.addActor(backBtn);
		commonDialog = new CommonDialog(this);
	}

	@Override
	public void render(float delta) {
		mainStage.act();
		mainStage.draw();
		dialogStage.act();
		dialogStage.draw();
		toastStage.act();
		toastStage.draw();
		payDeal();
		if (isChangeScreen) {
			// The switch comes after drawing, so the current frame finishes first.
			main.setScreen(nextScreen);
		}
	}

	@Override
	public void payDeal() {
		// Runs once per result: payType is cleared afterwards whether the pay succeeded or not.
		if (payType != null) {
			if (isPayOk) {
				switch (payType) {
				case addDiamond:
					InfoToast.show(this, "钻石补充成功");
					// The diamond pack adds 168 coins, one life and one prop4, each saved at once.
					Data.coin += 168;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					Data.life += 1;
					SPUtil.commit(main.getSp(), "life", Data.life);
					Data.prop4 += 1;
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);
					// 回到解锁对话框
					Dialog.dismiss(new NextOperate() {
						@Override
						public void nextDone() {
							// Reopens the unlock dialog only when Data.lastType is unLockLevel,
							// then clears lastType either way.
							if (Data.lastType == DialogType.unLockLevel) {
								Group group = new MapDialog(MapScreen.this).getDialog(DialogType.unLockLevel);
								Dialog.show(MapScreen.this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
							}
							Data.lastType = null;
						}
					});
					break;
				default:
					break;
				}
			}
			payType = null;
		}
	}
}
