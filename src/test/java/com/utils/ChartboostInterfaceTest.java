/*
 * Tests ChartboostInterface on a launched PixelBalls: interstitials and rewarded videos are cached
 * on the first request and shown on the next, more apps shows with a network and toasts without
 * one, and onBackPressed tells whether it closed an ad. Each test gets a new activity in @Before,
 * but the singleton and its flags carry over, so a test that changes a flag sets it back.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartboostInterfaceTest {
	private PixelBalls activity;
	private ChartboostInterface chartboost;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		chartboost = ChartboostInterface.getInstance();
	}

	@Test
	public void interstitialCachesThenShowsAndCachesAgain() {
		// The first show finds nothing cached, returns false and caches one for this location.
		assertFalse(chartboost.showInterstitial("Level"));
		assertTrue(chartboost.hasCachedInterstitial("Level"));
		assertTrue(chartboost.showInterstitial("Level"));
		// True means back closed the interstitial; closing it is expected to cache the next one.
		assertTrue(chartboost.onBackPressed());
		assertTrue(chartboost.hasCachedInterstitial("Level"));

		chartboost.setDisplayInterstitial(false);
		chartboost.showInterstitial("Level");
		// With display off nothing is shown, so back has nothing to close.
		assertFalse(chartboost.onBackPressed());
		chartboost.setDisplayInterstitial(true);
	}

	@Test
	public void moreAppsShowsWithNetworkElseToast() {
		// Caching first gives showMoreApps something to show, so no toast appears.
		chartboost.cacheMoreApps();
		chartboost.showMoreApps();
		assertTrue(chartboost.onBackPressed());
		assertNull(ShadowToast.getLatestToast());

		// Removing the active network makes showMoreApps toast instead of showing.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		chartboost.showMoreApps();
		assertEquals("Applications are not available temporary. Please, check your internet connection!",
				ShadowToast.getTextOfLatestToast());
		assertFalse(chartboost.onBackPressed());
	}

	@Test
	public void rewardedVideoCachesThenShowsAndCachesAfterDismissal() {
		assertFalse(chartboost.hasCachedRewardedVideoAd("Bonus"));
		// A first request is only cached, not shown, so back closes nothing.
		chartboost.showRewardedVideoAd("Bonus");
		assertTrue(chartboost.hasCachedRewardedVideoAd("Bonus"));
		assertFalse(chartboost.onBackPressed());
		chartboost.showRewardedVideoAd("Bonus");
		// Showing uses up the cached video; dismissing it with back caches another.
		assertFalse(chartboost.hasCachedRewardedVideoAd("Bonus"));
		assertTrue(chartboost.onBackPressed());
		assertTrue(chartboost.hasCachedRewardedVideoAd("Bonus"));
	}
}
