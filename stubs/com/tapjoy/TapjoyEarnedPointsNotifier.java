/*
 * Stand-in for the Tapjoy SDK's earned-points notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
