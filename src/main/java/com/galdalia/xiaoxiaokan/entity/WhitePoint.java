/*
 * Marks each item of a selected group with a white dot; mark() only adds dots, and they stay until
 * the children are cleared.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 选中的一组动物上的白点，clear() 去掉 */
public class WhitePoint extends Group {
	private GameScreen screen;

	public WhitePoint(GameScreen screen) {
		this.screen = screen;
	}

	public void mark(Array<ItemControl.Item> group) {
		for (ItemControl.Item item : group) {
			Image point = new Image(screen.getTexture("gameRes/whitePoint.bin"));
			// Centers the dot in the item's GRID-sized cell.
			point.setPosition(item.getX() + (ItemControl.GRID - point.getWidth()) / 2, item.getY() + (ItemControl.GRID - point.getHeight()) / 2);
			addActor(point);
		}
	}
}
