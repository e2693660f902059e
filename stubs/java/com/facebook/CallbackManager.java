/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook.android:facebook-core, an AAR
 * that cannot be had here). The host Activity hands every onActivityResult to it; it passes the
 * result to whatever was registered for that request code (LoginManager registers 64206).
 * registerCallback is this stand-in's own plumbing between packages.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

	/** Receives the activity result for one request code; true when it was handled. */
	public interface ResultHandler {
		boolean onActivityResult(int resultCode, Intent data);
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<>();

	private CallbackManager() {
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Stand-in plumbing: sends results with this request code to the handler. */
	public synchronized void registerCallback(int requestCode, ResultHandler handler) {
		handlers.put(requestCode, handler);
	}

	/** True when a registered handler took the result. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler;
		synchronized (this) {
			handler = handlers.get(requestCode);
		}
		return handler != null && handler.onActivityResult(resultCode, data);
	}
}
