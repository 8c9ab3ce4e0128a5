package com.bellelio.center;

/**
 * Settings the launcher sets before the game starts.
 */
public class AppConfig {
	/**
	 * Empty until the launcher sets them.
	 */
	public static String platform = "";
	public static String imei = "";
	/** 1 portrait, 2 landscape. */
	public static int orientation = 1;
	public static String screenSuffix = "";
	public static String moreGamesUrl = "";
}
