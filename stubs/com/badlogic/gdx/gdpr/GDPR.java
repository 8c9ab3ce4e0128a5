// Stand-in for the consent library: keeps the consent in SharedPreferences and asks with a plain dialog when it is unknown.
package com.badlogic.gdx.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.gdpr.helper.GDPRPreperationData;

public class GDPR {
	private static final GDPR instance = new GDPR();
	private SharedPreferences prefs;
	private ILogger logger;
	private GDPRConsentState state = new GDPRConsentState(GDPRConsent.UNKNOWN);

	public interface IGDPRCallback {
		void onConsentInfoUpdate(GDPRConsentState state, boolean isNewState);
		void onConsentNeedsToBeRequested(GDPRPreperationData data);
	}

	public interface ILogger {
		void debug(String tag, String info);
		void error(String tag, String info, Throwable e);
	}

	public static GDPR getInstance() {
		return instance;
	}

	public synchronized GDPR init(Context context) {
		prefs = context.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
		state = new GDPRConsentState(GDPRConsent.values()[prefs.getInt("consent", 0)]);
		return this;
	}

	public void initLogger(ILogger logger) {
		this.logger = logger;
	}

	public synchronized GDPRConsentState getConsentState() {
		return state;
	}

	public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
		GDPRConsentState s = getConsentState();
		// Setup is ignored and the answer comes at once, while the real library can first look up
		// the user's location before calling back.
		if (s.getConsent() == GDPRConsent.UNKNOWN) activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRPreperationData.Location.UNDEFINED));
		else activity.onConsentInfoUpdate(s, false);
	}

	public <T extends Activity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, GDPRPreperationData.Location location) {
		// A plain two-button AlertDialog stands in for the library's own consent dialog.
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("Ads")
				.setMessage("May " + String.join(", ", setup.networks) + " show ads personalised for you?\n" + setup.privacyPolicy)
				.setCancelable(setup.allowNoConsent)
				.setPositiveButton("Personal ads", (d, w) -> save(activity, GDPRConsent.PERSONAL))
				.setNegativeButton("Non-personal ads", (d, w) -> save(activity, GDPRConsent.NON_PERSONAL));
		b.show();
	}

	private void save(IGDPRCallback callback, GDPRConsent consent) {
		GDPRConsentState s = new GDPRConsentState(consent);
		synchronized (this) {
			state = s;
			if (prefs != null) prefs.edit().putInt("consent", consent.ordinal()).apply();
		}
		if (logger != null) logger.debug("GDPR", "consent " + consent);
		callback.onConsentInfoUpdate(s, true);
	}
}
