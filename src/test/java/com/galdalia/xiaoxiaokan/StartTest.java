package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;

import com.galdalia.xiaoxiaokan.data.Data;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void loadsIntoStartScreen() {
		startScreen();
		assertEquals(1f, game.getManager().getProgress(), 0);
		assertEquals(8, Data.levelCount);
	}
}
