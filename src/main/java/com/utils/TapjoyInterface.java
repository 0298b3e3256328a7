/*
 * Bridges the game's native code to the Tapjoy SDK. A lazily created singleton keeps the activity
 * and a connected flag, forwards offer, action, user, point and full-screen ad requests to the
 * SDK, and hands point balances back through native callbacks. Callers must use getInstance, then
 * init with the activity, then connect, because the connect request passes mActivity to the SDK.
 * Requests that need the SDK are skipped until connectSuccess sets mConnected and registers this
 * object for video and earned-points events. SDK exceptions are swallowed, and every int-returning
 * method returns 0 whatever happens.
 */
package com.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.tapjoy.TJEvent;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import java.util.Hashtable;

public class TapjoyInterface implements TapjoyAwardPointsNotifier, TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyDisplayAdNotifier, TapjoyVideoNotifier, TapjoyEarnedPointsNotifier{
	/**
	 * Created on the first getInstance call and kept for the life of the process, so later init
	 * calls replace the activity on the same object.
	 */
	private static TapjoyInterface instance = null;
	private Activity mActivity;

	/**
	 * Read when the ad response arrives, not when it is requested, so turning it off after a
	 * request still stops that ad from showing.
	 */
	boolean mCanShowFullScreenAd = true;
	private TJEvent mFullScreenAdTJEvent = null;
	private boolean mNeedToShow = false;
	
	/**
	 * Set only by onConnectSuccess and never cleared here, so a failed connect leaves every gated
	 * call as a no-op.
	 */
	private boolean mConnected = false;
	
	/**
	 * Gates _log and some of the Log calls; the TapjoyLog calls and several Log calls ignore it.
	 */
	boolean mDebug = true;
	private void _log(final String msg) {
		if (mDebug) Log.i("game", "Tapjoy - " + msg);
	}
	
	public static TapjoyInterface getInstance() {
		if (instance == null) {
			instance = new TapjoyInterface();	
		}
		return instance;
	}
	
	public void init(Activity activity){
		mActivity = activity;
		Log.i("game", "Tapjoy->init");
	}

	// Tapjoy is only used on API level 11 and above
	public boolean isEnabledTapjoy(){
		// Parses the string form of the API level and compares it with HONEYCOMB (11); on level 10
		// this returns false, and every SDK entry point then does nothing and returns 0.
		return Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB;
	}

