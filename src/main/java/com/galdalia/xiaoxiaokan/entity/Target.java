/*
 * Shows the level's targets as icon plus remaining count and lowers the counts as blocks of each
 * kind are cleared. targetInit() must run before count(), getNum() or isDone(), since it builds
 * the arrays they read, and it copies the numbers so the TargetData list keeps its values.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

import java.util.List;

/** 关卡目标：每种要消除的方块和剩余数量 */
public class Target extends Group {
	private GameScreen screen;
	private int[] kinds, nums;
	private Label[] labels;

	public Target(GameScreen screen) {
		this.screen = screen;
		setBounds(190, 830, 163, 110);
	}

	/** 数量复制一份，重新开始时关卡数据不变 */
	public void targetInit(List<TargetData> targetDatas) {
		int n = targetDatas.size();
		kinds = new int[n];
		nums = new int[n];
		labels = new Label[n];
		for (int i = 0; i < n; i++) {
			kinds[i] = targetDatas.get(i).kind;
			nums[i] = targetDatas.get(i).num;
			Image icon = new Image(screen.getTexture("gameRes/item" + kinds[i] + ".bin"));
			// Targets sit 54 apart: the third (i = 2) has its icon at x 115 and its label at x
			// 123.
			icon.setBounds(i * 54 + 7, 50, 40, 40);
			addActor(icon);
			labels[i] = new Label(String.valueOf(nums[i]), new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
			labels[i].setPosition(i * 54 + 15, 20);
			addActor(labels[i]);
		}
	}

	/** 消除了一个 kind */
	public void count(int kind) {
		for (int i = 0; i < kinds.length; i++) {
			// A count stops at 0, and every entry with that kind is lowered.
			if (kinds[i] == kind && nums[i] > 0) {
				nums[i]--;
				labels[i].setText(String.valueOf(nums[i]));
			}
		}
	}

	public int getNum(int kind) {
		for (int i = 0; i < kinds.length; i++) {
			if (kinds[i] == kind) {
				return nums[i];
			}
		}
		// A kind that is not a target reads as 0.
		return 0;
	}

	public boolean isDone() {
		for (int num : nums) {
			if (num > 0) {
				return false;
			}
		}
		// Also true when the level has no targets.
		return true;
	}
}
