/*
 * Stand-in for the Chartboost SDK (ads are a service that is not rebuilt here). There is no ad
 * network: caching a location always succeeds, showing puts the ad "on screen" (no ad screen is
 * drawn) and the back key closes it, each step reported to the delegate.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	private enum Kind {
		INTERSTITIAL, MORE_APPS, REWARDED_VIDEO
	}

	/** What a finished video pays is set on the ad service's side; there is none here. */
	private static final int VIDEO_REWARD = 1;

	private static Activity sActivity = null;
	private static ChartboostDelegate sDelegate = new ChartboostDelegate() {};
	private static CBLogging.Level sLoggingLevel = null;
	private static final Set<String> sInterstitials = new HashSet<String>();
	private static final Set<String> sMoreApps = new HashSet<String>();
	private static final Set<String> sRewardedVideos = new HashSet<String>();
	private static Kind sOnScreen = null;
	private static String sOnScreenLocation = null;

	private Chartboost() {
	}

	/** Starts a new session for the app: nothing is cached or on screen yet. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i("game", "Chartboost stand-in: started for " + appId);
		sActivity = activity;
		sDelegate = new ChartboostDelegate() {};
		sInterstitials.clear();
		sMoreApps.clear();
		sRewardedVideos.clear();
		sOnScreen = null;
		sOnScreenLocation = null;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		sLoggingLevel = level;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void onCreate(Activity activity) {
		sActivity = activity;
	}

	public static void onStart(Activity activity) {
		sActivity = activity;
	}

	public static void onStop(Activity activity) {
	}

	/** An ad on screen goes with the activity that showed it. */
	public static void onDestroy(Activity activity) {
		if (activity == sActivity) {
			sActivity = null;
			sOnScreen = null;
			sOnScreenLocation = null;
		}
	}

	/** Closes the ad on screen and returns true, or returns false when none is shown. */
	public static boolean onBackPressed() {
		Kind kind = sOnScreen;
		String location = sOnScreenLocation;
		if (kind == null) return false;
		sOnScreen = null;
		sOnScreenLocation = null;
		if (kind == Kind.INTERSTITIAL) {
			sDelegate.didDismissInterstitial(location);
			sDelegate.didCloseInterstitial(location);
		} else if (kind == Kind.MORE_APPS) {
			sDelegate.didDismissMoreApps(location);
			sDelegate.didCloseMoreApps(location);
		} else {
			// Here every closed video counts as completed and pays 1; in the SDK, a video closed
			// early pays nothing.
			sDelegate.didCompleteRewardedVideo(location, VIDEO_REWARD);
			sDelegate.didDismissRewardedVideo(location);
			sDelegate.didCloseRewardedVideo(location);
		}
		return true;
	}

	public static void cacheInterstitial(String location) {
		sInterstitials.add(location);
		// Reports the cache within the call and never fails; the SDK loads over the network and
		// reports later.
		sDelegate.didCacheInterstitial(location);
	}

	public static boolean hasInterstitial(String location) {
		return sInterstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!sDelegate.shouldDisplayInterstitial(location)) return;
		putOnScreen(Kind.INTERSTITIAL, sInterstitials, location);
		sDelegate.didDisplayInterstitial(location);
	}

	public static void cacheMoreApps(String location) {
		sMoreApps.add(location);
		sDelegate.didCacheMoreApps(location);
	}

	public static void showMoreApps(String location) {
		if (!sDelegate.shouldDisplayMoreApps(location)) return;
		putOnScreen(Kind.MORE_APPS, sMoreApps, location);
		sDelegate.didDisplayMoreApps(location);
	}

	public static void cacheRewardedVideo(String location) {
		sRewardedVideos.add(location);
		sDelegate.didCacheRewardedVideo(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return sRewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (!sDelegate.shouldDisplayRewardedVideo(location)) return;
		putOnScreen(Kind.REWARDED_VIDEO, sRewardedVideos, location);
		sDelegate.didDisplayRewardedVideo(location);
	}

	/** A shown ad is used up: it leaves the cache; an uncached one loads first, as loads fill. */
	private static void putOnScreen(Kind kind, Set<String> cache, String location) {
		cache.remove(location);
		sOnScreen = kind;
		sOnScreenLocation = location;
		Log.i("game", "Chartboost stand-in: " + kind + " on screen at " + location);
	}
}
