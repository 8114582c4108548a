/*
 * initialize hands the listener to a HeadlessApplication whose wrapper resets Gdx.gl and
 * Gdx.graphics on create and advances frame time before each render; onDestroy exits that loop and
 * waits up to 10 s for dispose.
 */
package com.galdalia.xiaoxiaokan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * 替身：Android 设备与 GPU。Robolectric 的 AndroidApplication 影子类：initialize 把游戏放到
 * libGDX 的 HeadlessApplication 上运行，屏幕 540x960，OpenGL 是什么也不画的 GL20。
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
	@RealObject
	private AndroidApplication realApplication;
	private HeadlessApplication app;
	private ApplicationListener listener;
	private final CountDownLatch disposed = new CountDownLatch(1);

	/** 什么也不画的 GL20：生成的对象都是 1，编译、链接都成功 */
	static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, new InvocationHandler() {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (name.equals("glGetString")) {
				return "OpenGL ES 2.0";
			}
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			if (type == int.class) {
				return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
			}
			if (type == boolean.class) {
				return false;
			}
			if (type == float.class) {
				return 0f;
			}
			return type == String.class ? "" : null;
		}
	});

	/** 540x960 的屏幕 */
	static final MockGraphics GRAPHICS = new MockGraphics() {
		@Override
		public int getWidth() {
			return 540;
		}

		@Override
		public int getHeight() {
			return 960;
		}

		@Override
		public int getBackBufferWidth() {
			return 540;
		}

		@Override
		public int getBackBufferHeight() {
			return 960;
		}
	};

	@Implementation
	protected void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		Gdx.gl = Gdx.gl20 = GL;
		app = new HeadlessApplication(new ApplicationListener() {
			@Override
			public void create() {
				Gdx.gl = Gdx.gl20 = GL;
				Gdx.graphics = GRAPHICS;
				listener.create();
			}

			@Override
			public void render() {
				GRAPHICS.updateTime();
				GRAPHICS.incrementFrameId();
				listener.render();
			}

			@Override
			public void resize(int width, int height) {
				listener.resize(width, height);
			}

			@Override
			public void pause() {
				listener.pause();
			}

			@Override
			public void resume() {
				listener.resume();
			}

			@Override
			public void dispose() {
				listener.dispose();
				disposed.countDown();
			}
		});
		Gdx.gl = Gdx.gl20 = GL;
	}

	@Implementation
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	/**
	 * Only Activity's own onResume and onPause run here; unlike the real AndroidApplication, the
	 * game listener's resume and pause are not called from these.
	 */
	@Implementation
	protected void onResume() {
		reflector(ActivityReflector.class, realApplication).onResume();
	}

	@Implementation
	protected void onPause() {
		reflector(ActivityReflector.class, realApplication).onPause();
	}

	@Implementation
	protected void onDestroy() {
		reflector(ActivityReflector.class, realApplication).onDestroy();
		if (app != null) {
			app.exit();
			try {
				disposed.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onResume();

		@Direct
		void onPause();

		@Direct
		void onDestroy();
	}
}
