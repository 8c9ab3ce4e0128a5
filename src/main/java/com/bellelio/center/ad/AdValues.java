/*
 * Static default ad-list strings, each empty at start and publicly writable.
 */
package com.bellelio.center.ad;

public final class AdValues {
    public static String defaultIconAds = "";
    public static String defaultFullAds = "";
    public static String defaultBannerAds = "";
    public static String defaultNativeAds = "";
}
