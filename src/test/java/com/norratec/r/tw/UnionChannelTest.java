/*
 * Tests the channel path (beta off): LTUnionSDK calls reach the channel and the union server, and
 * each test checks the listener codes, the entity, and the breakpoints, orders and purchases that
 * StandInServer and UnionEndpoints record. Both are reset before each method, and
 * BillingClient.paid is cleared after it, so a paid purchase cannot carry into the next test. Most
 * tests begin with UnionExample.login or start plus init, which create a fresh game and Results.
 * isTheCheckedGuest is shared with UnionBetaTest's quick login.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.UnionExample.game;
import static com.norratec.r.tw.UnionExample.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.galdeno.TalsaRenDBHelper;
import com.standin.StandInServer;
import com.standin.UnionEndpoints;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A game reaches the SDK through LTUnionSDK and the PlatformSDK channel. */
@RunWith(RobolectricTestRunner.class)
public class UnionChannelTest {
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();

	@Before
	public void fresh() {
		StandInServer.start();
		StandInServer.reset();
		UnionEndpoints.reset();
	}

	@After
	public void unpaid() {
		BillingClient.paid = false;
	}

	/**
	 * Counts the breakpoints the union server received with this EventType; repeats count
	 * separately, which is how the test proves that each once-only event came exactly once.
	 */
	private static long kept(String type) {
		return UnionEndpoints.breakpoints.stream().filter(b -> type.equals(b.get("EventType"))).count();
	}

	@Test
	public void initGives1AndSendsEachBreakpointOnce() {
		UnionExample.start(false);
		UnionExample.init();
		assertEquals(1, results.last("init"));
		// SDK_CREATE is sent by hand here, and the loop below still expects exactly one SDK_CREATE
		// breakpoint in all.
		sdk.LTUnionSDKDataBreakpoint(LTUnionSDK.SDK_CREATE, "");
		// Two LEVEL_UP sums: unlike the once-only events, both must arrive, so the wait expects a
		// count of 2.
		sdk.LTUnionSDKSumDataBreakpoint(game, "LEVEL_UP", "");
		sdk.LTUnionSDKSumDataBreakpoint(game, "LEVEL_UP", "");
		List<String> once = Arrays.asList("SDK_CREATE", "SDK_INIT", "SDK_VER_OK", "SDK_INIT_OK");
		// each breakpoint is sent on its own thread: wait until all have arrived
		DemoRun.waitFor(() -> kept("LEVEL_UP") == 2 && once.stream().allMatch(type -> kept(type) >= 1));
		// The wait only proved at least one of each; this loop proves that no duplicate arrived.
		for (String type : once) {
			assertEquals(type, 1, kept(type));
		}
		for (Map<String, String> b : UnionEndpoints.breakpoints) {
			// TDOA must be under ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
			assertTrue(b.toString(), Long.parseLong(b.get("TDOA")) < 10 * 60 * 1000); // time since start
		}
	}

