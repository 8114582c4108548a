/*
 * Shows a brief centered text on the toast stage, which takes no input.
 */
package com.galdalia.xiaoxiaokan.utils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;

/** 提示文字，显示一会儿后淡出 */
public class InfoToast {

	public static void show(FatherScreen screen, String text) {
		Label label = new Label(text, new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
		// Centered horizontally by preferred width, at mid-height.
		label.setPosition(270 - label.getPrefWidth() / 2, 480);
		// Stays 1.5 s, fades over 0.5 s, then removes itself, two seconds in all.
		label.addAction(sequence(delay(1.5f), fadeOut(0.5f), removeActor()));
		screen.toastStage.addActor(label);
	}
}
