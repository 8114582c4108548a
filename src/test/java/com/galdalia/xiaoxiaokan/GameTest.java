package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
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
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		game = (GameMain) activity.getApplicationListener();
	}

	@After
	public void stopGame() {
		controller.pause().stop().destroy();
	}

	/** 在游戏线程上执行并取回结果 */
	protected <T> T gl(final Callable<T> callable) {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = callable.call();
				} catch (Throwable t) {
					result[1] = t;
				}
				done.countDown();
			}
		});
		try {
			assertTrue("game thread stopped", done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (result[1] != null) {
			throw new AssertionError((Throwable) result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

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

	protected FatherScreen screen() {
		return gl(new Callable<FatherScreen>() {
			@Override
			public FatherScreen call() {
				return (FatherScreen) game.getScreen();
			}
		});
	}

	/** 等到 type 的界面显示出来 */
	protected <T extends FatherScreen> T waitScreen(final Class<T> type) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(game.getScreen());
			}
		});
		return type.cast(screen());
	}

	protected StartScreen startScreen() {
		return waitScreen(StartScreen.class);
	}

	/** 像玩家一样点击舞台坐标 (x, y)：先给对话框，没人处理再给主舞台 */
	protected void tap(final float x, final float y) {
		gl(new Callable<Void>() {
			@Override
			public Void call() {
				FatherScreen screen = (FatherScreen) game.getScreen();
				for (Stage stage : new Stage[] { screen.dialogStage, screen.mainStage }) {
					Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
					if (stage.touchDown((int) p.x, (int) p.y, 0, 0)) {
						stage.touchUp((int) p.x, (int) p.y, 0, 0);
						break;
					}
				}
				return null;
			}
		});
	}

	protected void tap(final Actor actor) {
		Vector2 p = gl(new Callable<Vector2>() {
			@Override
			public Vector2 call() {
				return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			}
		});
		tap(p.x, p.y);
	}
}
