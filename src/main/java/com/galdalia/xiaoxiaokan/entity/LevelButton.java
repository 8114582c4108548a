/*
 * Map button for one level that builds its look from Data.currlevel and Data.starCount. Levels up
 * to currlevel show their number and three stars and open a GameScreen on release. Locked levels
 * show a lock, and only the level right after currlevel opens MapDialog's unlock window. update
 * must run again after currlevel or the stars change, as MapDialog does after an unlock.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/** 地图上的关卡按钮：已开放的进入关卡，第一个未开放的可用钻石解锁 */
public class LevelButton extends Group implements InputListenerEx {
	private FatherScreen screen;
	private int level;

	public LevelButton(FatherScreen screen, int level) {
		this.screen = screen;
		this.level = level;
		update();
	}

	public boolean isLock() {
		// Levels start at 1; with currlevel 5, levels 6 and up are locked.
		return level > Data.currlevel;
	}

	/** 按开放状态和星星数重画 */
	public void update() {
		// Removes the old button and stars so update can be called repeatedly.
		clearChildren();
		ButtonEx button;
		if (isLock()) {
			button = new ButtonEx(screen, screen.getTexture("mapData/lock.bin"));
		} else {
			button = new ButtonEx(screen, screen.getTexture("mapData/level.bin"), String.valueOf(level), screen.main.getManager().get("font/button.fnt",
					BitmapFont.class), Color.BLACK);
		}
		button.addListener(this);
		// The group takes the button's size; the stars hang below it, outside this size.
		setSize(button.getWidth(), button.getHeight());
		addActor(button);
		for (int i = 0; i < 3 && !isLock(); i++) {
			Image star = new Image(screen.getTexture("gameRes/star.bin"));
			// Each star is a third of the button width, in a row just under the button.
			star.setBounds(i * getWidth() / 3, -getWidth() / 3, getWidth() / 3, getWidth() / 3);
			// starCount is read at index level − 1.
			star.setColor(i < Data.starCount[level - 1] ? Color.WHITE : Color.DARK_GRAY);
			// Stars ignore touches, so presses reach the button.
			star.setTouchable(Touchable.disabled);
			addActor(star);
		}
	}

	@Override
	public void touchDown(Actor actor) {
		SoundUtil.click(screen.main.getManager());
	}

	@Override
	public void touchUp(Actor actor) {
		if (!isLock()) {
			screen.changeScreen(true, new GameScreen(screen.main, ProcessEx.ProcessType.GAMESCREEN, level));
		} else if (level == Data.currlevel + 1) {
			Group group = new MapDialog(screen).getDialog(DialogType.unLockLevel);
			Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
		}
	}
}
