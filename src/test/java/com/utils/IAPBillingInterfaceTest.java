/*
 * Tests IAPBillingInterface against an RSA licence key pair generated per test, with the native
 * PurchaseCallback replaced by a Robolectric shadow that records each call as "productId
 * purchased". Each test drops the singleton, clears the record and launches PixelBalls, which
 * binds the billing service. Purchases enter through the activity's onActivityResult with
 * billing's request code 1001, signed with the licence's private key or another one, and
 * useLicenceKey splits the public key into the four CODE fields the way verify joins them.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Base64;

import com.fenlania.eightbitninja.PixelBalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IAPBillingInterfaceTest.NativeCallbacks.class)
public class IAPBillingInterfaceTest {
	/** Records what the native game would receive. */
	@Implements(IAPBillingInterface.class)
	public static class NativeCallbacks {
		/**
		 * Static so the shadow and the test read one list.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		public void PurchaseCallback(String productId, boolean purchased) { calls.add(productId + " " + purchased); }
	}

	/**
	 * The purchase data that sign() signs and purchase() sends; its productId is what the callback
	 * reports.
	 */
	private static final String PURCHASE = "{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}";

	private ActivityController<PixelBalls> controller;
	private KeyPair licence;

	@Before
	public void launchNewProcess() throws Exception {
		AppProcess.newSingleton(IAPBillingInterface.class);
		NativeCallbacks.calls.clear();
		controller = Robolectric.buildActivity(PixelBalls.class).setup();
		// A new key pair for each test, so no signature from an earlier test can match.
		licence = KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	@Test
	public void purchaseSignedWithLicenceKeyReachesTheGame() throws Exception {
		useLicenceKey();
		// Response 0 with a licence signature over the same data is the only case expected to
		// report true.
		controller.get().onActivityResult(1001, Activity.RESULT_OK, purchase(0, sign(licence.getPrivate())));
		assertEquals(Arrays.asList("coins_100 true"), NativeCallbacks.calls);
	}

	@Test
	public void purchaseIsRefusedUnlessVerifiedAndOk() throws Exception {
		// Signed with the licence now, so the later response-code and request-code cases differ
		// only in those codes.
		String signature = sign(licence.getPrivate());
		// PixelBalls' placeholder licence key does not decode.
		controller.get().onActivityResult(1001, Activity.RESULT_OK, purchase(0, signature));
		useLicenceKey();
		// A signature from another key pair fails verification, but the product id was read first,
		// giving "coins_100 false".
		controller.get().onActivityResult(1001, Activity.RESULT_OK,
				purchase(0, sign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate())));
		// Response 1 skips both the id and verification, so the record is " false" with an empty
		// id.
		controller.get().onActivityResult(1001, Activity.RESULT_OK, purchase(1, signature));
		// A null signature makes verify fail after the id was read, so the record is "coins_100
		// false".
		controller.get().onActivityResult(1001, Activity.RESULT_OK, purchase(0, null));
		// A cancelled result with no intent is still reported, as " false".
		controller.get().onActivityResult(1001, Activity.RESULT_CANCELED, null);
		// Request code 1002 is expected to reach no callback: six results, but the list holds five
		// entries.
		controller.get().onActivityResult(1002, Activity.RESULT_OK, purchase(0, signature));
		assertEquals(Arrays.asList("coins_100 false", "coins_100 false", " false", "coins_100 false", " false"),
				NativeCallbacks.calls);
	}

	@Test
	public void billingServiceIsBoundRebindsWhenLostAndUnbindsOnDestroy() {
		// Launching has bound the service, so the connection is non-null and registered with the
		// application.
		ServiceConnection connection = IAPBillingInterface.getInstance().getServiceConnection();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection));
		// The test expects the recorded binding intent to name the Play Store package.
		assertEquals("com.android.vending",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getPackage());

		// Losing the service clears mBound, so getServiceConnection returns null.
		connection.onServiceDisconnected(null);
		assertNull(IAPBillingInterface.getInstance().getServiceConnection());
		// Resuming is expected to call onConnect again and rebind with the same connection object.
		controller.pause().resume();
		assertEquals(connection, IAPBillingInterface.getInstance().getServiceConnection());

		// Destroy is expected to unbind the connection, which is bound again at this point.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(connection));
	}

	private void useLicenceKey() {
		String key = Base64.encodeToString(licence.getPublic().getEncoded(), Base64.NO_WRAP);
		// Integer division: a 10-character key gives quarters of 2, so the parts are 2, 2, 2 and 4
		// characters and CODE_4 keeps the remainder.
		int quarter = key.length() / 4;
		IAPBillingInterface.CODE_1 = key.substring(0, quarter);
		IAPBillingInterface.CODE_2 = key.substring(quarter, 2 * quarter);
		IAPBillingInterface.CODE_3 = key.substring(2 * quarter, 3 * quarter);
		IAPBillingInterface.CODE_4 = key.substring(3 * quarter);
	}

	private static String sign(PrivateKey key) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(PURCHASE.getBytes("UTF-8"));
		// NO_WRAP keeps the base64 on one line; verify's Base64.DEFAULT decodes it either way.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	private static Intent purchase(int responseCode, String signature) {
		// Builds the result intent with the three extras onActivityResult reads.
		return new Intent().putExtra("RESPONSE_CODE", responseCode)
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", signature);
	}
}
