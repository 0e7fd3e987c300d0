package axis.form.objects;

import android.content.Context;
import android.view.ViewGroup;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;

/**
 * The view of {@link axObject}.
 */
class axObject$subView extends ViewGroup {
    final axObject owner;

    public axObject$subView(axObject object, Context context) {
        super(context);
        owner = object;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Set properties of this object.
     * 
     * @param prop
     *            property to set
     */
    public void setProperties(fmProperties.foLayoutProperties prop) {
        // Bit value 2 of m_properties means visible and bit value 1 means enabled, so 3 sets both.
        owner.setVisible((prop.m_properties & 2L) == 2L);
        owner.setEnable((prop.m_properties & 1L) == 1L);
        owner.m_Rect = prop.m_rect;
    }

}
