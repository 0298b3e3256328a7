/*
 * Stand-in for the AdMob SDK's banner view. There is no ad network here, so every load fills:
 * the banner is a plain solid placeholder of its ad size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final int PLACEHOLDER_COLOR = 0xFF2E7D32;

	private AdSize mAdSize = AdSize.BANNER;
	private String mAdUnitId;
	private boolean mPaused = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("game", "AdView stand-in: banner filled for " + mAdUnitId);
		// Fills at once with a solid color and never fails, unlike the SDK, which loads over the
		// network.
		setBackgroundColor(PLACEHOLDER_COLOR);
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void destroy() {
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mAdSize.widthDp * density), (int) (mAdSize.heightDp * density));
	}
}
