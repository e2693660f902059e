/*
 * Covers the demo's start and two SDK utilities. Launching fetches the config and opens the first
 * login screen, the language table gives English texts, and TalsaRenTWTicket posts to the server
 * and returns a ticket. The ticket test sends a request to /ad/track that lacks product_id, so the
 * server's signed refusal comes back through onComplete. The exception callbacks are empty, so a
 * failure there shows up only as waitFor never seeing an answer.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Button;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLanguageUtil;
import com.unionconfig.constant.TalsaRenURLMessage;
import com.zaldano.TalsaRenTWTicket;
import com.zaldano.TalsaRenTicket;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startFetchesConfigAndOpensTheFirstLoginScreen() {
		DemoRun.launchToLoginCentre();
		// Values read from the fetched config: the iap purchase type and ZaldaNoORNot at 1; the
		// first ad report must carry the game id.
		assertEquals("iap", TalsaRenAdstrack.purchase_type);
		assertEquals(1, TalsaRenAdstrack.ZaldaNoORNot);
		assertEquals(TalsaRenStaticParameter.GAME_ID, StandInServer.adReports.get(0).get("product_id"));
		assertTrue(((Button) DemoRun.find("lemonfastlogin")).getText().length() > 0);
		assertTrue(DemoRun.screen().contains("lemonregist"));
	}

	@Test
	public void englishGivesTheEnglishNotices() {
		TalsaRenLanguageUtil.init();
		// init runs before getString; for language en, entry 2 must read Okay.
		assertEquals("Okay", TalsaRenLanguageUtil.getString(null, "en", 2));
	}

	@Test
	public void theTwTicketChecksTheServersSignWithTheKeyItSignedWith() {
		StandInServer.start();
		Bundle params = new Bundle();
		params.putString("uid", "42"); // and no product_id: the server's signed refusal is the answer
		AtomicReference<TalsaRenTicket> answer = new AtomicReference<>();
		TalsaRenTWTicket.sendTicket(TalsaRenURLMessage.SERVER_URL + "/ad/track", params, "POST", new TalsaRen.ITicketRequestListener() {
			public void onComplete(TalsaRenTicket ticket) {
				answer.set(ticket);
			}

			public void onMalformedURLException(MalformedURLException e) {
			}

			public void onFileNotFoundException(FileNotFoundException e) {
			}

			public void onJSONException(JSONException e) {
			}

			public void onIOException(IOException e) {
			}
		});
		// onComplete may run on another thread, so the ticket goes through an AtomicReference and
		// is polled.
		DemoRun.waitFor(() -> answer.get() != null);
		assertEquals("product_id missing", answer.get().getMessage());
		// The server's own code and message arrive in the ticket instead of an exception callback.
		assertEquals(104, answer.get().getCode());
	}
}
