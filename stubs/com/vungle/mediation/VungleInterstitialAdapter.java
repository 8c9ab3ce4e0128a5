// Stand-in for Vungle's interstitial mediation adapter class (named only as the key of an extras bundle).
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
