/*
 * Shows the four prop buttons with their counts, keeps the counts in Data and the saved
 * preferences, and lets a press either pick a prop, use one at once, or open a gift dialog. act()
 * rereads every count and the prop chosen in screen.itemControl on each frame, so a count changed
 * elsewhere shows on the next frame and the glow follows the choice. touchUp() routes a press by
 * button index: an empty prop opens its gift, prop4 adds five steps and spends one, and props 1 to
 * 3 become the chosen prop.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/** 四个道具按钮：prop1 十字炸弹，prop2 超级炸弹，prop3 同色炸弹，prop4 加五步 */
public class PropButton extends Group implements InputListenerEx {
	/** 按钮中心的 x，依次为 prop1..prop4 */
	private static final float[] CENTER_X = { 335, 215, 455, 95 };
	/** 数量为 0 时打开的礼包 */
	private static final DialogType[] GIFTS = { DialogType.lineGift, DialogType.bombGift, DialogType.sameColorGift, DialogType.addStepGift };
	private GameScreen screen;
	private ButtonEx[] buttons = new ButtonEx[4];
	private Label[] nums = new Label[4];
	/**
	 * Glow drawn behind the chosen button; it is added before the buttons, so it is drawn under
	 * them.
	 */
	private Image light;

	public PropButton(GameScreen screen) {
		this.screen = screen;
		light = new Image(screen.main.getManager().get("gameRes/propBtnEffect.bin", TextureEx.class));
		light.setTouchable(Touchable.disabled);
		addActor(light);
		for (int i = 0; i < 4; i++) {
			buttons[i] = new ButtonEx(screen, screen.main.getManager().get("mapData/propimage" + (i + 1) + ".bin", TextureEx.class));
			// Each 80x80 button is centered on its x; prop1 at 335 spans 295 to 375.
			buttons[i].setBounds(CENTER_X[i] - 40, 30, 80, 80);
			buttons[i].addListener(this);
			addActor(buttons[i]);
			nums[i] = new Label("", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
			// The count sits 20 to the right of the button's center and below the button.
			nums[i].setPosition(CENTER_X[i] + 20, 20);
			addActor(nums[i]);
		}
	}

	public static int getCount(int prop) {
		// Any prop number other than 1, 2 or 3 reads prop4.
		return prop == 1 ? Data.prop1 : prop == 2 ? Data.prop2 : prop == 3 ? Data.prop3 : Data.prop4;
	}

	/** 道具数量加减并保存 */
	public static void add(GameScreen screen, int prop, int num) {
		if (prop == 1) {
			Data.prop1 += num;
		} else if (prop == 2) {
			Data.prop2 += num;
		} else if (prop == 3) {
			Data.prop3 += num;
		} else {
			Data.prop4 += num;
		}
		// Saves the new total under "prop" plus the number; getCount has the same fallback, so a
		// value outside 1..3 changes and saves prop4.
		SPUtil.commit(screen.main.getSp(), "prop" + prop, getCount(prop));
	}

	public void spend(int prop) {
		add(screen, prop, -1);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (int i = 0; i < 4; i++) {
			nums[i].setText("x" + getCount(i + 1));
		}
		// 已选的道具后面发光
		int prop = screen.itemControl.getProp();
		// 0 means no prop is chosen; otherwise the 120x120 glow is centered on that button, e.g.
		// prop2 at x 215 gives a left edge of 155.
		light.setVisible(prop != 0);
		if (prop != 0) {
			light.setBounds(CENTER_X[prop - 1] - 60, 10, 120, 120);
		}
	}

	@Override
	public void touchDown(Actor actor) {
		SoundUtil.click(screen.main.getManager());
	}

	@Override
	public void touchUp(Actor actor) {
		for (int i = 0; i < 4; i++) {
			if (actor != buttons[i]) {
				continue;
			}
			if (getCount(i + 1) == 0) {
				Group group = screen.dialog.getDialog(GIFTS[i]);
				Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
			} else if (i == 3) {
				screen.topWidget.addStep(5);
				spend(4);
			} else {
				screen.itemControl.setProp(i + 1);
			}
		}
	}
}
