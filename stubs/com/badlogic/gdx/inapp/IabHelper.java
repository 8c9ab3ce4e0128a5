// Stand-in for the in-app billing helper: answers unpaid; an item is owned or bought only through the test-facing calls below.
package com.badlogic.gdx.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IabHelper {
	private static final Map<String, Purchase> owned = new HashMap<>();
	private static final Set<String> willBuy = new HashSet<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debug;
	private int purchaseRequestCode = -1;
	private String purchaseSku;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Test-facing: makes sku owned (an unconsumed purchase) or not owned. */
	public static synchronized void testSetOwned(String sku, boolean isOwned) {
		if (isOwned) owned.put(sku, new Purchase(sku, UUID.randomUUID().toString()));
		else owned.remove(sku);
	}

	/** Test-facing: the next purchase flow for sku that returns RESULT_OK ends bought. */
	public static synchronized void testSetBought(String sku) {
		willBuy.add(sku);
	}

	/**
	 * Context and key are ignored; the real helper keeps the key to check purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Answers success at once on the caller's thread, where the real helper first binds to the
		// store's billing service.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv;
		synchronized (IabHelper.class) {
			inv = new Inventory(owned);
		}
		handler.post(() -> listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inv));
	}

	/** Opens the store's buy screen; its result comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		purchaseRequestCode = requestCode;
		purchaseSku = sku;
		purchaseListener = listener;
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		purchaseRequestCode = -1;
		Purchase p = null;
		synchronized (IabHelper.class) {
			// Success comes from testSetBought, not from the returned data Intent, which the real
			// helper parses and signature-checks.
			if (resultCode == Activity.RESULT_OK && willBuy.remove(purchaseSku)) {
				p = new Purchase(purchaseSku, UUID.randomUUID().toString());
				owned.put(purchaseSku, p);
			}
		}
		if (p != null) listener.onIabPurchaseFinished(new IabResult(0, "Success"), p);
		else listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean ok;
		synchronized (IabHelper.class) {
			ok = owned.remove(purchase.getSku()) != null;
		}
		handler.post(() -> listener.onConsumeFinished(purchase, ok ? new IabResult(0, "Successful consume of sku " + purchase.getSku()) : new IabResult(8, "Item not owned")));
	}

	public void dispose() {
		purchaseListener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
