/*
 * Stand-in for NVIDIA's audio helper that the engine plays its sounds through. Nothing plays
 * here; it keeps its context and whether playback is paused.
 */
package com.nvidia.devtech;

import android.content.Context;

public class AudioHelper {
	private static AudioHelper instance = null;
	private Context mContext;
	private boolean mPaused = false;

	public static AudioHelper getInstance() {
		if (instance == null) {
			instance = new AudioHelper();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
	}
}
