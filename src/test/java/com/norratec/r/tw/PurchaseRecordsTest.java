/*
 * Drives the purchase-record calls a game makes and checks what reaches StandInServer or the log.
 * The log test logs in as a guest to the second screen, plants an older day's file in
 * lemon_docs/pay_log, logs two purchases and then polls the uploaded bytes. The verify test fires
 * the Google verify post and reads its reply from log items under the tag
 * TalsaRenGooglePurchaseVerify. DemoRun.forgetEarlierRun runs after each method.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iap.googleinapp.googleverify.TalsaRenGooglePurchaseVerify;
import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogManager;
import com.iap.googleinapp.purchasefile.TalsaRenPurchaseLogSaveToFile;
import com.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The public calls a game makes after a purchase: the day's purchase log with its upload, and the Google verify post. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordsTest {

	@After
	public void tearDown() {
		DemoRun.forgetEarlierRun();
	}

	/**
	 * Gives the empty string when nothing has been uploaded yet, so the polling lambdas can call
	 * contains without a null check.
	 */
	private static String uploaded() {
		byte[] log = StandInServer.uploadedLog();
		return log == null ? "" : new String(log, StandardCharsets.UTF_8);
	}

	private static void logPurchase(Activity ctx, String token) {
		// Every field but the token is fixed, so two calls differ only in pay_ext ("pe-" plus
		// token) and the token, which lets the test find each line in the upload.
		TalsaRenPurchaseLogManager.getInsatnce(ctx).TalsaRenPurchaseLogManage(ctx, "pe-" + token, "30", "TWD", "11001",
				"com.eltelio.rxjh.d1", "com.norratec.r.tw", "GPA.0000", token);
	}

	@Test
	public void eachPurchaseIsWrittenOnceToTheDaysLogAndUploaded() throws Exception {
		Activity ctx = DemoRun.guestLoginToSecond();
		File dir = new File(ctx.getFilesDir(), "lemon_docs/pay_log");
		dir.mkdirs();
		// A log file under another day's name; the assertion below requires it to be gone once
		// today's purchases are logged.
		File old = new File(dir, "20000101_YOUR_APP_ID_.log");
		try (FileOutputStream out = new FileOutputStream(old)) {
			out.write("an old day\n".getBytes(StandardCharsets.UTF_8));
		}
		logPurchase(ctx, "tokenA");
		logPurchase(ctx, "tokenB");
		// Polls until both tokens are in the upload; checking right after the calls could see no
		// upload yet, or one with only the first line.
		DemoRun.waitFor(() -> uploaded().contains("tokenB") && uploaded().contains("tokenA"));
		assertFalse(old.exists());
		assertEquals(TalsaRenPurchaseLogSaveToFile.createFileName(ctx).toString(), StandInServer.uploadedLogName());
		// Two lines, one per logPurchase call, so the planted old-day text is not in the upload
		// and no purchase is written twice.
		assertEquals(2, uploaded().split("\n").length);
		// The expected line has a full-width colon after pay_ext and ASCII colons elsewhere, so it
		// must match the written format character for character.
		assertTrue(uploaded().contains("pay_ext：pe-tokenA ; pay_amount:30 ; pay_currency:TWD ; server_id:11001 ; item:com.eltelio.rxjh.d1"));
	}

	@Test
	public void googleVerifyPostsTheTokenForTheGame() {
		DemoRun.launchToLoginCentre();
		TalsaRenGooglePurchaseVerify.TalsaRenGooglePurchaseVerify("com.eltelio.rxjh.d1", "com.norratec.r.tw", "tokenA");
		// The reply arrives later; the test goes on only once a log item exists under that tag,
		// and takes the first as the reply.
		DemoRun.waitFor(() -> !ShadowLog.getLogsForTag("TalsaRenGooglePurchaseVerify").isEmpty());
		String reply = ShadowLog.getLogsForTag("TalsaRenGooglePurchaseVerify").get(0).msg;
		assertTrue(reply, reply.contains("\"code\":0") && reply.contains("\"game_id\":\"YOUR_APP_ID\"") && reply.contains("\"delivered\":0"));
	}
}
