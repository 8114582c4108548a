/*
 * Builds the two purchase pop-ups, the value gift pack and the diamond top-up, as scene2d Groups,
 * and reacts to their confirm and close buttons. getGroup sets the layout and records which kind
 * of dialog and which button actors are current; touchUp then branches on those fields. Confirm
 * hands the matching PayUtil.PayType to PayUtil.pay and passes the result to the owning screen's
 * setPay. Close reads the shared Data.lastType to decide which earlier dialog to reopen, then
 * clears it.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.PayUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/**
 * One instance serves as the listener for its own buttons, so its fields always describe the group
 * returned by the latest getGroup call.
 */
public class CommonDialog implements InputListenerEx {

	/**
	 * Read by touchUp to pick the payment type and the close behaviour, so it must match the group
	 * currently on screen.
	 */
	private DialogType type;
	private FatherScreen screen;
	private Image windowBg, titleBg, title;
	/**
	 * touchUp tells buttons apart by reference, so these must be the exact actors added to the
	 * last built group.
	 */
	private ButtonEx okButton, exitButton;

	/**
	 * The screen supplies textures, fonts, the asset manager and the activity for payment; the
	 * close logic casts it to GameScreen in some branches.
	 */
	public CommonDialog(FatherScreen screen) {
		this.screen = screen;
	}

