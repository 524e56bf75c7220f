/*
 * Callback with a single method, onResetRotationForScreenshotComplete, that takes no arguments.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public interface ResetRotationForScreenshotListener {
    void onResetRotationForScreenshotComplete();
}
