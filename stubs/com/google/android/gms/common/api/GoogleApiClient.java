// Stand-in for Google Play services' GoogleApiClient: connect() answers later on the main Looper, connected if the player is signed in, else SIGN_IN_REQUIRED.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	/** The device's Play Games sign-in; the sign-in screen (in tests, the test) sets it. */
	public static boolean signedIn = false;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	GoogleApiClient(Builder b) {
		callbacks = b.callbacks;
		failedListener = b.failedListener;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(() -> {
			connected = signedIn;
			if (connected) {
				if (callbacks != null) callbacks.onConnected(null);
			} else if (failedListener != null) {
				failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			}
		});
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {}

		/**
		 * Keeps only the last listener; the SDK registers each one.
		 */
		public Builder addConnectionCallbacks(ConnectionCallbacks c) {
			callbacks = c;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			failedListener = l;
			return this;
		}

		/**
		 * The API and scope are ignored here.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
