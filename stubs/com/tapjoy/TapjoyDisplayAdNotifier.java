/*
 * Stand-in for the Tapjoy SDK's display-ad notifier (an ad and offer service that is not rebuilt here).
 */
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
