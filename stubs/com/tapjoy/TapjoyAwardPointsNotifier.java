/*
 * Stand-in for the Tapjoy SDK's award-points notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
