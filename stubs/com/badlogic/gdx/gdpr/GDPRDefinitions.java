// Stand-in for the consent library's ad network names.
package com.badlogic.gdx.gdpr;

public class GDPRDefinitions {
	public static final String ADMOB = "AdMob";
	public static final String UNITY = "Unity";
	public static final String VUNGLE = "Vungle";
}
