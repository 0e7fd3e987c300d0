/*
 * Draws a text label over a background image or fill color, with an optional outline, and turns
 * touches into click events. The outer object holds the shared state (text, colors, paints, image,
 * insets, press flags), while the nested subView writes that state in setProperties and reads it
 * in onDraw and onTouchEvent. The subView constructor calls setProperties, so the paints and text
 * exist before the first draw. The lu_ methods are script-facing accessors that either forward to
 * the base getters and setters or replace a field and post an invalidate, so the next onDraw shows
 * the new value.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * Label object that keeps the drawing state; subView reads these fields directly when it
 * draws and when it handles touches.
 */
public class axLabel extends axBaseObject {
    AxisImageManager m_Imanager = null;

    int m_fontSize;
    String m_strBackimage = null;
    Drawable m_drawableImage = null;
    long m_textColor = 0;
    int m_alignment;

    Paint m_paintBack = null;
    Paint m_paintText = null;

    String m_strData = null;
    Context m_pContext = null;

    public axLabel(Context context, fmProperties.foLayoutProperties prop,
            Rect layoutRoot) {
        super(context, prop, layoutRoot);

        // The context is stored before the subView is built because the subView's setProperties
        // calls getTranslate with m_pContext to fill m_strData.
        m_pContext = context;

        // These are the default insets for the label class; setProperties may replace them when
        // the view reports its own inset.
        m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
                AxisLayout.AxClassType.axLabel);

