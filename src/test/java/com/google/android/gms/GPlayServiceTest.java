/*
 * Runs GPlayService inside a freshly launched PixelBalls, with the native SignInCallback replaced
 * by a Robolectric shadow that records each call. Before each test the singleton is dropped, the
 * record and GamesClient's signed-in player are cleared and a new activity is set up, so each test
 * begins like a new process that has just tried to connect. One test follows a declined sign-in
 * through restarts; the other follows an accepted one to connection and disconnection.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenlania.eightbitninja.PixelBalls;
import com.google.android.gms.games.GamesClient;
import com.utils.AppProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPlayServiceTest.NativeCallbacks.class)
public class GPlayServiceTest {
	/** Records what the native game would receive. */
	@Implements(GPlayService.class)
	public static class NativeCallbacks {
		/**
		 * Static so the shadow instance Robolectric creates and the test read one list; it is
		 * cleared before each test.
		 */
		static final List<Boolean> calls = new ArrayList<Boolean>();

		@Implementation
		public void SignInCallback(boolean signedIn) { calls.add(signedIn); }
	}

	private ActivityController<PixelBalls> controller;

	@Before
	public void launchNewProcess() throws Exception {
		// Without this the singleton of an earlier test class would keep its declined and started
		// flags.
		AppProcess.newSingleton(GPlayService.class);
		NativeCallbacks.calls.clear();
		// With no signed-in player the test expects launching to ask for sign-in rather than
		// connect.
		GamesClient.setSignedInPlayer(null);
		controller = Robolectric.buildActivity(PixelBalls.class).setup();
	}

	@Test
	public void declinedSignInIsNotAskedAgain() {
		ShadowActivity activity = shadowOf(controller.get());
		// Launch is expected to have started the sign-in screen with RC_SIGN_IN as its request
		// code.
		ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
		assertEquals(GPlayService.RC_SIGN_IN, signIn.requestCode);
		assertEquals(GamesClient.ACTION_SIGN_IN, signIn.intent.getAction());
		// A restart while that screen is still open must start no second one, since mSignInStarted
		// is still set.
		controller.pause().stop().start().resume();
		assertNull(activity.getNextStartedActivityForResult());

		// Cancelling sets mSignInDeclined, so onStart skips connect on the next restart and
		// nothing is asked for or reported.
		controller.get().onActivityResult(GPlayService.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
		controller.pause().stop().start().resume();
		assertNull(activity.getNextStartedActivityForResult());
		assertTrue(NativeCallbacks.calls.isEmpty());
	}

	@Test
	public void signedInPlayerConnectsAndStopDisconnects() {
		GamesClient.setSignedInPlayer("player-1");
		// RESULT_OK clears the declined flag and connects; with a signed-in player the client is
		// expected to connect and report true once.
		controller.get().onActivityResult(GPlayService.RC_SIGN_IN, Activity.RESULT_OK, null);
		assertTrue(GPlayService.getInstance().mClient.isConnected());
		assertEquals(Arrays.asList(true), NativeCallbacks.calls);
		// onStop disconnects only a client that is connected.
		controller.pause().stop();
		assertFalse(GPlayService.getInstance().mClient.isConnected());
		// GamesClient's player is static, set through a static call, so it is cleared here too and
		// does not outlive the test.
		GamesClient.setSignedInPlayer(null);
	}
}
