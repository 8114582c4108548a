/*
 * Base class for the game's Robolectric tests. Each test launches MainActivity, and every query or
 * tap is handed to the libGDX game thread through gl, which blocks the JUnit thread until the
 * posted task has run. waitUntil polls a condition there, and waitScreen builds on it to follow
 * screen changes. The tap helpers turn stage coordinates into a touchDown/touchUp pair, offering
 * it to the dialog stage before the main stage. current, touch and hasLabel read actors directly,
 * so they may only be called inside gl or run.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.xiaoxiaokan.entity.ItemControl;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ProcessEx.ProcessType;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.screen.MapScreen;
import com.galdalia.xiaoxiaokan.screen.StartScreen;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 通过 MainActivity 启动游戏；游戏在自己的线程上运行，检查和点击都放到游戏线程上做 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected GameMain game;

	@Before
	public void startGame() {
		// setup() drives the activity through create, start and resume, and the listener it
		// exposes afterwards is the GameMain under test.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = (GameMain) activity.getApplicationListener();
	}

	@After
	public void stopGame() {
		// destroy exits the game loop and waits up to 10 s for dispose, so the next test's @Before
		// builds a new game.
		controller.pause().stop().destroy();
	}

	/** 在游戏线程上执行并取回结果 */
	@SuppressWarnings("unchecked")
	protected <T> T gl(Callable<T> callable) {
		// Slot 0 carries the callable's result and slot 1 whatever it threw; the latch publishes
		// both to the test thread.
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = callable.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		try {
			// If the task has not run within ten seconds, the render loop is stuck or has ended.
			assertTrue("game thread stopped", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (result[1] != null) {
			// Wrapping keeps the game-thread stack trace as the cause.
			throw new AssertionError((Throwable) result[1]);
		}
		return (T) result[0];
	}

	protected void run(Runnable runnable) {
		gl(() -> {
			runnable.run();
			return null;
		});
	}

	/**
	 * This polls every 20 ms, each check a full round trip through gl, and fails after 15 s; a
	 * condition that throws fails at once through gl.
	 */
	protected void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!gl(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** 当前界面，只在游戏线程上用 */
	protected FatherScreen current() {
		// The cast throws ClassCastException if the current screen is not a FatherScreen.
		return (FatherScreen) game.getScreen();
	}

	protected FatherScreen screen() {
		return gl(() -> current());
	}

	protected <T extends FatherScreen> T waitScreen(Class<T> type) {
		waitUntil(() -> type.isInstance(game.getScreen()));
		return type.cast(screen());
	}

	protected StartScreen startScreen() {
		return waitScreen(StartScreen.class);
	}

	/** 点开始界面滑进来的开始按钮，进入地图 */
	protected MapScreen map() {
		StartScreen screen = startScreen();
		// Actor index 1 of the start stage is taken as the start button. It starts at x ≤ 0 and
		// slides in, so a tap before its x turns positive would hit nothing.
		Actor start = gl(() -> screen.mainStage.getActors().get(1));
		waitUntil(() -> start.getX() > 0);
		tap(start);
		return waitScreen(MapScreen.class);
	}

	/** 开始界面加载完后进入某一关 */
	protected GameScreen play(int level) {
		StartScreen start = startScreen();
		// This skips the map by switching straight to a new GameScreen for the level, built inside
		// run so it is created on the game thread.
		run(() -> start.changeScreen(true, new GameScreen(game, ProcessType.GAMESCREEN, level)));
		return waitScreen(GameScreen.class);
	}

	/** 像玩家一样点击舞台坐标：先给对话框舞台，没人处理再给主舞台 */
	protected void tap(float x, float y) {
		run(() -> touch(x, y));
	}

	private void touch(float x, float y) {
		FatherScreen screen = current();
		// stageToScreenCoordinates maps stage units to screen pixels with y pointing down, and
		// touchDown maps them back. Only the stage that accepts touchDown gets the touchUp, so
		// when a dialog takes the touch the board underneath never sees it.
		for (Stage stage : new Stage[] { screen.dialogStage, screen.mainStage }) {
			Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
			if (stage.touchDown((int) p.x, (int) p.y, 0, 0)) {
				stage.touchUp((int) p.x, (int) p.y, 0, 0);
				return;
			}
		}
	}

	protected void tap(Actor actor) {
		run(() -> {
			// This targets the actor's centre, converted from its local space to stage space.
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			touch(p.x, p.y);
		});
	}

	/** 点对话框上写着 text 的按钮 */
	protected void tap(String text) {
		tap((Actor) gl(() -> {
			// findActor matches by actor name, so this only finds buttons whose name equals their
			// caption.
			Actor button = current().dialogStage.getRoot().findActor(text);
			assertNotNull(text, button);
			return button;
		}));
	}

	/** 对话框右上角的关闭按钮 */
	protected void close() {
		tap(480, 700);
	}

	protected void tapCell(int c, int r) {
		// Board cells are 54 units square, starting at stage y 114, and +27 aims at a cell's
		// centre; for example, cell (2,3) is tapped at (135, 303).
		tap(c * 54 + 27, 114 + r * 54 + 27);
	}

	/** 点两下：选中再消除，等落完 */
	protected void clear(GameScreen screen, int c, int r) {
		tapCell(c, r);
		tapCell(c, r);
		settle(screen);
	}

	protected int kind(GameScreen screen, int c, int r) {
		return gl(() -> {
			ItemControl.Item item = screen.itemControl.get(c, r);
			// An empty cell reads as -1.
			return item == null ? -1 : item.kind;
		});
	}

	/** 等方块落完 */
	protected void settle(GameScreen screen) {
		// The board counts as settled when no child of itemControl has a running action.
		waitUntil(() -> {
			for (Actor actor : screen.itemControl.getChildren()) {
				if (actor.hasActions()) {
					return false;
				}
			}
			return true;
		});
		// Two empty round trips each wait for another frame, so work queued when the animations
		// end has run before the test reads the board.
		gl(() -> null);
		gl(() -> null);
	}

	/** 对话框上是否有包含 text 的文字 */
	protected boolean showing(String text) {
		return gl(() -> hasLabel(current().dialogStage.getRoot(), text));
	}

	protected void waitShowing(String text) {
		waitUntil(() -> hasLabel(current().dialogStage.getRoot(), text));
	}

	private static boolean hasLabel(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// && binds tighter than ||, so a Label is matched by its text, and any Group is
			// searched recursively, depth first.
			if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)
					|| actor instanceof Group && hasLabel((Group) actor, text)) {
				return true;
			}
		}
		return false;
	}
}