        m_pView = new subView(this, context, prop, layoutRoot);
    }

    @Override
    public void free() {
        // Releases the image manager and drops the cached image, paints and text after the base
        // object frees its part.
        super.free();
        m_paintBack = null;
        if (m_Imanager != null) {
            m_Imanager.release();
            m_Imanager = null;
        }
        m_drawableImage = null;
        m_strBackimage = null;
        m_paintText = null;
        m_strData = null;

    }

    @Override
    public long getTextColor() {

        return m_textColor;
    }

    @Override
    public void setTextColor(long color) {
        if (m_pView != null) {
            // Nothing is stored while there is no view.
            m_textColor = color;
            ((subView) m_pView).postInvalidate();
        }
    }

    @Override
    public void refresh() {
        // Clears the press state and removes the pending long-press message (what 0), so a refresh
        // during a touch cannot later fire a long press.
        m_bPressed = false;
        m_bLongPressed = false;
        m_handlerLongTab.removeMessages(0);

        // Converts the point size in the properties to pixels again, so a changed
        // m_Prop.m_fontSize takes effect on the existing text paint.
        m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(
                m_Prop.m_fontSize);
        m_paintText.setTextSize(m_fontSize);

        super.refresh();
    }

    public long lu_getbackgroundColor() {
        return getBackColor();
    }

    public boolean lu_getenable() {
        return isEnable();
    }

    public String lu_getimage() {
        return m_strBackimage;
    }

    public String lu_gettext() {
        // Returns null while there is no view, matching lu_settext, which only stores text when a
        // view exists.
        if (m_pView != null)
            return m_strData;
        return null;
    }

    public long lu_gettextColor() {

        return getTextColor();
    }

    public boolean lu_getvisible() {
        return isVisible();
    }

    public void lu_refresh() {
        refresh();
    }

    public void lu_setbackgroundColor(long l) {
        setBackColor(l);
    }

    public void lu_setenable(boolean b) {
        setEnable(b);
    }

    public void lu_setimage(String value) {
        // A null name is ignored; otherwise the name is trimmed before lookup, so " bg.png " is
        // looked up and stored as "bg.png".
        if (value == null) {
            return;
        }
        Drawable aImage = m_Imanager.getImage(((axBaseView) m_pView).getContext(),
                m_Prop.m_sdHome, value.trim());
        // If the image cannot be loaded, the previous image and name are kept unchanged.
        if (aImage == null) {
            return;
        }

        m_drawableImage = null;
        m_drawableImage = aImage;

        m_strBackimage = null;
        m_strBackimage = value.trim();

        ((subView) m_pView).postInvalidate();
    }

    public void lu_settext(String value)
    {
        if (m_pView != null) {
            m_strData = null;
            // The script text passes through getTranslate before it is stored, the same way
            // setProperties treats the layout data.
            m_strData = getTranslate(m_pContext, value);

            ((subView) m_pView).postInvalidate();
        }
    }

    public void lu_settextColor(long l) {
        this.setTextColor(l);
    }

    public void lu_setvisible(boolean b) {
        setVisible(b);
    }

    /**
     * View that does the label's drawing and touch handling, reading and writing the owning
     * axLabel's fields directly.
     */
    static class subView extends axBaseView {
        final axLabel owner;

        public subView(axLabel label, Context context, fmProperties.foLayoutProperties prop,
                Rect layoutRoot) {
            super(context, prop, layoutRoot);
            owner = label;
            setProperties(prop);
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {

            // The image is drawn only when one is loaded and the view is visible; otherwise the
            // rectangle is filled with the background ARGB.
            if (owner.m_drawableImage != null && isVisible())

            {
                owner.m_drawableImage.setBounds(0, 0, owner.m_Rect.width(), owner.m_Rect.height());
                // Scales the alpha property by 2.55, so 100 gives 255 and 50 gives 127 after
                // truncation to int.
                owner.m_drawableImage.setAlpha((int) (owner.m_Prop.m_alpha * 2.55f));

                owner.m_drawableImage.draw(canvas);
            } else {
                owner.m_paintBack.setColor(getBackARGB());
                canvas.drawRect(0, 0, owner.m_Rect.width(), owner.m_Rect.height(),
                        owner.m_paintBack);
            }

            // border style 5: outline the label
            if (owner.m_Prop.m_border == 5) {
                owner.m_paintBack.setColor((int) AxisColor.getColor(
                        owner.m_Prop.m_hPaintColor, owner.m_Prop.m_alpha));
                // The last pixel is at size minus one, so for a width of 100 the right edge is
                // drawn at x 99 and stays inside the view.
                int nMaxX = owner.m_Rect.width() - 1;
                int nMaxY = owner.m_Rect.height() - 1;
                canvas.drawLine(0, 0, nMaxX, 0, owner.m_paintBack);
                canvas.drawLine(nMaxX, 0, nMaxX, nMaxY, owner.m_paintBack);
                canvas.drawLine(nMaxX, nMaxY, 0, nMaxY, owner.m_paintBack);
                canvas.drawLine(0, nMaxY, 0, 0, owner.m_paintBack);
            }

            // The text color takes the same alpha property as the image and border.
            owner.m_paintText.setColor((int) AxisColor.getColor(owner.m_textColor,
                    owner.m_Prop.m_alpha));

            // Text is drawn within the view's bounds less the insets, aligned by the
            // data-alignment property.
            ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, owner.m_strData, 0, 0,
                    owner.m_Rect.width(), owner.m_Rect.height(), owner.m_RectInsets,
                    owner.m_Prop.m_dataAlignment, owner.m_Prop.m_fontStyle, true);

        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // A disabled label passes the event to default View handling and raises no click.
            if (!isEnable())
                return super.onTouchEvent(ev);

            switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                owner.m_bPressed = false;
                owner.m_bLongPressed = false;
                owner.m_handlerLongTab.removeMessages(0);

                break;
            case MotionEvent.ACTION_DOWN:
                // A new press starts only when none is active and clicks are not suppressed; the
                // long-press message fires after 500 ms unless removed first.
                if (!owner.m_bPressed && !owner.m_bClickEventDisable) {
                    owner.m_bPressed = true;
                    owner.m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
                }

                // Returning true on down is what makes the view receive the later move and up
                // events of this gesture.
                return true;
            case MotionEvent.ACTION_UP:
                owner.m_bPressed = false;
                owner.m_handlerLongTab.removeMessages(0);

                // Release outside the view's bounds ends the press without a click.
                if (ev.getX() < 0 || ev.getX() > getWidth() || ev.getY() < 0
                        || ev.getY() > getHeight()) {
                    break;
                }

                // a long press already handled this touch
                if (owner.m_bLongPressed) {
                    owner.m_bLongPressed = false;
                    break;
                }

                // Raises the click event for this object, then sets m_bClickEventDisable and posts
                // a message to m_handlerClickDelay after 300 ms.
                ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_CLICK);

                owner.m_bClickEventDisable = true;
                owner.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving outside the bounds cancels both press flags and the pending long press,
                // so a later release raises nothing.
                if (ev.getX() < 0 || ev.getX() > getWidth() || ev.getY() < 0
                        || ev.getY() > getHeight()) {
                    owner.m_bPressed = false;
                    owner.m_bLongPressed = false;
                    owner.m_handlerLongTab.removeMessages(0);
                }
                break;
            }
            return false;
        }

        @Override
        public void setProperties(fmProperties.foLayoutProperties prop) {
            super.setProperties(prop);

            // The base setProperties runs first, so any inset it sets up is copied over the class
            // default.
            if (getRectInset() != null)
                owner.m_RectInsets = getRectInset();

            owner.m_strData = null;
            owner.m_strData = owner.getTranslate(owner.m_pContext, prop.m_data);

            owner.m_alignment = prop.m_dataAlignment;
            owner.m_strBackimage = prop.m_backImage;

            // The image manager is created once and reused by later calls and by lu_setimage.
            if (owner.m_Imanager == null)
                owner.m_Imanager = new AxisImageManager();

            // A missing or whitespace-only image name leaves m_drawableImage as it was.
            if (owner.m_strBackimage != null && owner.m_strBackimage.trim().length() > 0) {
                owner.m_strBackimage = owner.m_strBackimage.trim();

                owner.m_drawableImage = owner.m_Imanager.getImage(getContext(),
                        owner.m_Prop.m_sdHome, owner.m_strBackimage);
            }

            int iFontSize = prop.m_rect.height();

            if (iFontSize > 0)
                owner.m_fontSize = AxisFont.getInstance()
                        .getFontSizePixelsFromPoints(prop.m_fontSize);

            owner.m_textColor = (int) prop.m_textColor;

            // Paints are created once and reused; later calls only update their settings.
            if (owner.m_paintBack == null)
                owner.m_paintBack = new Paint();

            if (owner.m_paintText == null)
                owner.m_paintText = new Paint();

            // Alignment 2 is right, 1 is left, and any other value centers the text.
            if (owner.m_alignment == 2)
                owner.m_paintText.setTextAlign(Paint.Align.RIGHT);
            else if (owner.m_alignment == 1)
                owner.m_paintText.setTextAlign(Paint.Align.LEFT);
            else
                owner.m_paintText.setTextAlign(Paint.Align.CENTER);

            owner.m_paintText.setTextSize(owner.m_fontSize);
            owner.m_paintText.setAntiAlias(true);

            Typeface font = AxisFont.getInstance().getFont(prop.m_fontName,
                    prop.m_fontStyle, 0);
            owner.m_paintText.setTypeface(font);

            // Reapplies the owner's current rectangle to the view after the properties change.
            setRect(owner.m_Rect);

        }
    }
}
