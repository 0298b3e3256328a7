/*
 * Stand-in for the Chartboost SDK's logging settings (ads are a service that is not rebuilt here).
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {
	public enum Level {
		/**
		 * Only ALL exists here; the SDK's Level has more values.
		 */
		ALL
	}
}