	public void connect(String appID, String secretKey){
		Log.i("game", "TapjoyRequestConnect");
		
		if (isEnabledTapjoy()) TapjoyRequestConnect(appID, secretKey);
	}
	public void appPause(){
		if (isEnabledTapjoy()){
			try {
				// Both checks are needed: the flag shows that connect succeeded, and the instance
				// check keeps a missing SDK object from being dereferenced.
				if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null) {
		        	TapjoyConnect.getTapjoyConnectInstance().appPause();
				}
		    } catch (Exception e) {

		    }
		}		
	}
	public void appResume(){
		if (isEnabledTapjoy()){
			try {
				if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null) {
		        	TapjoyConnect.getTapjoyConnectInstance().appResume();
				}
		    } catch (Exception e) {

		    }
		}
	}

	public int TapjoyRequestConnect(String appID, String secretKey){
		Log.i("game", "TapjoyRequestConnect - "+appID);
    	if (isEnabledTapjoy()){
	    	try {
	    		Hashtable<String, String> flags = new Hashtable<String, String>();
	    		flags.put("enable_logging", "true");
				// Uses mActivity, so init must come first; the result is reported only through
				// connectSuccess or connectFail, never through the return value.
				TapjoyConnect.requestTapjoyConnect(mActivity, appID, secretKey, flags, new TapjoyConnectNotifier() {
				    @Override
				    public void connectSuccess() {
				        onConnectSuccess();
				    }
	
				    @Override
				    public void connectFail() {
				    	onConnectFail();
				    }
				});
	    	} catch ( Exception e) {	    		
	    	}
    	}
		return 0;
	}

	public void onConnectSuccess(){
		mConnected = true;
		// The listeners are attached here because the SDK instance only becomes usable after a
		// successful connect.
		TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(this);
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);

	}

	@Override
	public void earnedTapPoints(int amount) {
		_log("earnedTapPoints: " + amount);
		
		// Receives the amount just earned; the balance is re-fetched so getUpdatePoints sends the
		// running total, which is what the native callback expects.
		TapjoyGetTapPoints();
	}

	
	public void onConnectFail(){
		if (mDebug){
			Log.i("game", "onConnectFail");
		}
	}
	/**
	 * Reports a completed action id to the SDK; nothing is sent before connect succeeds or below
	 * API 11.
	 */
	public int TapjoyActionComplete(String actionID){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null) {
				try {
					TapjoyConnect.getTapjoyConnectInstance().actionComplete(actionID);
				} 
				catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	public int TapjoySetUserID(String userID){
		if (isEnabledTapjoy()) {
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					TapjoyConnect.getTapjoyConnectInstance().setUserID(userID);	
				} 
				catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	public int TapjoyShowOffers(){
		if (isEnabledTapjoy()){
			if (mDebug) Log.i("tapjoy", "TapjoyShowOffers");

			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				} 
				catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	
	public int TapjoyShowOffersWithCurrenyID(String currencyID, boolean enableCurrencySelector){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(currencyID, enableCurrencySelector);
				} 
				catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	public int TapjoyGetTapPoints(){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					// Passes this object as the listener, so the balance arrives later in
					// getUpdatePoints or getUpdatePointsFailed; the 0 returned here is not the
					// balance.
					TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
				} 
				catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	public int TapjoySpendTapPoints(int points){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					// The new balance after spending arrives in getSpendPointsResponse and goes on
					// to SpendTapPointsCallback.
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(points, this);
				} catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	public int TapjoyAwardTapPoints(int points){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				try {
					// The balance after the award arrives in getAwardPointsResponse and goes on to
					// AwardTapPointsCallback.
					TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(points, this);
				} catch ( Exception e) {
				}
			}
		}
		return 0;
	}
	
	
	public int TapjoyShowFullScreenAd(String currency){
		if (isEnabledTapjoy()){
			if (mDebug){
				Log.i("game", "TapjoyShowFullScreenAd - "+(currency));
			}
			
		    	if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){

			    	// The ad is displayed only from inside this callback, once the SDK reports
			    	// that it has an ad ready.
			    	TapjoyFullScreenAdNotifier flsNotifier = new TapjoyFullScreenAdNotifier(){
			    		@Override
			    		public void getFullScreenAdResponseFailed(int error) {
			    			if (mDebug){
			    				Log.i("game", "getFullScreenAdResponseFailed: " + error);
			    			}
			    		}
				    	@Override
						public void getFullScreenAdResponse() {
							if (mDebug){
				    			Log.i("game", "Displaying Full Screen Ad..");
				    		}
							try {
								if (mCanShowFullScreenAd) TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
							} 
							catch ( Exception e) {
							}
						}
				    };
				    try{
				    	// A null currency requests an ad with no currency id; any other value asks
				    	// for the ad tied to that currency.
				    	if (currency == null){
				    		TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(flsNotifier);
				    	}
				    	else{
				    		TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(currency, flsNotifier);
				    	}
				    }
				    catch ( Exception e) {}
	    	}
		} 
		return 0;
	}
	
	public void TapjoySetFullScreenEnabled(boolean enabled){

		if (mDebug){
			Log.i("game", "TapjoySetFullScreenEnabled - "+(enabled));
		}
		
		mCanShowFullScreenAd = enabled;
	}

	/**
	 * Only logs when connected; no ad is requested.
	 */
	public int TapjoyShowDailyRewardAd(){
		if (isEnabledTapjoy()){
			if (mConnected && TapjoyConnect.getTapjoyConnectInstance() != null){
				if (mDebug){
					Log.i("game", "TapjoyShowDailyRewardAd..");
				}
			}
		}
		return 0;
	}
	
	@Override
	public void getUpdatePointsFailed(String error) {
		Log.i("game", "getUpdatePoints failed: " + error);
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		Log.i("game", "getUpdatePoints: " + pointTotal);
        // Passes the full balance, not a delta, to the native callback.
        GetTapPointsCallback(pointTotal);
	}

	/**
	 * Implemented in native code, so a matching native library must be loaded before any point
	 * response arrives, or the call throws UnsatisfiedLinkError.
	 */
	public native void GetTapPointsCallback(int points);
	public native void SpendTapPointsCallback(int points);
	public native void AwardTapPointsCallback(int points);
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		TapjoyLog.i("game", "getSpendPointsResponse: " + pointTotal);
		
        // pointTotal is the balance after the spend, not the amount spent.
        SpendTapPointsCallback(pointTotal);
	}

	/**
	 * Failed spends are not forwarded, so the native side receives no callback when a spend fails.
	 */
	@Override
	public void getSpendPointsResponseFailed(String error) {
		
	}

	@Override
	public void getDisplayAdResponse(View view) {
		TapjoyLog.i("game", "getDisplayAdResponse");
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
	
	}

	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		TapjoyLog.i("game", "getAwardPointsResponse: " + pointTotal);
        // Failed awards are only logged in getAwardPointsResponseFailed, so native code hears
        // about successful awards only.
        AwardTapPointsCallback(pointTotal);
	}

	@Override
	public void getAwardPointsResponseFailed(String error) {
		TapjoyLog.i("game", "getAwardPointsResponseFailed: " + error);
	}

	@Override
	public void videoStart() {
		TapjoyLog.i("game", "videoStart");
	}

	@Override
	public void videoError(int statusCode) {
		TapjoyLog.i("game", "videoError:" + statusCode);
	}

	@Override
	public void videoComplete() {
		TapjoyLog.i("game", "videoComplete");
		// Fetches the balance again after a video finishes; the result reaches
		// GetTapPointsCallback through getUpdatePoints.
		TapjoyGetTapPoints();
	}
}
