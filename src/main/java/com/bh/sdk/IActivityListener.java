package com.bh.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle hooks of the game's Activity that a channel listens to, set through
 * LTUnionSDK.LTsetActivityCallback.
 */
public interface IActivityListener {

	void onPause();

	void onStart();

	void onResume();

	void onRestart();

	void onBackPressed();

	void onNewIntent(Intent intent);

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
