package com.bellelio.center;

/**
 * An ad candidate: its index in the ad list and how often it was shown; sorted by order, the
 * least-shown first.
 */
public class AdItem {
	public int index;
	public int showTimes;
	public int order;

	public AdItem(int index, int showTimes) {
		this.index = index;
		this.showTimes = showTimes;
		// order starts equal to showTimes and can be changed alone without losing the count.
		this.order = showTimes;
	}
}
