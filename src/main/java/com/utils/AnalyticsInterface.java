/*
 * Wraps Flurry analytics for one activity. Init stores the activity and API key that onStart and
 * onStop use to open and close a session, so it must run before them; LogEvent records a named
 * event.
 */
package com.utils;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class AnalyticsInterface {
	
	private static AnalyticsInterface instance = null;
	
	public static AnalyticsInterface getInstance()
	{
		if ( instance == null )
			instance = new AnalyticsInterface();
		return instance;
	}
	
	private String _id;
	
	Activity _app;
	
    public void onStart() {
    	FlurryAgent.onStartSession(_app, _id);
    }
    
    public void onStop() {
    	FlurryAgent.onEndSession(_app);
    }
    
	public void Init( final Activity activity, String id ) 
	{
		_id = id;
        _app = activity;
	}
	
	public void LogEvent( String eventId )
	{
		FlurryAgent.logEvent(eventId);
	}
}