	@Test
	public void newerVersionShowsTheUpdateDialog() {
		// Set before start, so the version check at init sees "9.0" as the latest; the test waits
		// for one SDK_VER_OUT breakpoint before tapping the dialog's button.
		UnionEndpoints.latestVersion = "9.0";
		UnionExample.start(false);
		UnionExample.init();
		DemoRun.waitFor(() -> kept(LTUnionSDK.SDK_VER_OUT) == 1);
		UnionExample.tap("更新");
		// Tapping the button must start an Activity whose data is the update URL the endpoint
		// supplies.
		assertEquals(UnionEndpoints.updateUrl, shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void loginGives4WithTheEntityOfTheLoginCheck() {
		UnionExample.login();
		assertEquals(4, results.last("login"));
		isTheCheckedGuest(results.entity);
	}

	/** The entity that login hands the game: the guest whom the union login check let in, with the channel's ids. */
	static void isTheCheckedGuest(LTEntity e) {
		// The uid must belong to a guest account on StandInServer and be logged in at the union
		// endpoints; the two ids are fixed expected values.
		assertEquals("guest", StandInServer.account(e.getUid()).get("kind"));
		assertTrue(UnionEndpoints.isLoggedIn(e.getUid()));
		assertEquals("1004", e.getChannelid());
		assertEquals("520016", e.getGameid());
	}

	@Test
	public void refusedLoginCheckGives5() {
		UnionEndpoints.loginRefusal = "account locked";
		UnionExample.login();
		assertEquals(5, results.last("login"));
		assertNull(results.entity);
		// A refusal also leaves the SDK's static entity unset; start cleared it beforehand, so a
		// value here would come from this login.
		assertNull(LTUnionSDK.entity);
	}

	@Test
	public void roleReportSendsTheAttributionEvents() {
		UnionExample.login();
		// Only events logged after this size count, which leaves out any logged during login; the
		// role report with sendtype "2" and level "20" must add exactly these two names, in this
		// order.
		int before = AppsFlyerLib.getInstance().getLoggedEvents().size();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("2", "20"));
		List<String> names = new ArrayList<>();
		for (AppsFlyerLib.LoggedEvent e : AppsFlyerLib.getInstance().getLoggedEvents().subList(before, AppsFlyerLib.getInstance().getLoggedEvents().size())) {
			names.add(e.name);
		}
		assertEquals(Arrays.asList("20roleLevel", "createRole"), names);
	}

	@Test
	public void paidPurchaseGives11() {
		UnionExample.login();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("1", "20"));
		// Makes the billing client answer paid; unpaid() resets it after each test.
		BillingClient.paid = true;
		sdk.LTUnionSDKPay(UnionExample.product());
		DemoRun.waitFor(() -> results.last("pay") != 0);
		assertEquals(11, results.last("pay"));
		// The first order key is the bill number; pay_ext joins it to 100401, the value
		// LTUnionSDKGetCPSID returns in idsComeFromTheUnionSettings.
		String billno = UnionEndpoints.orders.keySet().iterator().next();
		assertEquals("100401|" + billno, StandInServer.purchases.get(0).get("pay_ext"));
		// The breakpoint comes on its own thread, so it is awaited first and only then checked to
		// have come just once.
		DemoRun.waitFor(() -> kept("SDK_DOPAY") >= 1);
		assertEquals(1, kept("SDK_DOPAY"));
	}

	@Test
	public void unpaidPurchaseGives12() {
		UnionExample.login();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("1", "20"));
		sdk.LTUnionSDKPay(UnionExample.product());
		DemoRun.waitFor(() -> results.last("pay") != 0);
		assertEquals(12, results.last("pay"));
		// An unpaid answer gives 12 and records no purchase on the server.
		assertTrue(StandInServer.purchases.isEmpty());
	}

	@Test
	public void userCentreLogoutExitQueriesAndExtensionsGoToTheChannel() {
		UnionExample.login();
		sdk.LTUnionSDKShowUserCenter();
		assertEquals(TalsaRenWebviewPersonCenter.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		sdk.LTUnionSDKLogout();
		DemoRun.idle();
		assertEquals(9, results.last("logout"));
		sdk.LTUnionSDKShowExitgame();
		DemoRun.idle();
		// Exit through the channel gives the listener no exit result, so last() stays 0.
		assertEquals(0, results.last("exit"));
		assertFalse(sdk.LTUnionSDKIsLTExitGame());
		assertEquals(1, sdk.LTUnionSDKIsMusic());
		assertFalse(sdk.LTUnionSDKIsShowMoreGames());
		assertEquals("", sdk.LTUnionSDKExtension());
		// the channel's extension only logs: no listener hears back
		sdk.LTNoticeView(game, "1", (code, msg) -> results.all.add("notice"));
		sdk.LTUnionMoreExtention(game, "share", null, null);
		sdk.LTChangeCurrentLanguage(game, "en");
		DemoRun.idle();
		// The notice listener would have added "notice" to all; its absence shows that none of the
		// three calls answered.
		assertFalse(results.all.contains("notice"));
	}

	@Test
	public void idsComeFromTheUnionSettings() {
		UnionExample.start(false);
		UnionExample.init();
		assertEquals("100401", sdk.LTUnionSDKGetCPSID());
		assertEquals("100401", sdk.LTUnionSDKDGetSubChannelId(game));
		assertFalse(sdk.LTUnionSDKDGetMacAddress(game).isEmpty());
	}

	@Test
	public void aChannelWithoutUnionSettingsIsReadWithoutACrash() {
		UnionExample.start(false);
		UnionExample.init();
		// Passes only if reading a channel that has no entry throws nothing; there is no
		// assertion.
		TalsaRenDBHelper.getStringFromMap("", "no_such_channel", "", "", "");
	}
}
