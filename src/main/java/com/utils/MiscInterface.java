/*
 * Singleton that wraps Android services for the game: it checks connectivity and opens URLs in a
 * browser, holds a screen-bright wake lock while power save is off, builds a device identifier,
 * and drives the vibrator. Init must store an Activity in the shared static field before any
 * method that reaches a system service is called. The wake lock is created only on the first
 * SetAutoPowerSave call, so onStart and onStop do nothing before then.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class MiscInterface {

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static MiscInterface instance = null;
	
	/**
	 * Static and shared by all callers; set only through Init.
	 */
	public static Activity activity = null;
	
	/**
	 * True lets the screen dim normally; false means the wake lock should be held while the
	 * activity runs.
	 */
	private boolean autoPowerSave = true;
	private PowerManager.WakeLock wakeLock = null;
	
	public static MiscInterface getInstance() {
		if (instance == null) {
			instance = new MiscInterface();
		}
		return instance;
	}
	
	/**
	 * Re-takes the lock on start only while power save is off, pairing with onStop, which drops it
	 * when the activity stops.
	 */
	public void onStart() {
		if (wakeLock != null && !autoPowerSave) wakeLock.acquire();
	}
	public void onStop() {
		if (wakeLock != null && !autoPowerSave) wakeLock.release();
	}

	public void Init(Activity newActivity) {
		activity = newActivity;
	}

	///////////////////////////////////////
	//  network
	public boolean isActiveNetworkConnection() {
		ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connManager.getActiveNetworkInfo();
		return( nInfo != null && nInfo.isConnected() );
	}
	/**
	 * Returns true only when a connected network exists and the view intent was started; otherwise
	 * it shows a toast and returns false.
	 */
	public boolean OpenURL(final String url) {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connManager.getActiveNetworkInfo();
		if( nInfo != null && nInfo.isConnected() ) {
			// Open url
			Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(browserIntent);
			result = true;
		}
		else {
			// Display error
			activity.runOnUiThread(new Runnable()
			{
			    @Override
			    public void run()
			    {
			    	Toast.makeText(activity, "Unfortunately, the requested url is not available. Please, check your internet connection!", Toast.LENGTH_LONG).show();
			    }
			});
		}
		return result;
	}

	///////////////////////////////////////
	//  power save
	public void SetAutoPowerSave( boolean enable ) {
		autoPowerSave = enable;
		if (wakeLock == null) {
			// Built once and reused by later calls and by onStart and onStop.
			wakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My WakeLock");
			wakeLock.setReferenceCounted(false);
		}
		// Disabling power save holds the screen bright until it is re-enabled; the lock is not
		// reference counted, so repeated calls are harmless and one release frees it.
		if ( !enable ) {
			wakeLock.acquire();
		} else {
			wakeLock.release();
		}
	}

	///////////////////////////////////////
	//  device info
	public String GetDeviceID() {
		// Prefers the telephony id with an "IMEI" prefix, then the build serial with "SER", then
		// "invalid id".
		String deviceID = null;
		try {
			// IMEI
			TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			if( telephonyManager != null ) {
				deviceID = telephonyManager.getDeviceId();
				if (deviceID != null && deviceID.length() == 0) deviceID = null;
				else
				if (deviceID.equals("000000000000000")) deviceID = null;
				else
				if (deviceID.equals("0")) deviceID = null;
				else
					deviceID = "IMEI"+deviceID;
			}
		} catch (Exception ex) {
			// Any exception here is logged and leaves deviceID null, so the serial fallback runs.
			Log.i("game", "TelephonyManager error ex: " + ex);
		}
		if (deviceID == null) {
			// OS VERSION 9 and above could do serial
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
				deviceID = Build.SERIAL;
				if (deviceID != null && deviceID.length() == 0) deviceID = null;
				else
				if (deviceID.equals("000000000000000")) deviceID = null;
				else
				if (deviceID.equals("0")) deviceID = null;
				else
				if (deviceID.equals("unknown")) deviceID = null;
				else
					deviceID = "SER"+deviceID;
			}
		}
		if (deviceID == null) {
			deviceID = "invalid id";
		}
		// For example, a serial of "AB12" yields "serab12".
		return deviceID.toLowerCase();
	}
	public String GetDeviceType() {
		return Build.DEVICE +" "+ Build.MODEL;
	}
	public String GetOSName() {
		return "android";
	}
	public String GetOSVersion() {
		return "unknown";
	}
	
	///////////////////////////////////////
	//  vibration
	public boolean HasVibrator() {
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) return true;//older APIs cannot tell, assume one is present
	    Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	    return v.hasVibrator();
	}
	public void Vibrate() {
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 250 milliseconds.
		v.vibrate(250);
	}
	
}
