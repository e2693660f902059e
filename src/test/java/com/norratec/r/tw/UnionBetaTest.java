/*
 * Drives LTUnionSDK through the beta pages that start(true) switches on, and checks the codes each
 * page hands the game's listener. Each test starts from a reset StandInServer and reset
 * UnionEndpoints, with a new game Activity and a new Results, so no earlier method's results can
 * reach last(). The pages are driven by tapping their labels with UnionExample.tap, which clicks
 * and then idles the looper, so most codes are read right after a tap. Init and quick login
 * instead wait until a non-zero code arrives.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.UnionExample.game;
import static com.norratec.r.tw.UnionExample.results;
import static com.norratec.r.tw.UnionExample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bh.sdk.Interface.LTUnionSDK;
import com.standin.StandInServer;
import com.standin.UnionEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Beta channel: with UnionSDKInterface.IsBeta set, LTUnionSDK shows Betaview's pages. */
@RunWith(RobolectricTestRunner.class)
public class UnionBetaTest {
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();

	@Before
	public void betaGame() {
		StandInServer.start();
		StandInServer.reset();
		UnionEndpoints.reset();
		UnionExample.start(true);
	}

	private void init() {
		sdk.LTUnionSDKInit(game);
		// last returns 0 until any init result arrives, so this waits for the first code whatever
		// it is; callers assert its value themselves.
		DemoRun.waitFor(() -> results.last("init") != 0);
	}

	private void quickLogin() {
		sdk.LTUnionSDKShowLoginView();
		tap("快速登陆");
		DemoRun.waitFor(() -> results.last("login") != 0);
	}

	@Test
	public void initPageShowsThenGives1() {
		sdk.LTUnionSDKInit(game);
		// The init page text is awaited first, so the assertion below proves that no init result
		// came while the page was still showing.
		DemoRun.waitFor(() -> DemoRun.screen().contains("渠道初始化页面游戏必须第一帧显示"));
		assertEquals(0, results.last("init"));
		DemoRun.waitFor(() -> results.last("init") != 0);
		assertEquals(1, results.last("init"));
	}

	@Test
	public void quickLoginGives4WithTheEntity() {
		init();
		quickLogin();
		assertEquals(4, results.last("login"));
		UnionChannelTest.isTheCheckedGuest(results.entity);
		assertSame(results.entity, LTUnionSDK.entity);
	}

	@Test
	public void refusedLoginGives5() {
		// Set before init so the union login check refuses; login then ends with 5 and the
		// listener gets no entity.
		UnionEndpoints.loginRefusal = "account locked";
		init();
		quickLogin();
		assertEquals(5, results.last("login"));
		assertNull(results.entity);
	}

	@Test
	public void cancelGives6() {
		init();
		sdk.LTUnionSDKShowLoginView();
		tap("取消登陆");
		assertEquals(6, results.last("login"));
		// Cancelling must not reach the union login endpoint at all.
		assertTrue(UnionEndpoints.logins.isEmpty());
	}

	@Test
	public void exitPageGives15Or14() {
		init();
		sdk.LTUnionSDKShowExitgame();
		tap("继续游戏");
		assertEquals(15, results.last("exit"));
		// The exit page opens again after continuing; last() then returns the later code, 14, not
		// the earlier 15.
		sdk.LTUnionSDKShowExitgame();
		tap("退出游戏");
		assertEquals(14, results.last("exit"));
	}

	@Test
	public void roleSurveyPayAndNoticePagesThenLogout() {
		init();
		quickLogin();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("1", "21"));
		assertTrue(DemoRun.screen().contains("rolelevel=21"));
		tap("确定");
		sdk.LTUnionSDKGetSurvey(game);
		assertTrue(DemoRun.screen().contains("uid=" + results.entity.getUid()));
		tap("确定");
		sdk.LTUnionSDKPay(UnionExample.product());
		assertTrue(DemoRun.screen().contains("productId=com.norratec.r.tw.gem60"));
		tap("模拟支付");
		assertEquals(0, results.last("pay")); // the beta pay page only closes
		// A one-element array lets the lambda write the code back; -1 marks that no callback ran,
		// so the next assertion proves the notice listener was called with 0 before LTNoticeView
		// returned.
		int[] notice = { -1 };
		sdk.LTNoticeView(game, "1", (code, msg) -> notice[0] = code);
		assertEquals(0, notice[0]);
		assertTrue(DemoRun.screen().contains("type=1"));
		tap("确定");
		sdk.LTUnionSDKLogout();
		// The looper is idled so the logout result has been delivered before the assertion reads
		// it.
		DemoRun.idle();
		assertEquals(9, results.last("logout"));
	}
}
