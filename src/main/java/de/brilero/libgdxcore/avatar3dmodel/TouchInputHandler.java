/*
 * Turns single-pointer drags into rotations of a model instance's transform. touchDown stores the
 * start point. Each drag turns the pixel distance since the last event into rotations about the
 * world X and Y axes, then updates the stored point.
 */
package de.brilero.libgdxcore.avatar3dmodel;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class TouchInputHandler extends InputAdapter {
    private static final float ROTATION_SPEED = 0.5f;
    private float lastX;
    private float lastY;
    private final ModelInstance modelInstance;

    public TouchInputHandler(ModelInstance modelInstance) {
        this.modelInstance = modelInstance;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Vertical movement drives the X-axis angle at 0.5 degrees per pixel, so a 20 pixel
        // downward drag turns the model 10 degrees.
        float deltaX = (screenY - lastY) * ROTATION_SPEED;
        float deltaY = (screenX - lastX) * ROTATION_SPEED;
        Quaternion quatX = new Quaternion(Vector3.X, deltaX);
        Quaternion quatY = new Quaternion(Vector3.Y, deltaY);
        // Pre-multiplying applies the rotation in world space, with X first and then Y.
        modelInstance.transform.mulLeft(new Matrix4(quatX).mulLeft(new Matrix4(quatY)));
        lastY = screenY;
        lastX = screenX;
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        lastY = screenY;
        lastX = screenX;
        return true;
    }

}
