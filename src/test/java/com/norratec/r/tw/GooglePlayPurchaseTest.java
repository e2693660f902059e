package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.appsflyer.AppsFlyerLib;
import com.standin.StandInServer;
import com.talsaren.android.statistics.LTPaymentSQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Google Play purchases from the second screen (btngoogleplay, and btnwebpurchase routed by purchase_type "iap"). */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest {

	@After
	public void tearDown() {
		// Cleared so that a later unpaid test does not find a paid flow.
		BillingClient.paid = false;
		DemoRun.forgetEarlierRun();
	}

	@Test
	public void paidPurchasesOfTwoItemsAreCreditedByTheServer() {
		second screen = DemoRun.guestLoginToSecond();
		BillingClient.paid = true;
		screen.findViewById(R.id.btngoogleplay).performClick();
		// The code=0 toast marks a credited purchase; the server keeps purchases in order, so
		// index 0 is the item of the first button.
		DemoRun.waitForToast("code=0#msg=支付成功");
		Map<String, String> d2 = StandInServer.purchases.get(0);
		assertEquals("com.eltelio.rxjh.d2", d2.get("item"));
		assertEquals("rxjhgsahgdlkagdkj", d2.get("pay_ext"));
		assertEquals("11001", d2.get("server_id"));
		assertEquals("30", d2.get("pay_amount"));
		// The pay mark can arrive after the toast, so the test waits for it instead of reading at
		// once.
		DemoRun.waitFor(() -> StandInServer.payMarks.size() == 1); // the pay mark is sent beside the purchase
		assertEquals("rxjhgsahgdlkagdkj", StandInServer.payMarks.get(0).get("pay_ext"));
		// After a credited purchase the stored pay_ext for that order is empty; in the unpaid test
		// it stays.
		assertEquals("", LTPaymentSQLiteDatabase.getPayextforOrderid(screen, "rxjhgsahgdlkagdkj"));
		assertTrue(AppsFlyerLib.getInstance().getLoggedEvents().toString().contains("com.eltelio.rxjh.d2"));

		// purchase_type is "iap" in the default config: LemonPurchase goes to Google Play
		screen.findViewById(R.id.btnwebpurchase).performClick();
		// The second purchase comes from btnwebpurchase; waiting for a count of two avoids reading
		// before the server has it, and its token must differ from the first one's.
		DemoRun.waitFor(() -> StandInServer.purchases.size() == 2);
		Map<String, String> d1 = StandInServer.purchases.get(1);
		assertEquals("com.eltelio.rxjh.d1", d1.get("item"));
		assertEquals("68719499343", d1.get("pay_ext"));
		assertEquals("10001", d1.get("server_id"));
		assertTrue(!d1.get("token").equals(d2.get("token")));
	}

	@Test
	public void aLeftoverPurchaseIsSettledAndThenTheItemAskedForIsBought() {
		second screen = DemoRun.guestLoginToSecond();
		BillingClient.paid = true;
		// another session bought d1 and ended before consuming it: the Play account still owns it
		BillingClient other = BillingClient.newBuilder(screen).setListener((result, list) -> {}).enablePendingPurchases().build();
		other.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult result) {
				other.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("com.eltelio.rxjh.d1")).setType(BillingClient.SkuType.INAPP).build(),
						(r, details) -> other.launchBillingFlow(screen, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build()));
			}

			public void onBillingServiceDisconnected() {
			}
		});
		// Lets the other client's purchase finish before the screen's click.
		DemoRun.idle();
		screen.findViewById(R.id.btngoogleplay).performClick();
		DemoRun.waitForToast("code=0#msg=支付成功");
		// The first purchase the server credits is still d2, the item that was asked for.
		assertEquals("com.eltelio.rxjh.d2", StandInServer.purchases.get(0).get("item"));
	}

	@Test
	public void aPurchaseTheServerAsksToResendKeepsItsPayExt() {
		second screen = DemoRun.guestLoginToSecond();
		// The server asks once for the purchase to be sent again; the resent purchase must keep
		// its original pay_ext.
		StandInServer.busyPurchases = 1;
		BillingClient.paid = true;
		screen.findViewById(R.id.btngoogleplay).performClick();
		DemoRun.waitForToast("code=0#msg=支付成功");
		assertEquals("rxjhgsahgdlkagdkj", StandInServer.purchases.get(0).get("pay_ext"));
	}

	@Test
	public void unpaidFlowGivesTheCancelCodeAfterThePayMark() {
		second screen = DemoRun.guestLoginToSecond();
		screen.findViewById(R.id.btngoogleplay).performClick();
		// With paid left false the flow ends unpaid with code 105. The pay mark for d2 was still
		// sent, nothing is credited, and the pay_ext stays stored for the order.
		DemoRun.waitForToast("code=105#msg=fill");
		DemoRun.waitFor(() -> StandInServer.payMarks.size() == 1);
		assertEquals("com.eltelio.rxjh.d2", StandInServer.payMarks.get(0).get("item"));
		assertEquals(0, StandInServer.purchases.size());
		assertEquals("rxjhgsahgdlkagdkj", LTPaymentSQLiteDatabase.getPayextforOrderid(screen, "rxjhgsahgdlkagdkj"));
	}

	@Test
	public void serverRefusalReachesTheListener() {
		second screen = DemoRun.guestLoginToSecond();
		// After the reset the server no longer has the session, so the purchase is refused with
		// code 106, nothing is credited and the stored pay_ext is cleared.
		StandInServer.reset(); // the server forgets the session: the login has expired there
		BillingClient.paid = true;
		screen.findViewById(R.id.btngoogleplay).performClick();
		DemoRun.waitForToast("code=106#msg=支付失败");
		assertEquals(0, StandInServer.purchases.size());
		assertEquals("", LTPaymentSQLiteDatabase.getPayextforOrderid(screen, "rxjhgsahgdlkagdkj"));
	}

	@Test
	public void purchaseWhileLoggedOutOnlyShowsTheToast() {
		DemoRun run = DemoRun.launchToLoginCentre();
		// Without a login, the googlepay button only shows a toast and sends no pay mark.
		run.activity.findViewById(R.id.googlepay).performClick();
		DemoRun.idle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StandInServer.payMarks.size());
	}
}
