/*
 * Hosts one ad banner inside a caller's container and lets callers move it along the bottom edge
 * or show and hide it. Init must run first: it stores the activity and creates the banner hidden
 * at bottom centre. SetPosition and SetVisible do nothing while the banner is null; otherwise they
 * post their change to that activity's UI thread. The nested layout class reports itself as
 * invisible to its base class whenever it is told to ignore the refresh timer, so a hidden banner
 * reads as invisible to the base class whatever the real window state.
 */
package com.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adwhirl.AdWhirlLayout;

public class AdwhirlInterface {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AdwhirlInterface instance = null;
	
	public static AdwhirlInterface getInstance()
	{
		if ( instance == null )
			instance = new AdwhirlInterface();
		return instance;
	}
	
	/**
	 * Static and set by Init; SetPosition and SetVisible use it to reach the UI thread.
	 */
	public static Activity activity = null;
	private PausableAdWhirlLayout adWhirlLayout = null;
	
	/**
	 * Position codes understood by SetPosition; any other value leaves the layout as it is.
	 */
	private final int PosBottomLeft = 0;
	private final int PosBottomCenter = 1;
	private final int PosBottomRight = 2;
	
	public class PausableAdWhirlLayout extends AdWhirlLayout
	{
		/**
		 * While true, the base class is always told the window is INVISIBLE.
		 */
		private boolean ignoreAutoRefreshTimer = false;
		/**
		 * Real window visibility as last reported, kept so a later flag change can re-send the
		 * combined state.
		 */
		private int lastWindowVisibility = View.VISIBLE;
		public PausableAdWhirlLayout(Activity context, String keyAdWhirl) 
		{
			super(context, keyAdWhirl);
		}
		
		public void setIgnoreAutoRefreshTimer(boolean v) 
		{
			ignoreAutoRefreshTimer = v;
			// Re-sends the combined state at once: last VISIBLE with the flag false gives VISIBLE,
			// and setting the flag true gives INVISIBLE.
			super.onWindowVisibilityChanged(lastWindowVisibility == View.VISIBLE && !ignoreAutoRefreshTimer ? View.VISIBLE : View.INVISIBLE);
        }
		@Override
		protected void onWindowVisibilityChanged(int visibility)
		{
			// Stored before filtering so the real value is still known once the flag is cleared.
			lastWindowVisibility = visibility;
            super.onWindowVisibilityChanged(visibility == View.VISIBLE && !ignoreAutoRefreshTimer ? View.VISIBLE : View.INVISIBLE);
        }
	};
	
	public void Init(Activity context, ViewGroup mainView, String key) 
	{
		activity = context;
		
		// Banner limit in density-independent units, scaled by screen density: a density of 1.5
		// gives a maximum of 480 by 78 pixels.
		int diWidth = 320;
		int diHeight = 52;
		float density = context.getResources().getDisplayMetrics().density;
		Log.i("game","Adwhirl density2:"+ density);
		
		adWhirlLayout = new PausableAdWhirlLayout(context, key);
		
		// Place the ad layout at the bottom centre, hidden until shown
		FrameLayout.LayoutParams adWhirlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mainView.addView(adWhirlLayout, adWhirlLayoutParams);
        adWhirlLayout.setMaxWidth((int)(diWidth*density));
        adWhirlLayout.setMaxHeight((int)(diHeight*density));
        adWhirlLayout.setVisibility(View.GONE);
	}
	
	void SetPosition(int pos)
	{
		Log.i("game","Java Adwhirl setPosition pos:" + pos);
		if(adWhirlLayout != null)
		{
			try
			{
				final int _pos = pos;
				// The try only catches failures while posting; an exception thrown inside run
				// happens later on the UI thread.
				activity.runOnUiThread(new Runnable() {
		            public void run() {
						FrameLayout.LayoutParams adWhirlLayoutParams = null;
		            	// For example, pos 2 maps to bottom-right, while pos 5 leaves the params
		            	// null and nothing changes.
		            	if ( _pos == PosBottomLeft )
		            		adWhirlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
		            	else if ( _pos == PosBottomCenter )
		            		adWhirlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		            	else if ( _pos == PosBottomRight )
		            		adWhirlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		            	
		            	if ( adWhirlLayoutParams != null )
		            		adWhirlLayout.setLayoutParams(adWhirlLayoutParams);
		         }
		         });
			}
			 catch (Exception e)
			 {
			     Log.i("game","Ad::SetPosition ex: " + e);
			 }
		}
	}
	
	void SetVisible(boolean visible)
	{	
		Log.i("game","Ad::SetVisible:  " + visible);
		final boolean fVisible = visible;
		if(adWhirlLayout != null)
		{
			try
			{
				activity.runOnUiThread(new Runnable() {
		            public void run() {
		            	// GONE also removes the banner from layout; the flag is set to the inverse
		            	// so a hidden banner is reported as INVISIBLE.
		            	adWhirlLayout.setVisibility(fVisible? View.VISIBLE : View.GONE);
		            	adWhirlLayout.setIgnoreAutoRefreshTimer(!fVisible);
	            	}
	            });
			}
			 catch (Exception e)
			 {
			     Log.i("game","Ad::SetVisible ex: " + e);
			 }
		}
	}
}
