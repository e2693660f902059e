package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavoto.TalsaRenLemonLogout;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** What the game calls once a player is logged in: logout and the game event log. */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndEventTest {

	@Before
	public void fresh() {
		Stored.fresh();
	}

	@Test
	public void logoutEmptiesTheStoredAccountsAndTheFirstScreenComesBack() {
		Stored.guest();
		AtomicReference<String> got = new AtomicReference<>();
		// got is read without waiting, so the listener must have run before logout returns; both
		// account tables are empty afterwards.
		TalsaRenLemonLogout.logout(top, (code, msg) -> got.set(code + " " + msg));
		assertEquals("0 注销成功", got.get());
		assertEquals(0, TalsaRenStaticParameter.db.select_lemonaccount().getCount());
		assertEquals(0, TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount());
		// With no stored account left, the relaunch shows the first screen with the guest button.
		Stored.relaunch();
		assertTrue(find("lemonfastlogin").isShown());
	}

	@Test
	public void eventLogIsPostedAndTheListenerGetsTheAnswer() {
		String uid = Stored.guest();
		AtomicReference<String> got = new AtomicReference<>();
		// The event post is asynchronous, so the test waits for the listener; the server keeps the
		// event id together with the logged-in user's id.
		TalsaRen.lemonAddEvent(top, 12, (code, msg) -> got.set(code + " " + msg));
		waitFor(() -> got.get() != null);
		assertEquals("0 event 12 recorded", got.get());
		assertEquals("12 " + uid, StandInServer.events.get(0).get("event_id") + " " + StandInServer.events.get(0).get("user_id"));
	}
}
