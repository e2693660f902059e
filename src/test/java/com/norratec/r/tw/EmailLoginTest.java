package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mail account login: lemonlogin on the first login screen opens TalsaRenLemonLogin. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {
	private static final String NAME = "player@example.com", PWD = "secret1";

	@Before
	public void fresh() {
		// Login state and the database live in static fields that outlive one test, so each test
		// begins by clearing the earlier run.
		DemoRun.forgetEarlierRun();
	}

	/**
	 * The order matters: the form's fields only exist after the lemonlogin click has opened
	 * TalsaRenLemonLogin.
	 */
	private static void login(String name, String pwd) {
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemonlogin");
		DemoRun.type("lemonloginaccount", name);
		DemoRun.type("lemonloginpassword", pwd);
		DemoRun.click("lemonloginsubmit");
	}

	private static void assertStoredAndSecondOpens() {
		// The login result arrives asynchronously, so wait for it before reading it; the prefix
		// "type:login--code:0--" marks a successful login.
		DemoRun.waitFor(() -> DemoRun.loginResult() != null);
		assertTrue(DemoRun.loginResult(), DemoRun.loginResult().startsWith("type:login--code:0--"));
		// The last-used table must hold the e-mail account as type "lemon"; moveToFirst fails on
		// an empty table.
		Cursor c = TalsaRenStaticParameter.db.select_lemonaccountTwice();
		assertTrue(c.moveToFirst());
		assertEquals("lemon", c.getString(c.getColumnIndex("type")));
		assertEquals(NAME, c.getString(c.getColumnIndex("account")));
		c.close();
		assertTrue(DemoRun.startNext() instanceof second);
	}

	@Test
	public void emptyFieldAndNotAnEmailShowTheirTexts() {
		login("", "");
		// Two passes on the same form: empty fields give the empty-name toast, then a name that is
		// not an e-mail gives the e-mail error toast.
		DemoRun.waitForToast(DemoRun.string("zh_tw_com_talsaren_name_is_null"));
		DemoRun.type("lemonloginaccount", "player");
		DemoRun.type("lemonloginpassword", PWD);
		DemoRun.click("lemonloginsubmit");
		DemoRun.waitForToast(DemoRun.string("zh_tw_com_talsaren_input_email_err"));
	}

	@Test
	public void wrongPasswordIsRefused() {
		StandInServer.addAccount(NAME, PWD);
		login(NAME, "not-" + PWD);
		DemoRun.waitForToast("wrong password");
		// A refused login must leave the auth token empty.
		assertTrue(TalsaRenStaticParameter.LOGIN_AUTH_TOKEN.isEmpty());
	}

	@Test
	public void noMobileOffersPhoneBindingThenSkipLogsIn() {
		StandInServer.addAccount(NAME, PWD);
		login(NAME, PWD);
		// Declining the prompt lets the login finish and store the account.
		Stored.answer(AlertDialog.BUTTON_NEGATIVE); // the phone-bind prompt, not the spinner
		assertStoredAndSecondOpens();
	}

	@Test
	public void twoStepCheckOpensForItsAccounts() {
		// An account with a mobile and two-step on stops at the mobile check dialog instead of
		// finishing; its number is masked, so "0912345678" shows as "091****678".
		StandInServer.setMobile(StandInServer.addAccount(NAME, PWD), "0912345678", true);
		login(NAME, PWD);
		DemoRun.waitFor(() -> DemoRun.dialog() != null && DemoRun.dialog().isShowing()
				&& DemoRun.dialog().findViewById(DemoRun.id("mobileid")) != null);
		assertEquals("091****678", ((TextView) DemoRun.find("mobileid")).getText().toString());
	}

	@Test
	public void mobileWithoutTwoStepLogsInAtOnceInPlainForm() {
		// With ZaldaNoORNot at 0 the server answers in its plain form, and a phone without
		// two-step does not hold up the login.
		StandInServer.config.put("ZaldaNoORNot", 0);
		StandInServer.setMobile(StandInServer.addAccount(NAME, PWD), "0912345678", false);
		login(NAME, PWD);
		assertStoredAndSecondOpens();
	}

	@Test
	public void loginScreenOpensInAnotherGameLanguage() {
		DemoRun.launchToLoginCentre();
		// Both languages change after the login centre is up; the form must still open and be
		// built on the top activity.
		TalsaRenStaticParameter.GAME_LANG = TalsaRenStaticParameter.USER_LANG = "zh-tw";
		DemoRun.click("lemonlogin");
		assertTrue(DemoRun.find("lemonloginaccount").isShown());
		assertSame(DemoRun.top, DemoRun.find("lemonloginaccount").getContext());
	}
}
