/*
 * Covers the web purchase page that the demo's second screen opens when the server config sets
 * purchase_type to "web", and checks what reaches TalsaRen.PURCHASE_LISTENER. openWebPurchase logs
 * in, opens the page, and wraps the demo's listener so each call is recorded in results as "code
 * msg" and still passed on. After each test, tearDown calls DemoRun.forgetEarlierRun.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.webview.purchase.TalsaRenWebviewPurchase;
import com.unionconfig.constant.TalsaRenURLMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The web purchase that second's btnwebpurchase opens when the config's purchase_type is not "iap". */
@RunWith(RobolectricTestRunner.class)
public class WebPurchaseTest {
	private final List<String> results = new ArrayList<>();

	@After
	public void tearDown() {
		DemoRun.forgetEarlierRun();
	}

	/** Logs in, taps btnwebpurchase under purchase_type "web" and returns the page, recording what reaches PURCHASE_LISTENER. */
	private TalsaRenWebviewPurchase openWebPurchase() {
		// Set before login, so the button leads to the web page rather than the in-app purchase.
		StandInServer.config.put("purchase_type", "web");
		second screen = DemoRun.guestLoginToSecond();
		screen.findViewById(R.id.btnwebpurchase).performClick();
		TalsaRenWebviewPurchase page = (TalsaRenWebviewPurchase) DemoRun.startNext();
		// The wrapper goes in after the page opens and still calls the demo's listener, so the
		// demo's own handling runs too.
		TalsaRen.IPurchaseListener demo = TalsaRen.PURCHASE_LISTENER;
		TalsaRen.PURCHASE_LISTENER = (code, msg) -> {
			results.add(code + " " + msg);
			demo.onComplete(code, msg);
		};
		return page;
	}

	@Test
	public void pageShowsTheOrderAndItsDoneButtonReachesTheListener() throws Exception {
		TalsaRenWebviewPurchase page = openWebPurchase();
		String url = shadowOf(TalsaRenWebviewPurchase.mWebView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(TalsaRenURLMessage.WEB_USERCENTER_URL + "?uid=" + TalsaRenStaticParameter.LOGIN_AUTH_USERID));
		// Fetches the loaded URL's HTML directly to check the page that the server returns for
		// this order.
		String html = TalsaRenUtil.openUrl(url, "GET", null, "");
		assertTrue(html, html.contains("Logged in as user") && html.contains("com.eltelio.rxjh.d1") && html.contains("68719499343"));
		assertTrue(html, html.contains("_script_2_java_.doFinish()"));

		// Calls doFinish through the bridge name the page's script uses; reflection with
		// setAccessible reaches it whatever the bridge class's visibility.
		Object bridge = shadowOf(TalsaRenWebviewPurchase.mWebView).getJavascriptInterface("_script_2_java_");
		Method doFinish = bridge.getClass().getMethod("doFinish");
		doFinish.setAccessible(true);
		doFinish.invoke(bridge);
		// doFinish must report 4 with cmd_finish and finish the page.
		assertEquals("[4 cmd_finish]", results.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void backConfirmedReachesTheListener() {
		TalsaRenWebviewPurchase page = openWebPurchase();
		page.onBackPressed();
		AlertDialog confirm = (AlertDialog) DemoRun.dialog();
		// The confirm dialog's positive button must carry the NOTICE_LANAGE_2 text.
		assertEquals(TalsaRenStaticParameter.NOTICE_LANAGE_2, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's handling run before the listener's record is checked.
		DemoRun.idle();
		assertEquals("[2 onBackPressed]", results.toString());
		assertTrue(page.isFinishing());
	}
}
