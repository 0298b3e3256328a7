/*
 * Loads the Heyzap library for an activity and posts check-ins to that activity's UI thread. Init
 * must run before CheckIn, which uses the stored activity.
 */
package com.utils;

import android.app.Activity;
import android.util.Log;

import com.heyzap.sdk.HeyzapLib;

public class HeyZapInterface 
{
	private static HeyZapInterface instance = null;
	
	public static HeyZapInterface getInstance()
	{
		if ( instance == null )
			instance = new HeyZapInterface();
		return instance;
	}
	
	Activity _app;
	
    public void Init( final Activity activity ) 
    {
    	_app = activity;
    	HeyzapLib.load( _app, false );
    }
    
    public void CheckIn( final String message) 
    {
    	_app.runOnUiThread(new Runnable() {
            public void run() {
            	try {
    	    	    	// A null message uses the check-in without text; any exception is logged
    	    	    	// and not rethrown.
    	    	    	if ( message == null)
    	    	    		HeyzapLib.checkin( _app );
    	    	    	else
    	    	    		HeyzapLib.checkin( _app, message);
            		}
    	    	    catch (Exception e)
    	 			 {
    	    		   Log.i("game","HeyzapLib.checkin ex: " + e);
    	 			 }
            	}
            });
    }
}
