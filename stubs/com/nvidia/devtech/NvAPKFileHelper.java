/*
 * Stand-in for NVIDIA's helper that lets the native engine read files from the APK; it keeps the
 * context those reads would go through.
 */
package com.nvidia.devtech;

import android.content.Context;

public class NvAPKFileHelper {
	private static NvAPKFileHelper instance = null;
	private Context mContext;

	public static NvAPKFileHelper getInstance() {
		if (instance == null) {
			instance = new NvAPKFileHelper();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}
