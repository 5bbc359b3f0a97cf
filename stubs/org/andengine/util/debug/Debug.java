// Stand-in for the AndEngine engine: log helpers writing to android.util.Log.
package org.andengine.util.debug;

import android.util.Log;

public final class Debug {

	private static final String TAG = "AndEngine";

	private Debug() {
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Log.e(TAG, pMessage, pThrowable);
	}
}
