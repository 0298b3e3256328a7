/*
 * Launches the game activity under Robolectric, then drives the Tapjoy wrapper and checks what
 * reaches the native game. The NativeCallbacks shadow replaces the wrapper's three point callbacks
 * so that each one appends a text entry to a shared list. Each test then asserts the exact
 * sequence of entries, and full-screen ads are checked by counting log lines through AppProcess.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapjoyInterfaceTest.NativeCallbacks.class)
public class TapjoyInterfaceTest {
	/** Records what the native game would receive. */
	@Implements(TapjoyInterface.class)
	public static class NativeCallbacks {
		/**
		 * Static, so it outlives a single test; the setup clears it before every test runs.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		public void GetTapPointsCallback(int points) { calls.add("get " + points); }

		@Implementation
		public void SpendTapPointsCallback(int points) { calls.add("spend " + points); }

		@Implementation
		public void AwardTapPointsCallback(int points) { calls.add("award " + points); }
	}

	private TapjoyInterface tapjoy;

	@Before
	public void launchNewProcess() throws Exception {
		AppProcess.newSingleton(TapjoyInterface.class);
		NativeCallbacks.calls.clear();
		Robolectric.buildActivity(PixelBalls.class).setup();
		tapjoy = TapjoyInterface.getInstance();
	}

	@Test
	public void callsBeforeConnectAreNoOps() {
		tapjoy.TapjoyAwardTapPoints(10);
		// The Tapjoy stub fails any connect whose secret key is empty, so the award after this
		// call must still be a no-op.
		tapjoy.connect("app", "");
		tapjoy.TapjoyAwardTapPoints(10);
		tapjoy.TapjoyShowOffers();
		assertTrue(NativeCallbacks.calls.isEmpty());
		tapjoy.connect("app", "key");
		tapjoy.TapjoyAwardTapPoints(10);
		assertEquals(Arrays.asList("award 10"), NativeCallbacks.calls);
	}

	@Test
	public void pointsTotalsReachTheGame() {
		tapjoy.connect("app", "key");
		tapjoy.TapjoyAwardTapPoints(10);
		tapjoy.TapjoySpendTapPoints(3);
		tapjoy.TapjoyGetTapPoints();
		tapjoy.TapjoySpendTapPoints(8);
		tapjoy.videoComplete();
		tapjoy.earnedTapPoints(2);
		// Each callback carries the running balance, not the amount. The award gives 10, and
		// spending 3 leaves 10-3=7. Spending 8 against 7 is refused by the stub, so every total
		// reported afterwards is still 7.
		assertEquals(Arrays.asList("award 10", "spend 7", "get 7", "get 7", "get 7"), NativeCallbacks.calls);
	}

	@Test
	public void fullScreenAdShowsOnlyWhileEnabled() {
		tapjoy.connect("app", "key");
		tapjoy.TapjoyShowFullScreenAd("gold");
		tapjoy.TapjoyShowFullScreenAd(null);
		assertEquals(2, AppProcess.logs("full-screen ad shown"));
		tapjoy.TapjoySetFullScreenEnabled(false);
		tapjoy.TapjoyShowFullScreenAd(null);
		// Each request is still logged after disabling, three in all, but the shown count stays at
		// two.
		assertEquals(3, AppProcess.logs("Displaying Full Screen Ad"));
		assertEquals(2, AppProcess.logs("full-screen ad shown"));
	}
}
