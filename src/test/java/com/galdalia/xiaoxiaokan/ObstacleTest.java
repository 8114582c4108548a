/*
 * Obstacle tests on level 103: iron, stone, jelly under bricks, unknown bricks and a missing cell.
 * Real taps are followed by settle, so falling and refilling have finished before each check.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.entity.Guide.GuideType;
import com.galdalia.xiaoxiaokan.entity.ItemControl;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

import org.junit.Test;

/** 测试关 103：铁 (5,2)，冰 (8,8)，草块在 (1,5)(2,5) 下，问号 (8,2)，(9,9) 没有格子 */
public class ObstacleTest extends GameTest {

	private void waitGuide(GameScreen screen, GuideType type) {
		// A tutorial step counts as shown once the guide type matches and the guide layer holds
		// actors.
		waitUntil(() -> screen.itemControl.getGuideType() == type && screen.guide.hasChildren());
	}

	@Test
	public void ironHoldsWhatFallsUntilBlastedAndGapsPassNoCell() {
		GameScreen screen = play(103);
		tapCell(5, 2);
		// Iron cannot be selected, so no white selection marks appear.
		assertEquals(0, (int) gl(() -> screen.whitePoint.getChildren().size));
		clear(screen, 5, 3);
		assertEquals(6, kind(screen, 5, 3));
		// After clearing (5,0), cells (5,0) and (5,1) stay empty, because nothing passes the iron
		// at (5,2).
		clear(screen, 5, 0);
		assertEquals(-1, kind(screen, 5, 0));
		assertEquals(-1, kind(screen, 5, 1));
		assertEquals(ItemControl.IRON, kind(screen, 5, 2));
		// The bomb prop at (215,70), applied to the iron, removes it; after settling, every cell
		// of column 5 holds a brick again.
		tap(215, 70);
		tapCell(5, 2);
		settle(screen);
		for (int r = 0; r < 10; r++) {
			assertTrue(kind(screen, 5, r) > 0);
		}
		// 没有格子的 (9,9) 被越过
		clear(screen, 9, 4);
		assertEquals(4, kind(screen, 9, 4));
		assertEquals(1, kind(screen, 9, 8));
		assertEquals(-1, kind(screen, 9, 9));
	}

	@Test
	public void stoneJellyAndUnknownAnswerGroupsBesideThem() {
		GameScreen screen = play(103);
		clear(screen, 8, 6);
		// Clearing next to stone lowers the stone target to 8.
		assertEquals(8, (int) gl(() -> screen.target.getNum(ItemControl.STONE)));
		clear(screen, 1, 5);
		assertEquals(7, (int) gl(() -> screen.target.getNum(ItemControl.JELLY)));
		// Clearing the group over (1,5) also removes the jelly under it, lowering the jelly target
		// to 7.
		assertFalse(gl(() -> screen.itemControl.hasJelly(1, 5)));
		clear(screen, 8, 0);
		// Clearing next to the unknown brick at (8,2) turns it, and afterwards no unknown brick
		// remains anywhere in column 8.
		for (int r = 0; r < 10; r++) {
			assertNotEquals(ItemControl.UNKNOWN, kind(screen, 8, r));
		}
	}

	@Test
	public void firstLevelTutorialTakesItsTapsInOrder() {
		map();
		// Level 1 is opened from the map so that its tutorial runs.
		tap(Data.levelButtons.first());
		GameScreen screen = waitScreen(GameScreen.class);
		waitGuide(screen, GuideType.dispel2);
		// 灰色区域挡住别的格子
		tapCell(5, 5);
		assertEquals(0, (int) gl(() -> screen.whitePoint.getChildren().size));
		clear(screen, 2, 2);
		waitGuide(screen, GuideType.dispel3);
		clear(screen, 7, 3);
		waitGuide(screen, GuideType.dispelRule);
		// The later guide pages are dismissed by taps at fixed stage points, in this order.
		tap(270, 480);
		waitGuide(screen, GuideType.target);
		tap(270, 880);
		waitGuide(screen, GuideType.step);
		tap(450, 890);
		waitUntil(() -> screen.itemControl.getGuideType() == null && !screen.guide.hasChildren());
	}

	@Test
	public void passedLevelHasNoTutorial() {
		// With currlevel already past level 1, play(1) starts without the tutorial.
		Data.currlevel = 2;
		GameScreen screen = play(1);
		settle(screen);
		assertNull(gl(() -> screen.itemControl.getGuideType()));
	}
}
