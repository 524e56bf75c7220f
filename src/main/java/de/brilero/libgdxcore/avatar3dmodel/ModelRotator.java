/*
 * Restores a model instance to a stored starting transform with a uniform scale, but only when
 * rotateIfNeeded runs. needToReset records the scale and raises a flag. The next rotateIfNeeded
 * call clears the flag, rebuilds the transform and notifies a one-shot listener.
 */
package de.brilero.libgdxcore.avatar3dmodel;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;

import de.brilero.libgdxcore.avatar3dmodel.brilero.RotationCompleteListener;

public class ModelRotator {
    private boolean needToReset = false;
    private final ModelInstance modelInstance;
    private final Matrix4 initialTransform;
    private RotationCompleteListener rotationCompleteListener = null;
    private float scale;

    public ModelRotator(ModelInstance modelInstance, Matrix4 initialTransform) {
        this.modelInstance = modelInstance;
        this.initialTransform = initialTransform;
    }

    public void setRotationCompleteListener(RotationCompleteListener listener) {
        if (this.rotationCompleteListener != listener) {
            rotationCompleteListener = listener;
        }
    }

    /**
     * Only records the request; the transform does not change until the next rotateIfNeeded call.
     */
    public void needToReset(float scale) {
        this.scale = scale;
        this.needToReset = true;
    }

    public void rotateIfNeeded() {
        if (needToReset) {
            needToReset = false;
            resetRotation();
            if (this.rotationCompleteListener != null) {
                rotationCompleteListener.onRotationComplete();
                // The listener is dropped after it fires, so each registration gets exactly one
                // callback.
                rotationCompleteListener = null;
            }
        }
    }

    private void resetRotation() {
        // Overwrites the whole transform, which discards any drag rotation, and then scales it;
        // with scale 2 the result is initialTransform times a uniform 2x scale.
        modelInstance.transform.set(initialTransform);
        modelInstance.transform.scale(scale, scale, scale);
    }

    public void clearListener() {
        this.rotationCompleteListener = null;
    }
}
