// Stand-in for the consent library's setup: keeps the networks and privacy policy the dialog names (it checks no location).
package com.badlogic.gdx.gdpr;

public class GDPRSetup {
	final String[] networks;
	String privacyPolicy = "";
	boolean allowNoConsent = true;

	public GDPRSetup(String... networks) {
		this.networks = networks;
	}

	public GDPRSetup withPrivacyPolicy(String url) {
		privacyPolicy = url;
		return this;
	}

	public GDPRSetup withAllowNoConsent(boolean allow) {
		allowNoConsent = allow;
		return this;
	}

	public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
		return this;
	}

	public GDPRSetup withCheckRequestLocation(boolean check) {
		return this;
	}

	public GDPRSetup withCheckRequestLocationFallbacks(boolean first, boolean second) {
		return this;
	}

	public GDPRSetup withCheckRequestLocationTimeouts(int first, int second) {
		return this;
	}
}
