/*
 * Checks the two IP lookups and the survey state against what UnionEndpoints records, including
 * failure codes for a bad URL and for no active network. Both lookup callbacks fill the
 * one-element got with their fields joined by spaces, so empty fields show as adjacent spaces.
 * Each test builds a game with UnionExample.start or login first, since ipCheck and lookup use the
 * static game.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.UnionExample.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bh.sdk.Interface.LTUnionSDK;
import com.bh.sdk.utils.GetIPUtil;
import com.eltelio.ltsdk_getip.Interface.ElteLioSDK;
import com.standin.StandInServer;
import com.standin.UnionEndpoints;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** The IP check (LTUnionSDKGetIp), ElteLioSDK's IP and country lookup, and the survey. */
@RunWith(RobolectricTestRunner.class)
public class UnionLookupTest {
	private final LTUnionSDK sdk = LTUnionSDK.getInstance();
	private final String[] got = new String[1];

	@Before
	public void fresh() {
		StandInServer.start();
		StandInServer.reset();
		UnionEndpoints.reset();
	}

	private void ipCheck() {
		sdk.LTUnionSDKGetIp(game, "1", (code, ip, location, status) -> got[0] = code + " " + ip + " " + location + " " + status);
		DemoRun.waitFor(() -> got[0] != null);
	}

	private void lookup() {
		ElteLioSDK.getInstance().mReceiver = false; // an earlier test method's lookup holds it for a second
		ElteLioSDK.getInstance().elteLioSDKGetIpCallBack((code, ip, country, cc, status) -> got[0] = code + " " + ip + " " + country + " " + cc + " " + status);
		game.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is up
		ElteLioSDK.getInstance().getIpAddress(game);
		DemoRun.waitFor(() -> got[0] != null);
	}

	private static void noNetwork() {
		// With no active network both lookups fail without calling the server, as the empty
		// request lists show.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void ipCheckGives1000WithTheCallersAddressAndLocation() {
		UnionExample.start(false);
		ipCheck();
		assertEquals("1000 127.0.0.1 台灣 success", got[0]);
		assertEquals("520016", UnionEndpoints.ipChecks.get(0).get("gameId"));
		assertEquals("1004", UnionEndpoints.ipChecks.get(0).get("snId"));
	}

	@Test
	public void failedIpCheckGives2001() {
		UnionExample.start(false);
		String url = GetIPUtil.GETIP_URL;
		// GETIP_URL is static, so finally restores it for later tests even if the check throws.
		GetIPUtil.GETIP_URL = TalsaRenURLMessage.SERVER_URL + "/union/ipmodule/gone.htm";
		try {
			ipCheck();
		} finally {
			GetIPUtil.GETIP_URL = url;
		}
		// Empty ip and location leave three spaces: "2001" + " " + "" + " " + "" + " " + "fail".
		assertEquals("2001   fail", got[0]);
	}

	@Test
	public void ipCheckWithoutNetworkGives2000() {
		UnionExample.start(false);
		noNetwork();
		ipCheck();
		assertEquals("2000   fail", got[0]);
		// Without a network no request reached the server at all.
		assertTrue(UnionEndpoints.ipChecks.isEmpty());
	}

	@Test
	public void lookupGives1000WithIpCountryAndCode() {
		// The JVM's default time zone is set so the request carries tz "+8"; the setting stays for
		// the rest of the run.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
		UnionExample.start(false);
		lookup();
		ElteLioSDK.getInstance().onDestory();
		assertEquals("1000 127.0.0.1 台灣 TW SUCCESS", got[0]);
		assertEquals("/union/ipcountry/intl", UnionEndpoints.lookups.get(0).get("path"));
		assertEquals("+8", UnionEndpoints.lookups.get(0).get("tz"));
	}

	@Test
	public void lookupNotFoundAsksTheThirdParty() {
		UnionEndpoints.lookupError = 100;
		UnionExample.start(false);
		lookup();
		ElteLioSDK.getInstance().onDestory();
		assertEquals("1000 127.0.0.1 新加坡 SG SUCCESS", got[0]); // the overseas answer names no country: as written
		// Index 1: the ipcountry request came first and got error 100, then a second request went
		// to ipinfo.
		assertEquals("/union/ipinfo/intl", UnionEndpoints.lookups.get(1).get("path"));
	}

	@Test
	public void lookupWithoutNetworkGives2000() {
		UnionExample.start(false);
		noNetwork();
		lookup();
		// Four spaces, because ip, country and code are all empty before FAIL.
		assertEquals("2000    FAIL", got[0]);
		assertTrue(UnionEndpoints.lookups.isEmpty());
	}

	@Test
	public void destroyAfterALookupWithoutNetworkEnds() {
		UnionExample.start(false);
		noNetwork();
		lookup();
		ElteLioSDK.getInstance().onDestory(); // no receiver was registered: nothing to unregister
		assertEquals("2000    FAIL", got[0]);
	}

	@Test
	public void surveyIsOpenUntilTheLoggedInRoleOpensIt() {
		UnionExample.login();
		sdk.LTUnionSDKRoleInfo(UnionExample.role("1", "20"));
		int[] code = { -9 };
		sdk.LTUnionSDKIsSurvey(game, (c, msg) -> code[0] = c);
		DemoRun.idle();
		// Before GetSurvey the survey check for the logged-in role answers 0; after it, the answer
		// is 1.
		assertEquals(0, code[0]);
		sdk.LTUnionSDKGetSurvey(game);
		// The URL carries the uid, the game and channel ids, and the server and player ids from
		// role("1", "20").
		assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith(TalsaRenURLMessage.SERVER_URL
				+ "/survey?uid=" + UnionExample.results.entity.getUid() + "&game_id=520016&channel_id=1004&server_id=1&player_id=9001"));
		sdk.LTUnionSDKIsSurvey(game, (c, msg) -> code[0] = c);
		DemoRun.idle();
		assertEquals(1, code[0]);
	}
}
