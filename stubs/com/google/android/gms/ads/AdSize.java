/*
 * Stand-in for the AdMob SDK's ad size (ads are a service that is not rebuilt here).
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/** Size in density-independent pixels. */
	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
