/*
 * Shows one modal dialog at a time over a shade on the screen's dialog stage, and keeps it in
 * static fields so dismiss() can remove it later. On a GameScreen, show() sets gameState to pause
 * and dismiss() sets it back to running.
 */
package com.galdalia.xiaoxiaokan.utils;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 模态对话框：压暗界面，居中显示，游戏界面中暂停游戏 */
public class Dialog {
	private static FatherScreen screen;
	private static Image shade;
	private static Group group;
	/** 当前对话框的种类 */
	public static ProcessEx.ProcessType type;

	public static void show(FatherScreen screen, Group group, float width, float height, ProcessEx.ProcessType type) {
		Dialog.screen = screen;
		Dialog.group = group;
		Dialog.type = type;
		shade = new Image(screen.getTexture("common/shade.bin"));
		shade.setBounds(0, 0, 540, 960);
		// 挡住下面的界面
		shade.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Handling the touch stops it here, so mainStage never gets it.
				return true;
			}
		});
		// Centers the dialog in 540x960; e.g. a 400x300 dialog goes at (70, 330).
		group.setPosition(270 - width / 2, 480 - height / 2);
		screen.dialogStage.addActor(shade);
		screen.dialogStage.addActor(group);
		if (screen instanceof GameScreen) {
			((GameScreen) screen).gameState = GameScreen.State.pause;
		}
	}

	public static void dismiss() {
		dismiss(null);
	}

	/** 关闭后再执行下一步 */
	public static void dismiss(NextOperate nextOperate) {
		// A second dismiss removes nothing, but nextOperate still runs.
		if (group != null) {
			shade.remove();
			group.remove();
			group = null;
			type = null;
			if (screen instanceof GameScreen) {
				((GameScreen) screen).gameState = GameScreen.State.running;
			}
		}
		if (nextOperate != null) {
			nextOperate.nextDone();
		}
	}
}
