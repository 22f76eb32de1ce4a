/*
 * Static helpers for records1's sign-in path: a failed connection goes to its resolution activity
 * under requestCode when it has one, and every error ends in a single AlertDialog with an accept
 * button.
 */
package com.game.it.escoba;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helpers for records1: resolving a failed connection, and showing a sign-in error.
 */
public class BaseGameUtils {

	/**
	 * Starts the result's resolution and returns true when it has one; otherwise shows errorText
	 * and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String errorText) {
		// On true the outcome arrives later in the caller's onActivityResult under requestCode; on
		// false the dialog is already showing.
		if (result.hasResolution()) {
			result.startResolutionForResult(activity, requestCode);
			return true;
		}
		muestra(activity, errorText);
		return false;
	}

	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorTextId) {
		// The message depends only on errorTextId; requestCode and resultCode do not change it.
		muestra(activity, activity.getString(errorTextId));
	}

	private static void muestra(Activity activity, String msg) {
		// A null listener on the neutral button just dismisses the dialog.
		new AlertDialog.Builder(activity).setMessage(msg).setNeutralButton(activity.getString(R.string.aceptar), null).show();
	}
}
