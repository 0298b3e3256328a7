/*
 * Checks PixelBalls as a launched activity: the GL view fills a FrameLayout with a hidden banner
 * at the bottom centre above it, and the window runs fullscreen, sensor landscape and immersive.
 * Immersive flags must return after focus or a system UI change clears them, the wake lock must
 * follow the lifecycle while power save is off, and back must first close an ad on screen, then
 * finish. Each test builds its own activity with Robolectric's setup().
 */
package com.fenlania.eightbitninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.utils.ChartboostInterface;
import com.utils.MiscInterface;
import com.utils.AppProcess;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class PixelBallsTest {
	/**
	 * The six flags the activity is expected to set; tests mask with it so extra bits set
	 * elsewhere do not fail the check.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void launchShowsGameFullScreenWithHiddenBanner() {
		PixelBalls activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		// android.R.id.content is the frame the platform owns; its child 0 is the layout the
		// activity set as its content.
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof FrameLayout);
		View gl = content.getChildAt(0);
		assertTrue(gl instanceof Cocos2dxGLSurfaceView);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gl.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, gl.getLayoutParams().height);
		// The banner is expected as the second child, drawn above the GL view, and starts GONE
		// until it is asked to show.
		AdView banner = (AdView) content.getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
	}

	@Test
	public void immersiveModeComesBackOnFocusAndOnSystemUiChange() {
		PixelBalls activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// Clears the flags first, so the assertion can only pass if the activity sets them again.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

		decor.setSystemUiVisibility(0);
		// Dispatching the change to the decor view lets the activity's visibility listener run and
		// restore the flags.
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
	}

	@Test
	public void lifecycleHandsWakeLockOnAndTearsDown() throws Exception {
		ActivityController<PixelBalls> controller = Robolectric.buildActivity(PixelBalls.class).setup();
		// Power save off makes MiscInterface take its wake lock, which must exist before
		// AppProcess.wakeLock reads it.
		MiscInterface.getInstance().SetAutoPowerSave(false);
		PowerManager.WakeLock wakeLock = AppProcess.wakeLock();
		assertTrue(wakeLock.isHeld());
		// While power save stays off, pausing and stopping is expected to release the lock and
		// resuming to take it again.
		controller.pause().stop();
		assertFalse(wakeLock.isHeld());
		controller.start().resume();
		assertTrue(wakeLock.isHeld());
		// Power save goes back on before destroy because singletons outlive the test; after
		// destroy the lock must not be held.
		MiscInterface.getInstance().SetAutoPowerSave(true);
		controller.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void backKeyClosesAnAdOnScreenElseFinishes() {
		PixelBalls activity = Robolectric.buildActivity(PixelBalls.class).setup().get();
		// The first call only caches an interstitial for this location; the second, asserted,
		// shows it.
		ChartboostInterface.getInstance().showInterstitial("Default");
		assertTrue(ChartboostInterface.getInstance().showInterstitial("Default"));
		// The first back press is expected to close the ad and keep the activity running; only the
		// second finishes it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
