// Stand-in for the consent library's consent value.
package com.badlogic.gdx.gdpr;

public enum GDPRConsent {
	UNKNOWN, NON_PERSONAL, PERSONAL;

	public boolean isPersonalConsent() {
		return this == PERSONAL;
	}
}
