package com.badlogic.gdx;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "loading" spinner shown over the game while a rewarded video opens. The back key cancels it.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context, String message) {
		super(context);
		setMessage(message);
		// Touches outside are ignored, so only the back key can cancel it while the video opens.
		setCanceledOnTouchOutside(false);
	}

	public void close() {
		if (isShowing()) dismiss();
	}
}
