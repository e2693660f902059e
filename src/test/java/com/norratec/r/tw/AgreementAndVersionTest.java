/*
 * Robolectric tests that drive the demo app through DemoRun's static helpers. They wait for
 * asynchronous work with waitFor or idle, then inspect dialogs, stored preferences and started
 * intents. The user-agreement tests call TalsaRenUserAgree directly, or turn on the post-login
 * agreement through StandInServer's config. The version tests set a newer latest_version, or call
 * the version manager directly with a Korean user language.
 */
package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavoto.useragree.TalsaRenUserAgree;
import com.quavoto.useragree.TalsaRenUserAgreeSharedPreferences;
import com.quavoto.util.TalsaRenLemonVersionManage;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The user agreement (at init, and after login when the server config asks) and the version update dialog. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAndVersionTest {

	@Before
	public void fresh() {
		Stored.fresh();
	}

	/** Waits for the agreement dialog with the server's two sections and returns its confirm button. */
	private static View agreement() {
		// The section titles get their text only after the content arrives, so the test waits
		// until the second title is non-empty before it checks either title.
		waitFor(() -> Stored.view("linear2_text_title") != null
				&& ((TextView) Stored.view("linear2_text_title")).getText().length() > 0);
		assertEquals("使用者條款", ((TextView) Stored.view("linear1_text_title")).getText().toString());
		assertEquals("隱私權政策", ((TextView) Stored.view("linear2_text_title")).getText().toString());
		return Stored.view("com_funapps_useragree_sure");
	}

	@Test
	public void agreementAtInitReportsToItsListener() {
		launchToLoginCentre();
		AtomicReference<String> got = new AtomicReference<>();
		// The listener records "code msg", so a confirmed agreement should leave "0
		// useragree--OK".
		TalsaRenUserAgree.talsaRenUserAgreeNotice_atInit(top, "player-1", (code, msg) -> got.set(code + " " + msg));
		agreement().performClick();
		idle();
		assertEquals("0 useragree--OK", got.get());
		// The agreement is stored per user id, here "player-1".
		assertTrue(TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(top, "player-1"));
	}

	@Test
	public void agreementAskedAgainFromANewScreenBelongsToThatScreen() {
		launchToLoginCentre();
		TalsaRenUserAgree.talsaRenUserAgreeNotice_atInit(top, "player-1", (code, msg) -> { });
		agreement().performClick();
		idle();
		Stored.relaunch();
		TalsaRenUserAgree.talsaRenUserAgreeNotice_atInit(top, "player-2", (code, msg) -> { });
		// The dialog's view context is a wrapper, so its base context is compared with the
		// relaunched top activity rather than the one the first dialog used.
		assertSame(top, ((ContextWrapper) agreement().getContext()).getBaseContext());
	}

	@Test
	public void agreementAskedWithoutAScreenShowsNothing() throws Exception {
		launchToLoginCentre();
		TalsaRenUserAgree.talsaRenUserAgreeNotice_atInit(null, "player-3", (code, msg) -> { });
		// The sleep gives any background work time to finish, and idle then runs what it posted.
		// With no activity, no title view should ever appear.
		Thread.sleep(500);
		idle();
		assertNull(Stored.view("linear1_text_title"));
	}

	@Test
	public void agreementAfterLoginNeedsBothTicksAndIsStoredForTheUser() {
		// Makes the server's config ask for the agreement after a login.
		StandInServer.config.put("useragree_show", "1");
		launchToLoginCentre();
		click("lemonfastlogin");
		View sure = agreement();
		sure.performClick();
		idle();
		// With no box ticked, confirming leaves the dialog open. It stays open again with only the
		// first box ticked and closes only once both are ticked.
		assertTrue(sure.isShown());
		Stored.view("linear1_check_box").performClick();
		sure.performClick();
		idle();
		assertTrue(sure.isShown());
		Stored.view("linear2_check_box").performClick();
		sure.performClick();
		idle();
		assertFalse(sure.isShown());
		assertTrue(TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeGetBool(top, TalsaRenStaticParameter.LOGIN_AUTH_USERID));
	}

	@Test
	public void newerVersionShowsTheUpdateDialogWhichOpensTheDownloadAddress() {
		StandInServer.config.put("latest_version", "0.12.0");
		launchToLoginCentre();
		// latest_version 0.12.0 should count as newer than the demo app, so launching alone brings
		// up the update prompt naming it.
		assertTrue(shadowOf(Stored.prompt()).getMessage().toString().contains("0.12.0"));
		Stored.answer(DialogInterface.BUTTON_POSITIVE);
		Intent open = shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The download address is built from SERVER_URL and the union id.
		assertEquals(TalsaRenURLMessage.SERVER_URL + "/download?union_id=" + TalsaRenStaticParameter.UNION_ID, open.getDataString());
	}

	@Test
	public void updateDialogForAKoreanUserShowsTheKoreanTexts() {
		launchToLoginCentre();
		// The language is set after launch, and the manager is then called directly so that this
		// prompt uses the ko_kr_ string resources.
		TalsaRenStaticParameter.USER_LANG = "ko-kr";
		TalsaRenLemonVersionManage.talsaRenVersionManage(top, "0.12.0");
		idle();
		assertEquals(string("ko_kr_com_talsaren_version_update_notice"), shadowOf(Stored.prompt()).getTitle().toString());
		assertTrue(shadowOf(Stored.prompt()).getMessage().toString().startsWith(string("ko_kr_com_talsaren_version_update_text1")));
	}
}
