/*
 * Spins a view one full turn in 3D, pivoting on the view's centre. The framework calls initialize
 * when the animation starts, which records the centre and fixes a 3.5-second accelerating timing.
 * It then calls applyTransformation every frame with the interpolated fraction, which becomes a
 * camera rotation written into that frame's matrix.
 */
package com.elsanor.rr.game;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates the view 360 degrees around its Y axis.
 */
public class FlipAnimation extends Animation {
    /**
     * Reused on every frame. The save/restore pair around each use keeps one frame's rotation from
     * adding onto the previous one.
     */
    private Camera camera;
    private int centerX;
    private int centerY;

    public FlipAnimation() {
        camera = new Camera();
    }

    /**
     * Initializes the animation, the view size and the center.
     *
     * @param width        The view width
     * @param height       The view height
     * @param parentWidth  The parent width
     * @param parentHeight The parent height
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        // Duration and interpolator are set inside initialize, so they replace any values a caller
        // set before the animation started.
        this.setDuration(3500);
        this.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // 翻转是绕y轴翻转360度
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the origin to the centre before the rotation and back after it makes the view
        // turn about its middle rather than its top-left corner. For example, a 200-pixel-wide
        // view is shifted by -100 and then +100.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
