// Stand-in for the support library's ConfigurationHelper: reads the screen sizes from the Configuration.
package android.support.v4.content.res;

import android.content.res.Resources;

public class ConfigurationHelper {
	public static int getScreenWidthDp(Resources res) {
		return res.getConfiguration().screenWidthDp;
	}

	public static int getScreenHeightDp(Resources res) {
		return res.getConfiguration().screenHeightDp;
	}

	public static int getSmallestScreenWidthDp(Resources res) {
		return res.getConfiguration().smallestScreenWidthDp;
	}
}
