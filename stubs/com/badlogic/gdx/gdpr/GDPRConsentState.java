// Stand-in for the consent library's consent state.
package com.badlogic.gdx.gdpr;

public class GDPRConsentState {
	private final GDPRConsent consent;

	public GDPRConsentState(GDPRConsent consent) {
		this.consent = consent;
	}

	public GDPRConsent getConsent() {
		return consent;
	}

	@Override
	public String toString() {
		return consent.name();
	}
}
