/*
 * Shows remaining steps, score and a star progress bar, and lights up to three stars as the score
 * grows. The bar is a path of points in screen.scoreVectors; getFilled() turns the score into how
 * many of those points are filled, draw() paints them, and addScore() compares that count with
 * screen.getStarPositions() to light stars and report the total through screen.setStarNum().
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.SoundUtil.SoundType;

/** 顶部：剩余步数、分数和星星进度条 */
public class TopWidget extends Group {
	/** 进度条的原点 */
	private static final float BAR_X = 130, BAR_Y = 770;
	private GameScreen screen;
	private int stepNum, starScore, score;
	private Label stepLabel, scoreLabel;
	private Image[] stars = new Image[3];
	private TextureEx point;

	public TopWidget(GameScreen screen, int stepNum, int starScore) {
		this.screen = screen;
		this.stepNum = stepNum;
		this.starScore = starScore;
		Image bg = new Image(screen.getTexture("gameRes/topBg.bin"));
		bg.setBounds(0, 830, 540, 130);
		addActor(bg);
		BitmapFont font = screen.main.getManager().get("font/map.fnt", BitmapFont.class);
		stepLabel = new Label("", new Label.LabelStyle(font, Color.WHITE));
		stepLabel.setPosition(420, 880);
		addActor(stepLabel);
		scoreLabel = new Label("", new Label.LabelStyle(font, Color.YELLOW));
		scoreLabel.setPosition(20, 780);
		addActor(scoreLabel);
		point = screen.getTexture("gameRes/point.bin");
		for (int i = 0; i < 3; i++) {
			float[] v = screen.scoreVectors[screen.getStarPositions()[i]];
			stars[i] = new Image(screen.getTexture("gameRes/star.bin"));
			// Each star is centered horizontally on its bar point, offset from the bar origin, and
			// starts dark gray until lit.
			stars[i].setPosition(BAR_X + v[0] - stars[i].getWidth() / 2, BAR_Y + v[1]);
			stars[i].setColor(Color.DARK_GRAY);
			addActor(stars[i]);
		}
		updateLabels();
	}

	public int getStepNum() {
		return stepNum;
	}

	public int getScore() {
		return score;
	}

	public void useStep() {
		stepNum--;
		screen.playSound(SoundType.useStep);
		updateLabels();
	}

	public void addStep(int num) {
		stepNum += num;
		updateLabels();
	}

	/** 加分，进度条越过星星的位置时点亮星星 */
	public void addScore(int num) {
		score += num;
		int lit = screen.getStarNum();
		// Starts from the stars already lit and may light several in one call, each with its own
		// sound.
		while (lit < 3 && getFilled() > screen.getStarPositions()[lit]) {
			stars[lit].setColor(Color.WHITE);
			lit++;
			screen.setStarNum(lit);
			screen.playSound(SoundType.lightStar);
		}
		updateLabels();
	}

	/** 过关时剩余步数变成奖励分 */
	public void bonus() {
		if (stepNum > 0) {
			screen.playSound(SoundType.bonusTime);
			// stepNum is zeroed before addScore, so the labels show 0; e.g. 4 leftover steps add
			// 400 points.
			int steps = stepNum;
			stepNum = 0;
			addScore(steps * 100);
		}
	}

	/** 进度条已填满的点数，0 到 scoreVectors.length */
	private int getFilled() {
		// The long product avoids int overflow; e.g. with 100 vectors and starScore 3000, a score
		// of 1500 gives 50, and any score past starScore stays at 100.
		return (int) Math.min(screen.scoreVectors.length, (long) score * screen.scoreVectors.length / starScore);
	}

	private void updateLabels() {
		stepLabel.setText(String.valueOf(stepNum));
		scoreLabel.setText(String.valueOf(score));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int i = 0, n = getFilled(); i < n; i++) {
			float[] v = screen.scoreVectors[i];
			// Each filled point is centered on its vector.
			batch.draw(point, BAR_X + v[0] - point.getWidth() / 2, BAR_Y + v[1] - point.getHeight() / 2);
		}
	}
}
