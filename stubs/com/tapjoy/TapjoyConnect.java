/*
 * Stand-in for the Tapjoy SDK's connection (an ad and offer service that is not rebuilt here).
 * Connecting with an app id and a secret key succeeds; the instance keeps a real points balance.
 * There is no offer wall, video or ad screen: showing one logs it.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String CURRENCY_NAME = "points";

	private static TapjoyConnect sInstance = null;

	private final Context mContext;
	private final String mAppId;
	private int mBalance = 0;
	private boolean mPaused = false;
	private String mUserId = null;
	private TapjoyVideoNotifier mVideoNotifier = null;
	private TapjoyEarnedPointsNotifier mEarnedPointsNotifier = null;

	private TapjoyConnect(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	/**
	 * Connect, balance reads, spends and awards all answer at once from this local balance, unlike
	 * the Tapjoy SDK, which asks its server and replies later. Here, only an empty id or key
	 * fails.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		if (appId == null || appId.length() == 0 || secretKey == null || secretKey.length() == 0) {
			notifier.connectFail();
			return;
		}
		sInstance = new TapjoyConnect(context, appId);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void appPause() {
		mPaused = true;
	}

	public void appResume() {
		mPaused = false;
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
		mVideoNotifier = notifier;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		mEarnedPointsNotifier = notifier;
	}

	public void actionComplete(String actionId) {
		Log.i("game", "Tapjoy stand-in: action complete " + actionId);
	}

	public void setUserID(String userId) {
		mUserId = userId;
	}

	public void showOffers() {
		Log.i("game", "Tapjoy stand-in: offers shown for " + mAppId);
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
		Log.i("game", "Tapjoy stand-in: offers shown for currency " + currencyId);
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, mBalance);
	}

	public void spendTapPoints(int points, TapjoySpendPointsNotifier notifier) {
		if (points > mBalance) {
			notifier.getSpendPointsResponseFailed("balance " + mBalance + " is short of " + points);
			return;
		}
		mBalance -= points;
		notifier.getSpendPointsResponse(CURRENCY_NAME, mBalance);
	}

	public void awardTapPoints(int points, TapjoyAwardPointsNotifier notifier) {
		mBalance += points;
		notifier.getAwardPointsResponse(CURRENCY_NAME, mBalance);
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponse();
	}

	public void getFullScreenAdWithCurrencyID(String currencyId, TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponse();
	}

	public void showFullScreenAd() {
		Log.i("game", "Tapjoy stand-in: full-screen ad shown");
	}
}
