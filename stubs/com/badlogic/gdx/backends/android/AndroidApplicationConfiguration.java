// Stand-in for libGDX's Android backend configuration (com.badlogicgames.gdx:gdx-backend-android): the
// engine's Android host needs an EGL/GL surface that Robolectric does not have. Only what the app sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    /** Whether the host hides the system bars; the stand-in's plain view has none to hide. */
    public boolean useImmersiveMode = false;
}
