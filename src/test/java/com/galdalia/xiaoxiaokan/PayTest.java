/*
 * Billing tests. A @Before gives each test a ready SIM, and the @After resets the static payOk
 * flags and recorded orders on PayInterface and EpaySdk, because they are shared between tests.
 * PayUtil.pay reports its outcome through a callback, and the pay helper turns that into a
 * blocking wait. The tests check that operator billing is tried before EpaySdk, then what each
 * pack credits and which dialog reopens afterwards.
 */
package com.galdalia.xiaoxiaokan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.essdk.eyou.EpaySdk;
import com.dravora.HttpUtil;
import com.dravora.PayInterface;
import com.dravora.Util;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.screen.FatherScreen;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.PayUtil;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 计费：替身默认不付款，只有这里的测试让它付款 */
public class PayTest extends GameTest {

	@Before
	public void simCard() {
		sim(TelephonyManager.SIM_STATE_READY, "46000");
	}

	@After
	public void unpaid() {
		PayInterface.payOk = false;
		EpaySdk.payOk = false;
		EpaySdk.getInstance().lastOrder = null;
		PayInterface.lastPayId = null;
	}

	private void sim(int state, String operator) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(state);
		shadowOf(tm).setSimOperator(operator);
	}

	/** 支付并等结果，同时记下结果到来时服务器收到的上报数 */
	private boolean pay(PayUtil.PayType type, int[] reports) throws InterruptedException {
		// With capacity 1, add throws IllegalStateException if the callback ever fires twice.
		BlockingQueue<Boolean> result = new ArrayBlockingQueue<Boolean>(1);
		PayUtil.pay(activity, type, payOk -> {
			// This snapshots the report count at callback time, to check that the report was sent
			// before the result arrived.
			reports[0] = HttpUtil.reports.size();
			result.add(payOk);
		});
		// poll returns null after 10 s, and unboxing that null for the boolean return throws
		// NullPointerException, which fails the test.
		return result.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void operatorTypeFollowsSimAndOperator() {
		// Operator strings map to types 0, 1 and 2; an unknown operator or an absent SIM gives -1.
		assertEquals(0, Util.getOperatorType(activity));
		sim(TelephonyManager.SIM_STATE_READY, "46001");
		assertEquals(1, Util.getOperatorType(activity));
		sim(TelephonyManager.SIM_STATE_READY, "46011");
		assertEquals(2, Util.getOperatorType(activity));
		sim(TelephonyManager.SIM_STATE_READY, "31000");
		assertEquals(-1, Util.getOperatorType(activity));
		sim(TelephonyManager.SIM_STATE_ABSENT, "46000");
		assertEquals(-1, Util.getOperatorType(activity));
	}

	@Test
	public void noSimFailsWithoutAskingBilling() throws Exception {
		sim(TelephonyManager.SIM_STATE_ABSENT, "");
		// With no SIM the payment fails and no operator pay id is ever recorded.
		assertFalse(pay(PayUtil.PayType.gift, new int[1]));
		assertNull(PayInterface.lastPayId);
	}

	@Test
	public void operatorFailureFallsBackToEasouWhichReportsFirst() throws Exception {
		// Here operator payment stays unpaid while EpaySdk pays: the operator attempt records pay
		// id 006 and fee 1000, and exactly one report reaches HttpUtil before the result.
		EpaySdk.payOk = true;
		int before = HttpUtil.reports.size();
		int[] reports = new int[1];
		assertTrue(pay(PayUtil.PayType.addDiamond, reports));
		assertEquals("006", PayInterface.lastPayId);
		assertEquals(1000, PayInterface.lastFee);
		assertEquals(before + 1, reports[0]);
		// The EpaySdk order may be recorded after the callback, so it is polled.
		waitUntil(() -> EpaySdk.getInstance().lastOrder != null);
		Map<String, String> order = EpaySdk.getInstance().lastOrder;
		assertEquals("3026", order.get("appFeeId"));
		assertEquals("1000", order.get("money"));
		assertEquals("168个钻石", order.get("tradeName"));
		assertEquals("galdalia", order.get("qn"));
		for (String key : new String[] { "partnerId", "key", "tradeId", "appId" }) {
			assertNotNull(key, order.get(key));
		}
	}

	@Test
	public void operatorSuccessSkipsEasou() throws Exception {
		PayInterface.payOk = true;
		assertTrue(pay(PayUtil.PayType.gift, new int[1]));
		assertNull(EpaySdk.getInstance().lastOrder);
	}

	@Test
	public void startGiftCreditsOnlyWhenPaid() {
		FatherScreen screen = startScreen();
		// Back on the start screen opens the gift dialog.
		tap(50, 45);
		tap("领 取");
		// The first 领 取 is unpaid: the EpaySdk attempt runs, payType is cleared, diamonds stay at
		// 50, and the gift stays offered.
		waitUntil(() -> EpaySdk.getInstance().lastOrder != null && screen.payType == null);
		assertEquals(50, Data.coin);
		assertTrue(showing("x100"));
		PayInterface.payOk = true;
		tap("领 取");
		// The paid second attempt gives 50 + 100 = 150, saves it, hides the gift and shows one
		// toast.
		waitUntil(() -> Data.coin == 150);
		assertEquals(3, Data.prop1 + Data.prop4 - Data.prop3);
		assertEquals(8, Data.life);
		assertEquals(150, game.getSp().getInt("coin", 0));
		assertFalse(showing("x100"));
		assertEquals(1, (int) gl(() -> screen.toastStage.getActors().size));
	}

	@Test
	public void gameGiftCreditsAndReopensPause() {
		play(101);
		PayInterface.payOk = true;
		// (28,920) is the pause button. Buying from pause records pause in Data.lastType; after
		// crediting, the pause dialog reopens and lastType is cleared.
		tap(28, 920);
		tap("超值礼包");
		assertEquals(DialogType.pause, Data.lastType);
		tap("领 取");
		waitUntil(() -> Data.coin == 250);
		assertEquals(5, Data.prop2);
		assertEquals(11, Data.life);
		assertTrue(showing("暂 停"));
		assertNull(Data.lastType);
	}

	@Test
	public void diamondPackFromFailedCreditsAndReopensFailed() {
		GameScreen screen = play(102);
		// Level 102 runs out of steps after this one clear and shows the add-step offer; closing
		// that offer leads to the failed dialog.
		clear(screen, 6, 6);
		waitShowing("加 步");
		close();
		PayInterface.payOk = true;
		tap("补充钻石");
		assertEquals(DialogType.failed, Data.lastType);
		tap("补 充");
		// 50 diamonds + the 168 pack = 218.
		waitUntil(() -> Data.coin == 218);
		assertEquals(6, Data.life);
		assertEquals(2, Data.prop4);
		assertTrue(showing("失 败"));
	}

	@Test
	public void diamondPackOnMapCreditsAndReopensUnlock() {
		map();
		Data.coin = 10;
		PayInterface.payOk = true;
		tap(Data.levelButtons.get(1));
		tap("解 锁");
		tap("补 充");
		// 10 + 168 = 178, saved to prefs.
		waitUntil(() -> Data.coin == 178);
		assertEquals(2, Data.prop4);
		assertEquals(178, game.getSp().getInt("coin", 0));
		assertTrue(showing("解锁第2关"));
	}

	@Test
	public void closingPacksReturnsToTheirDialogs() {
		GameScreen screen = play(102);
		// With no add-step props and too few diamonds, 使 用 leads to the prop gift and 购 买 on to
		// the diamond pack. Each close then returns one dialog back.
		Data.prop4 = 0;
		Data.coin = 10;
		clear(screen, 6, 6);
		waitShowing("加 步");
		tap("使 用");
		tap("购 买");
		assertEquals(DialogType.addStepGift, Data.lastType);
		assertTrue(showing("x 168"));
		close();
		assertTrue(showing("加 步"));
		close();
		tap("超值礼包");
		close();
		assertTrue(showing("失 败"));
		tap("补充钻石");
		close();
		assertTrue(showing("失 败"));
		tap("重 试");
		tap(28, 920);
		tap("超值礼包");
		close();
		assertTrue(showing("暂 停"));
	}
}
