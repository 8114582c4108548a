/*
 * Launches the game and prints the start screen's actors with their positions, then keeps the game
 * running 3 s more before teardown; nothing is asserted.
 */
package com.galdalia.xiaoxiaokan;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xiaoxiaokan.screen.StartScreen;

import org.junit.Test;

/** README 的启动命令：Robolectric 启动 MainActivity，游戏经加载界面进入开始界面 */
public class StartGame extends GameTest {

	@Test
	public void start() {
		StartScreen screen = startScreen();
		System.out.println("StartScreen shown, actors on screen:");
		for (Actor actor : screen.mainStage.getActors()) {
			System.out.println("  " + actor.getClass().getSimpleName() + " at " + actor.getX() + "," + actor.getY());
		}
		sleep(3000);
	}
}
