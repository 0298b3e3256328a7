/*
 * Stand-in for the Tapjoy SDK's logger: writes to the Android log.
 */
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {
	private TapjoyLog() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
