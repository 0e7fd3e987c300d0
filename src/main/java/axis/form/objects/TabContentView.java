/*
 * Draws the strip of tabs inside the horizontal scroll view and turns touches on it into tab
 * clicks. onMeasure sizes it to the full width computed for all tabs and the control's height.
 * onDraw paints each visible TabInfo's background, outline, icon and label, then the scroll
 * arrows, which are placed from the scroll view's current offset. All state lives on the owning
 * axTab and is shared with TabLayoutView and the scroll helpers. TabLayoutView must build
 * m_arrInfo and m_hashIconInfo before the first draw.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

/**
 * Child of TabScrollView. It can be wider than the visible area, and that extra width is what lets
 * the strip scroll.
 */
class TabContentView extends FrameLayout {
	final axTab owner;
	
	public TabContentView(axTab arg, Context context) {
		super(context);
		owner = arg;
		// The starting width is the control's visible width. TabSettingRunnable later replaces
		// these params with the full tab width.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(owner.m_Rect.width(), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
		setLayoutParams(param);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming specs are ignored for this view's own size. Width is m_nTabViewWidth, set
		// by TabSettingRunnable, so the strip can be wider than the viewport. Children such as the
		// setting button are still measured with the parent's specs.
		setMeasuredDimension(((TabLayoutView)owner.m_pView).m_nTabViewWidth, owner.m_Rect.height());
		
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE) {
				measureChild(v, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions of these two types raised while drawing are caught, so the frame simply ends
		// at that point instead of propagating.
		try {
			drawTab(canvas);
			drawArrow(canvas);
		} catch (NullPointerException e) {

		} catch (IndexOutOfBoundsException e){
			
		} 
	}
	
	private void drawTab(Canvas canvas){
		if(owner.m_arrInfo == null && owner.isVisible()){
			return;
		}
		for (int index = 0; index < owner.m_arrInfo.length; index++) {
			TabInfo info = owner.m_arrInfo[index];
			if(info.visible){
				// Per-tab image names set through lu_setImage take precedence over the
				// control-wide names derived in setProperties.
				String strBackImage    = owner.m_arrInfo[index].backImage == null ? owner.m_strBackImage : owner.m_arrInfo[index].backImage;
				String strDownImage    = owner.m_arrInfo[index].downImage == null ? owner.m_strDownImage : owner.m_arrInfo[index].downImage;
				String strDisableImage = owner.m_arrInfo[index].disableImage == null ? owner.m_strDisableImage : owner.m_arrInfo[index].disableImage;
				int nBackColor = 0, nTextColor = 0;
				Drawable backDrawable = null;
				// Selected tab: use the down image when enabled and the disabled image when not,
				// and fall back to the back image if neither loads. Colours come from the selected
				// paint colour and the selected font colour.
				if(owner.m_nSelectedIndex == index){
					if(owner.isEnable() && strDownImage != null){
						backDrawable = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strDownImage);
					} else if(strDisableImage != null){
						backDrawable = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strDisableImage);
					}
					if( backDrawable == null && strBackImage != null ) {
						backDrawable = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strBackImage);
					}
					nBackColor = (int)AxisColor.getColor(owner.m_Prop.m_sPaintColor, owner.m_Prop.m_alpha);
					nTextColor = owner.m_sFontColor;
				}else{
					// Unselected tab: use the back image when enabled and the disabled image when
					// not. Without an image, the background uses the view's own colour.
					if(owner.isEnable() && strBackImage != null){
						backDrawable = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strBackImage);
					} else if(strDisableImage != null){
						backDrawable = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, strDisableImage);
					}
					nBackColor = owner.m_pView.getBackARGB();
					nTextColor = (int) owner.m_textColor;
				}
				
				if( backDrawable != null ) {
					backDrawable.setBounds(info.rect.left, info.rect.top, info.rect.right, info.rect.bottom);
					// m_alpha is scaled from 0–100 to the drawable's 0–255 range, e.g. 100 gives
					// 255 and 50 gives 127.
					backDrawable.setAlpha((int)(owner.m_Prop.m_alpha * 2.55F));
					backDrawable.draw(canvas);
				} else {
					// Without an image, a filled rect is drawn with a one-pixel outline. The left
					// edge is drawn only for entry 0, because each later tab's left edge sits on
					// the previous tab's right edge.
					owner.m_paintBack.setColor(nBackColor);
					canvas.drawRect(info.rect, owner.m_paintBack);
					if(index == 0)
						canvas.drawLine(info.rect.left, info.rect.top, info.rect.left, info.rect.bottom - 1, owner.m_paintLine);
					canvas.drawLine(info.rect.left, info.rect.top, info.rect.right - 1, info.rect.top, owner.m_paintLine);
					canvas.drawLine(info.rect.right - 1, info.rect.top, info.rect.right - 1, info.rect.bottom - 1, owner.m_paintLine);
					canvas.drawLine(info.rect.right - 1, info.rect.bottom - 1, info.rect.left, info.rect.bottom - 1, owner.m_paintLine);
				}
				
				Drawable iconDrawable = null;
				// Icon height is the tab height minus the top and bottom insets. The width keeps
				// the normal icon's aspect ratio, e.g. height 30 with a 40x20 image gives 60.
				float height = (info.rect.height() - (owner.m_RectInsets.top + owner.m_RectInsets.bottom));
				float iconWidth = owner.m_hashIconInfo.get(info.id).iconImage == null ? 0 :(height * owner.m_hashIconInfo.get(info.id).iconImage.getMinimumWidth() / owner.m_hashIconInfo.get(info.id).iconImage.getMinimumHeight());
				// The selected tab shows the "_dn" icon loaded in setProperties, which falls back
				// to the normal icon.
				if(owner.m_nSelectedIndex == index)
					iconDrawable = owner.m_hashIconInfo.get(info.id).iconSelectedImage;
				else
					iconDrawable = owner.m_hashIconInfo.get(info.id).iconImage;
				owner.m_paintText.setColor((int)AxisColor.getColor(nTextColor, owner.m_Prop.m_alpha));
				if(iconDrawable != null){
					float textWidth = ObjectUtils.getTextWidth(info.name, owner.m_paintText);
					float iconLeft;
					float textPos;
					// 1: left, 0: center, otherwise right
					if(owner.m_Prop.m_headAlignment == 1){
						iconLeft = info.rect.left;
					}else if(owner.m_Prop.m_headAlignment == 0){
						// Icon and text are centred as a group, e.g. left 100, width 200, text 80
						// and icon 40 give iconLeft 100 + (200 - 120) / 2 = 140.
						iconLeft = info.rect.left + (info.rect.width() - (textWidth + iconWidth)) / 2;
					}else{
						iconLeft = info.rect.left + (info.rect.width() - textWidth) - iconWidth - owner.INTERVEL_ICON_TEXT;
					}
					// The label starts after the icon plus the fixed gap INTERVEL_ICON_TEXT.
					textPos = iconLeft + iconWidth + owner.INTERVEL_ICON_TEXT;
					
					// With margins, both the icon and the text shift right by the left inset. The
					// icon's vertical bounds are taken from the insets, not from the tab's own
					// top.
					if(owner.isMargin()){
						iconLeft += owner.m_RectInsets.left;
						textPos += owner.m_RectInsets.left;
						float fWidth = iconWidth + iconLeft - owner.m_RectInsets.right;
						float fHeight = (owner.m_RectInsets.top + height - owner.m_RectInsets.bottom);
						
						iconDrawable.setBounds((int)iconLeft,owner.m_RectInsets.top, (int)fWidth, (int)fHeight);
						iconDrawable.draw(canvas);
						
						// Alignment 1 is passed here because iconLeft and textPos already apply
						// the head alignment.
						ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, info.name, textPos, info.rect.top, info.rect.width(), info.rect.height(), owner.m_RectInsets, 1, owner.m_Prop.m_fontStyle, true);
					}else{
						iconDrawable.setBounds((int)iconLeft,owner.m_RectInsets.top, (int)(iconLeft + iconWidth), (int)(owner.m_RectInsets.top + height));
						iconDrawable.draw(canvas);
						ObjectUtils.drawText(canvas, owner.m_paintText, info.name, textPos, 0, info.rect.width(), info.rect.height(), 0, 1, true);
					}
				} else {
					// Without an icon, the text helpers apply m_headAlignment themselves across
					// the whole tab rect.
					if(owner.isMargin()){
						ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, info.name, info.rect.left, info.rect.top, info.rect.width(), info.rect.height(), owner.m_RectInsets, owner.m_Prop.m_headAlignment, owner.m_Prop.m_fontStyle, true);
					}else{
						ObjectUtils.drawText(canvas, owner.m_paintText, info.name, info.rect.left, info.rect.top, info.rect.width(), info.rect.height(), 0, owner.m_Prop.m_headAlignment, true);
					}
				}
			}
		}
	}
	private void drawArrow(Canvas canvas) {
		// Arrow drawables are loaded on the first draw and cached on the owner. lu_setArrowImage
		// replaces them.
		if(owner.m_drawableImageArrowLeft == null){
			owner.m_drawableImageArrowLeft = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, owner.m_strArrowLeft);
		}
		if(owner.m_drawableImageArrowRight == null){
			owner.m_drawableImageArrowRight = owner.m_Imanager.getImage(getContext(), owner.m_Prop.m_sdHome, owner.m_strArrowRight);
		}
		
		// Arrow height defaults to the font size. Width defaults to the left arrow's aspect ratio
		// at that height, or to the height itself if the image is missing. The derived values are
		// written back so later draws skip this step.
		float arrowHeight = owner.m_nArrowHeight > 0 ? owner.m_nArrowHeight : owner.m_fontSize;
		float arrowWidth = owner.m_nArrowWidth > 0 ? owner.m_nArrowWidth : ((owner.m_drawableImageArrowLeft == null) ? arrowHeight :(arrowHeight * owner.m_drawableImageArrowLeft.getMinimumWidth() / owner.m_drawableImageArrowLeft.getMinimumHeight()));
		if(owner.m_nArrowHeight <= 0) owner.m_nArrowHeight = arrowHeight;
		if(owner.m_nArrowWidth <= 0) owner.m_nArrowWidth = arrowWidth;
			
		// The left arrow appears only once the strip has scrolled. Adding scrollX keeps it at the
		// visible left edge, because this view moves with the scroll content.
		if(owner.m_drawableImageArrowLeft != null && ((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() > 0){
			// Arrows are centred vertically, e.g. control height 40 and arrow height 20 give top
			// 10 and bottom 30.
			owner.m_drawableImageArrowLeft.setBounds((int)(((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() + owner.m_nArrowPadding),
					(int)(owner.m_Rect.height() - arrowHeight )/2,
					(int)(((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() + arrowWidth + owner.m_nArrowPadding),
					(int)(owner.m_Rect.height() + arrowHeight)/2);
			owner.m_drawableImageArrowLeft.setAlpha((int)(owner.m_Prop.m_alpha * 2.55F));
			owner.m_drawableImageArrowLeft.draw(canvas);
		}
		// The right arrow is shown while content remains past the visible right edge, e.g. scrollX
		// 0, visible width 300 and tab width 500 give 300 < 500, so it is drawn.
		int nScrollWidth = ((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() + owner.m_Rect.width();
		boolean bDrawRight = (nScrollWidth < ((TabLayoutView)owner.m_pView).m_nTabViewWidth);
		if(owner.m_drawableImageArrowRight != null && bDrawRight){
			owner.m_drawableImageArrowRight.setBounds((int)(((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() + owner.m_Rect.width() - arrowWidth  - owner.m_nArrowPadding),
					(int)(owner.m_Rect.height() - arrowHeight)/2,
					(int)(((TabLayoutView)owner.m_pView).m_svHorizon.getScrollX() + owner.m_Rect.width() - owner.m_nArrowPadding),
					(int)(owner.m_Rect.height() + arrowHeight)/2);
			owner.m_drawableImageArrowRight.setAlpha((int)(owner.m_Prop.m_alpha * 2.55F));
			owner.m_drawableImageArrowRight.draw(canvas);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled control consumes no touches.
		if(!owner.isEnable())
			return false;
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
            // The press is armed only once. A long-press message fires after 500 ms unless UP, a
            // MOVE out of bounds, or CANCEL removes it. The tab under the finger is remembered for
            // the click check on UP.
            if(!owner.m_bPressed){
                owner.m_bPressed = true;
                owner.m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
                owner.m_nClickedIndex = owner.findIndex(-1, (int)event.getX());
            }
			ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_TAPDOWN);
			// Returning true on DOWN keeps the following events coming to this view.
			return true;
			
		case MotionEvent.ACTION_UP:
			owner.m_bPressed = false;
			owner.m_handlerLongTab.removeMessages(0);
			// A release outside the view cancels the click and sends no tap-up event.
			// m_nClickedIndex is left as it was.
			if(event.getX() < 0 || event.getX() > this.getWidth() || event.getY() < 0 || event.getY() > this.getHeight()) return false;
			// When m_bLongPressed is set, the release only clears it and no click fires.
			if(owner.m_bLongPressed){
				owner.m_bLongPressed = false;
			}else {
				// findIndex returns 0 when x misses every visible tab, so index is never negative.
				// The click fires only when the release lands on the same index as the press.
				int index = owner.findIndex(-1, (int)event.getX());
				if(index >= 0 && index == owner.m_nClickedIndex){
					owner.tabClick(index, true);
				}
			}
			ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_TAPUP);
			owner.m_nClickedIndex = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Leaving the bounds drops the pressed and long-press state but keeps m_nClickedIndex.
			// A later UP inside the same tab can therefore still click.
			if(event.getX() < 0 || event.getX() > this.getWidth() || event.getY() < 0 || event.getY() > this.getHeight()){
				owner.m_bPressed = false;
				owner.m_bLongPressed = false;
				
				owner.m_handlerLongTab.removeMessages(0);
			}
			ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_MOVE);
			return false;
		// Outside and cancel reset all press state without firing a click.
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			owner.m_bPressed = false;
			owner.m_bLongPressed = false;
			owner.m_handlerLongTab.removeMessages(0);
			owner.m_nClickedIndex = -1;
			break;
		default:
			break;
		}
		
		return false;
	}
}
