/*
 * Spawns short-lived colour fragments where a block was removed. Each call adds four pieces that
 * fly outward while fading, and each piece removes itself through GameActionRun when its sequence
 * ends.
 */
package com.galdalia.xiaoxiaokan.entity;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.entity.GameActionRun.Deal;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 消除时飞散的碎片，颜色取 GameScreen.colors */
public class ItemPieceParticle extends Group {
	private GameScreen screen;

	public ItemPieceParticle(GameScreen screen) {
		this.screen = screen;
	}

	public void add(int kind, float x, float y) {
		// Kinds 1 to colors.length use colors[kind − 1], so kind 3 takes colors[2]; other kinds,
		// such as stone or bombs, are light grey.
		Color color = kind >= 1 && kind <= screen.colors.length ? screen.colors[kind - 1] : Color.LIGHT_GRAY;
		for (int i = 0; i < 4; i++) {
			Image piece = new Image(screen.getTexture("gameRes/point.bin"));
			piece.setColor(color);
			piece.setPosition(x, y);
			// Each piece gets its own quarter turn plus a random 0–90 degrees, so the four spread
			// in different directions.
			float angle = i * 90 + MathUtils.random(0, 90);
			// Moves 60 pixels along that angle over 0.4 seconds while fading, then is removed.
			piece.addAction(sequence(parallel(Actions.moveBy(MathUtils.cosDeg(angle) * 60, MathUtils.sinDeg(angle) * 60, 0.4f), fadeOut(0.4f)),
					run(new GameActionRun(screen, piece, Deal.remove))));
			addActor(piece);
		}
	}
}
