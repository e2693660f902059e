/*
 * Checks the demo's second screen after a guest login: the image loaded from the server and the
 * person-centre, web purchase and Google Play buttons. tap clicks a button, lets pending work run
 * and returns the next activity Robolectric recorded as started, or null if none was. The last
 * test logs out through the person-centre page and then checks that each button starts nothing and
 * only shows a toast asking the user to log in.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.standin.StandInServer;
import com.talsaren.android.webview.personcenter.TalsaRenWebviewPersonCenter;
import com.talsaren.android.webview.purchase.TalsaRenWebviewPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The demo's second screen: its image from the server and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

	@Before
	public void forgetEarlierRun() {
		DemoRun.forgetEarlierRun();
	}

	static Intent tap(second sec, int button) {
		sec.findViewById(button).performClick();
		DemoRun.idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsTheServersCaptchaImage() {
		second sec = DemoRun.guestLoginToSecond();
		ImageView image = sec.findViewById(R.id.imageview);
		DemoRun.waitFor(() -> image.getDrawable() != null);
		// The server must hold a captcha text for code "1", which ties the drawable to its captcha
		// request.
		assertNotNull(StandInServer.captchaText("1"));
	}

	@Test
	public void buttonsOpenThePersonCentreAndStartThePurchases() {
		// Set before login so the fetched config gives the web purchase type the purchase button
		// uses.
		StandInServer.config.put("purchase_type", "web");
		second sec = DemoRun.guestLoginToSecond();
		assertEquals(TalsaRenWebviewPersonCenter.class.getName(), tap(sec, R.id.btnwebpersoncenter).getComponent().getClassName());
		Intent web = tap(sec, R.id.btnwebpurchase);
		assertEquals(TalsaRenWebviewPurchase.class.getName(), web.getComponent().getClassName());
		// The purchase page URL must carry the pay_ext value the demo sends.
		assertTrue(web.getStringExtra("purchase_url").contains("pay_ext=68719499343"));
		tap(sec, R.id.btngoogleplay);
		// The Google Play purchase reports back through a toast starting with code=; the code
		// value itself is not checked.
		DemoRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("code="));
	}

	@Test
	public void loggedOutButtonsOnlyAskToLogIn() throws Exception {
		second sec = DemoRun.guestLoginToSecond();
		sec.findViewById(R.id.btnwebpersoncenter).performClick();
		DemoRun.startNext();
		PersonCentreTest.page(TalsaRenWebviewPersonCenter.mWebView, "LM_Logout");
		// Drains the started-activity queue so each tap below returns only what that tap started.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// forget what was started before
		}
		for (int button : new int[] { R.id.btnwebpersoncenter, R.id.btnwebpurchase, R.id.btngoogleplay }) {
			// Reset before each tap so the toast found afterwards came from that tap.
			ShadowToast.reset();
			assertNull(tap(sec, button));
			DemoRun.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		}
	}
}
