package com.google.android.gms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Singleton bridge to Play Games sign-in: connects on start, asks once for the sign-in screen
 * when needed, and tells the native game when the player is signed in.
 */
public class GPlayService {
	// Every activity result reaches onActivityResult; 1001 is billing's code.
	static final int RC_SIGN_IN = 9001;

	private static GPlayService instance = null;
	private Activity mActivity;
	private Cocos2dxGLSurfaceView mGLView;
	GamesClient mClient = null;

	private boolean mSignInDeclined = false;
	private boolean mSignInStarted = false;

	public static GPlayService getInstance() {
		if (instance == null) {
			instance = new GPlayService();
		}
		return instance;
	}

	public void init(Activity activity, Cocos2dxGLSurfaceView glView) {
		mActivity = activity;
		mGLView = glView;
		// A new activity has no sign-in screen open.
		mSignInStarted = false;
		mClient = new GamesClient(activity, new GamesClient.Listener() {
			@Override
			public void onConnected() {
				Log.i("game", "GPlayService connected");
				// Hands the native callback to the GL view's thread rather than calling it on the
				// listener's thread.
				mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						SignInCallback(true);
					}
				});
			}

			@Override
			public void onSignInRequired(Intent signInIntent) {
				// Only one sign-in screen at a time: later requests are ignored until
				// onActivityResult clears the flag.
				if (mSignInStarted) return;
				mSignInStarted = true;
				Log.i("game", "GPlayService sign-in required");
				mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		});
	}

	public void onStart() {
		// A player who declined is not asked again on later starts.
		if (mClient != null && !mSignInDeclined) mClient.connect();
	}

	public void onStop() {
		if (mClient != null && mClient.isConnected()) mClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, such as billing's, leave both flags alone.
		if (requestCode != RC_SIGN_IN) return;
		mSignInStarted = false;
		if (resultCode == Activity.RESULT_OK) {
			// Accepting clears an earlier decline, so later onStart calls connect again.
			mSignInDeclined = false;
			mClient.connect();
		} else {
			Log.i("game", "GPlayService sign-in declined: " + resultCode);
			// init does not reset this, so the decline outlasts the activity until a later OK
			// result.
			mSignInDeclined = true;
		}
	}

	public native void SignInCallback(boolean signedIn);
}
