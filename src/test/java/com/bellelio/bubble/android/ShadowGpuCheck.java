package com.bellelio.bubble.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the device's GPU check (Robolectric has no EGL); the GL surface then never draws. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowGpuCheck {
	@Implementation
	protected boolean checkGL20() {
		// Always true, so the launcher goes on to set up its GL surface.
		return true;
	}
}
