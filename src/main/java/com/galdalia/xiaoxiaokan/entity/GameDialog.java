/*
 * Builds the in-game dialog windows and routes their button presses. getDialog assembles a window
 * for a DialogType and records that type and its buttons in fields. touchUp compares the touched
 * actor with those fields to advance a level, spend props or coins (saving coins through SPUtil),
 * or chain to another window with dismissAndShow. When coins run short it stores a type in
 * Data.lastType and opens screen.commonDialog's add-diamond window. touchDown only plays the click
 * sound.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.data.FailedType;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.screen.MapScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.InfoToast;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/**
 * 游戏界面的对话框：暂停、过关、失败、加步和四个道具礼包。与 CommonDialog 一样，按钮属于最近一次 getDialog 的对话框。
 */
public class GameDialog implements InputListenerEx {
	/** 道具礼包：GIFT_NUM 个道具卖 GIFT_PRICE 钻石 */
	public static final int GIFT_PRICE = 30, GIFT_NUM = 3;
	private GameScreen screen;
	/**
	 * Type of the most recently built dialog; touchUp and getGiftProp branch on it.
	 */
	private DialogType type;
	private Group group;
	/**
	 * Buttons of the latest dialog, matched by identity in touchUp.
	 */
	private ButtonEx okButton, exitButton, restartButton, mapButton, giftButton, diamondButton;

	public GameDialog(GameScreen screen) {
		this.screen = screen;
	}

	public Group getDialog(DialogType type) {
		this.type = type;
		group = new Group();
		Image windowBg = new Image(screen.getTexture("mapData/windowbg.bin"));
		group.setSize(windowBg.getWidth(), windowBg.getHeight());
		group.addActor(windowBg);
		Image titleBg = new Image(screen.getTexture("gameRes/title.bin"));
		titleBg.setPosition(0, windowBg.getHeight() - titleBg.getHeight());
		group.addActor(titleBg);
		// Cleared before building, so a button the new type does not create stays null and can
		// never match a touched actor.
		okButton = exitButton = restartButton = mapButton = giftButton = diamondButton = null;
		switch (type) {
		case pause:
			addLabel("暂 停", 490, Color.WHITE);
			okButton = addButton("继 续", 380);
			restartButton = addButton("重新开始", 290);
			mapButton = addButton("返回地图", 200);
			giftButton = addButton("超值礼包", 110);
			exitButton = addExitButton();
			break;
		case pass:
			addLabel("过 关", 490, Color.WHITE);
			for (int i = 0; i < 3; i++) {
				Image star = new Image(screen.getTexture("gameRes/star.bin"));
				// Three stars centred on the window, 80 pixels apart: i = 0, 1 and 2 shift by -80,
				// 0 and +80.
				star.setPosition(group.getWidth() / 2 - star.getWidth() / 2 + (i - 1) * 80, 390);
				// Stars below getStarNum are lit and the rest are grey; with 2 stars, the first
				// two are lit.
				star.setColor(i < screen.getStarNum() ? Color.WHITE : Color.DARK_GRAY);
				group.addActor(star);
			}
			addLabel("奖励钻石 x" + screen.getRewardNum(), 320, Color.YELLOW);
			okButton = addButton("下一关", 200);
			mapButton = addButton("返回地图", 110);
			giftButton = addButton("超值礼包", 20);
			break;
		case failed:
			addLabel("失 败", 490, Color.WHITE);
			// Any failure reason other than noStep leaves an empty label.
			addLabel(screen.failedType == FailedType.noStep ? "步数用完了" : "", 400, Color.YELLOW);
			restartButton = addButton("重 试", 290);
			mapButton = addButton("返回地图", 200);
			giftButton = addButton("超值礼包", 110);
			diamondButton = addButton("补充钻石", 20);
			break;
		case addStep:
			addLabel("加 步", 490, Color.WHITE);
			addProp(4, "x" + Data.prop4);
			addLabel("使用一个加步道具，增加5步", 260, Color.WHITE);
			okButton = addButton("使 用", 110);
			exitButton = addExitButton();
			break;
		case lineGift:
		case bombGift:
		case sameColorGift:
		case addStepGift:
			addLabel("道具礼包", 490, Color.WHITE);
			addProp(getGiftProp(), "x" + GIFT_NUM);
			addLabel(GIFT_PRICE + "钻石，现有" + Data.coin + "钻石", 260, Color.WHITE);
			okButton = addButton("购 买", 110);
			exitButton = addExitButton();
			break;
		default:
			break;
		}
		return group;
	}

