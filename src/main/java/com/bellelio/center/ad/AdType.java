/*
 * The four ad kinds, matching AdManager's four ad lists.
 */
package com.bellelio.center.ad;

public enum AdType{
    fullAd,iconAd,bannerAd,nativeAd
}
