package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone-bind prompt with TalsaRenMobileBind, and the two-step SMS check of an account with a phone. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest {
	private static final String PHONE = "0912345678";

	@Before
	public void fresh() {
		Stored.fresh();
	}

	private static void set(String idName, String text) {
		((EditText) Stored.view(idName)).setText(text);
	}

	private static void tap(String idName) {
		Stored.view(idName).performClick();
		idle();
	}

	/** Reads the captcha once its image has arrived, asks for an SMS code and returns it once the answer is shown. */
	private static String sms(String captchaKey, String mobile) {
		// Waits for the captcha image before typing, then takes its text from the server under
		// captchaKey.
		waitFor(() -> ((ImageView) Stored.view("imageView1")).getDrawable() != null);
		set("editimage", StandInServer.captchaText(captchaKey));
		tap("textView1");
		// Once the toast shows, the server holds the code it sent to mobile.
		waitFor(() -> "SMS code sent".equals(ShadowToast.getTextOfLatestToast()));
		return StandInServer.lastSmsCode(mobile);
	}

	/** A guest bound to an e-mail who answers the phone-bind prompt with OK; returns the user id. */
	private static String bindingPhone() {
		String uid = Stored.guest();
		Stored.bind("player@example.com");
		// OK on the phone-bind prompt opens the bind form.
		Stored.answer(DialogInterface.BUTTON_POSITIVE);
		set("editmobile", PHONE);
		return uid;
	}

	/** An e-mail account with a bound phone, back on the returning screen, where it has tapped login. */
	private static void atTwoStepCheck() {
		bindingPhone();
		set("editmsm", sms("mobileBind", PHONE));
		tap("lemondetermine");
		// The bind must have reported before the relaunch.
		Stored.report(1);
		Stored.relaunch();
		click("lemonlogin");
		// After binding, twoConfirm is on, so the login stops at the check dialog that holds
		// mobileid.
		waitFor(() -> Stored.view("mobileid") != null);
	}

	@Test
	public void phoneBindBindsThePhoneThenStoresAndReports() {
		String uid = bindingPhone();
		set("editmsm", sms("mobileBind", PHONE));
		tap("lemondetermine");
		assertTrue(Stored.report(1).startsWith("type:login--code:0--msg:bound"));
		// Binding stores the phone and turns two-step on (twoConfirm 1), and the last-used account
		// becomes the e-mail one.
		assertEquals(PHONE + " 1", StandInServer.account(uid).get("mobile") + " " + StandInServer.account(uid).get("twoConfirm"));
		assertEquals("lemon", TalsaRenStaticParameter.db.select_lemonaccountTwiceNick().get("type"));
	}

	@Test
	public void phoneBindRefusesAWrongCaptchaAndAWrongSmsCode() {
		String uid = bindingPhone();
		waitFor(() -> ((ImageView) Stored.view("imageView1")).getDrawable() != null);
		set("editimage", "x");
		tap("textView1");
		waitFor(() -> "wrong image code".equals(ShadowToast.getTextOfLatestToast()));
		set("editmsm", sms("mobileBind", PHONE) + "9");
		tap("lemondetermine");
		waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Stored.view("editmobile").isShown());
		// The phone stays unbound, and no report is added beyond the one already there.
		assertEquals("", StandInServer.account(uid).get("mobile"));
		assertEquals(1, Stored.reports().size());
	}

	@Test
	public void twoStepCheckWithTheRightCodesLogsIn() {
		atTwoStepCheck();
		assertEquals("091****678", ((TextView) Stored.view("mobileid")).getText().toString());
		set("editmsm", sms("twoLcode", PHONE));
		tap("lemondetermine");
		String report = Stored.report(2);
		assertTrue(report, report.startsWith("type:login--code:0--msg:verified"));
	}

	@Test
	public void twoStepCheckRefusesAWrongCodeAndCancelReopensTheLoginCentre() {
		atTwoStepCheck();
		set("editmsm", sms("twoLcode", PHONE) + "9");
		tap("lemondetermine");
		waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		// Still two reports: the wrong code added none.
		assertEquals(2, Stored.reports().size());
		tap("lemoncancel");
		// Cancel goes back to the returning login centre.
		assertTrue(TalsaRenLemonLoginCenterTwice.dialog.isShowing());
		assertTrue(find("lemonlogin").isShown());
	}

	@Test
	public void twoStepCheckWhenTheServerCannotBeReachedHidesTheSpinnerAndSaysSo() {
		atTwoStepCheck();
		waitFor(() -> ((ImageView) Stored.view("imageView1")).getDrawable() != null);
		String url = TalsaRenURLMessage.SERVER_URL;
		TalsaRenURLMessage.SERVER_URL = "http://127.0.0.1:1";
		try {
			set("editimage", "1234");
			// Toasts are cleared so the wait sees only the new one.
			ShadowToast.reset();
			tap("textView1");
			waitFor(() -> !TalsaRenStaticParameter.mSpinner.isShowing() && ShadowToast.getTextOfLatestToast() != null);
			set("editmsm", "123456");
			ShadowToast.reset();
			tap("lemondetermine");
			waitFor(() -> !TalsaRenStaticParameter.mSpinner.isShowing() && ShadowToast.getTextOfLatestToast() != null);
			assertEquals(2, Stored.reports().size());
		} finally {
			TalsaRenURLMessage.SERVER_URL = url;
		}
	}

	@Test
	public void twoStepCheckOpenedAgainFromANewScreenBelongsToThatScreen() {
		atTwoStepCheck();
		tap("lemoncancel");
		TalsaRenLemonLoginCenterTwice.dialog.dismiss();
		Stored.relaunch();
		click("lemonlogin");
		waitFor(() -> Stored.view("mobileid") != null);
		// The check dialog opened from a new screen must be built on that screen, the new top.
		assertSame(top, ((ContextWrapper) Stored.view("mobileid").getContext()).getBaseContext());
	}
}
