/*
 * Checks how Ron_En hands Android lifecycle calls on to TalsaRen. Activity results must reach the
 * login listener, and permission results must bring up the denial dialogs or the settings screen.
 * Restarts must ask for permissions again only while they are still needed, and destroy must clear
 * the static handler messages, the spinner and the database. launchWith sets the agreement flag
 * and the granted permissions before launch, since the notice and the permission request come
 * while Ron_En starts. Other tests build plain activities to check that TalsaRenPermissions and
 * LTLemonLoading use the activity they are given.
 */
package com.norratec.r.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenPermissions;
import com.talsaren.android.TalsaRenStaticParameter;
import com.talsaren.android.TalsaRenUserAgreeSharedPreferences;
import com.talsaren.android.progressdialog.LTLemonLoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** What Ron_En hands on to TalsaRen: activity results, restarts, permission results, destroy. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	@Before
	public void forgetEarlierRun() {
		// TalsaRenStaticParameter and TalsaRenPermissions keep their state in static fields, so
		// each test starts from a forgotten run.
		DemoRun.forgetEarlierRun();
	}

	@Test
	public void facebookLoginResultReachesTheLoginListenerThroughRonEn() {
		DemoRun run = DemoRun.launchToLoginCentre();
		DemoRun.click("lemonfacebooklogin");
		// The Facebook login is started first, then a cancelled result goes through Ron_En's
		// onActivityResult; the log line with code 1 shows it reached the login listener.
		run.activity.onActivityResult(64206, Activity.RESULT_CANCELED, null); // the user backs out of Facebook
		DemoRun.idle();
		assertTrue(ShadowLog.getLogsForTag("talsaren").stream()
				.anyMatch(l -> l.msg.startsWith("lemonLoginCenter-onComplete:--type:facebook--code:1--")));
	}

	@Test
	public void afterAllowingInSettingsTheRestartAsksOnceAndInitGoesOn() {
		DemoRun run = DemoRun.launch();
		DemoRun.idle();
		if (TalsaRenPermissions.rootView.isShowing()) { // not once the agreement was given in this JVM
			// Tapping the notice's image dismisses it and goes on to the permission request that
			// is read next.
			TalsaRenPermissions.rootView.findViewById(DemoRun.id("imageview")).performClick();
			DemoRun.idle();
		}
		PermissionsRequest first = shadowOf(run.activity).getLastRequestedPermission();
		String[] asked = first.requestedPermissions;
		// Both permissions are denied with no rationale flag; the dialog that follows has a
		// positive button that opens the app's details in Settings.
		run.activity.onRequestPermissionsResult(TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE, asked, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED }); // denied, "don't ask again"
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DemoRun.idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(run.activity).getNextStartedActivity().getAction());
		// Granting in the shadow application and then restarting the activity acts as the user
		// allowing the permissions in Settings; the restart must make a new request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // allowed in settings
		run.controller.pause().stop().restart().resume();
		PermissionsRequest again = shadowOf(run.activity).getLastRequestedPermission();
		assertNotSame(first, again);
		// new int[asked.length] is all zeros, which is PERMISSION_GRANTED, so every permission is
		// allowed and init goes on to show the login popup.
		run.activity.onRequestPermissionsResult(TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE, again.requestedPermissions, new int[asked.length]);
		DemoRun.waitFor(() -> DemoRun.popup() != null && DemoRun.popup().isShowing());

		run.controller.pause().stop().restart().resume(); // back from another screen
		// A second restart, with everything granted, must not ask again: the last request is still
		// the same object.
		assertSame(again, shadowOf(run.activity).getLastRequestedPermission());
	}

	@Test
	public void destroyReleasesTheHandlersMessagesTheSpinnerAndTheDatabase() {
		DemoRun run = DemoRun.launchToLoginCentre();
		// After destroy there must be no message 8 left on the handler, even with the login centre
		// asked for and not yet shown, and the spinner and database fields must be null.
		TalsaRen.lemonLoginCenter(run.activity, null); // asked for, not yet shown
		run.controller.pause().stop().destroy();
		assertFalse(TalsaRenStaticParameter.TalsaRenHandler.hasMessages(8));
		assertNull(TalsaRenStaticParameter.mSpinner);
		assertNull(TalsaRenStaticParameter.db);
	}

	/** Launches Ron_En with the agreement flag as given and those permissions already allowed; taps the notice if it shows. */
	private static DemoRun launchWith(boolean agreed, String... allowed) {
		Application app = RuntimeEnvironment.getApplication();
		// Both are set before DemoRun.launch so that the launch sees them.
		TalsaRenUserAgreeSharedPreferences.TalsaRenUserAgreeSetBool(app, agreed);
		shadowOf(app).grantPermissions(allowed);
		DemoRun run = DemoRun.launch();
		DemoRun.idle();
		// rootView is null when no notice was ever built, hence the null check.
		if (TalsaRenPermissions.rootView != null && TalsaRenPermissions.rootView.isShowing()) {
			TalsaRenPermissions.rootView.findViewById(DemoRun.id("imageview")).performClick();
			DemoRun.idle();
		}
		return run;
	}

	// Ron_En needs READ_PHONE_STATE and RECORD_AUDIO: only the last is allowed
	@Test
	public void aDeniedPermissionBeforeAnAllowedLastOneIsAsked() {
		// Only RECORD_AUDIO is granted; the request must still name READ_PHONE_STATE and must not
		// be skipped because the last permission is allowed.
		PermissionsRequest asked = shadowOf(launchWith(false, Manifest.permission.RECORD_AUDIO).activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void onceAgreedADeniedPermissionBeforeAnAllowedLastOneIsStillAsked() {
		// The same holds with the agreement already given, which skips the notice.
		PermissionsRequest asked = shadowOf(launchWith(true, Manifest.permission.RECORD_AUDIO).activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
	}

	@Test
	public void theBackKeyDoesNotCloseTheDenialDialog() {
		DemoRun run = launchWith(false);
		String[] asked = shadowOf(run.activity).getLastRequestedPermission().requestedPermissions;
		for (String p : asked) {
			// A rationale flag of true marks the denial as one that may be asked again, which
			// leads to the other denial dialog.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
		}
		run.activity.onRequestPermissionsResult(TalsaRenStaticParameter.REQUEST_CODE_ASK_CALL_PHONE, asked, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED }); // denied, may be asked again
		DemoRun.idle();
		AlertDialog denial = (AlertDialog) ShadowDialog.getLatestDialog();
		// That dialog must stay up on the back key, so the user has to choose one of its buttons.
		denial.onBackPressed();
		assertTrue(denial.isShowing());
	}

	@Test
	public void thePermissionNoticeOfALaterActivityIsBuiltOnThatActivity() {
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		// rootView is built on the activity passed in; after the first is dismissed and finished,
		// a call with a later activity must give a view whose base context is that later activity.
		TalsaRenPermissions.talsaRenPermissions(first, code -> { });
		TalsaRenPermissions.rootView.dismiss();
		first.finish();
		Activity later = Robolectric.buildActivity(Activity.class).setup().get();
		TalsaRenPermissions.talsaRenPermissions(later, code -> { });
		assertSame(later, ((ContextWrapper) TalsaRenPermissions.rootView.getContext()).getBaseContext());
	}

	@Test
	public void loadingStoppedOrShownAgainBeforeItAppearsLeavesOneDialogAtMost() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// A stop right after show, before the looper runs, must leave no dialog. Two shows in a
		// row followed by one stop must leave none showing, so the second show must not stack a
		// dialog that the stop misses.
		LTLemonLoading.show_Loading(screen, "Loading...", false);
		LTLemonLoading.stop_Loading(); // the purchase answered before the spinner came up
		DemoRun.idle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		LTLemonLoading.show_Loading(screen, "Loading...", false);
		LTLemonLoading.show_Loading(screen, "Loading...", false);
		DemoRun.idle();
		LTLemonLoading.stop_Loading();
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
	}
}
