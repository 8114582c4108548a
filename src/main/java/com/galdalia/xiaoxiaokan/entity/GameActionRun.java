/*
 * Runnable placed at the end of an action sequence; once the animation finishes it applies its
 * Deal to an actor, and remove detaches the actor from its parent.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 动画结束后对演员的处理 */
public class GameActionRun implements Runnable {

	public enum Deal {
		remove
	}

	private GameScreen screen;
	private Actor actor;
	private Deal deal;

	public GameActionRun(GameScreen screen, Actor actor, Deal deal) {
		this.screen = screen;
		this.actor = actor;
		this.deal = deal;
	}

	@Override
	public void run() {
		switch (deal) {
		case remove:
			actor.remove();
			break;
		default:
			break;
		}
	}
}
