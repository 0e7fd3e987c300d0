package axis.form.objects;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

/**
 * Label object that keeps the drawing state; axLabel$subView reads these fields directly when it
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

        m_pContext = context;

        m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
                AxisLayout.AxClassType.axLabel);

        // The view constructor runs setProperties, which creates both paints and the image
        // manager, so those exist only after this line. The insets set above stay unless the view
        // reports its own.
        m_pView = new axLabel$subView(this, context, prop, layoutRoot);
    }

    @Override
    public void free() {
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
            ((axLabel$subView) m_pView).postInvalidate();
        }
    }

    @Override
    public void refresh() {
        m_bPressed = false;
        m_bLongPressed = false;
        m_handlerLongTab.removeMessages(0);

        m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(
                m_Prop.m_fontSize);
        // m_paintText is created by the view's setProperties, so refresh depends on that having
        // run.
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

    /**
     * Returns the translated text that lu_settext stored, not the value passed in, and null while
     * there is no view.
     */
    public String lu_gettext() {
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
        if (value == null) {
            return;
        }
        // The trimmed name is both looked up and stored. A failed lookup returns early and keeps
        // the previous image and name.
        Drawable aImage = m_Imanager.getImage(((axBaseView) m_pView).getContext(),
                m_Prop.m_sdHome, value.trim());
        if (aImage == null) {
            return;
        }

        m_drawableImage = null;
        m_drawableImage = aImage;

        m_strBackimage = null;
        m_strBackimage = value.trim();

        ((axLabel$subView) m_pView).postInvalidate();
    }

    public void lu_settext(String value)
    {
        if (m_pView != null) {
            m_strData = null;
            // The text passes through getTranslate before it is stored and drawn.
            m_strData = getTranslate(m_pContext, value);

            ((axLabel$subView) m_pView).postInvalidate();
        }
    }

    public void lu_settextColor(long l) {
        this.setTextColor(l);
    }

    public void lu_setvisible(boolean b) {
        setVisible(b);
    }
}
