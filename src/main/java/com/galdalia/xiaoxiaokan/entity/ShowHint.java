/*
 * Puts a blinking glow over each item of a group to hint a match; the glows loop until the group's
 * children are cleared.
 */
package com.galdalia.xiaoxiaokan.entity;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 提示一组可消除的动物，闪烁直到 clear() */
public class ShowHint extends Group {
	private GameScreen screen;

	public ShowHint(GameScreen screen) {
		this.screen = screen;
	}

	public void show(Array<ItemControl.Item> group) {
		for (ItemControl.Item item : group) {
			Image light = new Image(screen.main.getManager().get("gameRes/propBtnEffect.bin", TextureEx.class));
			light.setBounds(item.getX(), item.getY(), ItemControl.GRID, ItemControl.GRID);
			// Starts at alpha 0, then fades in and out for 0.5 s each, a one-second cycle repeated
			// forever.
			light.addAction(forever(sequence(alpha(0), fadeIn(0.5f), fadeOut(0.5f))));
			addActor(light);
		}
	}
}
