/*
 * Checks the login centre's returning-user screen: the box showing the last-used account, the
 * dropdown of stored accounts, row deletion, and re-login by each stored account type. Tests build
 * their state through Stored. guest logs in a fresh guest and relaunches, Datastorage adds further
 * rows, and relaunch reopens the screen so that it reads them. dropdown opens the popup and
 * returns its ListView. tap clicks a view inside a row and then calls idle so the click's work
 * runs before the assertions. Login outcomes are the listener's reports in arrival order, so
 * report(n) waits for the one after the first n.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoto.TalsaRenLemonLoginCenter;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.quavoto.authorization.TalsaRenLemonLogin;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The returning-user screen: the stored accounts' dropdown and re-login by the selected account's type. */
@RunWith(RobolectricTestRunner.class)
public class ReturningLoginTest {

	@Before
	public void fresh() {
		Stored.fresh();
	}

	/** A guest from the first screen, then a row an old version left (account "guest"), stored last and last used. */
	private static String guestAndLegacyGuest() {
		String uid = Stored.guest();
		// Written after the guest, so it is the last row and the last used; its nick 遊客99 is what
		// the box shows after relaunch, with user id 99.
		TalsaRenLemonLogin.Datastorage(top, "guest", "99", "遊客99", "guest", "old-sign");
		Stored.relaunch();
		return uid;
	}

	private static ListView dropdown() {
		Stored.view("lemonbtnpull").performClick();
		idle();
		// The popup is a static field of TalsaRenLemonLoginCenterTwice that is set once
		// lemonbtnpull is clicked, so it is read only after the click and idle.
		return (ListView) TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView().findViewById(id("list"));
	}

	private static void tap(ListView list, int row, String idName) {
		list.getChildAt(row).findViewById(id(idName)).performClick();
		idle();
	}

	private static String shown() {
		return ((TextView) find("lemonTwiceEditTextInput")).getText().toString();
	}

	@Test
	public void dropdownListsTheAccountsAndKeepsTheSelectedOneAsLastUsed() {
		String uid = guestAndLegacyGuest();
		assertEquals("遊客99", shown());
		ListView list = dropdown();
		// Two stored accounts give three rows. The row after the accounts is the extra entry that
		// otherAccountLoginOpensTheLoginScreen taps at index 1 when only one guest is stored.
		assertEquals(3, list.getChildCount());
		// Row 0 holds the guest stored first even though the legacy row is the last used, so the
		// list is not in last-used order.
		assertEquals("遊客" + uid, ((TextView) list.getChildAt(0).findViewById(id("item_text"))).getText().toString());
		// The icon is compared by the drawable resource it was created from, looked up by name at
		// run time.
		assertEquals(top.getResources().getIdentifier("com_funapps_login_head", "drawable", top.getPackageName()),
				shadowOf(list.getChildAt(0).findViewById(id("ImageType")).getBackground()).getCreatedFromResId());
		// Selecting a row must both fill the box and make that account the last used in the
		// database.
		tap(list, 0, "item_text");
		assertEquals("遊客" + uid, shown());
		assertEquals(uid, TalsaRenStaticParameter.db.select_lemonaccountTwiceNick().get("userid"));
	}