	/**
	 * Builds a fresh Group on each call, replacing the shared fields. Only gift and addDiamond
	 * produce content; any other type returns an empty group of zero size, and the button fields
	 * keep their old actors.
	 */
	public Group getGroup(DialogType type) {
		Group mainGroup = new Group();
		this.type = type;
		switch (type) {
		case gift: {
			windowBg = new Image(screen.getTexture("mapData/windowbg.bin"));
			mainGroup.setSize(windowBg.getWidth(), windowBg.getHeight());
			mainGroup.addActor(windowBg);
			// 标题
			titleBg = new Image(screen.getTexture("gameRes/title.bin"));
			// The title strip is placed at x 0 and flush with the window's top edge, so it spans
			// from the left border.
			titleBg.setPosition(0, windowBg.getHeight() - titleBg.getHeight());
			mainGroup.addActor(titleBg);
			title = new Image(screen.getTexture("gameRes/gifttxt2.bin"));
			// Adding 10 to the y position raises the title text by 10 pixels relative to a
			// top-aligned placement.
			title.setPosition(windowBg.getWidth() / 2 - title.getWidth() / 2, windowBg.getHeight() - title.getHeight() + 10);
			mainGroup.addActor(title);
			// 礼包图标
			Image giftBg = new Image(screen.getTexture("mapData/giftbg.bin"));
			giftBg.setPosition(windowBg.getWidth() / 2 - giftBg.getWidth() / 2, 120);
			mainGroup.addActor(giftBg);
			Image gift1 = new Image(screen.main.getManager().get("mapData/zs.bin", TextureEx.class));
			// The six reward icons form a 3 by 2 grid of 70x70 cells spaced 100 apart. Relative to
			// giftBg's x they sit at 48, 148 and 248, with rows at y 360 and 270.
			gift1.setBounds(giftBg.getX() + 48, 360, 70, 70);
			mainGroup.addActor(gift1);
			Image gift2 = new Image(screen.main.getManager().get("mapData/propimage1.bin", TextureEx.class));
			gift2.setBounds(giftBg.getX() + 48 + 100, 360, 70, 70);
			mainGroup.addActor(gift2);
			Image gift3 = new Image(screen.main.getManager().get("mapData/propimage2.bin", TextureEx.class));
			gift3.setBounds(giftBg.getX() + 48 + 100 + 100, 360, 70, 70);
			mainGroup.addActor(gift3);
			Image gift4 = new Image(screen.main.getManager().get("mapData/propimage3.bin", TextureEx.class));
			gift4.setBounds(giftBg.getX() + 48, 270, 70, 70);
			mainGroup.addActor(gift4);
			Image gift5 = new Image(screen.main.getManager().get("mapData/propimage4.bin", TextureEx.class));
			gift5.setBounds(giftBg.getX() + 48 + 100, 270, 70, 70);
			mainGroup.addActor(gift5);
			Image gift6 = new Image(screen.main.getManager().get("mapData/propimage5.bin", TextureEx.class));
			gift6.setBounds(giftBg.getX() + 48 + 100 + 100, 270, 70, 70);
			mainGroup.addActor(gift6);

			// 文字
			Label gift1Num = new Label("x100", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			// Each count label starts 50 to the right of its icon's left edge, which is inside the
			// 70-wide icon. For the first icon that puts the label at giftBg x + 98, while the
			// icon ends at + 118.
			gift1Num.setPosition(giftBg.getX() + 48 + 50, 360);
			mainGroup.addActor(gift1Num);
			Label gift2Num = new Label("x2", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			gift2Num.setPosition(giftBg.getX() + 48 + 100 + 50, 360);
			mainGroup.addActor(gift2Num);
			Label gift3Num = new Label("x2", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			gift3Num.setPosition(giftBg.getX() + 48 + 100 + 100 + 50, 360);
			mainGroup.addActor(gift3Num);
			Label gift4Num = new Label("x2", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			gift4Num.setPosition(giftBg.getX() + 48 + 50, 270);
			mainGroup.addActor(gift4Num);
			Label gift5Num = new Label("x2", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			gift5Num.setPosition(giftBg.getX() + 48 + 100 + 50, 270);
			mainGroup.addActor(gift5Num);
			Label gift6Num = new Label("x3", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			gift6Num.setPosition(giftBg.getX() + 48 + 100 + 100 + 50, 270);
			mainGroup.addActor(gift6Num);

			// 提示文字
			Label info1 = new Label("价值40元的超值大礼包，现在只\n要10元，心动不如行动，快快领\n取吧！", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class),
					Color.WHITE));
			// Both text blocks are positioned from giftBg's y, so they move with the icon panel if
			// its position at 120 changes.
			info1.setPosition(giftBg.getX() + 30, giftBg.getY() + 50);
			mainGroup.addActor(info1);
			Label info2 = new Label("信息费10元，由合作伙伴代收，收费成功后运\n营商会给您发送短信，客服热线 01000000000", new Label.LabelStyle(screen.getBitmapFont("font/payFont.fnt"),
					Color.WHITE));
			info2.setPosition(giftBg.getX() + 17, giftBg.getY() + 10);
			mainGroup.addActor(info2);

			// 按钮
			okButton = new ButtonEx(screen, screen.getTexture("common/button.bin"), "领 取", screen.main.getManager().get("font/button.fnt", BitmapFont.class), Color.BLACK);
			okButton.setPosition(windowBg.getWidth() / 2 - okButton.getWidth() / 2, 30);
			okButton.addListener(this);
			mainGroup.addActor(okButton);
			exitButton = new ButtonEx(screen, screen.getTexture("common/exitbutton.bin"));
			// The close button is right-aligned, with its bottom 1.5 button heights below the
			// window's top. A 40-high button would sit 60 below the top edge.
			exitButton.setPosition(windowBg.getWidth() - exitButton.getWidth(), windowBg.getHeight() - exitButton.getHeight() * 3 / 2);
			exitButton.addListener(this);
			mainGroup.addActor(exitButton);
			break;
		}
		case addDiamond: {
			windowBg = new Image(screen.getTexture("mapData/windowbg.bin"));
			mainGroup.setSize(windowBg.getWidth(), windowBg.getHeight());
			mainGroup.addActor(windowBg);
			// 标题
			titleBg = new Image(screen.getTexture("gameRes/title.bin"));
			titleBg.setPosition(0, windowBg.getHeight() - titleBg.getHeight());
			mainGroup.addActor(titleBg);
			title = new Image(screen.getTexture("gameRes/getzstxt.bin"));
			title.setPosition(windowBg.getWidth() / 2 - title.getWidth() / 2, windowBg.getHeight() - title.getHeight() + 10);
			mainGroup.addActor(title);
			// 钻石图标
			Image zs = new Image(screen.getTexture("mapData/zss.bin"));
			// The icon's right edge sits at the window centre, and the count label starts 20 past
			// the centre, so the pair straddles the midline.
			zs.setPosition(windowBg.getWidth() / 2 - zs.getWidth(), 350);
			// The origin is moved to the centre so the pulsing scale grows around the middle
			// instead of the bottom-left corner.
			zs.setOrigin(zs.getWidth() / 2, zs.getHeight() / 2);
			// One cycle lasts one second: it snaps to scale 1, grows to 1.3 over 0.5 s, then
			// returns over 0.5 s, and repeats until the actor is removed.
			zs.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(1, 1),
					Actions.scaleTo(1.3f, 1.3f, 0.5f),
					Actions.scaleTo(1, 1, 0.5f))));
			mainGroup.addActor(zs);
			// 文字
			Label zsNum = new Label("x 168", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.RED));
			zsNum.setFontScale(1.6f);
			zsNum.setPosition(windowBg.getWidth() / 2 + 20, 350);
			mainGroup.addActor(zsNum);

			// The child coordinates below are relative to showGroup, so the whole reward panel can
			// be centred by one setPosition call at the end.
			Group showGroup = new Group();
			Image innerBg = new Image(screen.getTexture("gameRes/giftinnerbg.bin"));
			showGroup.setSize(innerBg.getWidth(), innerBg.getHeight());
			showGroup.addActor(innerBg);
			Image zstxt = new Image(screen.getTexture("gameRes/givetxt.bin"));
			zstxt.setPosition(-20, innerBg.getHeight() - 30);
			showGroup.addActor(zstxt);
			Image prop1 = new Image(screen.main.getManager().get("mapData/propimage5.bin", TextureEx.class));
			prop1.setSize(70, 70);
			prop1.setPosition(50, innerBg.getHeight() / 2 - prop1.getHeight() / 2);
			showGroup.addActor(prop1);
			Image prop2 = new Image(screen.main.getManager().get("mapData/propimage4.bin", TextureEx.class));
			prop2.setSize(70, 70);
			prop2.setPosition(210, innerBg.getHeight() / 2 - prop2.getHeight() / 2);
			showGroup.addActor(prop2);

			Label num = new Label("x 1", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			num.setFontScale(1.6f);
			// setFontScale comes first because the label's preferred height includes the font
			// scale, and the label is centred vertically from that height.
			num.setPosition(prop1.getX() + prop1.getWidth() + 20, innerBg.getHeight() / 2 - num.getPrefHeight() / 2);
			showGroup.addActor(num);
			Label num2 = new Label("x 1", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.YELLOW));
			num2.setFontScale(1.6f);
			num2.setPosition(prop2.getX() + prop2.getWidth() + 20, innerBg.getHeight() / 2 - num2.getPrefHeight() / 2);
			showGroup.addActor(num2);
			// showGroup got its size from innerBg, so this centres the panel horizontally in the
			// window at y 180.
			showGroup.setPosition(windowBg.getWidth() / 2 - showGroup.getWidth() / 2, 180);
			mainGroup.addActor(showGroup);

			Label info = new Label("点击确定领取需要信息费10元", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
			info.setFontScale(1.1f);
			// The centring uses the preferred width after the 1.1 scale is applied; reversing
			// these two calls would shift the text off centre.
			info.setPosition(windowBg.getWidth() / 2 - info.getPrefWidth() / 2, 35);
			mainGroup.addActor(info);

			// 按钮
			okButton = new ButtonEx(screen, screen.getTexture("common/button.bin"), "补 充", screen.main.getManager().get("font/button.fnt", BitmapFont.class), Color.BLACK);
			// The group was sized to the window, so using mainGroup's width here centres the
			// button the same way as windowBg's width would.
			okButton.setPosition(mainGroup.getWidth() / 2 - okButton.getWidth() / 2, 70);
			okButton.addListener(this);
			mainGroup.addActor(okButton);
			exitButton = new ButtonEx(screen, screen.getTexture("common/exitbutton.bin"));
			exitButton.setPosition(windowBg.getWidth() - exitButton.getWidth(), windowBg.getHeight() - exitButton.getHeight() * 3 / 2);
			exitButton.addListener(this);
			mainGroup.addActor(exitButton);
			break;
		}
		default:
			break;
		}
		return mainGroup;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == okButton) {
			switch (type) {
			case gift:
				// Payment runs asynchronously through the callback. Whether it succeeds or fails,
				// the screen receives the outcome along with the same pay type.
				PayUtil.pay(screen.main.getActivity(), PayUtil.PayType.gift, new PayUtil.IPayCallback() {
					@Override
					public void onPayFinish(boolean isPayOk) {
						screen.setPay(isPayOk, PayUtil.PayType.gift);
					}
				});
				break;
			case addDiamond:
				PayUtil.pay(screen.main.getActivity(), PayUtil.PayType.addDiamond, new PayUtil.IPayCallback() {
					@Override
					public void onPayFinish(boolean isPayOk) {
						screen.setPay(isPayOk, PayUtil.PayType.addDiamond);
					}
				});
				break;
			default:
				break;
			}
		} else if (actor == exitButton) {
			switch (type) {
			case gift:
				// These three earlier dialogs exist only during play, so this branch assumes the
				// screen is a GameScreen.
				if (Data.lastType == DialogType.pause || Data.lastType == DialogType.failed || Data.lastType == DialogType.pass) {
					// 关闭后重新显示之前的界面
					Dialog.dismiss(new NextOperate() {
						@Override
						public void nextDone() {
							GameScreen gameScreen = (GameScreen) screen;
							// Data.lastType is read inside the callback, so it is cleared only
							// after it has been used here. Clearing it before dismiss would leave
							// the callback with null.
							Group group = gameScreen.dialog.getDialog(Data.lastType);
							switch (Data.lastType) {
							case pause:
								Dialog.show(gameScreen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.pause);
								break;
							case pass:
								Dialog.show(gameScreen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.pass);
								break;
							case failed:
								Dialog.show(gameScreen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.failed);
								break;
							default:
								break;
							}
							Data.lastType = null;
						}
					});
				} else {
					// Plain close when no game dialog preceded the gift. lastType is still reset
					// so a later close does not reopen a stale dialog.
					Dialog.dismiss();
					Data.lastType = null;
				}
				break;
			case addDiamond:
				if (Data.lastType == DialogType.addStepGift) {
					Dialog.dismiss(new NextOperate() {
						@Override
						public void nextDone() {
							GameScreen screen = (GameScreen) CommonDialog.this.screen;
							// The add-step dialog reappears only when the step counter is exactly
							// zero. Closing with steps left simply returns to play.
							if (screen.topWidget.getStepNum() == 0) {
								Group group = screen.dialog.getDialog(DialogType.addStep);
								Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.addStep);
							}
						}
					});
				} else if (Data.lastType == DialogType.failed) {
					Dialog.dismiss(new NextOperate() {
						@Override
						public void nextDone() {
							GameScreen screen = (GameScreen) CommonDialog.this.screen;
							Group group = screen.dialog.getDialog(DialogType.failed);
							Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.failed);
						}
					});
				} else if (Data.lastType == DialogType.unLockLevel) {
					Dialog.dismiss(new NextOperate() {
						@Override
						public void nextDone() {
							// A new MapDialog is built for the same screen to rebuild the unlock
							// dialog. It is shown with ProcessType.NULL, unlike the game dialogs,
							// which pass their own process type.
							Group group = new MapDialog(screen).getDialog(DialogType.unLockLevel);
							Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
						}
					});

				} else {
					Dialog.dismiss();
				}
				// These callbacks use fixed dialog types rather than Data.lastType, so it can be
				// cleared right after dismiss is requested.
				Data.lastType = null;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void touchDown(Actor actor) {
		// The click sound plays on press rather than release, so it sounds even if the touch is
		// released outside the button.
		SoundUtil.click(screen.main.getManager());
	}

}
