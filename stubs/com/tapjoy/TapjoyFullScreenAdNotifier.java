/*
 * Stand-in for the Tapjoy SDK's full-screen-ad notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}
