/*
 * Image that fills the 540-pixel-wide strip below the board, up to ItemControl.BOTTOM, as the prop
 * bar background.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 底部道具栏的背景 */
public class BottomWidget extends Image {

	public BottomWidget(GameScreen screen) {
		super(screen.getTexture("gameRes/bottomBg.bin"));
		setBounds(0, 0, 540, ItemControl.BOTTOM);
	}
}
