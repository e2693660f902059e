/*
 * Stand-in for the support library's MultiDex (com.android.support:multidex, on Google's
 * repository only). On this runtime (a JVM under Robolectric, or any Android 5.0+ runtime,
 * where ART loads every classes*.dex itself) there are no secondary dex files to patch in,
 * so install has nothing to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

	private MultiDex() {
	}

	/** Nothing to do: all classes are already on the class path. */
	public static void install(Context context) {
	}
}
