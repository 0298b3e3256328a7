/*
 * Stand-in for the Tapjoy SDK's points notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
