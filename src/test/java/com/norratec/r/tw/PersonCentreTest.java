/*
 * Opens the person-centre web page from the demo screens and drives it as the page would: through
 * the _script_2_java_ JavaScript bridge, the back key, page-finished URLs carrying cmd_userDel,
 * and an SSL error. Results are read from log lines. reported checks the demo listener's
 * "code:<n>" lines under the tag "info", and dropdownsBuilt counts the rebuilds of the returning
 * screen's dropdown. openFrom clicks a button and brings up the next screen, then takes the
 * WebView from TalsaRenWebviewPersonCenter's static field.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ListView;

import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Person centre (its page, JS bridge and back key) and account deletion, from the demo's start. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

	@Before
	public void forgetEarlierRun() {
		DemoRun.forgetEarlierRun();
	}

	/** The demo's person-centre listeners log "code:<n>" under the tag "info". */
	static boolean reported(int code) {
		// The match is exact, so reported(1) does not match a "code:1000" line.
		return ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("code:" + code));
	}

	/** How often initPopuWindow has built the returning screen's dropdown to its end (it logs the width last). */
	static long dropdownsBuilt() {
		return ShadowLog.getLogsForTag("TalsaRenLemonLoginCenterTwice").stream().filter(l -> l.msg.startsWith("slectwindow_width:")).count();
	}

	/** Waits until the code has started a screen of the app (the system's permission screen is no such screen). */
	static void waitForScreen() {
		DemoRun.waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// An intent for the system permission screen has no component, so only intents that
			// name a class count.
			return next != null && next.getComponent() != null;
		});
	}

	static WebView openFrom(android.app.Activity screen, int button) {
		screen.findViewById(button).performClick();
		// mWebView is read only after startNext, once the person-centre screen is up.
		DemoRun.startNext();
		return TalsaRenWebviewPersonCenter.mWebView;
	}

	/** Calls the _script_2_java_ bridge as the page's button does. */
	static void page(WebView web, String method) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("_script_2_java_");
		// getDeclaredMethod with no parameter types finds only a no-argument method; setAccessible
		// lets it be called even if it is not public, and idle then runs the work it posted.
		Method m = bridge.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(bridge);
		DemoRun.idle();
	}

	@Test
	public void opensTheServersPageForTheUserAndLogoutReports0() throws Exception {
		DemoRun.guestLoginToSecond();
		String user = TalsaRenStaticParameter.LOGIN_AUTH_USERID;
		WebView web = openFrom(DemoRun.top, R.id.btnwebpersoncenter);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(TalsaRenURLMessage.SERVER_URL + "/user/sdkindex?"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("User " + user + ": Guest"));
		}
		// LM_Logout logs out, reports code 0 and finishes the screen.
		page(web, "LM_Logout");
		assertFalse(TalsaRen.isLogin());
		assertTrue(reported(0));
		assertTrue(DemoRun.top.isFinishing());
	}

	@Test
	public void closeFinishAndBackConfirmReport3_4_2() throws Exception {
		DemoRun run = DemoRun.launchToLoginCentre();
		// The page is opened again for each call because doClose and doFinish end it, reporting 3
		// and 4; back then asks for confirmation, and OK reports 2.
		page(openFrom(run.activity, R.id.geren), "doClose");
		assertTrue(reported(3));
		page(openFrom(run.activity, R.id.geren), "doFinish");
		assertTrue(reported(4));
		openFrom(run.activity, R.id.geren);
		DemoRun.top.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DemoRun.idle();
		assertTrue(reported(2));
		assertTrue(DemoRun.top.isFinishing());
	}

	@Test
	public void deleteLinkDeletesTheAccountAndRebuildsTheReturningDropdown() {
		DemoRun.guestLoginToSecond();
		// LM_ctx holds the Ron_En activity; second is finished and Ron_En becomes top so that the
		// returning screen is used.
		Ron_En ron = (Ron_En) TalsaRen.LM_ctx;
		DemoRun.top.finish();
		DemoRun.top = ron;
		// the returning screen lists the guest account; log in with it
		ron.findViewById(R.id.btnlemon).performClick();
		DemoRun.idle();
		DemoRun.click("lemonlogin");
		waitForScreen();
		String user = TalsaRenStaticParameter.LOGIN_AUTH_USERID;
		ListView dropdown = (ListView) TalsaRenLemonLoginCenterTwice.selectPopupWindow.getContentView().findViewById(DemoRun.id("list"));
		// The dropdown lists the guest account and the "other account" entry, hence 2.
		assertEquals(2, dropdown.getAdapter().getCount());
		// Counted before the deletion so that its rebuild shows as exactly one more.
		long built = dropdownsBuilt();

		WebView web = openFrom(DemoRun.startNext(), R.id.btnwebpersoncenter);
		// the page's "Delete account" link
		shadowOf(web).getWebViewClient().onPageFinished(web, TalsaRenURLMessage.PERSON_CENTER_URL + "?cmd_userDel=1&user_id=" + user);
		DemoRun.waitFor(() -> reported(1000));
		assertNull(StandInServer.account(user));
		assertEquals(0, TalsaRenStaticParameter.db.select_lemonaccount_Cursor().getCount());
		assertEquals(1, dropdown.getAdapter().getCount()); // only "other account" is left
		assertEquals(built + 1, dropdownsBuilt());
		assertFalse(reported(1001));
	}

	@Test
	public void deleteRefusedByTheServerReports1001AndKeepsTheAccount() {
		DemoRun.guestLoginToSecond();
		String user = TalsaRenStaticParameter.LOGIN_AUTH_USERID;
		WebView web = openFrom(DemoRun.top, R.id.btnwebpersoncenter);
		// The reset comes after the page is open, so the delete is refused with 1001 and the
		// stored account row stays.
		StandInServer.reset(); // the server no longer knows this login
		shadowOf(web).getWebViewClient().onPageFinished(web, TalsaRenURLMessage.PERSON_CENTER_URL + "?cmd_userDel=1&user_id=" + user);
		DemoRun.waitFor(() -> reported(1001));
		assertFalse(reported(1000));
		assertEquals(1, TalsaRenStaticParameter.db.select_lemonaccount_Cursor().getCount());
	}

	@Test
	public void continueOnACertificateErrorDoesNotLoadThePage() {
		DemoRun run = DemoRun.launchToLoginCentre();
		WebView web = openFrom(run.activity, R.id.geren);
		List<String> chosen = new ArrayList<>();
		SslErrorHandler handler = new SslErrorHandler() {
			public void proceed() {
				chosen.add("proceed");
			}

			public void cancel() {
				chosen.add("cancel");
			}
		};
		SslCertificate expired = new SslCertificate("server", "ca", "01/01/2020", "01/01/2021");
		// An expired certificate brings up a dialog; its positive button must cancel the handler,
		// never proceed, as the recorded list shows.
		shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_EXPIRED, expired, shadowOf(web).getLastLoadedUrl()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DemoRun.idle();
		assertEquals(List.of("cancel"), chosen);
	}
}
