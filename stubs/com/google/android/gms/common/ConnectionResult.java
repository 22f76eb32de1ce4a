/*
 * Stand-in for Google Play services' ConnectionResult. Its resolution stands for the sign-in
 * dialog: it records the player as signed in and starts an intent for result, which a device's
 * dialog, or a test, answers.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
	private final boolean resolution;

	public ConnectionResult(boolean resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		GoogleApiClient.store(activity).edit().putBoolean("signedin", true).commit();
		// The library starts the resolution's pending intent; this stub starts a fixed action
		// instead.
		activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
	}
}
