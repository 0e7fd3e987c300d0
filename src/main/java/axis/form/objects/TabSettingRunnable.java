/*
 * Runs after setTabInfo to apply the computed strip width and manage the setting button. The first
 * run with the setting flag on creates a square button one pixel right of the last laid-out tab.
 * Later runs only move it.
 */
package axis.form.objects;

import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;

class TabSettingRunnable implements Runnable {
	final TabLayoutView layout;
	
	private final float left;
	
	TabSettingRunnable(TabLayoutView arg, float value) {
		layout = arg;
		left = value;
	}

	@Override
	public void run() {
		
		// Skipped once the view is gone.
		if(layout.owner.m_pView == null)
			return;
		
		// left is the total width of the visible tabs, plus the button slot when the setting
		// button is on.
		layout.m_nTabViewWidth = (int)(left); 
		FrameLayout.LayoutParams rparam = new FrameLayout.LayoutParams(layout.m_nTabViewWidth, layout.owner.m_Rect.height(), Gravity.LEFT | Gravity.TOP);
		layout.m_tabView.setLayoutParams(rparam);
		if(layout.m_btSetting == null && layout.owner.m_bSetting && layout.owner.m_arrInfo != null){
			Rect rect = null;
			fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
			// Scans from the end for the last entry whose rect is set. If there is none, the
			// button starts at x 1.
			for (int index = (layout.owner.m_arrInfo.length - 1); index >= 0 && rect == null; index --) {
				rect = layout.owner.m_arrInfo[index].rect;
			}
			if(rect == null){
				rect = new Rect(0, 0, 0, layout.owner.m_Rect.height());
			}
			// For example, last rect right edge 200 and height 40 give a button spanning 201 to
			// 241. This matches the width reserved in setTabInfo.
			prop.m_rect = new Rect(rect.right + 1, 0, (rect.right + 1 + layout.owner.m_Rect.height()), layout.owner.m_Rect.height());
			prop.m_fontName = layout.owner.m_Prop.m_fontName;
			prop.m_alpha = layout.owner.m_Prop.m_alpha;
			prop.m_paintColor = layout.owner.m_Prop.m_paintColor;
			prop.m_properties = 3L;
			prop.m_backImage = layout.owner.m_Prop.m_optionImage;
			prop.m_sdHome = layout.owner.m_Prop.m_sdHome;

			layout.m_btSetting = new axButton(layout.getContext(), prop, prop.m_rect);
			layout.m_btSetting.setOnObjectEventListener(new TabSettingListener(this));
			layout.m_tabView.addView(layout.m_btSetting.getView());
		}else if(layout.owner.m_bSetting && layout.owner.m_arrInfo != null){
			Rect rect = null;
			for (int index = (layout.owner.m_arrInfo.length - 1); index >= 0; index --) {
				rect = layout.owner.m_arrInfo[index].rect;
				if(rect != null)
					break;
			}
			if(rect == null){
				rect = new Rect(0, 0, 0, layout.owner.m_Rect.height());
			}
			rect = new Rect(rect.right + 1, 0, (rect.right + 1 + layout.owner.m_Rect.height()), layout.owner.m_Rect.height());
			layout.m_btSetting.setRect(rect);
		}
	}
}
