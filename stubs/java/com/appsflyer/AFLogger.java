/*
 * Stand-in for the AppsFlyer SDK's AFLogger (com.appsflyer:af-android-sdk, an AAR that cannot
 * be had here): only the log level the SDK sets.
 */
package com.appsflyer;

public class AFLogger {

	private AFLogger() {
	}

	/** How much the attribution service writes to the log. */
	public enum LogLevel {
		NONE, VERBOSE
	}
}
