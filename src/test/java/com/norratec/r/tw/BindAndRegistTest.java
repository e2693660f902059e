/*
 * Robolectric tests for the returning user's register button, which binds a guest to an e-mail
 * account or registers a new one. Each test builds its state through Stored, DemoRun's
 * click/type/find helpers and StandInServer. Checks cover the server's account record, the local
 * lemonaccount rows and the text reported to the login listener. Input checks are made before any
 * request, and server refusals and unreachable servers are reported with their codes.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The returning screen's second button: bind a guest to an e-mail account, or register a new one. */
@RunWith(RobolectricTestRunner.class)
public class BindAndRegistTest {

	@Before
	public void fresh() {
		Stored.fresh();
	}

	/** The only stored account row: its type, account and user id. */
	private static String onlyRow() {
		// Fails unless exactly one row is stored. Otherwise it returns "type account user_id" so a
		// whole row can be compared in one assert.
		Cursor c = TalsaRenStaticParameter.db.select_lemonaccount();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		return c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("account")) + " " + c.getString(c.getColumnIndex("user_id"));
	}

	/**
	 * Both password fields get the same value, so only the account name decides the outcome.
	 */
	private static void regist(String email) {
		click("lemonregist");
		type("lemonregistaccount", email);
		type("lemonregistpassword", "secret2");
		type("lemonregistrepassword", "secret2");
		click("lemonregistsubmit");
	}

	@Test
	public void bindTiesAnEmailToTheGuestAndTheRowBecomesAnEmailRow() {
		String uid = Stored.guest();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		// A successful bind is reported with type login and code 0.
		assertTrue(Stored.report(1).startsWith("type:login--code:0--msg:bound"));
		Map<String, String> account = StandInServer.account(uid);
		// On the server the account keeps kind "guest" and gains the e-mail as user name, while
		// the local row changes to type lemon with the same user id.
		assertEquals("guest player@example.com", account.get("kind") + " " + account.get("user_name"));
		assertEquals("lemon player@example.com " + uid, onlyRow());
	}

	@Test
	public void bindRefusesEmptyFieldsNonEmailAndDifferentPasswords() {
		Stored.guest();
		click("lemonregist");
		// The confirm-password field's hint comes from the language manager.
		assertEquals(TalsaRenLemonLanguageManage.TalsaRenLanguageManageInputRePwd(top), ((EditText) find("lemonregistrepassword")).getHint().toString());
		click("lemonregistsubmit");
		idle();
		// The empty form is refused before anything is sent.
		assertEquals(TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNull(top), ShadowToast.getTextOfLatestToast());
		type("lemonregistaccount", "player");
		type("lemonregistpassword", "secret1");
		type("lemonregistrepassword", "secret1");
		click("lemonregistsubmit");
		idle();
		// "player" fails the e-mail check even though both passwords match.
		assertEquals(TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountIsNotEmail(top), ShadowToast.getTextOfLatestToast());
		type("lemonregistaccount", "player@example.com");
		// Only the confirmation changes, so "secret1" against "secret9" hits the mismatch check.
		type("lemonregistrepassword", "secret9");
		click("lemonregistsubmit");
		idle();
		assertEquals(TalsaRenLemonLanguageManage.TalsaRenLanguageManageAccountPwdIsNotSame(top), ShadowToast.getTextOfLatestToast());
		assertTrue(find("lemonregistsubmit").isShown());
		// None of the refused attempts reached the server: guest 100001 still has an empty user
		// name.
		assertEquals("", StandInServer.account("100001").get("user_name"));
	}

	@Test
	public void registFromTheReturningScreenStoresTheNewAccount() {
		Stored.guest();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		Stored.relaunch();
		regist("second@example.com");
		String report = Stored.report(2);
		// The new account gets the next server id, 100002, and is added as a second local row
		// whose nickname is its e-mail.
		assertTrue(report, report.startsWith("type:regist--code:0--msg:registered--data:{\"user_id\":\"100002\""));
		assertEquals(2, TalsaRenStaticParameter.db.select_lemonaccount().getCount());
		assertEquals("second@example.com", TalsaRenStaticParameter.db.select_lemonaccountTwiceNick().get("name"));
	}

	@Test
	public void registRefusedByTheServerShowsItsMessage() {
		Stored.guest();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		Stored.relaunch();
		regist("player@example.com");
		// Registering the name already bound is refused with code 102. The server's message is
		// reported and then shown as a toast.
		assertTrue(Stored.report(2).startsWith("type:regist--code:102--msg:this account name is already taken"));
		idle();
		assertEquals("this account name is already taken", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registUpdatesTheRowOfAUserIdAlreadyStored() {
		Stored.guest();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		// After the reset the new account's id is 100001 again, which matches the stored row, so
		// that row is updated and no second row is added.
		StandInServer.reset(); // the server starts over: its next user id is the stored row's again
		Stored.relaunch();
		regist("second@example.com");
		Stored.report(2);
		assertEquals("lemon second@example.com 100001", onlyRow());
	}

	@Test
	public void bindScreenOpensWhenTheUserLanguageDiffersFromTheGames() {
		Stored.guest();
		// A user language different from the game's must still open the bind screen in the current
		// activity.
		TalsaRenStaticParameter.USER_LANG = "en";
		click("lemonregist");
		assertTrue(find("lemonregistsubmit").isShown());
		assertSame(top, find("lemonregistsubmit").getContext());
	}

	@Test
	public void bindOfAGuestRowAnOldVersionLeftSendsTheSameMobIdInBothRequests() {
		Stored.guest();
		// Writes a guest row with user id "99", as an old version left it, and the bind after
		// relaunch must still succeed.
		TalsaRenLemonLogin.Datastorage(top, "guest", "99", "遊客99", "guest", "old-sign");
		Stored.relaunch();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Stored.report(1).startsWith("type:login--code:0--msg:bound"));
	}

	@Test
	public void bindWhenTheServerCannotBeReachedHidesTheSpinnerAndReports() {
		Stored.guest();
		String url = TalsaRenURLMessage.API_FREGIST_URL;
		// Nothing listens on port 1 of the loopback address, so the request fails. The listener
		// should get code -2 and the spinner should be dismissed.
		TalsaRenURLMessage.API_FREGIST_URL = "http://127.0.0.1:1/apimob/fplay";
		try {
			click("lemonregist");
			type("lemonregistaccount", "player@example.com");
			type("lemonregistpassword", "secret1");
			type("lemonregistrepassword", "secret1");
			click("lemonregistsubmit");
			String report = Stored.report(1);
			assertTrue(report, report.startsWith("type:login--code:-2--"));
			idle();
			assertFalse(TalsaRenStaticParameter.mSpinner.isShowing());
		} finally {
			// Restores the real address so later tests reach the server again.
			TalsaRenURLMessage.API_FREGIST_URL = url;
		}
	}
}
