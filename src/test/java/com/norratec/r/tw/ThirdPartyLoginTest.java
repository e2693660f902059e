/*
 * Runs Facebook and Google login through the login centre. It checks the listener's result, the
 * account kind the server records and the stored row that the returning screen shows. facebook
 * taps the button and feeds a result straight into the demo activity's onActivityResult. google
 * lets the sign-in activity start and answers its request with receiveResult. Both reset ShadowLog
 * first, because result reads the listener's latest type, code and msg lines from the log and
 * would otherwise see an earlier login. The bound-account tests bind an e-mail, and in one case a
 * phone, directly over HTTP with post, then log in again from the returning screen.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.galdeno.TalsaRenDBHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Facebook and Google login from the login centre's first and returning screens. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	@Before
	public void fresh() {
		// SDK statics built once with the previous test's Activity and database
		TalsaRenDBHelper.Insatance = null;
		TalsaRenStaticParameter.mSpinner = null;
		TalsaRenLemonLoginCenterTwice.dialog = null;
		TalsaRenLemonLoginCenterTwice.selectPopupWindow = null;
		TalsaRenAdstrack.AppId_fb = null; // so that each Facebook login reads the app values from the union-config row
		StandInServer.reset();
	}

	@Test
	public void facebookFromFirstScreenStoresTheAccountShownInTheReturningDropdown() {
		DemoRun run = DemoRun.launchToLoginCentre();
		facebook(run, "fb-1001", "Amy Chen");
		// Code 0 means success, and the server must have created the account under the kind
		// facebook.
		assertTrue(result().startsWith("facebook 0 "));
		assertEquals("facebook", StandInServer.account(TalsaRenStaticParameter.LOGIN_AUTH_USERID).get("kind"));
		assertDropdownRow(run, "Amy Chen", "com_talsaren_tw_facebook_head");
	}

	@Test
	public void facebookCancelReportsBackPressedAndClosesTheSpinner() {
		DemoRun run = DemoRun.launchToLoginCentre();
		DemoRun.click("lemonfacebooklogin");
		// A canceled result with no intent must give code 1 with cmd_OnBackPressed and must close
		// the login spinner.
		run.activity.onActivityResult(64206, Activity.RESULT_CANCELED, null);
		DemoRun.waitFor(() -> result() != null);
		assertEquals("facebook 1 cmd_OnBackPressed", result());
		assertFalse(TalsaRen.loginSpinner.isShowing());
	}

	@Test
	public void facebookErrorReportsItsCode() {
		DemoRun run = DemoRun.launchToLoginCentre();
		DemoRun.click("lemonfacebooklogin");
		// An error intent must give code -2, with the error text in msg.
		run.activity.onActivityResult(64206, Activity.RESULT_OK, LoginManager.errorIntent("no network"));
		DemoRun.waitFor(() -> result() != null);
		assertTrue(result().startsWith("facebook -2 ") && result().contains("no network"));
	}

	@Test
	public void boundFacebookAccountWithoutPhoneGetsThePhonePromptFromTheReturningScreen() throws Exception {
		DemoRun run = DemoRun.launchToLoginCentre();
		facebook(run, "fb-1002", "Ken Wu");
		// After the e-mail is bound on the server, the same Facebook login from the returning
		// screen first raises the phone-bind prompt. Declining it still yields code 0, and the
		// last-used row is typed facebooksg rather than facebook.
		bindEmail("facebook", "fb-1002", "ken@example.com");
		openReturningScreen(run);
		facebook(run, "fb-1002", "Ken Wu");
		Stored.answer(DialogInterface.BUTTON_NEGATIVE); // the phone-bind prompt, not the spinner
		assertTrue(result().startsWith("facebook 0 "));
		assertEquals("facebooksg", lastUsedType());
	}

	@Test
	public void googleFromFirstScreenStoresTheAccountShownInTheReturningDropdown() {
		DemoRun run = DemoRun.launchToLoginCentre();
		Activity google = google("g-2001", "Bob Lin");
		// The sign-in activity must finish once it has passed the result on.
		assertTrue(google.isFinishing());
		assertTrue(result().startsWith("googleplus 0 "));
		assertEquals("googleplus", StandInServer.account(TalsaRenStaticParameter.LOGIN_AUTH_USERID).get("kind"));
		assertDropdownRow(run, "Bob Lin", "com_talsaren_tw_googleplus_head");
	}

	@Test
	public void googleCancelClosesTheSpinnerAndReportsNonZero() {
		DemoRun.launchToLoginCentre();
		DemoRun.click("lemongooglelogin");
		Activity google = DemoRun.startNext();
		Intent signIn = shadowOf(google).peekNextStartedActivityForResult().intent;
		shadowOf(google).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		DemoRun.idle();
		assertTrue(result().startsWith("googleplus 12501 "));
		// Cancel must close the spinner and finish the sign-in activity even though no account
		// came back.
		assertFalse(TalsaRen.loginSpinner.isShowing());
		assertTrue(google.isFinishing());
	}

	@Test
	public void boundGoogleAccountWithTwoStepCheckOpensTheCheckFromTheReturningScreen() throws Exception {
		DemoRun run = DemoRun.launchToLoginCentre();
		google("g-2002", "Sue Ho");
		String uid = TalsaRenStaticParameter.LOGIN_AUTH_USERID;
		bindEmail("googleplus", "g-2002", "sue@example.com");
		// Phone binding takes three posts in order: the image for key k1, an SMS send that needs
		// that image's captcha text, and the bind with the SMS code last sent to the number,
		// signed with the session token.
		post("/api/validn", "code", "k1");
		post("/user/sendSMSAjax", "code", "k1", "img_code", StandInServer.captchaText("k1"), "mobile", "0912345678");
		post("/user/bindMobile", "user_id", uid, "sign", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN,
				"mobile", "0912345678", "m_code", StandInServer.lastSmsCode("0912345678"));
		openReturningScreen(run);
		google("g-2002", "Sue Ho");
		// With a phone bound, the two-step check dialog, found by its mobileid view, opens in
		// place of a result.
		DemoRun.waitFor(() -> DemoRun.dialog().findViewById(DemoRun.id("mobileid")) != null);
		// The number is shown masked, keeping its first three and last three digits: 0912345678
		// becomes 091****678.
		assertTrue(((TextView) DemoRun.find("mobileid")).getText().toString().contains("091****678"));
	}

	// ---- the user's moves ----

	/** Taps Facebook on the screen showing and answers the Facebook login as this user. */
	private static void facebook(DemoRun run, String fbId, String name) {
		ShadowLog.reset();
		DemoRun.click("lemonfacebooklogin");
		run.activity.onActivityResult(64206, Activity.RESULT_OK, LoginManager.resultIntent(fbId, name, "tok-" + fbId));
		// Stops at either a listener result or a prompt, because a bound account without a phone
		// gets the phone-bind prompt before the listener is told.
		DemoRun.waitFor(() -> result() != null || Stored.prompt() != null);
	}

	/** Taps Google, lets the sign-in activity start and picks this account. */
	private static Activity google(String id, String name) {
		ShadowLog.reset();
		// Clears earlier started activities so startNext returns the sign-in activity this tap
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		DemoRun.click("lemongooglelogin");
		Activity google = DemoRun.startNext();
		Intent signIn = shadowOf(google).peekNextStartedActivityForResult().intent;
		shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.resultIntent(id, name, "idtok-" + id));
		// Ends on a result or on the two-step check dialog, which a phone-bound account gets
		// instead of a result.
		DemoRun.waitFor(() -> result() != null || DemoRun.dialog() != null && DemoRun.dialog().isShowing()
				&& DemoRun.dialog().findViewById(DemoRun.id("mobileid")) != null);
		return google;
	}

	/** The demo's Login button: the login centre opens on the returning screen. */
	private static void openReturningScreen(DemoRun run) {
		// With a stored account, the demo's btnlemon button opens the centre on the screen that
		// has the lemonbtnpull dropdown arrow.
		run.activity.findViewById(DemoRun.id("btnlemon")).performClick();
		DemoRun.waitFor(() -> DemoRun.dialog() != null && DemoRun.dialog().isShowing()
				&& DemoRun.dialog().findViewById(DemoRun.id("lemonbtnpull")) != null);
	}

	private static void assertDropdownRow(DemoRun run, String nick, String icon) {
		openReturningScreen(run);
		assertEquals(nick, ((TextView) DemoRun.find("lemonTwiceEditTextInput")).getText().toString());
		DemoRun.click("lemonbtnpull");
		ListView list = TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView().findViewById(DemoRun.id("list"));
		// The row is built from the adapter directly rather than read from the laid-out list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(nick, ((TextView) row.findViewById(DemoRun.id("item_text"))).getText().toString());
		int iconId = run.activity.getResources().getIdentifier(icon, "drawable", run.activity.getPackageName());
		assertEquals(iconId, shadowOf(row.findViewById(DemoRun.id("ImageType")).getBackground()).getCreatedFromResId());
	}

	/** What the demo's login listener was last told, as "type code msg" (null before it is told). */
	private static String result() {
		// Each field keeps its latest log line, so after several logins the newest values win; the
		// offsets 24, 24 and 23 are the prefix lengths, the msg prefix being one character
		// shorter.
		String type = null, code = null, msg = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity lemon")) {
			if (item.msg.startsWith(" lemonLoginCenter type :")) {
				type = item.msg.substring(24);
			} else if (item.msg.startsWith(" lemonLoginCenter code :")) {
				code = item.msg.substring(24);
			} else if (item.msg.startsWith(" lemonLoginCenter msg :")) {
				msg = item.msg.substring(23);
			}
		}
		// Only msg decides null, so a logged type or code without a msg still counts as no result.
		return msg == null ? null : type + " " + code + " " + msg;
	}

	private static String lastUsedType() {
		// The first row of this cursor is taken as the last-used account; try-with-resources
		// closes the cursor.
		try (Cursor c = TalsaRenStaticParameter.db.select_lemonaccountTwice_Cursor()) {
			c.moveToFirst();
			return c.getString(c.getColumnIndex("type"));
		}
	}

	/** The user binds an e-mail to the third-party account elsewhere (same server, live session). */
	private static void bindEmail(String mark, String mobId, String email) throws Exception {
		// Binds through /apimob/bind with the live session token as sign; expand_mark carries the
		// account kind, facebook or googleplus.
		post("/apimob/bind", "username", email, "password", "pw123456", "mob_id", mobId, "expand_mark", mark,
				"sign", TalsaRenStaticParameter.LOGIN_AUTH_TOKEN);
	}

	private static String post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Form-encodes the pairs with only the values URL-encoded; kv must hold an even count,
			// or kv[i + 1] throws ArrayIndexOutOfBoundsException.
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(TalsaRenURLMessage.SERVER_URL + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A reply passes if it holds code 0 or, for the captcha request, PNG image data; otherwise
		// the assertion fails, naming the path and the reply.
		assertTrue(path + ": " + reply, reply.contains("\"code\":0") || reply.contains("PNG"));
		return reply;
	}
}
