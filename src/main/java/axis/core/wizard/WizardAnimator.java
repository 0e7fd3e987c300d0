/*
 * Builds and runs a one-shot animation on a view. addAnimation calls collect animations into a
 * shared AnimationSet, startAnimation sets its interpolator and duration and starts it, and
 * onAnimationEnd reports the end to a CallbackListener and resets the view. Animations must be
 * added before startAnimation, because with no set nothing starts. The set, the callback and the
 * view are held in fields between these steps, and the set and callback are cleared at the end, so
 * each run needs fresh addAnimation calls.
 */
package axis.core.wizard;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class WizardAnimator implements Animation.AnimationListener
{
    /**
     * Alpha, scale and slide values are percentages divided by 100; flip and rotate values are
     * degrees.
     */
    public static final int ANIM_ALPHA = 1;
    public static final int ANIM_SCALE = 2;
    public static final int ANIM_SLIDE_X = 3;
    public static final int ANIM_SLIDE_Y = 4;
    public static final int ANIM_FLIP_Y = 5;
    public static final int ANIM_FLIP_X = 6;
    public static final int ANIM_ROTATE = 7;

    /**
     * Any code outside this list falls back to linear in startAnimation.
     */
    public static final int INTERP_LINEAR = 0;
    public static final int INTERP_BOUNCE = 1;
    public static final int INTERP_OVERSHOOT = 2;
    public static final int INTERP_ACCELERATE = 3;
    public static final int INTERP_DECELERATE = 4;

    CallbackListener listener = null;
    AnimationSet animationSet = null;
    String pendingCallback = null;
    View animatedView = null;

    /**
     * Unknown type codes create nothing and leave the set unchanged. ANIM_ALPHA 0 to 100 fades
     * from 0.0 to 1.0, and ANIM_SLIDE_X -100 to 0 slides in from one view width to the left.
     */
    public void addAnimation(int animType, int startValue, int endValue)
    {
        Animation anim = null;
        switch (animType)
        {
            case ANIM_ALPHA:
                anim = new AlphaAnimation(((float) startValue) / 100, ((float) endValue) / 100);
                break;
            case ANIM_SCALE:
                // Scales both axes by the same factors about the view's centre, so 50 to 100 grows
                // the view from half size.
                anim = new ScaleAnimation(((float) startValue) / 100, ((float) endValue) / 100,
                        ((float) startValue) / 100, ((float) endValue) / 100,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case ANIM_SLIDE_X:
                anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, ((float) startValue) / 100, Animation.RELATIVE_TO_SELF,
                        ((float) endValue) / 100, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                break;
            case ANIM_SLIDE_Y:
                anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, ((float) startValue) / 100, Animation.RELATIVE_TO_SELF, ((float) endValue) / 100);
                break;
            case ANIM_FLIP_Y:
            case ANIM_FLIP_X:
                anim = new Flip3DAnimation(this, startValue, endValue, animType);
                break;
            case ANIM_ROTATE:
                anim = new RotateAnimation(startValue, endValue,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
        }

        if (anim != null)
        {
            if (animationSet == null)
                animationSet = new AnimationSet(true);
            animationSet.addAnimation(anim);
        }
    }

    public void startAnimation(View view, long durationMillis, int interpolationMode, String callback)
    {
        // Without prior addAnimation calls, or with a null view, the call does nothing and no
        // callback is stored.
        if (animationSet != null && view instanceof View)
        {
            Interpolator ip;
            switch (interpolationMode)
            {
                case INTERP_BOUNCE:
                    ip = new BounceInterpolator();
                    break;
                case INTERP_OVERSHOOT:
                    ip = new OvershootInterpolator();
                    break;
                case INTERP_ACCELERATE:
                    ip = new AccelerateInterpolator();
                    break;
                case INTERP_DECELERATE:
                    ip = new DecelerateInterpolator();
                    break;
                case INTERP_LINEAR:
                default:
                    ip = new LinearInterpolator();
                    break;
            }

            animationSet.setInterpolator(ip);
            animationSet.setDuration(durationMillis);
            // Fill-before keeps the first frame's transform applied before the animation begins.
            animationSet.setFillEnabled(true);
            animationSet.setFillBefore(true);
            animationSet.setAnimationListener(this);
            // A callback "refresh" becomes "refresh()"; null or empty means no callback is made.
            pendingCallback = (callback == null || callback.length() == 0) ? null : String.format("%s()", callback);

            view.startAnimation(animationSet);
            view.invalidate();

            // Kept so onAnimationEnd can restore this view.
            animatedView = view;
        }
    }

    public void setListener(CallbackListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation arg0)
    {
        // Dropping the set makes the next addAnimation start a new one instead of adding to the
        // finished run.
        animationSet = null;

        // The callback fires at most once per run and is cleared afterwards.
        if (listener != null && pendingCallback != null && pendingCallback.length() != 0)
            listener.onCallback(pendingCallback);
        pendingCallback = null;

        if (animatedView != null)
        {
            // Reapplies the params, copying FrameLayout params with their margins and gravity, and
            // drops the finished animation so the view lays out from its params again.
            ViewGroup.LayoutParams lp = animatedView.getLayoutParams();
            if (lp instanceof FrameLayout.LayoutParams)
            {
                // The copy keeps width, height and margins; gravity is assigned separately on the
                // next line.
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) lp);
                flp.gravity = ((FrameLayout.LayoutParams) lp).gravity;
                lp = flp;
            }
            animatedView.setLayoutParams(lp);
            animatedView.requestLayout();
            animatedView.clearAnimation();
        }
    }

    /**
     * Repeat and start events need no action; only the end is handled.
     */
    @Override
    public void onAnimationRepeat(Animation arg0)
    {

    }

    @Override
    public void onAnimationStart(Animation arg0)
    {

    }
}
