/*
 * Builds the map's unlock window and handles its two buttons. The text shows the next level and
 * the coin balance at build time. With enough coins, touchUp spends UNLOCK_PRICE to raise
 * Data.currlevel, saves both values through SPUtil and refreshes that level's button. With too
 * few, it closes the window and opens screen.commonDialog's add-diamond window, with Data.lastType
 * set to unLockLevel.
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
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.InfoToast;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

/** 地图的对话框：用钻石解锁下一关 */
public class MapDialog implements InputListenerEx {
	/** 解锁一关的钻石 */
	public static final int UNLOCK_PRICE = 30;
	private FatherScreen screen;
	/**
	 * Buttons of the latest window built, matched by identity in touchUp.
	 */
	private ButtonEx okButton, exitButton;

	public MapDialog(FatherScreen screen) {
		this.screen = screen;
	}

	public Group getDialog(DialogType type) {
		Group group = new Group();
		Image windowBg = new Image(screen.getTexture("mapData/windowbg.bin"));
		group.setSize(windowBg.getWidth(), windowBg.getHeight());
		group.addActor(windowBg);
		Image titleBg = new Image(screen.getTexture("gameRes/title.bin"));
		titleBg.setPosition(0, windowBg.getHeight() - titleBg.getHeight());
		group.addActor(titleBg);
		Image zs = new Image(screen.main.getManager().get("mapData/zs.bin", TextureEx.class));
		zs.setBounds(group.getWidth() / 2 - 35, 330, 70, 70);
		group.addActor(zs);
		// The text is fixed when built; later coin changes do not update it.
		Label info = new Label("解锁第" + (Data.currlevel + 1) + "关需要" + UNLOCK_PRICE + "钻石\n现有" + Data.coin + "钻石", new Label.LabelStyle(screen.main
				.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
		info.setPosition(group.getWidth() / 2 - info.getPrefWidth() / 2, 230);
		group.addActor(info);
		// 按钮
		okButton = new ButtonEx(screen, screen.getTexture("common/button.bin"), "解 锁", screen.main.getManager().get("font/button.fnt", BitmapFont.class), Color.BLACK);
		okButton.setPosition(group.getWidth() / 2 - okButton.getWidth() / 2, 100);
		okButton.addListener(this);
		group.addActor(okButton);
		exitButton = new ButtonEx(screen, screen.getTexture("common/exitbutton.bin"));
		exitButton.setPosition(group.getWidth() - exitButton.getWidth(), group.getHeight() - exitButton.getHeight() * 3 / 2);
		exitButton.addListener(this);
		group.addActor(exitButton);
		return group;
	}

	@Override
	public void touchUp(Actor actor) {
		if (actor == okButton) {
			// With 40 coins, 10 remain and currlevel 5 becomes 6.
			if (Data.coin >= UNLOCK_PRICE) {
				Data.coin -= UNLOCK_PRICE;
				Data.currlevel++;
				SPUtil.commit(screen.main.getSp(), "coin", Data.coin);
				SPUtil.commit(screen.main.getSp(), "currlevel", Data.currlevel);
				// Uses index currlevel − 1 after the increment. With levelButtons ordered from
				// level 1, this is the button just unlocked, and update redraws it as open with
				// its stars.
				Data.levelButtons.get(Data.currlevel - 1).update();
				InfoToast.show(screen, "解锁成功");
				Dialog.dismiss();
			} else {
				// 钻石不够：补充钻石，关闭后回到解锁
				Data.lastType = DialogType.unLockLevel;
				// The add-diamond window is shown only from the callback, after this window is
				// dismissed.
				Dialog.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						Group group = screen.commonDialog.getGroup(DialogType.addDiamond);
						Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
					}
				});
			}
		} else if (actor == exitButton) {
			Dialog.dismiss();
		}
	}

	@Override
	public void touchDown(Actor actor) {
		// Both buttons play the click sound on press.
		SoundUtil.click(screen.main.getManager());
	}
}
