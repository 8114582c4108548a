/*
 * Adds a short flash over one grid cell hit by a prop or bomb; each show() call adds its own
 * image, fades it out over 0.4 s and then runs a GameActionRun with Deal.remove on it.
 */
package com.galdalia.xiaoxiaokan.entity;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.entity.GameActionRun.Deal;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 道具和炸弹炸到的格子闪一下 */
public class PropEffect extends Group {
	private GameScreen screen;

	public PropEffect(GameScreen screen) {
		this.screen = screen;
	}

	public void show(int c, int r) {
		Image flash = new Image(screen.getTexture("gameRes/effect.bin"));
		// Column c and row r map to x = c*GRID and y = BOTTOM + r*GRID.
		flash.setBounds(c * ItemControl.GRID, ItemControl.BOTTOM + r * ItemControl.GRID, ItemControl.GRID, ItemControl.GRID);
		flash.addAction(sequence(fadeOut(0.4f), run(new GameActionRun(screen, flash, Deal.remove))));
		addActor(flash);
	}
}
