/*
 * Stand-in for the cocos2d-x engine's GL view. No renderer or GL thread exists here, so an event
 * queued for the GL thread (a callback into the native game) runs at once.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/** The flag's meaning is the engine's; nothing here depends on it. */
	public Cocos2dxGLSurfaceView(Context context, boolean flag) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable event) {
		event.run();
	}
}
