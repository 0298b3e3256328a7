/*
 * Tests AppRater's rating prompt by seeding its "apprater" preferences with a launch count and
 * first-launch time, launching PixelBalls and reading the latest dialog. As the tests expect it, a
 * launch adds one to the count, and once the count reaches three and the first launch is days old
 * the prompt shows; Later resets both, No thanks stops it for good and Rate opens the store.
 * eventRaise counts like a launch, and rateNow opens the store only with a network.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/** The app reads Robolectric's clock, so the test does too (ShadowSystem). */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Indices of the dialog's buttons among the children of its first content child, as click
	 * reads them.
	 */
	private static final int RATE = 1, NO_THANKS = 2, LATER = 3;

	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);

	@Test
	public void promptsAfterThreeLaunchesAndThreeDays() {
		// Count 2 with a first launch of now: this launch makes three, but no time has passed, so
		// no dialog shows.
		prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", ShadowSystem.currentTimeMillis()).commit();
		launch();
		assertNull(ShadowDialog.getLatestDialog());

		// Moving the first launch four days back while the count stays high lets the next launch
		// show the prompt.
		prefs.edit().putLong("date_firstlaunch", ShadowSystem.currentTimeMillis() - 4 * DAY).commit();
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Rate 8bitninja", shadowOf(dialog).getTitle());
		click(LATER);
		assertFalse(dialog.isShowing());
		// Later is expected to set the count to 0 and the first-launch time to now, which falls
		// within the last day.
		assertEquals(0, prefs.getLong("launch_count", -1));
		assertTrue(prefs.getLong("date_firstlaunch", 0) > ShadowSystem.currentTimeMillis() - DAY);
	}

	@Test
	public void noThanksStopsThePromptAndRateOpensTheStore() {
		prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", ShadowSystem.currentTimeMillis() - 4 * DAY).commit();
		PixelBalls activity = launch();
		// Rate is expected to open the store page for the app's package.
		click(RATE);
		assertEquals("market://details?id=com.fenlania.eightbitninja",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Seeding the date again makes the prompt due for the next launch.
		prefs.edit().putLong("date_firstlaunch", ShadowSystem.currentTimeMillis() - 4 * DAY).commit();
		launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(NO_THANKS);
		assertTrue(prefs.getBoolean("dontshowagain", false));
		launch();
		// The latest dialog is still the earlier one, so the launch after No thanks showed none.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void eventRaiseCountsLikeALaunch() {
		// Count 1 plus this launch gives 2, below three, so no dialog; eventRaise then reaches 3
		// and prompts at once.
		prefs.edit().putLong("launch_count", 1).putLong("date_firstlaunch", ShadowSystem.currentTimeMillis() - 4 * DAY).commit();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
		AppRater.getInstance().eventRaise();
		assertEquals(3, prefs.getLong("launch_count", 0));
		assertEquals("Rate 8bitninja", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		click(NO_THANKS);
	}

	@Test
	public void rateNowOpensTheStoreOnlyWithNetwork() {
		PixelBalls activity = launch();
		AppRater.getInstance().rateNow();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.fenlania.eightbitninja", store.getDataString());

		shadowOf(activity).clearNextStartedActivities();
		// A null active network means no connection, so rateNow is expected to start nothing.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AppRater.getInstance().rateNow();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private static PixelBalls launch() {
		return Robolectric.buildActivity(PixelBalls.class).setup().get();
	}

	/**
	 * Reaches into the dialog's content frame; the buttons are children of its first child, at the
	 * given index.
	 */
	private static void click(int button) {
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
	}
}
