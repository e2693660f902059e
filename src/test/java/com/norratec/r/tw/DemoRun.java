package com.norratec.r.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.standin.StandInServer;
import com.talsaren.android.TalsaRenPermissions;
import com.talsaren.android.TalsaRenStaticParameter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the user of the demo app: starts the stand-in server, launches Ron_En through the
 * manifest's launcher intent, agrees to the permission notice, grants the permissions and waits
 * for what the code does next. Shared by the start command (DemoStart) and the tests.
 */
public class DemoRun {
	public final ActivityController<Ron_En> controller;
	public final Ron_En activity;
	/** The activity on top, as far as this run has started them. */
	public static Activity top;

	private DemoRun(ActivityController<Ron_En> controller) {
		this.controller = controller;
		this.activity = controller.get();
		top = activity;
	}

	/** Starts the activity that the code last asked to start, as the system would, and puts it on top. */
	public static Activity startNext() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// system screens (the permission request) name no component: not the app's to start
		while (next != null && next.getComponent() == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			next = shadowOf(top).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("no activity was started\n" + screen());
		}
		try {
			top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return top;
	}

	/** Launches Ron_En as the launcher does; MyApplication is created first. */
	public static DemoRun launch() {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// an installed app always has its signing certificate; Robolectric's package has none
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return new DemoRun(Robolectric.buildActivity(Ron_En.class, launcher).setup());
	}

	/** Launches, taps the permission notice, allows every permission asked and waits for the login centre. */
	public static DemoRun launchToLoginCentre() {
		DemoRun run = launch();
		run.agreeAndGrant();
		run.waitFor(() -> popup() != null && popup().isShowing() || dialog() != null && dialog().isShowing());
		return run;
	}

	/** Launches, taps the first screen's guest button and starts the second screen that the login opens. */
	public static second guestLoginToSecond() {
		launchToLoginCentre();
		click("lemonfastlogin");
		waitFor(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				// a system screen (the permission request): not one of the app's activities
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return false;
			}
			return next != null;
		});
		return (second) startNext();
	}

	public void agreeAndGrant() {
		idle();
		// the agreement is kept once given (the SDK caches its prefs across runs in one JVM): then no notice shows
		if (TalsaRenPermissions.rootView.isShowing()) {
			TalsaRenPermissions.rootView.findViewById(id("imageview")).performClick();
			idle();
		}
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		int[] results = new int[asked.length];
		activity.onRequestPermissionsResult(TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE, asked, results);
	}

	public static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; worker threads talk to the stand-in server meanwhile. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting\n" + screen());
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Forgets what an earlier test method of the class left: the stand-in's accounts and config,
	 * the stored accounts, the login, and the spinner and dialog that the SDK builds once.
	 */
	public static void forgetEarlierRun() {
		if (TalsaRenStaticParameter.db != null) {
			TalsaRenStaticParameter.db.delete_lemonaccount();
			TalsaRenStaticParameter.db.delete_lemonaccountTwice();
		}
		TalsaRenStaticParameter.LOGIN_AUTH_TOKEN = "";
		TalsaRenStaticParameter.LOGIN_AUTH_USERID = "";
		Stored.fresh();
	}

	/** The app's string resource of that name. */
	public static String string(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	/** Waits until the latest toast shows that text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What Ron_En's login listener got last ("type:…--code:…--msg:…--data:…"), or null. */
	public static String loginResult() {
		List<String> reports = Stored.reports();
		return reports.isEmpty() ? null : reports.get(reports.size() - 1);
	}

	/** The view with that id name in the showing popup or dialog, whichever is on top. */
	public static View find(String idName) {
		Dialog d = dialog();
		if (d != null && d.isShowing() && d.findViewById(id(idName)) != null) {
			return d.findViewById(id(idName));
		}
		PopupWindow p = popup();
		if (p != null && p.isShowing() && p.getContentView().findViewById(id(idName)) != null) {
			return p.getContentView().findViewById(id(idName));
		}
		throw new AssertionError("no view " + idName + " on screen\n" + screen());
	}

	public static void click(String idName) {
		find(idName).performClick();
		idle();
	}

	public static void type(String idName, String text) {
		((EditText) find(idName)).setText(text);
	}

	/** What the screen shows: the texts of the top activity, popup and dialog. */
	public static String screen() {
		StringBuilder sb = new StringBuilder();
		if (top != null) {
			sb.append("[activity ").append(top.getClass().getSimpleName()).append("]\n");
			dump(top.getWindow().getDecorView(), sb);
		}
		PopupWindow p = popup();
		if (p != null && p.isShowing()) {
			sb.append("[popup]\n");
			dump(p.getContentView(), sb);
		}
		Dialog d = dialog();
		if (d != null && d.isShowing()) {
			sb.append("[dialog]\n");
			dump(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void dump(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			sb.append("  ").append(v.getClass().getSimpleName()).append(' ').append(name)
					.append(": ").append(text).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb);
			}
		}
	}
}
