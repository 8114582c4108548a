/*
 * Start-screen tests: billing setup at launch, asset loading, saved settings winning over
 * defaults, the sound and music toggles, and the back button's gift and exit dialogs. Sound checks
 * swap a loaded asset in the AssetManager for a Mockito mock, so its play and stop calls can be
 * verified.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.android.essdk.eyou.EpaySdk;
import com.dravora.PayInterface;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.extend.ProcessEx.ProcessType;
import com.galdalia.xiaoxiaokan.screen.LoadingScreen;
import com.galdalia.xiaoxiaokan.screen.StartScreen;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameTest {

	/** 把 manager 里的一个声音换成 mock */
	private <T> T replace(String path, Class<T> type) {
		T mock = mock(type);
		gl(() -> {
			AssetManager manager = game.getManager();
			// The real asset is unloaded first, so the private addAsset can register the mock
			// under the same path, and later lookups of that path get the mock.
			manager.unload(path);
			Method add = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
			add.setAccessible(true);
			return add.invoke(manager, path, type, mock);
		});
		return mock;
	}

	@Test
	public void startInitsBillingAndLoadsEverything() {
		startScreen();
		assertSame(activity, PayInterface.activity);
		assertNotNull(PayInterface.handler);
		// EpaySdk records its activity later than PayInterface does, so this is polled.
		waitUntil(() -> EpaySdk.getInstance().locatedActivity == activity);
		// Progress 1 means the whole AssetManager queue has loaded.
		assertTrue(gl(() -> game.getManager().getProgress() == 1 && game.getManager().isLoaded("sound/lobbyBg.wav")));
		assertEquals(8, Data.levelCount);
	}

	@Test
	public void savedDataWinsOverDefaults() {
		startScreen();
		assertEquals(50, Data.coin);
		assertEquals(5, Data.life);
		assertEquals(1, Data.currlevel);
		assertTrue(Data.isMusicOn);
		game.getSp().edit().putInt("coin", 7).putInt("lifeUpper", 8).putBoolean("isMusicOn", false).commit();
		// Constructing a LoadingScreen on the game thread is enough to re-read the saved prefs
		// into Data.
		run(() -> new LoadingScreen(game, ProcessType.LOADINGSCREEN));
		assertEquals(7, Data.coin);
		assertEquals(8, Data.life);
		assertFalse(Data.isMusicOn);
	}

	@Test
	public void startButtonOpensMap() {
		map();
	}

	@Test
	public void soundButtonSilencesSounds() {
		StartScreen screen = startScreen();
		Sound click = replace("sound/click.wav", Sound.class);
		// hit with touchable set to true returns the topmost actor at (390,50); after the tap a
		// different actor is found there.
		Actor soundOn = gl(() -> screen.mainStage.hit(390, 50, true));
		tap(390, 50);
		// verify without times means exactly once. It still holds after the second tap, so the
		// click that turns sound back on, made while sound is off, plays nothing.
		verify(click).play();
		assertFalse(Data.isSoundOn);
		assertFalse(game.getSp().getBoolean("isSoundOn", true));
		assertNotSame(soundOn, gl(() -> screen.mainStage.hit(390, 50, true)));
		tap(390, 50);
		verify(click).play();
		assertTrue(Data.isSoundOn);
	}

	@Test
	public void musicButtonStopsAndRestartsLobbyMusic() {
		startScreen();
		Music lobby = replace("sound/lobbyBg.wav", Music.class);
		// Lobby music is started once by hand, so the restart from the second tap makes two plays
		// in all.
		run(() -> SoundUtil.lobbyBg(game.getManager()));
		tap(490, 50);
		verify(lobby).stop();
		assertFalse(game.getSp().getBoolean("isMusicOn", true));
		tap(490, 50);
		verify(lobby, times(2)).play();
		assertTrue(Data.isMusicOn);
	}

	/** 点返回键，在 Android 的退出对话框上点 button */
	private void exitDialog(int button) {
		tap(50, 45);
		// idle runs the main looper so the AlertDialog appears, and after the click its listener
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backShowsGiftThenExitDialog() {
		startScreen();
		tap(50, 45);
		// The first back press opens the gift dialog; once it is closed, back brings the exit
		// dialog.
		assertTrue(showing("x100"));
		close();
		assertFalse(showing("x100"));
		exitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		exitDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
