/*
 * Stand-in for the Tapjoy SDK's spend-points notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
