/*
 * Prop and bomb tests. A prop is armed by tapping its button at stage y 70 and then applied to a
 * cell; the tests check that applying a prop costs no step and leaves its saved count at 0.
 * Clearing six or more of one colour leaves a bomb whose type depends on that colour. Bombs cut
 * off at the board's edge score only the cells they reach.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.entity.ItemControl;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

import org.junit.Test;

/** 道具按钮中心：prop1 (335, 70)，prop2 (215, 70)，prop3 (455, 70)，prop4 (95, 70)；消除 n 个得 5n² 分 */
public class PropTest extends GameTest {

	private int score(GameScreen screen) {
		return gl(() -> screen.topWidget.getScore());
	}

	private void useProp(GameScreen screen, float x, int c, int r) {
		tap(x, 70);
		tapCell(c, r);
		settle(screen);
	}

	@Test
	public void propsClearTheirReachWithoutUsingSteps() {
		GameScreen screen = play(103);
		tap(455, 70);
		// The armed prop reads 3, and the next cell tap applies it.
		assertEquals(3, (int) gl(() -> screen.itemControl.getProp()));
		tapCell(5, 5);
		settle(screen);
		// 15 个紫色
		assertEquals(1125, score(screen));
		// 角上的超级炸弹只有 3x3
		useProp(screen, 215, 9, 0);
		// The 3x3 is 9 cells: 5·9² = 405.
		assertEquals(1125 + 405, score(screen));
		// 角上的十字炸弹：两行两列 36 格，压着 (1,5) 的草块
		useProp(screen, 335, 0, 0);
		// 36 cells: 5·36² = 6480. The jelly under (1,5) is cleared too, so the jelly target drops
		// to 8.
		assertEquals(1530 + 6480, score(screen));
		assertEquals(8, (int) gl(() -> screen.target.getNum(ItemControl.JELLY)));
		// Steps are still 20 after three props; prop4 at (95,70) then adds 5.
		assertEquals(20, (int) gl(() -> screen.topWidget.getStepNum()));
		tap(95, 70);
		assertEquals(25, (int) gl(() -> screen.topWidget.getStepNum()));
		assertEquals(0, Data.prop1 + Data.prop2 + Data.prop3 + Data.prop4);
		assertEquals(0, game.getSp().getInt("prop2", 1));
	}

	@Test
	public void emptyPropOpensItsGift() {
		play(103);
		Data.prop1 = 0;
		// With prop1 at 0, its button offers the prop gift. Buying costs 30 of the 50 diamonds and
		// saves 3; with 20 left, the bomb gift then needs the 168 pack, which records bombGift.
		tap(335, 70);
		assertTrue(showing("道具礼包"));
		tap("购 买");
		assertEquals(3, game.getSp().getInt("prop1", 0));
		assertEquals(20, Data.coin);
		Data.prop2 = 0;
		tap(215, 70);
		tap("购 买");
		assertEquals(DialogType.bombGift, Data.lastType);
		assertTrue(showing("x 168"));
	}

	@Test
	public void sixOrMoreLeaveABombByColour() {
		GameScreen screen = play(104);
		// 第 r 行前六格是颜色 r+1：紫、粉、蓝、红、绿、黄
		int[] bombs = { ItemControl.ROW_BOMB, ItemControl.NINE_BOMB, ItemControl.NINE_BOMB, ItemControl.COL_BOMB, ItemControl.ROW_BOMB, ItemControl.COL_BOMB };
		for (int r = 5; r >= 0; r--) {
			// Clearing from row 5 down to row 0, each six-brick group leaves at (0,r) the bomb
			// listed for its colour.
			clear(screen, 0, r);
			assertEquals(bombs[r], kind(screen, 0, r));
		}
		int score = score(screen);
		tapCell(0, 0);
		// The row bomb at (0,0) clears its 10-cell row: 5·10² = 500. It leaves the steps at 3.
		assertEquals(score + 500, score(screen));
		assertEquals(3, (int) gl(() -> screen.topWidget.getStepNum()));
	}

	@Test
	public void bombsReachToTheEdges() {
		GameScreen screen = play(103);
		// 角上的九格炸弹只有 2x2
		tapCell(0, 0);
		// The bomb in the corner reaches only 4 cells: 5·4² = 80.
		assertEquals(80, score(screen));
		settle(screen);
		// 第 9 行和第 9 列都少一个格子
		tapCell(3, 9);
		settle(screen);
		tapCell(9, 0);
		// Each of the other two bombs reaches 9 cells, 405 apiece, and the three bomb taps cost
		// three steps, 20→17.
		assertEquals(80 + 405 + 405, score(screen));
		assertEquals(17, (int) gl(() -> screen.topWidget.getStepNum()));
	}
}
