/*
 * Drives AdmobInterface through a launched PixelBalls: the banner's visibility and bottom gravity
 * for each position value, and interstitial showing, including that a disabled interstitial is not
 * shown. Results are read from the view tree and from counts of "game" log lines.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobInterfaceTest {
	@Test
	public void bannerShowsMovesAndHides() {
		PixelBalls activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		// The banner is the second child of the activity's content layout, the same path
		// PixelBallsTest checks.
		View banner = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		AdmobInterface admob = AdmobInterface.getInstance();
		assertEquals(View.GONE, banner.getVisibility());
		admob.SetVisible(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// AppProcess.logs counts every matching line, so this expects exactly two fills by now.
		assertEquals(2, AppProcess.logs("banner filled"));
		// Position 0 gives bottom-left and 2 bottom-right; 3 and -1 are expected to leave the
		// banner where 2 put it, so unknown values do not move it.
		admob.SetPosition(0);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, gravity(banner));
		admob.SetPosition(2);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(banner));
		admob.SetPosition(3);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(banner));
		admob.SetPosition(-1);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(banner));
		admob.SetVisible(false);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsPreloadedAdAndCachesNext() {
		Robolectric.buildActivity(PixelBalls.class).setup();
		AdmobInterface admob = AdmobInterface.getInstance();
		// Runs the main looper's pending tasks so the preloaded interstitial is ready before it is
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(admob.ShowInterstitial());
		assertEquals(1, AppProcess.logs("InterstitialAd stand-in: shown"));
		// Idling again lets the next interstitial load after the first was shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(admob.ShowInterstitial());
		assertEquals(2, AppProcess.logs("InterstitialAd stand-in: shown"));

		shadowOf(Looper.getMainLooper()).idle();
		// With interstitials turned off the call must show nothing, so the count stays at 2.
		admob.SetShowInterstitial(false);
		admob.ShowInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, AppProcess.logs("InterstitialAd stand-in: shown"));
		// Turned back on because the singleton outlives this test.
		admob.SetShowInterstitial(true);
	}

	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}
}
