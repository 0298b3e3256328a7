/*
 * Stand-in for the Play Games sign-in client (a sign-in service that is not rebuilt here).
 * No Google account exists here, so nobody is signed in unless a test's own call signs a player
 * in; connect() then reports connected, otherwise it hands over the sign-in screen's Intent.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

public class GamesClient {
	public interface Listener {
		void onConnected();

		void onSignInRequired(Intent signInIntent);
	}

	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	private static String sSignedInPlayer = null;

	private final Activity mActivity;
	private final Listener mListener;
	private boolean mConnected = false;

	public GamesClient(Activity activity, Listener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/** For tests only: the player now signed in on this device, or null for nobody. */
	public static void setSignedInPlayer(String playerId) {
		sSignedInPlayer = playerId;
	}

	/**
	 * Reports within the call, unlike the real client, which connects asynchronously.
	 */
	public void connect() {
		if (sSignedInPlayer == null) {
			mListener.onSignInRequired(new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms"));
			return;
		}
		mConnected = true;
		mListener.onConnected();
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
