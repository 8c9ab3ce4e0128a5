// Stand-in for the obfuscated appcompat styleable holder: the ActionBar styleable and its height index, from the app's R.
package android.support.v7.a;

import com.marblelab.jungle.bubble.pop.R;

public class a {
	public static final int[] a = R.styleable.ActionBar;
	public static final int j = R.styleable.ActionBar_height;
}
