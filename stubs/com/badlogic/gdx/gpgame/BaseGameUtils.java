// Stand-in for the Play Games sample helper: starts the sign-in screen for a resolvable failure, else shows the error.
package com.badlogic.gdx.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			activity.startActivityForResult(new Intent("com.google.android.gms.games.SIGN_IN"), requestCode);
			return true;
		}
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage).setNeutralButton(android.R.string.ok, null).show();
		return false;
	}
}
