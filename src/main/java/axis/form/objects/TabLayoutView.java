/*
 * Builds and lays out the tab control: this layout holds a TabScrollView, which holds the
 * TabContentView strip. setProperties copies properties into the owning axTab, derives image names
 * and loads icons keyed by tab id. setTabInfo then turns the data and head strings into TabInfo
 * rects placed left to right. Sizing the strip and placing the setting button are posted through
 * TabSettingRunnable, and adjustScrollView posts a scroll that brings the selected tab into view.
 * Data entries have the form "visible:id[:link]" and are joined by the owner's separator, with "1"
 * meaning shown. Head names follow the same order.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseLayout;

import java.util.HashMap;
import java.util.regex.Pattern;

@SuppressLint("UseSparseArrays")
class TabLayoutView extends axBaseLayout{
	final axTab owner;
	
	TabContentView m_tabView;
	
	String m_strHead;
	String m_strData;
	
	TabScrollView m_svHorizon;
	
	axButton m_btSetting;
	
	int m_nTabViewWidth;
	int m_nScrollViewOffset;
	
	public TabLayoutView(axTab arg, Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		owner = arg;
		// Insets start from the shared layout's defaults for tab objects. setProperties replaces
		// them with this view's own inset when it has one.
		Rect tabinset = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axTab);
		owner.m_RectInsets = tabinset;
		// m_nPadding is the left plus right inset. The relayout path uses it as the extra tab
		// width when labels overflow.
		owner.m_nPadding = owner.m_RectInsets.left + owner.m_RectInsets.right;
		setProperties(prop);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setProperties(fmProperties.foLayoutProperties prop) {
		super.setProperties(prop);
		owner.m_strArrowLeft = owner.ARROW_LEFT;
		owner.m_strArrowRight = owner.ARROW_RIGHT;
		owner.m_nArrowPadding = AxisLayout.sharedLayout().convertToWidth(owner.ARROW_PADDING);
		owner.m_nArrowWidth   = AxisLayout.sharedLayout().convertToWidth(owner.ARROW_WIDTH);
		owner.m_nArrowHeight  = AxisLayout.sharedLayout().convertToHeight(owner.ARROW_HEIGHT);

		if(owner.m_Imanager == null)
			owner.m_Imanager = new AxisImageManager(); 
		
		if(this.getRectInset() != null) {
			owner.m_RectInsets = this.getRectInset();
			owner.m_nPadding = owner.m_RectInsets.left + owner.m_RectInsets.right;
		}
		
		m_strData = prop.m_data;
		m_strHead = prop.m_head;
		owner.m_strBackImage = prop.m_backImage;
		
		
		// A back image name shorter than five characters after trimming counts as no image.
		if( owner.m_strBackImage != null && owner.m_strBackImage.trim().length() < 5 ) {
			owner.m_strBackImage = null;
		}
		
		if( owner.m_strBackImage != null ) {
			owner.m_strBackImage = owner.m_strBackImage.trim();
			// Down and disabled names are derived from the back image: "tab.png" becomes
			// "tab_dn.png" and "tab_ds.png", and "tab.9.png" becomes "tab_dn.9.png" and
			// "tab_ds.9.png".
			if(owner.m_strBackImage.contains(".9.png") && owner.m_strBackImage.length() > 6) {
				owner.m_strDownImage = (owner.m_strBackImage.substring(0, owner.m_strBackImage.length() - 6)) + "_dn.9.png";
				owner.m_strDisableImage = (owner.m_strBackImage.substring(0, owner.m_strBackImage.length() - 6)) + "_ds.9.png";
			}
			else {
				owner.m_strDownImage = (owner.m_strBackImage.substring(0, owner.m_strBackImage.length() - 4)) + "_dn.png";
				owner.m_strDisableImage = (owner.m_strBackImage.substring(0, owner.m_strBackImage.length() - 4)) + "_ds.png";
			}
		}
		
		
		// Property bit 0x800 turns on the setting button placed after the last tab.
		owner.m_bSetting  = ( prop.m_properties & 0x800L ) > 0 ? true : false;
		// The initial info is the data, a tab character, then the head. This is the shape
		// setTabOrderInfo parses and getView compares with the stored initial info.
		owner.m_strInitialInfo = m_strData + "\t" + m_strHead;
		
		// The font size is recomputed only when the rect has a positive height.
		if(prop.m_rect.height() > 0)
			owner.m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
		owner.m_textColor = (int) prop.m_textColor;	
		owner.m_sFontColor = (int) prop.m_sTextColor;	
		
		if(owner.m_paintLine == null){
			owner.m_paintLine = new Paint();
			owner.m_paintLine.setColor(-0x666667);
			owner.m_paintLine.setAlpha(prop.m_alpha / 100 * 255);
		}
		
		if(owner.m_paintBack == null){
			owner.m_paintBack = new Paint();
		}
		
		if(owner.m_paintText == null){
        	owner.m_paintText = new Paint();
        }
		Typeface savedTypeface = AxisFont.getInstance().getFont(owner.m_Prop.m_fontName, owner.m_Prop.m_fontStyle, Typeface.NORMAL);
		// A bold-italic request whose typeface is not bold gets synthetic bold.
		if(owner.m_Prop.m_fontStyle == Typeface.BOLD_ITALIC && ! savedTypeface.isBold()) {
			owner.m_paintText.setFakeBoldText(true);
		}
		   owner.m_paintText.setTextAlign(Align.CENTER);
		   owner.m_paintText.setTextSize(owner.m_fontSize);
		   owner.m_paintText.setTypeface(savedTypeface);
		   owner.m_paintText.setAntiAlias(true);
		
		//initialize containner view
		if(m_svHorizon == null){
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                 ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
			m_svHorizon = new TabScrollView(owner, getContext());
			m_svHorizon.setLayoutParams(param);
			m_svHorizon.setFadingEdgeLength(0);
			m_svHorizon.setHorizontalScrollBarEnabled(false);
			m_svHorizon.setHorizontalFadingEdgeEnabled(false);
			m_svHorizon.setBackgroundColor(Color.TRANSPARENT);
			this.addView(m_svHorizon);			
		}
		//initialize Tab view
		if(m_tabView == null){
			m_tabView = new TabContentView(owner, getContext());
			m_tabView.setBackgroundColor(Color.TRANSPARENT);
			m_svHorizon.addView(m_tabView);
		}

		// Every entry must contain ":" followed by an integer, or split or parseInt throws here.
		String[] inforean = m_strData.split(Pattern.quote(owner.m_strSeparator));
		Integer[] ids = new Integer[inforean.length];
		for(int index = 0; index < inforean.length; index ++){
			String id 	= inforean[index].split(":")[1];
			ids[index]	= Integer.parseInt(id);
		}
		
		owner.m_hashIconInfo = new HashMap<Integer, TabIconInfo>();
		// Item images are comma-separated and matched to tabs by position: the i-th image goes to
		// the i-th entry's id, so there must be no more images than entries. Each selected icon is
		// the "_dn" variant, falling back to the normal icon when that does not load.
		String[] strIcon = owner.m_Prop.m_itemImage == null ? null : owner.m_Prop.m_itemImage.split(",");
		if(strIcon != null){
			for(int i = 0; i < strIcon.length; i++){
				TabIconInfo info = new TabIconInfo(owner);
				if(strIcon[i] != null && strIcon[i].trim().length() > 0)
					info.iconImage = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strIcon[i]);
				// Icon width uses the control height minus the insets, scaled by the image's
				// aspect ratio.
				float height = (owner.m_Rect.height() - (owner.m_RectInsets.top + owner.m_RectInsets.bottom));
				info.iconWidth = info.iconImage == null ? 0 :(height * info.iconImage.getMinimumWidth() / info.iconImage.getMinimumHeight());
				if(strIcon[i].length() > 4) {
					String strTempDownImage = null;
					if(strIcon[i].contains(".9.png") && strIcon[i].length() > 6)
						strTempDownImage = (strIcon[i].substring(0, strIcon[i].length() - 6)) + "_dn.9.png";
					else
						strTempDownImage = (strIcon[i].substring(0, strIcon[i].length() - 4)) + "_dn.png";					
					info.iconSelectedImage = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strTempDownImage);
				}

				info.iconSelectedImage = info.iconSelectedImage == null ? info.iconImage : info.iconSelectedImage;
				owner.m_hashIconInfo.put(ids[i], info);
			}
		}
		// The tabs must exist before the selection is read, and m_selIndex must be a valid index
		// into m_arrInfo.
		setTabInfo(true);
		owner.m_nSelectedIndex = prop.m_selIndex;
		owner.m_nSelectedID = owner.m_arrInfo[owner.m_nSelectedIndex].id;
		adjustScrollView();
	}
	
	@Override
	public void setEnable(boolean enable) {
		super.setEnable(enable);
		if(m_svHorizon != null)
			m_svHorizon.requestDisallowInterceptTouchEvent(!enable);
		if(m_tabView != null)
			m_tabView.postInvalidate();
	}
	
	/**
	 * Drops every TabInfo and then the array. Callers rebuild them with setTabInfo(true).
	 */
	final void freeInfo(){
		if(owner.m_arrInfo != null){
			for (int index = 0; index < owner.m_arrInfo.length; index++) {
				owner.m_arrInfo[index] = null;
			}
			owner.m_arrInfo = null;
		}
	}
	/**
	 * With bInit true, rebuilds TabInfo from m_strData and m_strHead and parses ids and links.
	 * With false, re-lays out the existing tabs from their current names and visibility. Both
	 * paths end by posting the total width to TabSettingRunnable.
	 */
	final void setTabInfo(boolean bInit){
		float nextWidth;
		float width;
		// x position where the next visible tab starts
		float left = 0;
		// Fixed width needs property bit 0x40 and a positive column count, e.g. width 300 with 4
		// columns gives 75 per tab.
		boolean fixedWidth = ((owner.m_Prop.m_properties & 0x40L) == 0x40L && owner.m_Prop.m_colCount > 0) ? true : false;
		if(bInit){
			freeInfo();
			if(m_strData == null || m_strHead == null)
				return;
			String[] datainfo 	= m_strData.split(Pattern.quote(owner.m_strSeparator));
			String[] nameinfo	= m_strHead.split(Pattern.quote(owner.m_strSeparator));
			
			owner.m_arrInfo = null;
			owner.m_arrInfo = new TabInfo[datainfo.length];
			
			// New TabInfo objects start visible, so the width sums below read visibility from the
			// data entries instead.
			for (int index = 0; index < owner.m_arrInfo.length; index++) {
				owner.m_arrInfo[index] = new TabInfo(owner);
				owner.m_arrInfo[index].name = nameinfo.length > index ? owner.getTranslate(owner.m_pContext, nameinfo[index]) : "";
			}

			if(fixedWidth){
				width = owner.m_Rect.width() / (float)owner.m_Prop.m_colCount;
			}else{
				// Leftover space is spread over the visible tabs, e.g. width 300 and label widths
				// summing to 180 across 3 tabs give 40 extra each. The left and right insets are
				// added when margins are on. If the labels already fill the width, the extra is
				// just the insets.
				int visibleCount = 0;
				float sumWidth = 0;
				for(int index = 0; index < owner.m_arrInfo.length; index++){
					String[] entry = datainfo[index].split(":");
					// the layout below stops at the first entry without ":id"
					if(entry.length < 2)
						break;
					if(entry[0].equals("1")){
						sumWidth += owner.m_paintText.measureText(owner.m_arrInfo[index].name);
						visibleCount++;
					}
				}
				if(sumWidth < owner.m_Rect.width()){
					if(this.isMargin())
						width = (owner.m_Rect.width() - sumWidth)/visibleCount + owner.m_RectInsets.left + owner.m_RectInsets.right;
					else
						width = (owner.m_Rect.width() - sumWidth)/visibleCount;
				}else{
					width = owner.m_RectInsets.left + owner.m_RectInsets.right;
				}
			}

			String splitName = ":";
			for (int index = 0; index < datainfo.length; index ++) {
				String[] sParam = datainfo[index].split(splitName);
				// An entry without ":id" ends parsing. That entry and all later ones get no id,
				// link or rect.
				if(sParam.length < 2){
					owner.m_arrInfo[index].visible = false;
					break;
				}
				owner.m_arrInfo[index].id = Integer.parseInt(sParam[1]);
				// Every parsed id gets a TabIconInfo, so later lookups by id during drawing and
				// layout find an entry.
				if(! owner.m_hashIconInfo.containsKey(owner.m_arrInfo[index].id)){
					owner.m_hashIconInfo.put(owner.m_arrInfo[index].id, new TabIconInfo(owner));
				}
				if(sParam.length > 2){
					owner.m_arrInfo[index].link = sParam[2];
				}
				if(sParam[0].equals("1")){
					if(fixedWidth){	
						nextWidth = width;
					}else{
						nextWidth = owner.m_paintText.measureText(owner.m_arrInfo[index].name) + width + owner.m_hashIconInfo.get(owner.m_arrInfo[index].id).iconWidth;
					}
					owner.m_arrInfo[index].visible = true;
					// Hidden tabs take no space. Visible tabs are packed left to right from x 0
					// and span the full control height.
					owner.m_arrInfo[index].rect = new Rect((int)left, 0, (int)(left + nextWidth), owner.m_Rect.height());
					left += nextWidth;
				}else{
					owner.m_arrInfo[index].visible = false;
				}
			}

		}else{
			// The relayout branch uses m_nPadding as the extra width when labels overflow and does
			// not add margin insets.
			if(fixedWidth){
				width = owner.m_Rect.width() / (float)owner.m_Prop.m_colCount;
			}else{
				int visibleCount = 0;
				float sumWidth = 0;
				for(int index = 0; index < owner.m_arrInfo.length; index++){
					if(owner.m_arrInfo[index].visible){
						sumWidth += owner.m_paintText.measureText(owner.m_arrInfo[index].name);
						visibleCount++;
					}
				}
				if(sumWidth < owner.m_Rect.width()){
					width = (owner.m_Rect.width() - sumWidth)/visibleCount;
				}else{
					width = owner.m_nPadding;
				}
			}
			
			for (int index = 0; index < owner.m_arrInfo.length; index ++) {
				if(owner.m_arrInfo[index].visible){
					if(fixedWidth){	
						nextWidth = width;
					}else{
						nextWidth = owner.m_paintText.measureText(owner.m_arrInfo[index].name) + width + owner.m_hashIconInfo.get(owner.m_arrInfo[index].id).iconWidth;
					}
					
					owner.m_arrInfo[index].visible = true;
					
					owner.m_arrInfo[index].rect = null;
					owner.m_arrInfo[index].rect = new Rect((int)left, 0, (int)(left + nextWidth), owner.m_Rect.height());
					left += nextWidth;
				}
				
			}
		}
		// Adds room for the square setting button: its height plus the one-pixel gap, matching the
		// rect TabSettingRunnable gives it.
		if(owner.m_bSetting){
			left = left + (owner.m_Rect.height() + 1);
		}
		// Posted so the new width and button placement are applied on the UI thread after this
		// pass.
		post(new TabSettingRunnable(this, left));
	}
	/**
	 * Scrolls the least distance that shows the selected tab. If the tab starts left of the
	 * viewport, it scrolls to the tab's left edge. If the tab's right edge is past the viewport,
	 * it aligns the right edges, e.g. viewport 300 at scrollX 0 and tab 250–400 give offset 100. A
	 * hidden selection, or a tab already fully visible, changes nothing.
	 */
	final void adjustScrollView() {
        Rect selectedRect = null;
        for (int index = 0; index < owner.m_arrInfo.length; index++){
        	TabInfo info = owner.m_arrInfo[index];
            if (info.visible && owner.m_nSelectedIndex == index) {
                selectedRect = info.rect;
                break;
            }
        }
        if (selectedRect == null) {
            return;
        }
        int left = m_svHorizon.getScrollX();
        int right = left + owner.m_Rect.width();
        int offset = selectedRect.left;
        if (left > selectedRect.left) {
            offset = selectedRect.left;
        }else if (right >= selectedRect.right) {
                return;
        }else {
            offset = selectedRect.left + selectedRect.width() - owner.m_Rect.width();
        }

        m_nScrollViewOffset = offset;
        // Posted so the scroll happens after the scroll view has laid out the strip.
        m_svHorizon.post(new TabScrollOffsetRunnable(this));
    }
}
