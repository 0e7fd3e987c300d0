/*
 * Process-wide scaler built by init, which must run before any static method because each one goes
 * through the single instance; init also loads the shared typefaces. Values are converted between
 * a reference size and a screen size, with a flag choosing the width or height axis. Pixel values
 * also add an x offset and apply a density-based font scale.
 */
package app.chart.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;

public class ScreenScaler
{
    private static ScreenScaler instance;
    private Context context = null;
    private float offsetX = 0.0F;
    private float refWidth = 540.0F;
    private float refHeight = 923.0F;
    private float screenWidth = 540.0F;
    private float screenHeight = 923.0F;
    private float scale;
    public static Typeface secondaryTypeface;
    public static Typeface typeface;
    public double widthRatio;
    public double heightRatio;
    public double densityFactor;

    private ScreenScaler(Context context)
    {
        this.context = context;
        // The screen fields still hold their 540 by 923 defaults here, so the ratios compare the
        // display against those.
        densityFactor = (0.6D / context.getResources().getDisplayMetrics().density);
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        heightRatio = (display.getHeight() / screenHeight);
        widthRatio = (display.getWidth() / screenWidth);
    }

    /**
     * Replaces the stored context; a null one makes computeX and computeY return -1.
     */
    public static void attachContext(Context context)
    {
        instance.setContext(context);
    }

    public static float scaleX(float x, boolean kind)
    {
        return instance.computeX(x, kind);
    }

    public static float scaleY(float y, boolean kind)
    {
        return instance.computeY(y, kind);
    }

    public static float getFontScale(Context context)
    {
        return (float)(0.9D / context.getResources().getDisplayMetrics().density);
    }

    public static int toPixels(float value)
    {
        return instance.computePixels(value);
    }

    public static ScreenScaler getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        instance = new ScreenScaler(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "font/ARIAL.TTF");
        secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "font/ARIAL.TTF");
    }

    public static void setOffsetX(float offsetX)
    {
        instance.setOffset(offsetX);
    }

    private void setContext(Context context)
    {
        this.context = context;
    }

    private void setOffset(float offsetX)
    {
        this.offsetX = offsetX;
    }

    private void setScale(float scale)
    {
        this.scale = scale;
    }

    public static void setOffsetAndScale(float offset, float scale)
    {
        instance.setOffset(offset);
        instance.setScale(scale);
    }

    /**
     * Maps a reference value to the screen: with a reference width of 540 and a screen width of
     * 1080, 10 becomes 20 when the flag is true; a false flag uses the height pair.
     */
    private float computeX(float value, boolean isScreenWidth)
    {
        if (context == null)
            return -1.0F;
        else
            return isScreenWidth ? value * screenWidth / refWidth : value * screenHeight / refHeight;
    }

    /**
     * Inverse of computeX, mapping the screen to the reference, so 20 becomes 10 under the same
     * sizes.
     */
    private float computeY(float value, boolean bScreen)
    {
        if (context == null)
            return -1.0F;
        else
            return true == bScreen ? value * refWidth / screenWidth : value * refHeight / screenHeight;
    }

    public static void setReferenceSize(float refWidth, float refHeight)
    {
        instance.setRefSize(refWidth, refHeight);
    }

    private void setRefSize(float refWidth, float refHeight)
    {
        this.refWidth = refWidth;
        this.refHeight = refHeight;
    }

    public static void updateScreenSize(float width, float height)
    {
        instance.setScreenSize(width, height);
    }

    private void setScreenSize(float width, float height)
    {
        screenWidth = width;
        screenHeight = height;
    }

    private int computePixels(float value)
    {
        // Truncates after the font scale: at density 2 the scale is 0.45, so offset 0, value 100,
        // reference 540 and screen 1080 give 50 * 0.45 = 22.
        return (int)((offsetX + (value * refWidth) / screenWidth) * getFontScale(context));
    }

    public static void updateScale(Context context)
    {
        setReferenceSize(ColorParser.resolveLayoutSize(context, true, true, true), ColorParser.resolveLayoutSize(context, true, true, false));
        instance.densityFactor = (0.6D / context.getResources().getDisplayMetrics().density);
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        // Unlike the constructor, the ratios here are taken against a fixed 640 by 920.
        instance.heightRatio = (display.getHeight() / 920.0F);
        instance.widthRatio = (display.getWidth() / 640.0F);
    }
}
