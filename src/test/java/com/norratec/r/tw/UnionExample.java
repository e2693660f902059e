/*
 * Runs the union layer end to end as a game would, and supplies the shared fixtures the other
 * tests import: the static game Activity, its Results listener, and the steps start, init, login,
 * tap, role and product. start must come first: it tears down the previous game, clears static SDK
 * state, and builds a new Game and a new Results, so game and results point at the latest run.
 * init and login build on it and block until the listener records a code, which they read through
 * Results.last. The run test prints each step for the channel, then repeats the flow for the beta
 * pages after start(true).
 */
package com.norratec.r.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.LTEntity;
import com.bh.sdk.LTProduct;
import com.bh.sdk.RoleInfo;
import com.bh.sdk.UnionSDKInterface;
import com.bh.sdk.UnionSDKListener;
import com.bh.sdk.ltlistener.ISurveyListener;
import com.galdeno.TalsaRenDBHelper;
import com.eltelio.ltsdk_getip.Interface.ElteLioSDK;
import com.standin.StandInServer;
import com.standin.UnionEndpoints;
import com.talsaren.android.TalsaRenPermissions;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The union layer as a game uses it (README: mvn -q test -Dtest=UnionExample). A game Activity,
 * under the demo's MyApplication, calls LTUnionSDK: listener, init (the permission notice is tapped
 * and the permissions allowed), login through the login centre's guest login and the union login
 * check, role, pay, survey, user centre, logout, exit, IDs, the IP check and ElteLioSDK's lookup;
 * then the same game with UnionSDKInterface.IsBeta set, through Betaview's pages. Each result is
 * printed. The tests reuse its game, listener and steps.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {

	/** The game's Activity: it hands each of its hooks on to the union SDK, as a game does. */
	public static class Game extends Activity {
		/**
		 * Each hook calls super first and then forwards to the union SDK; the controller's setup
		 * in start and its teardown on the next start drive these calls.
		 */
		@Override protected void onStart() { super.onStart(); UnionSDKInterface.getInstance().onStart(); }
		@Override protected void onResume() { super.onResume(); UnionSDKInterface.getInstance().onResume(); }
		@Override protected void onPause() { super.onPause(); UnionSDKInterface.getInstance().onPause(); }
		@Override protected void onStop() { super.onStop(); UnionSDKInterface.getInstance().onStop(); }
		@Override protected void onRestart() { super.onRestart(); UnionSDKInterface.getInstance().onRestart(); }
		@Override protected void onDestroy() { super.onDestroy(); UnionSDKInterface.getInstance().onDestroy(); }
		@Override public void onBackPressed() { super.onBackPressed(); UnionSDKInterface.getInstance().onBackPressed(); }
		@Override protected void onNewIntent(Intent i) { super.onNewIntent(i); UnionSDKInterface.getInstance().onNewIntent(i); }
		@Override protected void onSaveInstanceState(Bundle b) { super.onSaveInstanceState(b); UnionSDKInterface.getInstance().onSaveInstanceState(b); }
		@Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); UnionSDKInterface.getInstance().onConfigurationChanged(c); }
		@Override protected void onActivityResult(int q, int r, Intent d) { super.onActivityResult(q, r, d); UnionSDKInterface.getInstance().onActivityResult(q, r, d); }
		/**
		 * init calls this directly with the granted permissions, so the SDK hears the grant
		 * through the same path a real answer takes.
		 */
		@Override public void onRequestPermissionsResult(int q, String[] p, int[] g) {
			super.onRequestPermissionsResult(q, p, g);
			UnionSDKInterface.getInstance().onRequestPermissionsResult(q, p, g);
		}
	}

	/** The game's listener: keeps every result as "kind code msg", in order. */
	public static class Results implements UnionSDKListener {
		/**
		 * CopyOnWriteArrayList lets waitFor poll last() while results are being added, without the
		 * list failing under concurrent iteration.
		 */
		public final List<String> all = new CopyOnWriteArrayList<>();
		/**
		 * volatile so a waiting thread sees the entity; it is set before the login entry is added,
		 * so once last("login") is non-zero the entity can be read.
		 */
		public volatile LTEntity entity;

		public void UnionSDKInitCallBack(int code, String msg) { add("init", code, msg); }
		public void UnionSDKLoginCallBack(int code, String msg, LTEntity e) { entity = e; add("login", code, msg); }
		public void UnionSDKLogoutCallBack(int code, String msg) { add("logout", code, msg); }
		public void UnionSDKPayCallBack(int code, String msg) { add("pay", code, msg); }
		public void UnionSDKExitgameCallBack(int code, String msg) { add("exit", code, msg); }

		private void add(String kind, int code, String msg) {
			// Entries read like "login 4 msg"; last() relies on the kind and the code being the
			// first two space-separated words, so a kind must contain no space.
			all.add(kind + " " + code + " " + msg);
			System.out.println("  -> " + kind + " " + code + " " + msg);
		}

		/** The code of the last result of this kind, or 0 while none came. */
		public int last(String kind) {
			// Scans from the end so a later result of a kind wins: after "exit 15" and then "exit
			// 14", last("exit") returns 14.
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).startsWith(kind + " ")) {
					// Index 1 is the code even when msg contains spaces, since only the second
					// word is parsed.
					return Integer.parseInt(all.get(i).split(" ")[1]);
				}
			}
			// A real code of 0 reads the same as no result, which tests use to assert that no exit
			// or pay result came.
			return 0;
		}
	}

	/**
	 * These are static so the other test classes can import them; each start replaces game and
	 * results.
	 */
	public static Game game;
	private static ActivityController<Game> controller;
	public static Results results;

	/** Starts the stand-in server and the game's Activity (MyApplication first); sets the game's listener. */
	public static Game start(boolean beta) {
		StandInServer.start();
		// an earlier test method's game ends as a game does (the SDK drops its Activity's views);
		// its notice and database helper belong to its Activity and app
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// These statics outlive a test method: a leftover rootView would make notice() see the old
		// notice, and a leftover entity would carry over the last login.
		TalsaRenPermissions.rootView = null;
		TalsaRenDBHelper.Insatance = null;
		LTUnionSDK.entity = null;
		// a device always has an Android id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4e60");
		// IsBeta sits on the shared instance, so it stays as set until the next start assigns it
		// again.
		UnionSDKInterface.getInstance().IsBeta = beta;
		// Robolectric's setup runs create, start and resume, so these lifecycle hooks reach the
		// SDK before the listener is registered below.
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		DemoRun.top = game;
		results = new Results();
		LTUnionSDK.getInstance().LTUnionSDKListener(results);
		return game;
	}

	/** LTUnionSDKInit, then the notice and the permissions as DemoRun.agreeAndGrant, till the init result. */
	public static void init() {
		LTUnionSDK.getInstance().LTUnionSDKInit(game);
		// the notice shows until it was once agreed to in this process; then the permissions are asked at once
		DemoRun.waitFor(() -> notice() || shadowOf(game).getLastRequestedPermission() != null);
		// After the click and idle, the permission request must already have been made, because
		// the next step reads it without waiting.
		if (notice()) {
			TalsaRenPermissions.rootView.findViewById(DemoRun.id("imageview")).performClick();
			DemoRun.idle();
		}
		String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
		Application app = RuntimeEnvironment.getApplication();
		// The grant is applied on the application shadow, then onRequestPermissionsResult is
		// called by hand; new int[n] is all zeros, which is PERMISSION_GRANTED for each
		// permission.
		shadowOf(app).grantPermissions(asked);
		game.onRequestPermissionsResult(TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE, asked, new int[asked.length]);
		DemoRun.waitFor(() -> results.last("init") != 0);
	}

	private static boolean notice() {
		// isShowing tells a dismissed notice apart from one still shown while rootView is set.
		return TalsaRenPermissions.rootView != null && TalsaRenPermissions.rootView.isShowing();
	}

	/** Start, init, LTUnionSDKShowLoginView and the login centre's guest login, till the login result. */
	public static void login() {
		start(false);
		init();
		LTUnionSDK.getInstance().LTUnionSDKShowLoginView();
		// The click needs the login centre's popup to be showing first.
		DemoRun.waitFor(() -> DemoRun.popup() != null && DemoRun.popup().isShowing());
		DemoRun.click("lemonfastlogin");
		DemoRun.waitFor(() -> results.last("login") != 0);
	}

	/**
	 * sendtype and level vary per test (e.g. "2" with "20" yields createRole and 20roleLevel
	 * events); the survey test expects the server id "1" and player id "9001" set here.
	 */
	public static RoleInfo role(String sendtype, String level) {
		RoleInfo r = new RoleInfo();
		r.setSendtype(sendtype);
		r.setPlayerid("9001");
		r.setRolename("Hero");
		r.setRolelevel(level);
		r.setViplevel("1");
		r.setServerid("1");
		r.setServername("S1");
		return r;
	}

	/**
	 * The beta pay test looks for productId=com.norratec.r.tw.gem60 on screen.
	 */
	public static LTProduct product() {
		LTProduct p = new LTProduct();
		p.setProductId("com.norratec.r.tw.gem60");
		p.setProductName("60 gems");
		p.setPrice("30");
		p.setCurrency("TWD");
		p.setExtension("ext-1");
		return p;
	}

	/** Taps the view showing this text in the dialog on top. */
	public static void tap(String text) {
		// Only the topmost dialog's decor view is searched, so the label must be on a dialog, not
		// on the Activity's own layout.
		View v = withText(DemoRun.dialog().getWindow().getDecorView(), text);
		if (v == null) {
			// The failure message carries the screen's text, showing what was there instead.
			throw new AssertionError("no " + text + " on screen\n" + DemoRun.screen());
		}
		v.performClick();
		// Idling after the click lets the tap's follow-up work and callbacks run, so callers can
		// assert results right away.
		DemoRun.idle();
	}

	private static View withText(View v, String text) {
		// Only a whole-text match counts; contentEquals compares with any CharSequence, so styled
		// text matches too.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		// Depth-first with children in order: the first matching view wins, so a repeated label
		// resolves to the earliest one in the tree.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void run() {
		LTUnionSDK sdk = LTUnionSDK.getInstance();
		// A one-element array lets the lambdas hand back their answer; waitFor polls it for a
		// non-null value.
		String[] got = new String[1];
		System.out.println("== init: LTUnionSDKInit -> version check -> PlatformSDK.initSDK -> TalsaRen.init (notice tapped, permissions allowed)");
		System.out.println("== login: LTUnionSDKShowLoginView -> login centre -> guest login -> union login check");
		login();
		LTEntity e = results.entity;
		System.out.println("  entity uid=" + e.getUid() + " token=" + e.getToken() + " channelid=" + e.getChannelid() + " gameid=" + e.getGameid());
		System.out.println("== role: LTUnionSDKRoleInfo (create role, level 20) -> PlatformSDK.sendRoleInfo");
		sdk.LTUnionSDKRoleInfo(role("2", "20"));
		System.out.println("  attribution events: " + AppsFlyerLib.getInstance().getLoggedEvents());
		System.out.println("== pay: LTUnionSDKPay -> order -> PlatformSDK.pay -> TalsaRen.LemonPurchase (Google Play answers unpaid)");
		sdk.LTUnionSDKPay(product());
		DemoRun.waitFor(() -> results.last("pay") != 0);
		System.out.println("  order kept by the union server: " + UnionEndpoints.orders.keySet());
		System.out.println("== survey: LTUnionSDKIsSurvey, LTUnionSDKGetSurvey, LTUnionSDKIsSurvey");
		ISurveyListener survey = (code, msg) -> System.out.println("  -> survey " + code + " " + msg);
		// IsSurvey is asked before and after GetSurvey, so the printout shows the answer change
		// once the survey has been opened.
		sdk.LTUnionSDKIsSurvey(game, survey);
		DemoRun.idle();
		sdk.LTUnionSDKGetSurvey(game);
		// getNextStartedActivity takes the Activity that GetSurvey started and prints its URL.
		System.out.println("  opened " + shadowOf(game).getNextStartedActivity().getData());
		sdk.LTUnionSDKIsSurvey(game, survey);
		DemoRun.idle();
		System.out.println("== user centre: LTUnionSDKShowUserCenter");
		sdk.LTUnionSDKShowUserCenter();
		System.out.println("  opened " + DemoRun.startNext().getClass().getSimpleName());
		System.out.println("== logout: LTUnionSDKLogout");
		sdk.LTUnionSDKLogout();
		DemoRun.idle();
		System.out.println("== exit: LTUnionSDKIsLTExitGame=" + sdk.LTUnionSDKIsLTExitGame() + " (the game shows its own exit page)");
		sdk.LTUnionSDKShowExitgame();
		System.out.println("== IDs: CPSID=" + sdk.LTUnionSDKGetCPSID() + " SubChannelId=" + sdk.LTUnionSDKDGetSubChannelId(game)
				+ " MAC=" + sdk.LTUnionSDKDGetMacAddress(game) + " SDKVERSION=" + LTUnionSDK.SDKVERSION);
		System.out.println("== IP check: LTUnionSDKGetIp(game, \"1\") -> GetIPUtil");
		sdk.LTUnionSDKGetIp(game, "1", (code, ip, location, status) -> got[0] = code + " " + ip + " " + location + " " + status);
		DemoRun.waitFor(() -> got[0] != null);
		System.out.println("  -> " + got[0]);
		System.out.println("== IP and country lookup: ElteLioSDK.getIpAddress (the system reports the network up)");
		// Cleared so the wait below passes only on the lookup's own answer.
		got[0] = null;
		ElteLioSDK.getInstance().elteLioSDKGetIpCallBack((code, ip, country, cc, status) -> got[0] = code + " " + ip + " " + country + " " + cc + " " + status);
		// Sent before getIpAddress, so the lookup finds the network up.
		game.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ElteLioSDK.getInstance().getIpAddress(game);
		DemoRun.waitFor(() -> got[0] != null);
		System.out.println("  -> " + got[0]);
		ElteLioSDK.getInstance().onDestory();
		List<String> kept = new ArrayList<>();
		for (Map<String, String> b : UnionEndpoints.breakpoints) {
			kept.add(b.get("EventType"));
		}
		System.out.println("== breakpoints kept by the union server: " + kept);

		System.out.println("== beta channel (UnionSDKInterface.IsBeta = true): Betaview's pages in place of the channel");
		System.out.println("== beta init: the init page for three seconds");
		// start(true) tears down the channel game and builds a beta one with a new Results, so the
		// waits below start from 0.
		start(true);
		sdk.LTUnionSDKInit(game);
		// Beta init needs no tapping: UnionBetaTest shows its page first, then code 1.
		DemoRun.waitFor(() -> results.last("init") != 0);
		System.out.println("== beta login: the test login page -> 快速登陆 -> autoRegist (quick play) -> union login check");
		sdk.LTUnionSDKShowLoginView();
		System.out.print(DemoRun.screen());
		tap("快速登陆");
		DemoRun.waitFor(() -> results.last("login") != 0);
		System.out.println("  entity uid=" + results.entity.getUid() + " gameid=" + results.entity.getGameid());
		System.out.println("== beta role, survey and pay pages (both pay buttons only close it)");
		sdk.LTUnionSDKRoleInfo(role("1", "21"));
		tap("确定");
		sdk.LTUnionSDKGetSurvey(game);
		tap("确定");
		sdk.LTUnionSDKPay(product());
		System.out.print(DemoRun.screen());
		// This button only closes the pay page; no pay result follows, as UnionBetaTest asserts.
		tap("模拟支付");
		System.out.println("== beta notice, exit page (退出游戏) and logout");
		sdk.LTNoticeView(game, "1", (code, msg) -> System.out.println("  -> notice " + code + " " + msg));
		tap("确定");
		sdk.LTUnionSDKShowExitgame();
		tap("退出游戏");
		sdk.LTUnionSDKLogout();
		DemoRun.idle();
	}
}
