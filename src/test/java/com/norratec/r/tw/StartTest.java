package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.ad.TalsaRenAdstrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startFetchesConfigAndOpensTheFirstLoginScreen() {
		DemoRun.launchToLoginCentre();
		assertEquals("iap", TalsaRenAdstrack.purchase_type);
		assertEquals(1, TalsaRenAdstrack.ZaldaNoORNot);
		assertEquals(TalsaRenStaticParameter.GAME_ID, StandInServer.adReports.get(0).get("product_id"));
		assertTrue(((Button) DemoRun.find("lemonfastlogin")).getText().length() > 0);
		assertTrue(DemoRun.screen().contains("lemonregist"));
	}
}
