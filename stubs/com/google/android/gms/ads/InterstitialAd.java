/*
 * Stand-in for the AdMob SDK's interstitial. There is no ad network here, so every load fills and
 * reports onAdLoaded on the main looper; show() uses the ad up and logs it, as no ad screen exists.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Loading always succeeds here, one post later; onAdFailedToLoad is never called, unlike
		// in the SDK.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mListener != null) mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) return;
		mLoaded = false;
		Log.i("game", "InterstitialAd stand-in: shown " + mAdUnitId);
	}
}
