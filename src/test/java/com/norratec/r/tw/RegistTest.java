/*
 * Exercises account registration through the lemonregist form, both from the first login screen's
 * inline popup and from the returning-user screen. It covers the field-check toasts, the refusal
 * of a taken name and a successful registration. Each method starts after DemoRun.forgetEarlierRun
 * and fills the four-field form through fill. On success, assertRegistered checks the listener's
 * report, the account held by StandInServer, the stored local account row, and that the demo moves
 * on to the second screen.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration: the inline popup of lemonregist on the first screen, and TalsaRenLemonRegist from the returning screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistTest {
	/**
	 * NAME is an e-mail, so it passes the e-mail check that a bare name like newplayer fails.
	 */
	private static final String NAME = "newplayer@example.com", PWD = "secret1";

	@Before
	public void fresh() {
		DemoRun.forgetEarlierRun();
	}

	/**
	 * The third argument is the repeated password, so a test can submit a mismatched pair.
	 */
	private static void fill(String name, String pwd, String again) {
		DemoRun.type("lemonregistaccount", name);
		DemoRun.type("lemonregistpassword", pwd);
		DemoRun.type("lemonregistrepassword", again);
		DemoRun.click("lemonregistsubmit");
	}

	private static void assertRegistered(String name) {
		// Waits until a report names this account, not merely until some report exists.
		DemoRun.waitFor(() -> DemoRun.loginResult() != null && DemoRun.loginResult().contains(name));
		assertTrue(DemoRun.loginResult(), DemoRun.loginResult().startsWith("type:regist--code:0--"));
		assertEquals(name, StandInServer.account(TalsaRenStaticParameter.LOGIN_AUTH_USERID).get("user_name"));
		// The first row of select_lemonaccountTwice must be the account just registered.
		Cursor c = TalsaRenStaticParameter.db.select_lemonaccountTwice();
		assertTrue(c.moveToFirst());
		assertEquals(name, c.getString(c.getColumnIndex("account")));
		c.close();
		// After a successful registration the next started activity must be the demo's second
		// screen.
		assertTrue(DemoRun.startNext() instanceof second);
	}

	@Test
	public void inlineChecksShowTheirTexts() {
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemonregist");
		// Three invalid submits on the same open form: an empty name, a name that is not an
		// e-mail, then passwords that differ. Each toast must appear before the next submit.
		fill("", PWD, PWD);
		DemoRun.waitForToast(DemoRun.string("zh_tw_com_talsaren_name_is_null"));
		fill("newplayer", PWD, PWD);
		DemoRun.waitForToast(DemoRun.string("zh_tw_com_talsaren_input_email_err"));
		fill(NAME, PWD, "other1");
		DemoRun.waitForToast(DemoRun.string("zh_tw_com_talsaren_pwd_isnot_same"));
	}

	@Test
	public void inlineRegistrationOffersPhoneBindingThenSkipLogsIn() {
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemonregist");
		fill(NAME, PWD, PWD);
		Stored.answer(AlertDialog.BUTTON_NEGATIVE); // the phone-bind prompt, not the spinner
		assertRegistered(NAME);
	}

	@Test
	public void takenNameIsRefused() {
		// With NAME already on the server the submit is refused, and a refused registration must
		// leave LOGIN_AUTH_TOKEN empty.
		StandInServer.addAccount(NAME, PWD);
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemonregist");
		fill(NAME, PWD, PWD);
		DemoRun.waitForToast("this account name is already taken");
		assertTrue(TalsaRenStaticParameter.LOGIN_AUTH_TOKEN.isEmpty());
	}

	/** Starts the demo with a stored e-mail account and waits for the returning screen. */
	private static void returningScreen() {
		DemoRun run = DemoRun.launch();
		String uid = StandInServer.addAccount("player@example.com", PWD);
		// The account goes into both stored-account tables before agreeAndGrant, so the start
		// finds a stored account and shows the returning screen.
		TalsaRenStaticParameter.db.insert_lemonaccount_pwd("lemon", "player@example.com", "player@example.com", PWD, uid);
		TalsaRenStaticParameter.db.insert_lemonaccount_pwdTwice("lemon", "player@example.com", "player@example.com", PWD, uid);
		run.agreeAndGrant();
		DemoRun.waitFor(() -> DemoRun.dialog() != null && DemoRun.dialog().isShowing());
	}

	@Test
	public void registScreenFromTheReturningScreen() {
		returningScreen();
		DemoRun.click("lemonregist");
		fill(NAME, PWD, PWD);
		assertRegistered(NAME);
	}

	@Test
	public void registScreenFromTheReturningScreenInAnotherGameLanguage() {
		returningScreen();
		// Both languages change after the screen is up, and registration must still succeed under
		// the new setting.
		TalsaRenStaticParameter.GAME_LANG = TalsaRenStaticParameter.USER_LANG = "zh-tw";
		DemoRun.click("lemonregist");
		fill(NAME, PWD, PWD);
		assertRegistered(NAME);
	}
}
