/*
 * Builds the title screen: a background, a start button that slides in from the left, a logo that
 * drops and squash-bounces, sound and music toggles, an exit button, and commonDialog. Once the
 * logo animation sets logoImageOk, render swings the start button about x = 270 in a damped
 * oscillation. render then acts and draws mainStage and dialogStage, applies any pending purchase
 * result through payDeal, and switches screen when requested. The screen itself listens to the
 * toggle and exit buttons. touchUp replaces a toggled button with one showing the new state and
 * persists the flag.
 */
package com.galdalia.xiaoxiaokan.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.entity.CommonDialog;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.InfoToast;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/**
 * 游戏开始的界面
 */
public class StartScreen extends FatherScreen implements InputListenerEx{
	private Image bgImage;
	float logoImageSpeed = 1;
	/**
	 * Set by the last step of the logo action; the start button stays still until then.
	 */
	boolean logoImageOk = false;
	private ButtonEx startButton;
	/**
	 * The button's x step per render call; it starts at 0, and delta is not used.
	 */
	private float speed;
	/**
	 * The speed cap, lowered by 5 at each turnaround; from 30 it reaches 0 after six half-swings,
	 * which stops the motion.
	 */
	private float speedLimit = 30;
	/**
	 * The current direction of travel; false means moving right.
	 */
	private boolean isLeft = false;
	private boolean isMove = true;
	ButtonEx soundBtn;
	ButtonEx musicBtn;
	ButtonEx exitBtn;
	/**
	 * Records whether exit has already been pressed once.
	 */
	public boolean isExit = false;
	private Group logoGroup;
	public StartScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
	}

	@Override
	public void show() {

		super.show();
		
		SoundUtil.lobbyBg(main.getManager());
		bgImage = new Image(getTexture("startRes/bg.bin"));
		mainStage.addActor(bgImage);

		// 开始游戏按钮
		startButton = new ButtonEx(this, getTexture("startRes/startbutton.bin"));
		// The button starts just off the left edge, so it slides in.
		startButton.setPosition(-startButton.getWidth(), 200);
		startButton.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				// 切换界面
				changeScreen(true, new MapScreen(main, ProcessEx.ProcessType.MAPSCREEN));
			}

			@Override
			public void touchDown(Actor actor) {
				SoundUtil.click(main.getManager());
			}
		});
		mainStage.addActor(startButton);

		// logo动画
		final Image logoImage = new Image(getTexture("startRes/title.bin"));
		// The logo is centred on x = 270 and starts at y = 960, above the visible area.
		logoImage.setPosition(270 - logoImage.getWidth() / 2, 960);
		// A bottom-centre origin makes the scale steps squash the logo against its landing line.
		logoImage.setOrigin(logoImage.getWidth() / 2, 0);
		// After a 0.2 s wait, the logo drops to y = 550 in 0.15 s, then runs five 0.1 s squash
		// steps ending at scale 1, then raises the flag.
		logoImage.addAction(sequence(delay(0.2f), moveTo(270 - logoImage.getWidth() / 2, 550, 0.15f), scaleTo(1.25f, 0.75f, 0.1f), scaleTo(0.8f, 1.2f, 0.1f), scaleTo(1.1f, 0.9f, 0.1f), scaleTo(0.95f, 1.05f, 0.1f), scaleTo(1, 1, 0.1f), run(new Runnable() {
			@Override
			public void run() {
				logoImageOk = true;
			}
		})));
		mainStage.addActor(logoImage);
		// 0.35 s is the 0.2 s wait plus the 0.15 s drop, so the shake sound plays as the logo
		// lands.
		mainStage.addAction(sequence(delay(0.35f),run(new Runnable() {
			@Override
			public void run() {
				SoundUtil.gameTitleShake(main.getManager());
			}
		})));
		if(Data.isSoundOn){
			soundBtn = new ButtonEx(this, getTexture("startRes/soundOn.bin"));
		}else{
			soundBtn = new ButtonEx(this, getTexture("startRes/soundOff.bin"));
		}
		soundBtn.setPosition(440-soundBtn.getWidth(), 0f);
		soundBtn.addListener(this);
		mainStage.addActor(soundBtn);
		
		if(Data.isMusicOn){
			musicBtn = new ButtonEx(this,getTexture("startRes/musicOn.bin"));
		}else{
			musicBtn = new ButtonEx(this, getTexture("startRes/musicOff.bin"));
		}
		musicBtn.setPosition(540-soundBtn.getWidth(), 0f);
		musicBtn.addListener(this);
		mainStage.addActor(musicBtn);
		exitBtn = new ButtonEx(this, getTexture("mapData/backbutton.bin"));
		exitBtn.setPosition(10, 5);
		exitBtn.addListener(this);
		mainStage.addActor(exitBtn);
		
		// Used by the exit handler to build the gift dialog.
		commonDialog = new CommonDialog(this);
	}

	// 场景绘制逻辑
	@Override
	public void render(float delta) {
		if (logoImageOk && isMove) {
			if (!isLeft) {
				startButton.setX(startButton.getX() + speed);
				// While the button's centre is left of 270, speed grows by 3 up to the cap; past
				// the centre, it shrinks by 3. When speed drops below 0, it resets to 0, the cap
				// drops, and the direction flips.
				if (startButton.getX() + startButton.getWidth() / 2 < 270) {
					speed += 3;
					if (speed > speedLimit)
						speed = speedLimit;
				} else {
					speed -= 3;

					if (speed < 0) {
						speed = 0;
						speedLimit -= 5;
						if (speedLimit <= 0) {
							isMove = false;
						}
						isLeft = true;

					}
				}
			} else {
				// Mirror of the rightward branch, with the centre test reversed.
				startButton.setX(startButton.getX() - speed);
				if (startButton.getX() + startButton.getWidth() / 2 > 270) {
					speed += 3;
					if (speed > speedLimit)
						speed = speedLimit;
				} else {
					speed -= 3;
					if (speed < 0) {
						speed = 0;
						speedLimit -= 5;
						if (speedLimit <= 0) {
							isMove = false;
						}
						isLeft = false;
					}
				}
			}

		}
		mainStage.act();
		mainStage.draw();
		// dialogStage is drawn after mainStage, so dialogs appear on top.
		dialogStage.act();
		dialogStage.draw();
		// Runs after drawing; a result set during this frame is applied here.
		payDeal();
		if (isChangeScreen) {
			main.setScreen(nextScreen);

		}
	}
	@Override
	public void payDeal() {
		// A null payType means no purchase result is pending.
		if(payType != null){
			if(isPayOk){
				switch (payType) {
				case gift:
					InfoToast.show(this, "超值大礼包购买成功");
					// The gift adds 100 coins, 2 of each prop and 3 life, and commits each value
					// so it survives a restart.
					Data.coin += 100;
					Data.prop1 += 2;
					Data.prop2 += 2;
					Data.prop3 += 2;
					Data.prop4 += 2;
					Data.life += 3;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					SPUtil.commit(main.getSp(), "prop1", Data.prop1);
					SPUtil.commit(main.getSp(), "prop2", Data.prop2);
					SPUtil.commit(main.getSp(), "prop3", Data.prop3);
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);
					SPUtil.commit(main.getSp(), "life", Data.life);
					
					Dialog.dismiss();
					break;

				default:
					break;
				}
			}
			// Cleared whether or not the payment succeeded, so each result is handled once.
			payType = null;
		}
	}

	@Override
	public void touchDown(Actor actor) {
		SoundUtil.click(main.getManager());
	}

	@Override
	public void touchUp(Actor actor) {
		// Toggle buttons are not retextured. The old one is removed and a new one is built with
		// the matching texture, then placed in the same spot and given this listener again.
		if(actor == soundBtn){
			Data.isSoundOn = !Data.isSoundOn;
			SPUtil.commit(main.getSp(), "isSoundOn", Data.isSoundOn);
			mainStage.getRoot().removeActor(soundBtn);
			if(Data.isSoundOn){
				soundBtn = new ButtonEx(this, getTexture("startRes/soundOn.bin"));
			}else{
				soundBtn = new ButtonEx(this, getTexture("startRes/soundOff.bin"));
			}
			soundBtn.setPosition(440-soundBtn.getWidth(), 0f);
			soundBtn.addListener(this);
			mainStage.addActor(soundBtn);
		}else if(actor == musicBtn){
			Data.isMusicOn = !Data.isMusicOn;
			SPUtil.commit(main.getSp(), "isMusicOn", Data.isMusicOn);
			mainStage.getRoot().removeActor(musicBtn);
			if(Data.isMusicOn){
				// Turning music on restarts the lobby music; turning it off stops playback.
				SoundUtil.lobbyBg(main.getManager());
				musicBtn = new ButtonEx(this,getTexture("startRes/musicOn.bin"));
			}else{
				SoundUtil.stopMusic();
				musicBtn = new ButtonEx(this, getTexture("startRes/musicOff.bin"));
			}
			musicBtn.setPosition(540-soundBtn.getWidth(), 0f);
			musicBtn.addListener(this);
			mainStage.addActor(musicBtn);
		}else if(actor == exitBtn){
			
			// 第一次点击返回弹出礼包，再次点击才显示退出对话框
			if(isExit){
				main.showExitDialog();
			}else{
				// The dialog is shown at the gift group's own size, and isExit is set so the next
				// press opens the exit dialog.
				Group group = commonDialog.getGroup(DialogType.gift);
				Dialog.show(this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.giftDialog);
				isExit = true;
			}
		}
	}
}
