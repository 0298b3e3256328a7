/*
 * Stand-in for the Tapjoy SDK's video notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoStart();

	void videoError(int statusCode);

	void videoComplete();
}
