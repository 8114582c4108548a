/*
 * Map-screen tests. Level buttons come from Data.levelButtons and star counts from saved prefs.
 * Unlocking a level spends diamonds held in Data.coin and is saved to prefs. Each test reaches the
 * map through the start screen via map().
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.entity.LevelButton;
import com.galdalia.xiaoxiaokan.extend.ProcessEx.ProcessType;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.screen.MapScreen;
import com.galdalia.xiaoxiaokan.screen.StartScreen;

import org.junit.Test;

public class MapTest extends GameTest {

	private LevelButton button(int level) {
		// Levels are numbered from 1, but the list is indexed from 0.
		return Data.levelButtons.get(level - 1);
	}

	@Test
	public void mapShowsLevelsWithStarsAndOpensOpenOnes() {
		// The star count is saved before the map is built, so the buttons read it.
		game.getSp().edit().putInt("star1", 2).commit();
		map();
		assertEquals(8, Data.levelButtons.size);
		int lit = 0;
		for (Actor actor : button(1).getChildren()) {
			// This counts the white-tinted children other than the first; with two stars saved,
			// exactly two are lit.
			lit += actor.getColor().equals(Color.WHITE) && actor != button(1).getChildren().first() ? 1 : 0;
		}
		assertEquals(2, lit);
		tap(button(1));
		assertEquals(1, waitScreen(GameScreen.class).getLevelName());
	}

	@Test
	public void backReturnsToStart() {
		map();
		tap(50, 45);
		waitScreen(StartScreen.class);
	}

	@Test
	public void firstLockedLevelUnlocksForDiamonds() {
		MapScreen screen = map();
		tap(button(3));
		assertFalse(showing("解锁"));
		tap(button(2));
		assertTrue(showing("解锁第2关"));
		tap("解 锁");
		// Starting from the default 50 diamonds, unlocking costs 30: 20 remain, and both the count
		// and the new currlevel are saved.
		assertEquals(20, Data.coin);
		assertEquals(2, game.getSp().getInt("currlevel", 0));
		assertEquals(20, game.getSp().getInt("coin", 0));
		assertFalse(button(2).isLock());
		assertFalse(showing("解锁"));
		tap(button(2));
		assertEquals(2, waitScreen(GameScreen.class).getLevelName());
	}

	@Test
	public void tooFewDiamondsOfferThePackThenComesBack() {
		map();
		// 10 diamonds is too few, so 解 锁 opens the 168-diamond pack. The pack records unLockLevel
		// in Data.lastType, so closing it returns to the unlock dialog with nothing unlocked.
		Data.coin = 10;
		tap(button(2));
		tap("解 锁");
		assertEquals(DialogType.unLockLevel, Data.lastType);
		assertTrue(showing("x 168"));
		close();
		assertTrue(showing("解锁第2关"));
		assertEquals(1, Data.currlevel);
	}

	@Test
	public void everyLevelFileReads() {
		startScreen();
		for (int level = 1; level <= Data.levelCount; level++) {
			int n = level;
			// Each GameScreen is built on the game thread only to read its level file and is never
			// shown.
			GameScreen screen = gl(() -> new GameScreen(game, ProcessType.GAMESCREEN, n));
			assertTrue(screen.getRewardNum() > 0 && screen.getStarPositions()[2] > 0);
		}
	}
}
