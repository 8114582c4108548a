/*
 * Actor that draws a texture, optionally with centered text, darkens it while pressed, and turns
 * raw touch events into InputListenerEx callbacks.
 */
package com.galdalia.xiaoxiaokan.extend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;

/** 图片按钮，可带居中文字，按下时变暗 */
public class ButtonEx extends Actor {
	private TextureEx texture;
	private BitmapFont font;
	private GlyphLayout layout;
	private boolean pressed;

	public ButtonEx(FatherScreen screen, TextureEx texture) {
		this(screen, texture, null, null, null);
	}

	public ButtonEx(FatherScreen screen, TextureEx texture, String text, BitmapFont font, Color fontColor) {
		this.texture = texture;
		this.font = font;
		if (text != null) {
			// Width 0 with no wrap keeps the text on one line at its natural width.
			layout = new GlyphLayout(font, text, fontColor, 0, Align.left, false);
		}
		setName(text);
		// Size defaults to the texture; callers may override it with setBounds.
		setSize(texture.getWidth(), texture.getHeight());
	}

	public void addListener(final InputListenerEx listener) {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pressed = true;
				listener.touchDown(ButtonEx.this);
				// Returning true claims the touch, so touchUp reaches this listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// pressed clears on every release, so the button stops darkening even when no
				// click follows.
				pressed = false;
				// 在按钮上抬起才算点击
				if (hit(x, y, true) != null) {
					listener.touchUp(ButtonEx.this);
				}
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		// Pressed draws at 60% brightness; the actor's alpha is kept and scaled by parentAlpha.
		float light = pressed ? 0.6f : 1;
		batch.setColor(c.r * light, c.g * light, c.b * light, c.a * parentAlpha);
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		batch.setColor(Color.WHITE);
		if (layout != null) {
			// Font y is the top of the text, so adding half the layout height centers it
			// vertically.
			font.draw(batch, layout, getX() + (getWidth() - layout.width) / 2, getY() + (getHeight() + layout.height) / 2);
		}
	}
}
