/*
 * Tests MiscInterface on a launched PixelBalls: opening a URL with and without a network, the
 * screen wake lock under repeated power-save calls, the device id's fallback from the telephony id
 * to the build serial, and a 250 ms vibration. Connectivity, the telephony id, Build.SERIAL and
 * the vibrator are set through Robolectric shadows or reflection before each call.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class MiscInterfaceTest {
	private PixelBalls activity;
	private MiscInterface misc;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		misc = MiscInterface.getInstance();
	}

	@Test
	public void openUrlNeedsNetwork() {
		// With Robolectric's default active network the URL opens as a view intent.
		assertTrue(misc.OpenURL("http://example.com/page"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/page", browser.getDataString());

		shadowOf(activity).clearNextStartedActivities();
		// With no active network OpenURL returns false, starts nothing and shows a toast.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(misc.OpenURL("http://example.com/page"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Unfortunately, the requested url is not available. Please, check your internet connection!",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void powerSaveOffHoldsScreenBright() throws Exception {
		// On, then off twice: the test expects a single later on to release the lock, so the
		// second off must not leave it held twice.
		misc.SetAutoPowerSave(true);
		misc.SetAutoPowerSave(false);
		misc.SetAutoPowerSave(false);
		PowerManager.WakeLock wakeLock = AppProcess.wakeLock();
		assertTrue(wakeLock.isHeld());
		misc.SetAutoPowerSave(true);
		assertFalse(wakeLock.isHeld());
		// A second on with the lock already released must leave it released without failing.
		misc.SetAutoPowerSave(true);
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void deviceIdFallsBackFromTelephonyToSerial() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		// Build.SERIAL is a static final field, so reflection sets it for the fallback cases.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ABC123");
		shadowOf(telephony).setDeviceId("358240051111110");
		// A usable telephony id comes back with an "imei" prefix.
		assertEquals("imei358240051111110", misc.GetDeviceID());
		shadowOf(telephony).setDeviceId("");
		// An empty or all-zero telephony id falls back to the serial, lower-cased behind a "ser"
		// prefix.
		assertEquals("serabc123", misc.GetDeviceID());
		shadowOf(telephony).setDeviceId("000000000000000");
		assertEquals("serabc123", misc.GetDeviceID());
		shadowOf(telephony).setDeviceId(null);
		// With no telephony id and a serial of "unknown", neither source is used and the fixed
		// "invalid id" comes back.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
		assertEquals("invalid id", misc.GetDeviceID());
	}

	@Test
	public void vibratesFor250msAndTellsWhetherThereIsAVibrator() {
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		misc.Vibrate();
		// The shadow records the length of the last vibration, expected to be 250 ms.
		assertEquals(250, shadowOf(vibrator).getMilliseconds());
		assertTrue(misc.HasVibrator());
		// HasVibrator follows the system vibrator's own answer.
		shadowOf(vibrator).setHasVibrator(false);
		assertFalse(misc.HasVibrator());
	}
}
