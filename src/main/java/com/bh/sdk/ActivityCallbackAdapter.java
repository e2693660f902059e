/*
 * Any listener set through UnionSDKInterface.setActivityCallback receives each lifecycle call that
 * the game's Activity forwards, and a hook left as inherited from this class drops that call with
 * no effect.
 */
package com.bh.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Does nothing on every hook, so a channel overrides only the ones it needs.
 */
public class ActivityCallbackAdapter implements IActivityListener {

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * The results arrive here only when the game's Activity passes its own
	 * onRequestPermissionsResult on to UnionSDKInterface.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
