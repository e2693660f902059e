package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guest quick login (lemonfastlogin on the first login screen), in both server forms. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

	@Before
	public void fresh() {
		DemoRun.forgetEarlierRun();
	}

	@After
	public void restoreSalt() {
		// Removes the override that wrongSignIsRefused puts; removing a key that is not there
		// changes nothing, so this runs after every test.
		StandInServer.signSalts.remove("YOUR_APP_KEY");
	}

	/**
	 * Returns the login listener's result string once it has arrived.
	 */
	private static String guestLogin() {
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemonfastlogin");
		DemoRun.waitFor(() -> DemoRun.loginResult() != null);
		return DemoRun.loginResult();
	}

	/**
	 * Both tables must hold a guest row whose account is the device's FASTLOGIN_ID and whose
	 * user_id is the one just logged in; the table name labels a failing moveToFirst.
	 */
	private static void assertStored(String table, Cursor c) {
		assertTrue(table, c.moveToFirst());
		assertEquals("guest", c.getString(c.getColumnIndex("type")));
		assertEquals(TalsaRenStaticParameter.FASTLOGIN_ID, c.getString(c.getColumnIndex("account")));
		assertEquals(TalsaRenStaticParameter.LOGIN_AUTH_USERID, c.getString(c.getColumnIndex("user_id")));
		c.close();
	}

	@Test
	public void guestLoginWithTicketStoresTheGuestAndOpensSecond() {
		String result = guestLogin();
		assertTrue(result, result.startsWith("type:guest--code:0--"));
		String uid = TalsaRenStaticParameter.LOGIN_AUTH_USERID;
		// The server recorded the account as a guest tied to the same mob_id that the client
		// holds.
		assertEquals("guest", StandInServer.account(uid).get("kind"));
		assertEquals(TalsaRenStaticParameter.FASTLOGIN_ID, StandInServer.account(uid).get("mob_id"));
		assertFalse(TalsaRenStaticParameter.LOGIN_AUTH_TOKEN.isEmpty());
		assertStored("account", TalsaRenStaticParameter.db.select_lemonaccount());
		assertStored("last used", TalsaRenStaticParameter.db.select_lemonaccountTwice());
		assertTrue(DemoRun.startNext() instanceof second);
	}

	@Test
	public void guestLoginInPlainForm() {
		// With ZaldaNoORNot at 0 the server answers in its plain form, and the guest login must
		// still succeed.
		StandInServer.config.put("ZaldaNoORNot", 0);
		String result = guestLogin();
		assertTrue(result, result.startsWith("type:guest--code:0--"));
		assertEquals("guest", StandInServer.account(TalsaRenStaticParameter.LOGIN_AUTH_USERID).get("kind"));
		assertTrue(DemoRun.startNext() instanceof second);
	}

	@Test
	public void guestLoginWhenTheUserLanguageDiffersFromTheGames() {
		DemoRun.launchToLoginCentre();
		// Closes the shown popup and nulls the static field so that lemonLoginCenter builds a new
		// one, this time with USER_LANG "en".
		DemoRun.popup().dismiss();
		TalsaRenLemonLoginCenter.popup = null;
		TalsaRenStaticParameter.USER_LANG = "en";
		TalsaRenLemonLoginCenter.lemonLoginCenter(DemoRun.top, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
		DemoRun.click("lemonfastlogin");
		DemoRun.waitFor(() -> DemoRun.loginResult() != null);
		assertTrue(DemoRun.loginResult(), DemoRun.loginResult().startsWith("type:guest--code:0--"));
	}

	@Test
	public void wrongSignIsRefused() {
		// Signing with another salt makes the server reject the sign: the result carries code 101,
		// the toast shows the message and no token is kept.
		StandInServer.signSalts.put("YOUR_APP_KEY", "ANOTHER_SIGN_KEY");
		String result = guestLogin();
		assertTrue(result, result.startsWith("type:guest--code:101--msg:sign error"));
		DemoRun.waitForToast("sign error");
		assertTrue(TalsaRenStaticParameter.LOGIN_AUTH_TOKEN.isEmpty());
	}
}
