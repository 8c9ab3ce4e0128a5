// Stand-in for Vungle's rewarded mediation adapter class (named only as the key of an extras bundle).
package com.vungle.mediation;

public class VungleAdapter {
}
