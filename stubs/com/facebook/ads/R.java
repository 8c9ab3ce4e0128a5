// Stand-in for the library R that AdManager imports: the same ids as the app's R (aapt-made in src/main/res).
package com.facebook.ads;

public final class R {
	public static final class attr {
		public static final int actionBarStyle = com.marblelab.jungle.bubble.pop.R.attr.actionBarStyle;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = com.marblelab.jungle.bubble.pop.R.bool.abc_action_bar_embed_tabs;
	}

	public static final class dimen {
		public static final int abc_action_bar_stacked_max_height = com.marblelab.jungle.bubble.pop.R.dimen.abc_action_bar_stacked_max_height;
		public static final int abc_action_bar_stacked_tab_max_width = com.marblelab.jungle.bubble.pop.R.dimen.abc_action_bar_stacked_tab_max_width;
	}
}
