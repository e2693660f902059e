/*
 * Robolectric tests that read the AppsFlyerLib event log while the demo app runs. Each test
 * records the log size first and looks only at the names logged afterwards, so events from earlier
 * tests do not count. The config's af_dev_key and lever values are set on StandInServer before
 * launch to steer the init and the level filter.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** AppsFlyer attribution: started by init with the config's key; the events the SDK sends. */
@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

	@Before
	public void forgetEarlierRun() {
		// Clears stored account rows, the login token and user id, and Stored's state before each
		// test.
		DemoRun.forgetEarlierRun();
	}

	static List<AppsFlyerLib.LoggedEvent> events() {
		return AppsFlyerLib.getInstance().getLoggedEvents();
	}

	static List<String> names(int from) {
		// Names of the events logged from index from onward.
		return events().subList(from, events().size()).stream().map(e -> e.name).collect(Collectors.toList());
	}

	@Test
	public void initStartsAppsFlyerWithTheConfigKeyAndTheGuestLoginIsSent() {
		StandInServer.config.put("af_dev_key", "KEY-FROM-CONFIG");
		int before = events().size();
		DemoRun.guestLoginToSecond();
		assertTrue(AppsFlyerLib.getInstance().isStarted());
		assertEquals("KEY-FROM-CONFIG", AppsFlyerLib.getInstance().getDevKey());
		assertTrue(names(before).contains("guest_login"));
	}

	@Test
	public void roleLevelGoesOutOnlyForTheConfigsLevels() {
		// With levels "5,15", a roleLevel event at 20 is dropped and one at 15 is logged as
		// "15roleLevel". createRole is not filtered by level.
		StandInServer.config.put("lever", "5,15");
		DemoRun run = DemoRun.launchToLoginCentre();
		int before = events().size();
		TalsaRen.AfEvent(run.activity, "roleLevel", Collections.singletonMap("roleLevel", 20));
		TalsaRen.AfEvent(run.activity, "roleLevel", Collections.singletonMap("roleLevel", 15));
		TalsaRen.AfEvent(run.activity, "createRole", Collections.singletonMap("roleLevel", 20));
		assertEquals(List.of("15roleLevel", "createRole"), names(before));
	}

	@Test
	public void googlePayButtonSendsThePurchaseEventWithItsCurrency() {
		DemoRun run = DemoRun.launchToLoginCentre();
		// The demo's Google Pay button logs one af_purchase event: currency HKD, revenue "8" and
		// the product id as content id.
		run.activity.findViewById(R.id.googlepay).performClick();
		AppsFlyerLib.LoggedEvent e = events().get(events().size() - 1);
		assertEquals("af_purchase", e.name);
		assertEquals("HKD", e.currency);
		assertEquals("HKD", e.values.get("af_currency"));
		assertEquals("8", e.values.get("af_revenue"));
		assertEquals("com.eltelio.rxjh.d1", e.values.get("af_content_id"));
	}
}
