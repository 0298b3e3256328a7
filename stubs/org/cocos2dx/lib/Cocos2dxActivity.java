/*
 * Stand-in for the cocos2d-x engine's base activity (the engine is not part of this source).
 * It only creates the accelerometer that PixelBalls hands its GL view to.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxAccelerometer accelerometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accelerometer = new Cocos2dxAccelerometer(this);
	}
}