	private void addLabel(String text, float y, Color color) {
		Label label = new Label(text, new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), color));
		label.setPosition(group.getWidth() / 2 - label.getPrefWidth() / 2, y);
		group.addActor(label);
	}

	private ButtonEx addButton(String text, float y) {
		ButtonEx button = new ButtonEx(screen, screen.getTexture("common/button.bin"), text, screen.main.getManager().get("font/button.fnt", BitmapFont.class),
				Color.BLACK);
		button.setPosition(group.getWidth() / 2 - button.getWidth() / 2, y);
		button.addListener(this);
		group.addActor(button);
		return button;
	}

	private ButtonEx addExitButton() {
		ButtonEx button = new ButtonEx(screen, screen.getTexture("common/exitbutton.bin"));
		// Sits at the right edge, with its top half a button height below the window top: y =
		// height − 1.5 × button height.
		button.setPosition(group.getWidth() - button.getWidth(), group.getHeight() - button.getHeight() * 3 / 2);
		button.addListener(this);
		group.addActor(button);
		return button;
	}

	private void addProp(int prop, String num) {
		Image icon = new Image(screen.main.getManager().get("mapData/propimage" + prop + ".bin", TextureEx.class));
		// Icon left of centre and count label right of centre, both near y 320–340; the count is
		// scaled by 1.6.
		icon.setBounds(group.getWidth() / 2 - 80, 320, 70, 70);
		group.addActor(icon);
		Label label = new Label(num, new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
		label.setFontScale(1.6f);
		label.setPosition(group.getWidth() / 2 + 10, 340);
		group.addActor(label);
	}

	/** 礼包对应的道具：lineGift 1，bombGift 2，sameColorGift 3，addStepGift 4 */
	private int getGiftProp() {
		// Relies on the four gift types being declared in a row in DialogType, starting at
		// lineGift. For example, sameColorGift, two places after lineGift, gives 3.
		return type.ordinal() - DialogType.lineGift.ordinal() + 1;
	}

	/** 关闭后打开另一个对话框 */
	private void dismissAndShow(final Group next, final ProcessEx.ProcessType processType) {
		// The caller builds next before the current window closes; the callback shows it at its
		// own size.
		Dialog.dismiss(new NextOperate() {
			@Override
			public void nextDone() {
				Dialog.show(screen, next, next.getWidth(), next.getHeight(), processType);
			}
		});
	}

	/** 步数用完时回到加步提示 */
	private void backToAddStep() {
		// Runs after a purchase or when the add-step gift is closed. With no steps left, the
		// player goes back to the add-step window for another chance to use prop 4; otherwise the
		// window just closes. getDialog runs at once, so type and buttons are replaced before the
		// old window is gone.
		if (screen.topWidget.getStepNum() == 0) {
			dismissAndShow(getDialog(DialogType.addStep), ProcessEx.ProcessType.addStep);
		} else {
			Dialog.dismiss();
		}
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == okButton) {
			switch (type) {
			case pass:
				// 下一关，没有了就回地图
				Dialog.dismiss();
				// Past Data.levelCount, for example level 30 of 30, the map opens instead of
				// another level.
				int next = screen.getLevelName() + 1;
				screen.changeScreen(true, next <= Data.levelCount ? new GameScreen(screen.main, ProcessEx.ProcessType.GAMESCREEN, next)
						: new MapScreen(screen.main, ProcessEx.ProcessType.MAPSCREEN));
				break;
			case addStep:
				if (Data.prop4 > 0) {
					// Spends one add-step prop (count -1) and grants 5 steps. Without any such
					// prop, the gift offering prop 4 opens instead.
					PropButton.add(screen, 4, -1);
					screen.topWidget.addStep(5);
					Dialog.dismiss();
				} else {
					dismissAndShow(getDialog(DialogType.addStepGift), ProcessEx.ProcessType.NULL);
				}
				break;
			case lineGift:
			case bombGift:
			case sameColorGift:
			case addStepGift:
				// Coins are deducted and saved under "coin" before the GIFT_NUM props are added;
				// with 45 coins, one gift leaves 15.
				if (Data.coin >= GIFT_PRICE) {
					Data.coin -= GIFT_PRICE;
					SPUtil.commit(screen.main.getSp(), "coin", Data.coin);
					PropButton.add(screen, getGiftProp(), GIFT_NUM);
					InfoToast.show(screen, "购买成功");
					backToAddStep();
				} else {
					// 钻石不够：补充钻石，买完或关闭后回到这里
					Data.lastType = type;
					dismissAndShow(screen.commonDialog.getGroup(DialogType.addDiamond), ProcessEx.ProcessType.NULL);
				}
				break;
			default:
				Dialog.dismiss();
				break;
			}
		} else if (actor == exitButton) {
			// Closing add-step means giving up. The reason is set to noStep before the failed
			// window is built, because getDialog reads screen.failedType for its label.
			if (type == DialogType.addStep) {
				screen.failedType = FailedType.noStep;
				dismissAndShow(getDialog(DialogType.failed), ProcessEx.ProcessType.failed);
			} else if (type == DialogType.addStepGift) {
				backToAddStep();
			} else {
				Dialog.dismiss();
			}
		} else if (actor == restartButton) {
			Dialog.dismiss();
			// Restart is only flagged through setReset, while the map button builds a new screen.
			screen.setReset(true);
		} else if (actor == mapButton) {
			Dialog.dismiss();
			screen.changeScreen(true, new MapScreen(screen.main, ProcessEx.ProcessType.MAPSCREEN));
		} else if (actor == giftButton) {
			Data.lastType = type;
			dismissAndShow(screen.commonDialog.getGroup(DialogType.gift), ProcessEx.ProcessType.giftDialog);
		} else if (actor == diamondButton) {
			// Records failed rather than the current type, since only the failed window creates
			// this button.
			Data.lastType = DialogType.failed;
			dismissAndShow(screen.commonDialog.getGroup(DialogType.addDiamond), ProcessEx.ProcessType.NULL);
		}
	}

	@Override
	public void touchDown(Actor actor) {
		// Every button shares the click sound on press; the actions run on release in touchUp.
		SoundUtil.click(screen.main.getManager());
	}
}
