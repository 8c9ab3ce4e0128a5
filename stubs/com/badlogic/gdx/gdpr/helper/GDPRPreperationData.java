// Stand-in for the consent library's preparation data (the user's location as far as known).
package com.badlogic.gdx.gdpr.helper;

public class GDPRPreperationData {
	public enum Location { UNDEFINED, IN_EEA, NOT_IN_EEA }

	private final Location location;

	public GDPRPreperationData(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
