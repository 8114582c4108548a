/*
 * Queues all sounds and two music tracks in the AssetManager and plays them by name, mapping each
 * name to sound/<name>.wav. Each effect method goes through play(), which checks Data.isSoundOn at
 * call time; the two music methods go through playMusic(), which holds at most one looping track
 * in a static field.
 */
package com.galdalia.xiaoxiaokan.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galdalia.xiaoxiaokan.data.Data;

/** 音效只在 Data.isSoundOn 时播放，音乐只在 Data.isMusicOn 时播放 */
public class SoundUtil {

	/**
	 * Each name must match a wav file, since load() and play() build the path from name().
	 */
	public enum SoundType {
		select, error, propLine, propBomb, propSameColor, newProp, normalCrush, stoneCrush, jellyCrush, praise1, praise2, praise3, praise4, useStep, lightStar, bonusTime, line, sameColor, bomb, pass
	}

	private static Music music;

	/** 排入所有声音 */
	public static void load(AssetManager manager) {
		for (SoundType type : SoundType.values()) {
			manager.load(path(type.name()), Sound.class);
		}
		// Effects outside SoundType are queued by plain name.
		manager.load(path("click"), Sound.class);
		manager.load(path("gameTitleShake"), Sound.class);
		manager.load(path("lobbyBg"), Music.class);
		manager.load(path("gameBg"), Music.class);
	}

	private static String path(String name) {
		return "sound/" + name + ".wav";
	}

	private static void play(AssetManager manager, String name) {
		if (Data.isSoundOn) {
			// The sound is fetched from the manager on each call, so it must already be loaded.
			manager.get(path(name), Sound.class).play();
		}
	}

	private static void play(AssetManager manager, SoundType type) {
		play(manager, type.name());
	}

	private static void playMusic(AssetManager manager, String name) {
		// The old track stops first even when music is off, so with music off the new screen stays
		// silent.
		stopMusic();
		if (Data.isMusicOn) {
			music = manager.get(path(name), Music.class);
			music.setLooping(true);
			music.play();
		}
	}

	public static void stopMusic() {
		if (music != null) {
			music.stop();
			// Nulling lets a later stopMusic() skip the stop.
			music = null;
		}
	}

	// 音乐
	public static void lobbyBg(AssetManager manager) {
		// Loops until another playMusic() or stopMusic() replaces it.
		playMusic(manager, "lobbyBg");
	}

	public static void gameBg(AssetManager manager) {
		playMusic(manager, "gameBg");
	}

	// 音效
	public static void click(AssetManager manager) {
		play(manager, "click");
	}

	public static void gameTitleShake(AssetManager manager) {
		play(manager, "gameTitleShake");
	}

	public static void select(AssetManager manager) {
		play(manager, SoundType.select);
	}

	public static void error(AssetManager manager) {
		play(manager, SoundType.error);
	}

	public static void propLine(AssetManager manager) {
		play(manager, SoundType.propLine);
	}

	public static void propBomb(AssetManager manager) {
		play(manager, SoundType.propBomb);
	}

	public static void propSameColor(AssetManager manager) {
		play(manager, SoundType.propSameColor);
	}

	public static void newProp(AssetManager manager) {
		play(manager, SoundType.newProp);
	}

	public static void normalCrush(AssetManager manager) {
		play(manager, SoundType.normalCrush);
	}

	public static void stoneCrush(AssetManager manager) {
		play(manager, SoundType.stoneCrush);
	}

	public static void jellyCrush(AssetManager manager) {
		play(manager, SoundType.jellyCrush);
	}

	public static void praise1(AssetManager manager) {
		play(manager, SoundType.praise1);
	}

	public static void praise2(AssetManager manager) {
		play(manager, SoundType.praise2);
	}

	public static void praise3(AssetManager manager) {
		play(manager, SoundType.praise3);
	}

	public static void praise4(AssetManager manager) {
		play(manager, SoundType.praise4);
	}

	public static void useStep(AssetManager manager) {
		play(manager, SoundType.useStep);
	}

	public static void lightStar(AssetManager manager) {
		play(manager, SoundType.lightStar);
	}

	public static void bonusTime(AssetManager manager) {
		play(manager, SoundType.bonusTime);
	}

	public static void line(AssetManager manager) {
		play(manager, SoundType.line);
	}

	public static void sameColor(AssetManager manager) {
		play(manager, SoundType.sameColor);
	}

	public static void bomb(AssetManager manager) {
		play(manager, SoundType.bomb);
	}

	public static void pass(AssetManager manager) {
		play(manager, SoundType.pass);
	}
}
