/*
 * Stand-in for the Tapjoy SDK's connect notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
