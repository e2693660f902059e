package com.norratec.r.tw;

import static com.norratec.r.tw.DemoRun.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.galdeno.TalsaRenDBHelper;
import com.quavoto.TalsaRenLemonLoginCenterTwice;
import com.standin.StandInServer;
import com.talsaren.android.TalsaRenStaticParameter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the returning-user tests: stored accounts, the listener's reports, stacked dialogs. */
final class Stored {
	private Stored() {
	}

	/** Forgets what the SDK and the server keep from an earlier test method of the same class. */
	static void fresh() {
		TalsaRenDBHelper.Insatance = null;
		TalsaRenLemonLoginCenterTwice.dialog = null;
		TalsaRenLemonLoginCenterTwice.selectPopupWindow = null;
		TalsaRenStaticParameter.mSpinner = null;
		StandInServer.reset();
	}

	/** Starts the demo again (permissions already given) and waits for the login centre. */
	static void relaunch() {
		launch();
		waitFor(() -> dialog() != null && dialog().isShowing() || popup() != null && popup().isShowing());
	}

	/** Logs in as a new guest on the first screen and starts the demo again; returns the guest's user id. */
	static String guest() {
		launchToLoginCentre();
		click("lemonfastlogin");
		waitFor(() -> reports().size() == 1);
		relaunch();
		return TalsaRenStaticParameter.LOGIN_AUTH_USERID;
	}

	/** Binds the guest shown on the returning screen to this e-mail and waits for the phone-bind prompt. */
	static void bind(String email) {
		click("lemonregist");
		type("lemonregistaccount", email);
		type("lemonregistpassword", "secret1");
		type("lemonregistrepassword", "secret1");
		click("lemonregistsubmit");
		waitFor(() -> prompt() != null);
	}

	/** The showing AlertDialog that is not a spinner, or null. */
	static AlertDialog prompt() {
		Dialog d = dialog();
		return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE/NEGATIVE) of the showing prompt. */
	static void answer(int which) {
		waitFor(() -> prompt() != null);
		prompt().getButton(which).performClick();
		idle();
	}

	/** The view with that id in the topmost showing dialog that has one (a spinner may have come and gone above it), else in the showing popup, else null. */
	static View view(String idName) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id(idName)) != null) {
				return shown.get(i).findViewById(id(idName));
			}
		}
		return popup() != null && popup().isShowing() ? popup().getContentView().findViewById(id(idName)) : null;
	}

	/** What the demo's login listener was told so far, each as "type:T--code:C--msg:M--data:D". */
	static List<String> reports() {
		List<String> r = new ArrayList<>();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("talsaren")) {
			if (l.msg.startsWith("lemonLoginCenter-onComplete:--")) {
				r.add(l.msg.substring("lemonLoginCenter-onComplete:--".length()));
			}
		}
		return r;
	}

	/** Waits for the listener's next report after the n already seen and returns it. */
	static String report(int seen) {
		waitFor(() -> reports().size() > seen);
		return reports().get(seen);
	}
}
