/*
 * Holds per-tab icons, keyed by tab id; iconWidth widens the tab in setTabInfo.
 */
package axis.form.objects;

import android.graphics.drawable.Drawable;

class TabIconInfo {
	final axTab owner;
	
	Drawable iconImage;
	Drawable iconSelectedImage;
	float iconWidth;
	
	TabIconInfo(axTab arg){
		owner = arg;
		iconImage = null;
		iconSelectedImage = null;
		iconWidth = 0;
	}


}
