// Stand-in for the AdMob mediation adapter class (named only as the key of an extras bundle).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
