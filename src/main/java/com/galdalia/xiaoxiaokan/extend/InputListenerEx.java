/*
 * Callbacks from ButtonEx: touchDown on each press, touchUp only for a release over the button.
 */
package com.galdalia.xiaoxiaokan.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** 按钮的按下与抬起 */
public interface InputListenerEx {
	public void touchDown(Actor actor);

	public void touchUp(Actor actor);
}
