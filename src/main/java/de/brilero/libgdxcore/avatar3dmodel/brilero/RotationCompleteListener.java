/*
 * Callback that ModelRotator invokes once, after a requested reset has been applied.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public interface RotationCompleteListener {
    void onRotationComplete();
}
