/*
 * Lazily created singleton that runs a bottom banner and a full-screen interstitial for one
 * activity. Init must come first: it stores the activity in a static field, adds the banner hidden
 * to mainView, starts its load and pre-caches an interstitial. The other calls hand their work to
 * the UI thread through that activity. The interstitial path shares three flags between the
 * UI-thread runnable, the load listener and showFullScreenAd.
 */
package com.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterface {

	private static AdmobInterface instance = null;
	public static Activity activity = null;

	private static boolean mDebug = false;
	
	private AdView admobView = null;
	private InterstitialAd interstitial = null;
	
	private final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	/**
	 * Last known loaded state of the interstitial; read on the caller's thread and written from
	 * the UI-thread runnable and the load listener, hence volatile.
	 */
	private static volatile boolean sInterstitialIsLoaded = false;
	/**
	 * Set through SetShowInterstitial; while false, showFullScreenAd does nothing, so ads still
	 * load but are never displayed.
	 */
	private boolean  mCanShowInterstitial = true;
	/**
	 * False once the current interstitial has been shown or has failed to load, which makes the
	 * next request build and load a new one.
	 */
	private boolean  mNeedShowInterstitial = true;

	/**
	 * Position codes for SetPosition, all along the bottom edge.
	 */
	private final int PosBottomLeft = 0;
	private final int PosBottomCenter = 1;
	private final int PosBottomRight = 2;
	
	public static AdmobInterface getInstance()
    {        
        if(instance == null)  
        {           
            instance = new AdmobInterface();
        }        
        return instance;
    }
	
	private static void _log(final String msg)
	{
		if ( mDebug == false ) return;
		Log.i("game", "AdMob - " + msg);
	}
	
	/**
	 * Any exception during setup is swallowed; if it comes before the AdView exists, admobView
	 * stays null and SetPosition and SetVisible return early.
	 */
	public void Init(Activity context,ViewGroup mainView,String key)
	{
		activity = context;
		
		try
		{
			float density = context.getResources().getDisplayMetrics().density;
			_log("Admob density2:" + density);

			admobView = new AdView(context);
			admobView.setAdSize(AdSize.BANNER);
			admobView.setAdUnitId(key);
			
			// Create the admobView.
			FrameLayout.LayoutParams admobViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM|Gravity.CENTER);

			mainView.addView(admobView, admobViewParams);
			// The banner starts loading now but stays hidden and takes no space until
			// SetVisible(true).
			admobView.setVisibility(View.GONE);
			
			AdRequest adRequest = new AdRequest.Builder()
		    .build();
			
			admobView.loadAd(adRequest);
			

			// Cache-mode call, so an interstitial is already loading before the first
			// ShowInterstitial.
			_showInterstitial(true);
		
		}
		catch(Exception ex)
		{

		}
	}

	/**
	 * Returns the loaded flag as it stood when called, before the UI-thread runnable refreshes it.
	 */
	private boolean _showInterstitial(final boolean onlyCache)
	{
		_log("ShowInterstitial - @1");
		boolean _onlyCache = true;
		// A show request stays one only if an ad was already known to be loaded; otherwise it
		// drops to caching. For example, ShowInterstitial with the flag false just starts a load,
		// and the ad can appear only on a later call once onAdLoaded has set the flag.
		if ( !onlyCache  && sInterstitialIsLoaded == true ) _onlyCache = false;
		
		boolean res = sInterstitialIsLoaded;
		try
		{
			final boolean cacheOnly = _onlyCache;
			activity.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	// A missing ad, an unfinished load or a consumed ad all lead to a new
			    	// InterstitialAd replacing the old one.
			    	boolean loaded = interstitial != null && interstitial.isLoaded() == true;
			    	sInterstitialIsLoaded = loaded;
			        if ( mNeedShowInterstitial == false || sInterstitialIsLoaded == false )
			        {
			        	_log("ShowInterstitial - @2");
			        	// Create the interstitial.
						interstitial = new InterstitialAd(activity);
						interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);
	
						// Create ad listener.
						interstitial.setAdListener(new AdListener() {
						    @Override
						    public void onAdLoaded() {
						    	_log("onAdLoaded");
						    	// cacheOnly is fixed per request: a load begun in show mode displays as
						    	// soon as it arrives, while a cache-mode load only marks the ad
						    	// ready.
						    	if ( !cacheOnly )
						    	{
						    		showFullScreenAd();
						    	}
						    	else
						    	{
						    		sInterstitialIsLoaded = true;
						    	}
						    }
				
						    @Override
						    public void onAdFailedToLoad(int errorCode) {
						        // Handle the error
						    	_log("failed to load ad - " + errorCode);
						    	mNeedShowInterstitial = false;
						    }
				
						});
						 
						
						AdRequest adRequest = new AdRequest.Builder()
					    .build();
						
						try{
							interstitial.loadAd(adRequest);
						}
						catch(Exception ex)
						{
						}
						catch(Error err)
						{
							
						}
						
						// Marks the new ad as awaited; showFullScreenAd clears this again once an
						// ad is displayed.
						mNeedShowInterstitial = true;
			        }
			        else
			        {
			            if (interstitial != null && interstitial.isLoaded() == true) 
			            {
			            	if ( !cacheOnly )
			            	{
			            		_log("ShowInterstitial - @3");
			            		showFullScreenAd();
			            	}
			            }
			        }
			    }
			});
		}
		catch(Exception ex)
		{
		}
		
		return res;
	}
	
	public boolean ShowInterstitial()
	{
		return _showInterstitial(false);
	}
	
	/**
	 * Lifecycle calls reach only the banner; the interstitial is not paused or destroyed here.
	 */
	public void onResume()
	{
		_log("onResume()");
		if ( admobView != null )
			admobView.resume();
	}

	public void onPause()
	{
		_log("onPause()");
		if ( admobView != null )
			admobView.pause();
	}

	public void onDestroy()
	{
		_log("onDestroy()");
		if ( admobView != null )admobView.destroy();
	}
	
	/**
	 * Runs on the UI thread. After show() it makes a cache-mode call, and runOnUiThread runs that
	 * at once when already on the UI thread, so a replacement ad starts loading while the first
	 * one is on screen.
	 */
	private void showFullScreenAd()
	{
		_log("Try to showFullScreenAd @1");
		// Show the full-screen ad.
        if (interstitial != null && mCanShowInterstitial  == true ) {
        	_log("Try to showFullScreenAd @2");
        	mNeedShowInterstitial = false;
            interstitial.show();
            
            _showInterstitial(true);
            
        }
    }
	
	/**
	 * Disabling blocks only display; loading and caching go on.
	 */
	void SetShowInterstitial(boolean enabled) 
	{ 
		mCanShowInterstitial = enabled; 
	}
	
	/**
	 * Returns at once before Init has built a banner; otherwise it swaps in new FrameLayout params
	 * on the UI thread.
	 */
	void SetPosition(int pos)
	{
		Log.i("game", "Java Admob setPosition pos:" + pos);
		if ( admobView == null ) return;
		final int _pos = pos;
		try
        {
            activity.runOnUiThread(new Runnable() {
            public void run() {

            	FrameLayout.LayoutParams admobViewParams = null;

            	if ( _pos == PosBottomLeft )
            	{
            		admobViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM|Gravity.LEFT);

            	}
            	else if ( _pos == PosBottomCenter )
            	{
            		admobViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM|Gravity.CENTER);
            	}
            	else if ( _pos == PosBottomRight )
            	{
            		admobViewParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM|Gravity.RIGHT);
            	}
            	
            	// Codes other than 0, 1 and 2 leave the params null, so the current layout is
            	// kept.
            	if ( admobViewParams != null )
            	{
            		admobView.setLayoutParams(admobViewParams);
            	}
            }});
        }
        catch(Exception ex)
        {
        	Log.i("game", "Ad::SetPosition ex: " + ex);
        }
		
	}
	
	/**
	 * Showing requests a fresh banner ad each time; hiding uses GONE, so the banner takes no
	 * layout space.
	 */
	void SetVisible(boolean visible)
	{		
		_log("Ad::SetVisible: "  + " " + visible);
		if ( admobView == null ) return;
		final boolean fVisible = visible;
		try
        {
            activity.runOnUiThread(new Runnable() {
            public void run() {
                    admobView.setVisibility(fVisible ? View.VISIBLE : View.GONE);
                    if ( fVisible == true )
                    {
                    	AdRequest adRequest = new AdRequest.Builder()
					    .build();
                    	admobView.loadAd(adRequest);
                    }
            }});
        }
        catch(Exception ex)
        {
        	Log.i("game", "Ad::SetVisible ex: " + ex);
        }
	}
}
