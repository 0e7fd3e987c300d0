/*
 * Applies a 3D flip around the X or Y axis to a view. Each frame it rotates a Camera to the
 * interpolated angle and pivots the result about a point inside the view. WizardAnimator builds it
 * for its two flip codes and adds it to its animation set.
 */
package axis.core.wizard;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class Flip3DAnimation extends Animation
{
    float startValue;
    float endValue;
    int mode;
    Point viewSize = new Point();
    final WizardAnimator owner;

    public Flip3DAnimation(WizardAnimator owner, int fromValue, int toValue, int animMode)
    {
        super();
        this.owner = owner;
        startValue = fromValue;
        endValue = toValue;
        mode = animMode;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // The size is kept because applyTransformation needs it to place the pivot.
        viewSize.x = width;
        viewSize.y = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        final Matrix matrix = t.getMatrix();
        Camera camera = new Camera();

        // Linear blend of the angle in degrees: from 0 to 90 at interpolatedTime 0.5 gives 45. An
        // overshooting interpolator can push it past endValue.
        float value = startValue + ((endValue - startValue) * interpolatedTime);
        float px = viewSize.x / 2.0f, py = viewSize.y / 2.0f;

        // Start pushed back along the z axis and move towards the viewer as the animation runs
        camera.translate(0.0f, 0.0f, (1.0f - interpolatedTime) * 270.0f);
        if (mode == WizardAnimator.ANIM_FLIP_Y)
        {
            // The Y flip pivots at 30% of the width, so a 200-pixel-wide view turns about x = 60.
            px = viewSize.x * 30.0f / 100.0f; py = viewSize.y / 2.0f;
            camera.rotateY(value);
        }
        else if (mode == WizardAnimator.ANIM_FLIP_X)
        {
            px = viewSize.x / 2.0f; py = viewSize.y * 70.0f / 100.0f;
            camera.rotateX(value);
        }

        camera.getMatrix(matrix);
        // Moving the pivot to the origin before the camera transform and back after it makes the
        // rotation happen about (px, py) rather than the top-left corner.
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px, py);
    }
}
