// Stand-in for the in-app billing helper's purchase record.
package com.badlogic.gdx.inapp;

public class Purchase {
	private final String sku;
	private final String token;

	public Purchase(String sku, String token) {
		this.sku = sku;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	/** 0 = purchased. */
	public int getPurchaseState() {
		// Fixed here; the real record reads the store's purchase data.
		return 0;
	}

	@Override
	public String toString() {
		return "Purchase(sku:" + sku + ", token:" + token + ")";
	}
}
