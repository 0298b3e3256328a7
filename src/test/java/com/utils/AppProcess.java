package com.utils;

import android.os.PowerManager;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * What the tests read or reset of the app's process: Robolectric keeps app singletons from one
 * test class to the next, where Android would start a new process.
 */
public final class AppProcess {
	private AppProcess() {
	}

	/** Drops the singleton of a bridge, so the next getInstance() starts anew. */
	public static void newSingleton(Class<?> bridge) throws Exception {
		// Needs a private static field named instance; a bridge without one throws
		// NoSuchFieldException.
		Field instance = bridge.getDeclaredField("instance");
		instance.setAccessible(true);
		// Static field, so the target object is null.
		instance.set(null, null);
	}

	/** MiscInterface's wake lock, once power save has been set. */
	public static PowerManager.WakeLock wakeLock() throws Exception {
		Field field = MiscInterface.class.getDeclaredField("wakeLock");
		field.setAccessible(true);
		return (PowerManager.WakeLock) field.get(MiscInterface.getInstance());
	}

	/** How many "game" log lines contain the text. */
	public static int logs(String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			// Counts lines, not occurrences, under tag "game" only.
			if (item.msg.contains(text)) count++;
		}
		return count;
	}
}
