/*
 * Core play tests on levels 101–103. Tapping a same-colour group marks it, and tapping it again
 * clears it, spends a step, scores and feeds the target; bricks then fall and refill. The tests
 * also cover passing, with stars and rewards saved, running out of steps, and the pause dialog.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.data.FailedType;
import com.galdalia.xiaoxiaokan.extend.ProcessEx.ProcessType;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.screen.MapScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;

import org.junit.Test;

/** 测试关 101：绿 (0,0)(0,1) 一对、绿 L 形 (3,0)(4,0)(4,1)、红 (6,6)(7,6)、蓝 (6,2)(7,2)；目标绿 5 个，3 步，补充的都是黄 */
public class PlayTest extends GameTest {

	private int marks(GameScreen screen) {
		// There is one white mark per selected brick.
		return gl(() -> screen.whitePoint.getChildren().size);
	}

	private int steps(GameScreen screen) {
		return gl(() -> screen.topWidget.getStepNum());
	}

	@Test
	public void boardHoldsTheLevelsBricks() {
		GameScreen screen = play(103);
		// Level 103 as read from its file: iron at (5,2) is kind 0, unknown at (8,2) is kind 11,
		// the missing cell reads -1, and jelly lies only under (1,5).
		assertEquals(9, kind(screen, 0, 0));
		assertEquals(0, kind(screen, 5, 2));
		assertEquals(11, kind(screen, 8, 2));
		assertEquals(-1, kind(screen, 9, 9));
		assertEquals(3, kind(screen, 1, 5));
		assertTrue(gl(() -> screen.itemControl.hasJelly(1, 5) && !screen.itemControl.hasJelly(1, 6)));
	}

	@Test
	public void tapSelectsGroupAndTapAgainClearsIt() {
		GameScreen screen = play(101);
		// Selecting the pair marks 2 bricks and costs no step. The second tap clears them: steps
		// go 3→2, the score is 5·2² = 20, and the green target drops 5→3.
		tapCell(0, 1);
		assertEquals(2, marks(screen));
		assertEquals(3, steps(screen));
		tapCell(0, 0);
		assertEquals(0, marks(screen));
		assertEquals(2, steps(screen));
		assertEquals(20, (int) gl(() -> screen.topWidget.getScore()));
		assertEquals(3, (int) gl(() -> screen.target.getNum(2)));
		// Color.add clamps, so adding 1 to alpha sets it to 1 however far the particle has faded,
		// leaving only the RGB to compare.
		assertEquals(screen.colors[1], gl(() -> screen.itemPieceParticle.getChildren().first().getColor().cpy().add(0, 0, 0, 1)));
		settle(screen);
		// After settling, kind 4 has fallen into (0,0), and the refilled top cell (0,9) holds kind
		// 1.
		assertEquals(4, kind(screen, 0, 0));
		assertEquals(1, kind(screen, 0, 9));
	}

	@Test
	public void groupsJoinOnlyTouchingSameColour() {
		GameScreen screen = play(101);
		tapCell(3, 0);
		assertEquals(3, marks(screen));
		// 斜对着的绿色不相连：单个，什么都不变
		tapCell(3, 2);
		assertEquals(3, marks(screen));
		// A single brick does nothing, and the earlier selection stays.
		tapCell(9, 9);
		assertEquals(3, marks(screen));
		assertEquals(3, steps(screen));
	}

	@Test
	public void passTurnsStepsIntoBonusAndSavesRewards() {
		GameScreen screen = play(101);
		clear(screen, 0, 0);
		assertEquals(1, screen.getStarNum());
		clear(screen, 4, 1);
		// Clearing the L of 3 gives 20 + 5·3² = 65 and completes the 5-green target; the one
		// unused step then adds the remaining 100, for 165.
		waitShowing("过 关");
		assertEquals(165, (int) gl(() -> screen.topWidget.getScore()));
		assertEquals(3, screen.getStarNum());
		// Diamonds rise 50→57, and currlevel 102 and 3 stars for level 101 are saved.
		assertEquals(57, Data.coin);
		assertEquals(102, game.getSp().getInt("currlevel", 0));
		assertEquals(3, game.getSp().getInt("star101", 0));
		tap("超值礼包");
		assertEquals(DialogType.pass, Data.lastType);
		close();
		assertTrue(showing("过 关"));
		Data.levelCount = 102;
		tap("下一关");
		assertEquals(102, waitScreen(GameScreen.class).getLevelName());
	}

	@Test
	public void targetsStopAtZeroAndAnyClearingCanPass() {
		GameScreen screen = play(101);
		// 同色炸弹消掉全部 7 个绿色，目标只要 5 个
		tap(455, 70);
		tapCell(0, 0);
		assertEquals(0, (int) gl(() -> screen.target.getNum(2)));
		waitShowing("过 关");
	}

	@Test
	public void outOfStepsSpendsAddStepProp() {
		GameScreen screen = play(102);
		clear(screen, 6, 6);
		waitShowing("加 步");
		// Running out of steps pauses the game under the add-step dialog. Using the prop adds
		// steps up to 5, saves prop4 as 0 and resumes.
		assertEquals(GameScreen.State.pause, screen.gameState);
		tap("使 用");
		assertEquals(5, steps(screen));
		assertEquals(0, game.getSp().getInt("prop4", 1));
		assertEquals(GameScreen.State.running, screen.gameState);
	}

	@Test
	public void outOfStepsWithoutPropSellsItThenFails() {
		GameScreen screen = play(102);
		Data.prop4 = 0;
		clear(screen, 6, 6);
		waitShowing("加 步");
		tap("使 用");
		assertTrue(showing("道具礼包"));
		tap("购 买");
		// The prop pack costs 30 of the 50 diamonds and saves 3 add-step props.
		assertEquals(20, Data.coin);
		assertEquals(3, game.getSp().getInt("prop4", 0));
		assertTrue(showing("加 步"));
		close();
		assertEquals(FailedType.noStep, screen.failedType);
		assertTrue(showing("失 败"));
		tap("重 试");
		// Retry rebuilds level 102 with its single step and clears failedType.
		waitUntil(() -> screen.topWidget.getStepNum() == 1 && screen.failedType == null);
	}

	@Test
	public void pauseDialogContinuesRestartsAndLeaves() {
		GameScreen screen = play(101);
		tap(28, 920);
		assertEquals(ProcessType.pause, Dialog.type);
		assertEquals(GameScreen.State.pause, screen.gameState);
		tap("继 续");
		assertEquals(GameScreen.State.running, screen.gameState);
		clear(screen, 0, 0);
		tap(28, 920);
		tap("重新开始");
		waitUntil(() -> screen.topWidget.getStepNum() == 3 && screen.topWidget.getScore() == 0);
		// Restart rebuilds the board from the level file, so (0,0) holds kind 2 again.
		assertEquals(2, kind(screen, 0, 0));
		tap(28, 920);
		tap("返回地图");
		waitScreen(MapScreen.class);
	}
}
