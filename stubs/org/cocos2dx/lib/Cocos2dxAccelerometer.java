/*
 * Stand-in for the cocos2d-x engine's accelerometer: it keeps the GL view that sensor events
 * would go to. No sensor is read here.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxAccelerometer {
	private final Context mContext;
	private Cocos2dxGLSurfaceView mGLView;

	public Cocos2dxAccelerometer(Context context) {
		mContext = context;
	}

	public void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
		mGLView = view;
	}
}
