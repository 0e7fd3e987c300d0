/*
 * Contract shared by the view and layout bases so that a form object can drive either one through
 * m_pView: colors, flags, scaling ratios, rect and visibility.
 */
package axis.form.objects.base;

import android.graphics.Rect;

import axis.common.fmProperties;

public interface axBaseViewInterface {

	int getBackARGB();

	long getBackColor();

	float getXRatio();
	float getYRatio();
	
	boolean isEnable();
	boolean isMargin();
	boolean isVisible();

	void setBackColor(long color);
	void setEnable(boolean enable);
	void setProperties(fmProperties.foLayoutProperties prop);

	void setRatio(fmProperties.foLayoutProperties prop,Rect rect);
	void setRect(Rect rect);
	void setVisible(boolean enable);
	


}
