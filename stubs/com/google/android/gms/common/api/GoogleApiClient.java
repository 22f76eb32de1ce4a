/*
 * Stand-in for Google Play services' GoogleApiClient (sign-in is not rebuilt here). The player
 * counts as signed in once a sign-in resolution has run, a flag kept in the app's "gms"
 * preferences; connect() answers later on the main thread, as the service does.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.listeners.add(listener);
			return this;
		}

		/**
		 * Ignores the API, unlike the library, which connects each API that is added.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> listeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connected = false;

	GoogleApiClient(Context context) {
		this.context = context;
	}

	/** The stand-in's own store: the sign-in flag and the kept leaderboard scores. */
	public static SharedPreferences store(Context context) {
		return context.getSharedPreferences("gms", Context.MODE_PRIVATE);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Each call posts a fresh attempt that runs the callbacks again; the library does nothing when
	 * already connected or connecting.
	 */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (store(context).getBoolean("signedin", false)) {
					connected = true;
					for (ConnectionCallbacks c : callbacks)
						c.onConnected(null);
				} else {
					for (OnConnectionFailedListener l : listeners)
						l.onConnectionFailed(new ConnectionResult(true));
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() {
		connected = false;
	}
}
