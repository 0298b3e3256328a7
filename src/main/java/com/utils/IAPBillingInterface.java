/*
 * Keeps the in-app billing service bound and turns the answer of a purchase screen into a
 * PurchaseCallback to the native game, queued on the GL thread. init stores the activity, package
 * name and GL view, clears mBound and binds at once through onConnect, which may be called again
 * later and does nothing while mBound holds. A lost service clears mBound, so the next onConnect
 * binds again and getServiceConnection returns null meanwhile. onActivityResult reads the response
 * extras, checks the signed purchase data with the RSA key built from the four CODE fields, and
 * reports the product id with the verdict.
 */
package com.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Singleton bridge to Google Play's in-app billing service: keeps the service bound and checks a
 * purchase screen's answer against the licence key before telling the native game.
 */
public class IAPBillingInterface {
	// The licence key (base64 X.509 RSA public key), in four parts joined in slot order.
	public static String CODE_1 = "";
	public static String CODE_2 = "";
	public static String CODE_3 = "";
	public static String CODE_4 = "";

	private static IAPBillingInterface instance = null;
	private Activity mActivity;
	private String mPackageName;
	private Cocos2dxGLSurfaceView mGLView;
	/**
	 * True only once bindService has returned true; init and a lost service clear it, so it gates
	 * both rebinding and getServiceConnection.
	 */
	private boolean mBound = false;

	private final ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.i("game", "IAPBilling service connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("game", "IAPBilling service disconnected");
			mBound = false;
		}
	};

	public static IAPBillingInterface getInstance() {
		if (instance == null) {
			instance = new IAPBillingInterface();
		}
		return instance;
	}

	public void init(Activity activity, String packageName, Cocos2dxGLSurfaceView glView) {
		mActivity = activity;
		mPackageName = packageName;
		mGLView = glView;
		// A new activity starts unbound, so the following onConnect binds for it even if an
		// earlier activity had bound.
		mBound = false;
		onConnect();
	}

	/** Binds the billing service unless it is bound already. */
	public void onConnect() {
		if (mBound || mActivity == null) return;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try {
			// The return value of bindService is kept, so a false result lets a later onConnect
			// try again; on an exception mBound keeps false, the value the early return guarantees
			// here.
			mBound = mActivity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Log.i("game", "IAPBilling bind ex: " + e);
		}
		Log.i("game", "IAPBilling bound for " + mPackageName + ": " + mBound);
	}

	/** The connection while bound, else null: unbinding one that was never bound throws. */
	public ServiceConnection getServiceConnection() {
		return mBound ? mServiceConn : null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String productId = "";
		boolean purchased = false;
		// -1 marks a missing intent or extra; only exactly 0 reaches the success branch, so -1 is
		// logged as an error.
		int response = data == null ? -1 : data.getIntExtra("RESPONSE_CODE", -1);
		try {
			if (resultCode != Activity.RESULT_OK || data == null) {
				Log.i("game", "IAPBilling purchase cancelled: " + resultCode);
			} else if (response != 0) {
				Log.i("game", "IAPBilling purchase error: " + response);
			} else {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				// A missing or malformed purchaseData throws here, before verify, leaving
				// productId empty and purchased false; the catch still lets the callback run.
				productId = new JSONObject(purchaseData).getString("productId");
				purchased = verify(purchaseData, signature);
				Log.i("game", "IAPBilling purchase " + productId + " verified: " + purchased);
			}
		} catch (Exception e) {
			Log.i("game", "IAPBilling purchase ex: " + e);
		}
		// Copied into finals because the anonymous Runnable can only capture final locals; every
		// call, whichever branch it took, queues exactly one callback.
		final String id = productId;
		final boolean ok = purchased;
		mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				PurchaseCallback(id, ok);
			}
		});
	}

	private boolean verify(String purchaseData, String signature) throws Exception {
		// The four parts are joined in slot order; a key that does not decode or parse throws, and
		// onActivityResult then reports the purchase as not made.
		byte[] key = Base64.decode(CODE_1 + CODE_2 + CODE_3 + CODE_4, Base64.DEFAULT);
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initVerify(publicKey);
		sig.update(purchaseData.getBytes("UTF-8"));
		// True only if the signature matches the UTF-8 bytes of purchaseData under SHA1withRSA; a
		// null signature never yields true, it ends as not purchased.
		return sig.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	public native void PurchaseCallback(String productId, boolean purchased);
}
