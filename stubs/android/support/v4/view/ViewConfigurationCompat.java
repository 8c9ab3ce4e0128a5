// Stand-in for the support library's ViewConfigurationCompat.
package android.support.v4.view;

import android.view.ViewConfiguration;

public class ViewConfigurationCompat {
	public static boolean hasPermanentMenuKey(ViewConfiguration config) {
		return config.hasPermanentMenuKey();
	}
}