	@Test
	public void deletingEveryAccountBringsBackTheFirstScreen() {
		guestAndLegacyGuest();
		// The first delete leaves one stored account. The second empties both tables, and the
		// screen falls back to the first screen with its quick-login button.
		tap(dropdown(), 0, "delImage");
		Stored.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, TalsaRenStaticParameter.db.select_lemonaccount().getCount());
		tap(dropdown(), 0, "delImage");
		Stored.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, TalsaRenStaticParameter.db.select_lemonaccount().getCount());
		assertEquals(0, TalsaRenStaticParameter.db.select_lemonaccountTwice().getCount());
		assertTrue(find("lemonfastlogin").isShown());
	}

	@Test
	public void deletingTheSelectedAccountClearsTheBoxAndShowsTheFirstRemainingRow() {
		guestAndLegacyGuest();
		// The first guest is selected and then its own row is deleted, so the box must fall back
		// to the remaining legacy row with user id 99.
		tap(dropdown(), 0, "item_text");
		tap(dropdown(), 0, "delImage");
		Stored.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("遊客99", ((TextView) Stored.view("lemonTwiceEditTextInput")).getText().toString());
		assertEquals("99", TalsaRenStaticParameter.db.select_lemonaccountTwiceNick().get("userid"));
	}

	@Test
	public void otherAccountLoginOpensTheLoginScreen() {
		Stored.guest();
		// With one stored guest, row 1 is the entry after the accounts; tapping it closes the
		// returning dialog and opens the account login form.
		tap(dropdown(), 1, "item_text");
		assertFalse(TalsaRenLemonLoginCenterTwice.dialog.isShowing());
		assertTrue(find("lemonloginaccount").isShown());
	}

	@Test
	public void reloginUsesTheSelectedGuestNotTheLastRow() {
		String uid = guestAndLegacyGuest();
		// The legacy row was last used, but the first guest is selected here; the report must
		// carry the selected uid, so re-login follows the selection and not the last stored row.
		tap(dropdown(), 0, "item_text");
		click("lemonlogin");
		// report(1) because the login inside Stored.guest already produced report 0.
		String report = Stored.report(1);
		assertTrue(report, report.startsWith("type:guest--code:0--msg:login ok--data:{\"user_id\":\"" + uid + "\""));
	}

	@Test
	public void guestReloginInAnotherGameLanguageKeepsANickname() {
		String uid = Stored.guest();
		// With both languages set to en, the stored nick after re-login must be Guest plus the uid
		// instead of 遊客 plus the uid.
		TalsaRenStaticParameter.GAME_LANG = "en";
		TalsaRenStaticParameter.USER_LANG = "en";
		click("lemonlogin");
		Stored.report(1);
		assertEquals("Guest" + uid, TalsaRenStaticParameter.db.select_lemonaccountTwiceNick().get("nick"));
	}

	@Test
	public void legacyGuestIsSentToTheBindScreenAndNothingIsPosted() throws Exception {
		guestAndLegacyGuest();
		// The legacy row is last used, so Login goes to the registration form, and both the dialog
		// and the spinner are closed.
		click("lemonlogin");
		assertTrue(find("lemonregistsubmit").isShown());
		assertFalse(TalsaRenLemonLoginCenterTwice.dialog.isShowing());
		assertFalse(TalsaRenStaticParameter.mSpinner.isShowing());
		// Sleeps and idles so that a late post would have reported; the count must still be the
		// single report from the first guest login.
		Thread.sleep(500);
		idle();
		assertEquals(1, Stored.reports().size());
	}

	@Test
	public void reloginOfAFacebookRowSendsItsIdAndToken() {
		Stored.guest();
		// A facebook row with id fb-123 and its token; after relaunch it is the last used, so
		// Login re-logs in with them.
		TalsaRenLemonLogin.Datastorage(top, "facebook", "100050", "FB Player", "fb-123", "fb-token");
		Stored.relaunch();
		click("lemonlogin");
		assertTrue(Stored.report(1).startsWith("type:facebook--code:0"));
		Map<String, String> account = StandInServer.account("100002");
		assertEquals("facebook fb-123", account.get("kind") + " " + account.get("mob_id"));
	}

	@Test
	public void reloginOfARowWithNoLoginBranchClosesTheSpinner() {
		Stored.guest();
		// A row typed twitter; after Login the spinner must not be left showing.
		TalsaRenLemonLogin.Datastorage(top, "twitter", "100060", "TW Player", "tw-123", "tw-token");
		Stored.relaunch();
		click("lemonlogin");
		assertFalse(TalsaRenStaticParameter.mSpinner.isShowing());
	}

	@Test
	public void returningScreenOpensWhenTheUserLanguageDiffersFromTheGames() {
		String uid = Stored.guest();
		// The open dialog is dismissed and its static cleared, so lemonLoginCenter builds the
		// screen anew, this time with USER_LANG differing from the game language.
		TalsaRenLemonLoginCenterTwice.dialog.dismiss();
		TalsaRenLemonLoginCenterTwice.dialog = null;
		TalsaRenStaticParameter.USER_LANG = "en";
		TalsaRenLemonLoginCenter.lemonLoginCenter(top, TalsaRenLemonLoginCenter.ilemonLoginCenterListener);
		idle();
		assertEquals("遊客" + uid, shown());
	}

	@Test
	public void reloginByEmail() {
		String uid = Stored.guest();
		// Binding ends on the phone-bind prompt, which is declined; after the relaunch the e-mail
		// shows as the last-used account.
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		Stored.relaunch();
		assertEquals("player@example.com", shown());
		click("lemonlogin");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE); // no phone bound yet: the prompt comes first
		// Two reports precede this login. Its user id must still be the guest's, because the
		// e-mail was bound to that guest.
		String report = Stored.report(2);
		assertTrue(report, report.startsWith("type:login--code:0--msg:login ok--data:{\"user_id\":\"" + uid + "\""));
	}

	@Test
	public void reloginOfAnAccountTheServerNoLongerHasShowsItsMessage() {
		Stored.guest();
		Stored.bind("player@example.com");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE);
		// The reset comes after binding, so the server no longer knows the account while the local
		// row remains.
		StandInServer.reset();
		Stored.relaunch();
		click("lemonlogin");
		// The server's code-103 message reaches the listener and is also shown as a toast.
		assertTrue(Stored.report(2).startsWith("type:login--code:103--msg:account does not exist"));
		idle();
		assertEquals("account does not exist", ShadowToast.getTextOfLatestToast());
	}
}
