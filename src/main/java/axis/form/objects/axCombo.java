/*
 * A combo-box form object that keeps parallel display and raw-value arrays, draws the current
 * selection with either images named in its properties or built-in default images, and opens a
 * list dialog when a press is released inside the view. The outer class holds all state; the inner
 * subView reads it to draw and handle touches, and its setProperties fills the arrays, derives
 * image names and prepares colors and paints. A release inside the bounds calls makeDialog, and
 * dismissing the dialog calls dismissDialog, which applies a changed choice through setIndex;
 * setIndex fires the change event and posts a redraw. The lu_ script methods read and change the
 * same fields, and lu_setindex differs from a dialog choice only in the hit-position value it
 * records.
 */
package axis.form.objects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.regex.Pattern;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

/**
 * 콤보 오브젝트.
 * <ol>
 *   <li>리스트 형태로 사용자가 지정한 아이템 들을 선택할 수 있는 오브젝트. 
 *   <li>스크립트에서는 사용자가 지정한 데이타를 넣고(data) 아이템을 선택(index)하거나,
 *       사용자가 콤보에서 선택한 아이템의 값을 가져 올수 있다.
 *   <li>아이템 선택이 바뀌면 아이템 변경 이벤트가 호출된다.
 * </ol>
 */
public class axCombo extends axBaseObject {

	// hitPos 값 : 사용자가 직접 선택 / 스크립트로 선택
	private static final int HP_DIRECT	= 0;
	/**
	 * Recorded by lu_setindex and returned by lu_gethitPos; HP_DIRECT is recorded instead when the
	 * choice comes from the dialog.
	 */
	private static final int HP_SCRIPT	= 1;
	/**
	 * Built-in images used when no background image is set or it fails to load; the disable and
	 * left images are tinted with the background color by a MULTIPLY filter.
	 */
	private static final String DEFAULT_NORMAL = "default/combo_default.png";
	private static final String DEFAULT_DISABLE = "default/combo_default_ds.9.png"; //disable이미지
	private static final String DEFAULT_HIGHLIGHT = "default/combo_default_dn.png"; //press이미지
	private static final String DEFAULT_LEFT = "default/combo_left_default.9.png";
	
	AxisImageManager  m_Imanager			= null;//이미지 매니저
	private AxComboDialog m_dialogCombo 	= null;//콤보 dialog
	/**
	 * Parallel to m_arrRawData and indexed by m_nSelectIndex: lu_gettext reads the display array
	 * and getData reads the raw array.
	 */
	String[] m_arrDispData 					= null;//콤보 아이템목록
	String[] m_arrRawData 					= null;//콤보 아이템목록
	/**
	 * Width of the default button, scaled from the default button image's aspect ratio to the view
	 * height minus 2.
	 */
	int m_nComboButtonWidth 				= 0;
	int m_nSelectIndex 						= 0;//콤보 선택 index
	String m_strDisplay 					= null;//combo 표시 text
	/**
	 * Right edge of the text area; recomputed by setRect, loadDefaultLeft and onDraw whenever a
	 * button image is drawn.
	 */
	int m_nTextWidth						= 0;	
	/**
	 * Split point used by lu_setdata: each item's first m_nLength characters become the raw value
	 * and the rest becomes the display text.
	 */
	int m_nLength 							= 0;//combo text length
	/**
	 * Row count passed to the dialog; a value of 0 or less is replaced by the item count.
	 */
	int m_nVisibleCount						= 0;//list의 visible
	int m_nDataCount 						= 0;//count of item
	
	int m_nFontSize							= 0;//font 사이즈
	/**
	 * A highlight color of 0 or less and a list color of exactly 0 both fall back to this color in
	 * setProperties.
	 */
	long m_textColor						= 0;//전체 color
	long m_dialogTextColor					= 0;//dialog text color
	long m_selectedTextColor				= 0;//선택된 text color
	
	String m_strBackImage 					= null;//이미지
	String m_strDownImage 					= null;//눌려진 이미지
	String m_strDisableImage 				= null;//Disable이미지
	/**
	 * Set on ACTION_DOWN and cleared on a release outside the view, on other actions and in
	 * dismissDialog; while set, onDraw uses the pressed images and the selected text color.
	 */
	boolean m_bPressed 						= false;
	
	Drawable m_drawableImage 				= null;//bitmap 
	Drawable m_drawableDefaultLeft 			= null;
	Drawable m_drawableDefaultButton 		= null;
	Drawable m_drawableButtonNormal			= null;
	Drawable m_drawableButtonHighlight		= null;
	Drawable m_drawableButtonDisable		= null;
	Drawable m_drawableIconNormal 			= null;
	Drawable m_drawableIconHighlight 		= null;
	Drawable m_drawableIconDisable			= null;
	
	
	Paint m_paintBack 						= null;
	Paint m_paintText 						= null;
	

	private int m_nHitPos 					= 0;
	/**
	 * Stays null until lu_setseparator is called; while null, lu_setdata chooses the separator
	 * from the value itself.
	 */
	private String m_strSeparator 			= null;
	
	Context m_pContext						= null;
	
	/**
	 * These three names are derived from the background image name in setProperties and are not
	 * set when no background image is given.
	 */
	String m_strComboIconImage				= null;//콤보 아이콘 이미지
	String m_strComboIconDownImage			= null;//눌려진 콤보 아이콘 이미지
	String m_strComboIconDisableImage		= null;//Disable 콤보 아이콘 이미지
	/**
	 * Taken from the option image property; the down and disable names are derived from it by
	 * suffix.
	 */
	String m_strIconBackImage				= null;//버튼 이미지
	String m_strIconDownImage				= null;//눌려진 버튼 이미지
	String m_strIconDisableImage			= null;//Disable 버튼 이미지
	
	/**
	 * 생성자
	 * @param context
	 * @param prop
	 * @param layout
	 */
	public axCombo(Context context, fmProperties.foLayoutProperties prop, Rect layout) {
		super(context, prop, layout);
		
		// Must be set before subView is created, because subView's constructor runs setProperties,
		// which passes this context to getTranslate.
		m_pContext = context;
		// Layout default insets; the subView's setProperties replaces them when getRectInset
		// returns a value.
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxClassType.axCombo);
		m_pView = new subView(context, prop, layout);
		
	}
	
	/**
	 * 이미지 종류
	 */
	enum ComboType {
		/**
		 * Each value selects the field that getDrawable loads; DEFAULT fills the background image
		 * and the ICON_ and BTN_ values fill the icon and button images per state.
		 */
		DEFAULT, HIGHLIGHT, DISABLE, 
		ICON_DEFAULT, ICON_HIGHLIGHT, ICON_DISABLE,
		BTN_DEFAULT, BTN_HIGHLIGHT, BTN_DISABLE
	};
	
	/**
	 * view class
	 */
	class subView extends axBaseView {
		/**
		 * 생성자
		 * @param context
		 * @param prop
		 * @param layout
		 */
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect layout) {
			super(context, prop, layout);
			
			// The subView is configured as soon as it is built, so all arrays, paints and image
			// names exist before the first draw or touch.
			setProperties(prop);
		}

		/**
		 * button 이미지를 가져오는 method
		 * @param type    Button 타입
		 * @param pName   Image 명
		 */
		private void getDrawable(ComboType type, String pName) {
			// Loads the named image into the field for the given state; when the highlight or
			// disable image is missing, it falls back to whatever normal image the last
			// normal-state draw left in the matching field, which can still be null.
			if (type == ComboType.DEFAULT) {
				m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
			} else if (type == ComboType.ICON_DEFAULT) {
				m_drawableIconNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				if (m_drawableIconNormal == null) {
					m_drawableIconNormal= m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				}
			} else if (type == ComboType.ICON_HIGHLIGHT) {
				m_drawableIconHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				if (m_drawableIconHighlight == null) {
					m_drawableIconHighlight = m_drawableIconNormal;
				}
			} else if (type == ComboType.ICON_DISABLE) {
				m_drawableIconDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				if (m_drawableIconDisable == null) {
					m_drawableIconDisable = m_drawableIconNormal;
				}
			} else if (type == ComboType.BTN_DEFAULT) {
				m_drawableButtonNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
			} else if (type == ComboType.BTN_HIGHLIGHT) {
				m_drawableButtonHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				if (m_drawableButtonHighlight == null) {
					m_drawableButtonHighlight = m_drawableButtonNormal;
				}
			} else if (type == ComboType.BTN_DISABLE) {
				m_drawableButtonDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, pName);
				if (m_drawableButtonDisable == null) {
					m_drawableButtonDisable = m_drawableButtonNormal;
				}
			}
		}
		
		/**
		 * Loads and sizes the default left image once, while m_drawableDefaultLeft is null; it
		 * reads m_drawableDefaultButton, so that image must be loaded first. Example: in a 200x40
		 * view with a 36x38 button image, the width is (40-2)*36/38 = 36, so the left image and
		 * the text area each span 0..164.
		 */
		private void loadDefaultLeft() {
			if (m_drawableDefaultLeft == null) {
				m_drawableDefaultLeft = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_LEFT);
				m_nComboButtonWidth = (m_Rect.height() - 2) * m_drawableDefaultButton.getMinimumWidth() / m_drawableDefaultButton.getMinimumHeight();
				m_drawableDefaultLeft.setBounds(0, 0, m_Rect.width() - m_nComboButtonWidth, m_Rect.height());
				m_nTextWidth = m_Rect.width() - m_nComboButtonWidth;
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			Drawable drawbleCombo = null;
			Drawable drawableIcon = null;
			
			// Disabled state: the derived disable image is tried, then the background image, and
			// only then the default disable image.
			if (!isEnable() && isVisible()) {
				m_drawableImage = null;
				if (m_strBackImage != null) {
					m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDisableImage);
					
					if (m_drawableImage == null) {
						m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
					}
				}
				
				if (m_drawableImage == null) {
					m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_DISABLE);
					// Only the built-in image is tinted with the background color; custom images
					// are drawn untinted.
					m_drawableImage.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
				}
				
				getDrawable(ComboType.BTN_DISABLE, m_strIconDisableImage);
				getDrawable(ComboType.ICON_DISABLE, m_strComboIconDisableImage);
				
				drawbleCombo = m_drawableButtonDisable; 
				drawableIcon = m_drawableIconDisable; 
			} else {
				if (m_bPressed && isVisible()) {
					m_drawableImage = null;
					if (m_strBackImage != null) {
						m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDownImage);
						
						if (m_drawableImage == null) {
							m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
						}
					}

					// With no custom image, the default button is fetched again on each pressed
					// draw and painted right away, 1 px inside the top and bottom edges, over the
					// tinted left part.
					if (m_drawableImage == null) {
						m_drawableDefaultButton = null;
						
						m_drawableDefaultButton = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_HIGHLIGHT);
						loadDefaultLeft();
						m_drawableDefaultButton.setBounds(m_Rect.width() - m_nComboButtonWidth - 1, 1, m_Rect.width(), m_Rect.height() - 1);
						// m_alpha is a percentage scaled to 0-255: 100 gives 255 and 50 gives 127.
						m_drawableDefaultButton.setAlpha((int)(m_Prop.m_alpha * 2.55F));
						
						m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
						m_drawableDefaultLeft.draw(canvas);
						m_drawableDefaultButton.draw(canvas);
					}
					
					getDrawable(ComboType.BTN_HIGHLIGHT, m_strIconDownImage);
					getDrawable(ComboType.ICON_HIGHLIGHT, m_strComboIconDownImage);
					
					drawbleCombo = m_drawableButtonHighlight;
					drawableIcon = m_drawableIconHighlight;
					// While pressed, the text uses the selected color; every other enabled state
					// uses m_textColor.
					m_paintText.setColor((int) AxisColor.getColor(m_selectedTextColor, m_Prop.m_alpha));
				} else {
					if (isVisible()) {
						m_drawableImage = null;
						if (m_strBackImage != null) {
							m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strBackImage);
						}
						
						if (m_drawableImage == null) {
							m_drawableDefaultButton = null;
							
							m_drawableDefaultButton = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, DEFAULT_NORMAL);
							loadDefaultLeft();
							m_drawableDefaultButton.setBounds(m_Rect.width() - m_nComboButtonWidth - 1, 1, m_Rect.width(), m_Rect.height() - 1);
							m_drawableDefaultButton.setAlpha((int)(m_Prop.m_alpha * 2.55F));
							
							m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
							m_drawableDefaultLeft.draw(canvas);
							
							m_drawableDefaultButton.draw(canvas);
						}
						
						getDrawable(ComboType.BTN_DEFAULT, m_strIconBackImage);
						getDrawable(ComboType.ICON_DEFAULT, m_strComboIconImage);
						
						drawbleCombo = m_drawableButtonNormal;
						drawableIcon = m_drawableIconNormal;
					}

					m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));
				}
			}
			
			// When no button image applies, the background fills the whole view; otherwise it is
			// drawn further down, only over the text area.
			if (m_drawableImage != null) {
				m_drawableImage.setAlpha((int)(m_Prop.m_alpha * 2.55F));
				if (drawbleCombo == null) {
					m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					m_drawableImage.draw(canvas);
				}
			}
			
			if (drawbleCombo != null) {
				drawbleCombo.setAlpha((int)(m_Prop.m_alpha * 2.55F));
				
				// The button is scaled to the view height, and the text area ends where it begins.
				// Example: a 20x40 image in a 200x40 view gives a width of 20, so the text spans
				// 0..180.
				int iconWidth = m_Rect.height() * drawbleCombo.getMinimumWidth() / drawbleCombo.getMinimumHeight();
				m_nTextWidth = m_Rect.width() - iconWidth; 
				
				if (m_drawableImage != null) {
					
					m_drawableImage.setBounds(0, 0, m_nTextWidth, m_Rect.height());
					m_drawableImage.draw(canvas);
				}
				
				drawbleCombo.setBounds(m_nTextWidth, 0, m_Rect.width(), m_Rect.height());
				drawbleCombo.draw(canvas);
			}
			
			if (drawableIcon != null) {
				// The icon is scaled the same way with float math and is drawn at the right edge,
				// on top of any button image.
				float iconWidth = (float) drawableIcon.getMinimumWidth() * m_Rect.height() / drawableIcon.getMinimumHeight();
				drawableIcon.setAlpha((int)(m_Prop.m_alpha * 2.55F));
				drawableIcon.setBounds((int)(m_Rect.width() - iconWidth), 0, m_Rect.width(), m_Rect.height());
				drawableIcon.draw(canvas);
			}
			
			// The text is limited to m_nTextWidth so that it does not run under the button.
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strDisplay, 0, 0, m_nTextWidth, m_Rect.height(), m_RectInsets,
					m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
		}

		@Override
	    public boolean onTouchEvent(MotionEvent event) {
			// A disabled combo leaves all touch handling to the base view, so it never enters the
			// pressed state.
			if (!isEnable()) {
				return super.onTouchEvent(event);
			}

			int action = event.getAction();

			switch (action) {
				// Returning true on DOWN keeps the rest of the gesture coming to this view.
				case MotionEvent.ACTION_DOWN: {
					if (!m_bPressed) {
						m_bPressed = true;
					}
					invalidate(); return true;
				}
				case MotionEvent.ACTION_MOVE: {
					return super.onTouchEvent(event);
				}
				case MotionEvent.ACTION_UP: {
					if (m_bPressed) {
						// A release outside the view, or on an empty list, only clears the pressed
						// state; otherwise the dialog opens and m_bPressed stays set until
						// dismissDialog clears it.
						if (event.getX() < 0.0f || event.getX()  > getWidth()
								|| event.getY() < 0 || event.getY() > getHeight()
								|| m_nDataCount <= 0) {
							m_bPressed = false;
						} else {
							makeDialog();
						}
						invalidate();
					}
					return super.onTouchEvent(event);
				}
				default: {
					// Any other action, such as a cancel, clears the pressed look.
					m_bPressed = false;
					invalidate(); return super.onTouchEvent(event);
				}
			}
		}
		
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {
			super.setProperties(prop);
			
			if (getRectInset() != null) {
				m_RectInsets = getRectInset();
			}
			
			m_nVisibleCount 	= prop.m_visibleCount;
			m_nDataCount 		= prop.m_entryCount;
			if (m_nVisibleCount <= 0) m_nVisibleCount = m_nDataCount;
			
			m_nLength 			= prop.m_length;		
			m_arrDispData 		= null;
			m_arrRawData 		= null;
			// The arrays are sized to the entry count: extra head or data items are ignored and
			// missing ones stay null. Example: with a count of 3, the head "A,B" gives
			// {"A","B",null}.
			m_arrDispData		= new String[m_nDataCount];
			m_arrRawData 		= new String[m_nDataCount];
			
			m_nSelectIndex 	= prop.m_selIndex;
			m_Imanager = new AxisImageManager();

			if (prop.m_head != null && m_nDataCount > 0) {
				String[] list = prop.m_head.split(",");
				if (list.length > 0) {
					for (int i = 0; i < list.length && i < m_nDataCount; i++) {
						// Display text passes through getTranslate; raw values below are stored
						// unchanged.
						m_arrDispData[i] = getTranslate(m_pContext, list[i]);
					}
				}
			}
			
			if (prop.m_data != null && m_nDataCount > 0) {
				String[] list = prop.m_data.split(",");
				if (list.length > 0) {
					for (int i = 0; i < list.length && i < m_nDataCount; i++) {
						m_arrRawData[i] = list[i];
					}
				}
			}
			
			m_strDisplay = null;
			// When the stored index is outside the list, the first item is shown, or "" for an
			// empty list.
			m_strDisplay = m_nSelectIndex < m_arrDispData.length ? m_arrDispData[m_nSelectIndex] : 
				(m_arrDispData.length > 0 ? m_arrDispData[0] : "");
			
			/*
			 * Background 이미지 적용
			 */
			if (prop.m_backImage != null && prop.m_backImage.length() > 4) {
				m_strBackImage = null;
				m_strDownImage = null;
				m_strDisableImage = null;
				
				m_strBackImage = prop.m_backImage;
				
				if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
					
					m_strComboIconImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_icon.png";
					m_strComboIconDownImage = m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4) + "_dn.png";
					m_strComboIconDisableImage = m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4) + "_ds.png";
				} else {
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";

					m_strComboIconImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_icon.png";
					m_strComboIconDownImage = m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4) + "_dn.png";
					m_strComboIconDisableImage = m_strComboIconImage.substring(0, m_strComboIconImage.length() - 4) + "_ds.png";
				}
			}
			
			/*
			 * 버튼 이미지
			 */
			m_strIconBackImage = prop.m_optionImage;
			if (m_strIconBackImage != null) m_strIconBackImage = m_strIconBackImage.trim();
			if (m_strIconBackImage != null && m_strIconBackImage.trim().length() > 4) {
				if (m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6) {
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_dn.9.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_ds.9.png";
				} else {
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_dn.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_ds.png";
				}
			}
			
			/*
			 * Text 적용
			 */
			if (prop.m_fontSize > 0) {
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			}
			
			m_textColor = prop.m_textColor;
			
			m_selectedTextColor = prop.m_hTextColor;
			if (m_selectedTextColor <= 0) {
				m_selectedTextColor = m_textColor;
			}
			
			m_dialogTextColor = prop.m_sTextColor;
			if (m_dialogTextColor == 0) {
				m_dialogTextColor = m_textColor;
			}
			
			setBackgroundColor(Color.TRANSPARENT);
			m_drawableImage = null;
			m_drawableDefaultLeft =null;
			m_drawableDefaultButton = null;
			
			// Whether the custom background loads decides between the custom look and the built-in
			// left-and-button look.
			if (m_strBackImage != null) {
				m_drawableImage = m_Imanager.getImage(getContext(), prop.m_sdHome, m_strBackImage);
			}
			
			if (m_drawableImage == null) {
				m_drawableDefaultLeft = m_Imanager.getImage(getContext(), prop.m_sdHome, DEFAULT_LEFT);
				m_drawableDefaultLeft.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);
				
				// On the first call m_drawableButtonNormal is still null, so the default button is
				// loaded and setRect can size the button from it.
				if (m_drawableButtonNormal == null) {
					m_drawableDefaultButton = m_Imanager.getImage(getContext(), prop.m_sdHome, DEFAULT_NORMAL);
				}

			}
			
			Typeface font = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 0);
			
			if (m_paintBack == null) m_paintBack = new Paint();
			m_paintBack.setColor(getBackARGB());
			
			if (m_paintText == null) m_paintText = new Paint();
			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setTypeface(font);
			m_paintText.setAntiAlias(true);
		
			setBackgroundColor(Color.TRANSPARENT);
			// setRect recomputes the button and text widths from the images chosen above.
			setRect(m_Rect);
		}

		@Override
		public void setRect(Rect rect) {
			super.setRect(rect);
			
			// The button width is recomputed only for the built-in look; otherwise the text width
			// uses the last m_nComboButtonWidth, which stays 0 if it was never set.
			if (m_strBackImage == null && m_drawableDefaultButton != null) {
				m_nComboButtonWidth = (rect.height() - 2) * m_drawableDefaultButton.getMinimumWidth() / m_drawableDefaultButton.getMinimumHeight();
				m_drawableDefaultLeft.setBounds(0, 0, rect.width() - m_nComboButtonWidth, rect.height());
			}

			m_nTextWidth = rect.width() - m_nComboButtonWidth;
		}
	}
	
	/**
	 * dialog를 close한다
	 */
	final void dismissDialog() {
		if (m_dialogCombo == null) {
			return;
		}
		
		// A choice is applied only when the dialog reports a change, and HP_DIRECT is set first so
		// that the change event sees it.
		if (m_dialogCombo.getSelectionChanged()) {
			m_nHitPos = HP_DIRECT;
			setIndex(m_dialogCombo.getSelectedIndex());
		}
		
		// postInvalidate is used because this runs from the dialog's dismiss listener.
		m_bPressed = false;
		((subView)m_pView).postInvalidate();
		
		m_dialogCombo.free();
		m_dialogCombo = null;
	}
	
	/**
	 * dialog를 만드는 메소드 
	 */
	final void makeDialog() {
		// The rectangle is the view's own size at the origin; the dialog gets the display strings,
		// the visible row count and the insets.
		Rect rect = new Rect(0, 0, m_Rect.width(), m_Rect.height());
		m_dialogCombo = new AxComboDialog((View) m_pView, rect, m_RectInsets, m_nVisibleCount, m_arrDispData);
		
		m_dialogCombo.setAlpha(m_Prop.m_alpha);
		
		// A list image, when set, replaces the list paint color; the selected-row image likewise
		// replaces the selected-row color.
		if (ObjectUtils.isEmpty(m_Prop.m_listImage)) {
			m_dialogCombo.setBackgroundColor(m_Prop.m_paintColor);
		} else {
			m_dialogCombo.setBackgroundImage(m_Prop.m_listImage);
		}
		
		if (ObjectUtils.isEmpty(m_Prop.m_itemImage)) {
			m_dialogCombo.setSelectedItemBackgroundColor(m_Prop.m_sPaintColor);
		} else {
			m_dialogCombo.setSelectedItemBackgroundImage(m_Prop.m_itemImage);
		}
		
		m_dialogCombo.setFont(m_Prop.m_fontName, m_Prop.m_fontStyle, m_Prop.m_dataAlignment);
		m_dialogCombo.setFontSize(m_nFontSize);
		m_dialogCombo.setTextColor((int) AxisColor.getColor(m_dialogTextColor, m_Prop.m_alpha));
		
		m_dialogCombo.setLineColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
		// The dialog opens with the current item selected, so a choice is counted as a change only
		// if it differs.
		m_dialogCombo.setSelectedIndex(m_nSelectIndex);
		
		m_dialogCombo.createDialog();
		// On dismiss, dismissDialog applies the choice and frees the dialog.
		m_dialogCombo.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				dismissDialog();
			}
		});
	}
	
	@Override
	public void clear() { 
		// After this both arrays have length 0, so getData and lu_gettext return null, setIndex
		// ignores every index and the view draws no text.
		m_nSelectIndex = 0;
		m_nDataCount = 0;
		for (int i = 0; i < m_nDataCount; i++) {
			m_arrDispData[i] = null;
			m_arrRawData[i] = null;
		}
		m_arrDispData = new String[0];
		m_arrRawData = new String[0];

		m_strDisplay = null;
		((subView)m_pView).postInvalidate();
	}
	
	@Override 
	public void free() { 
		// Closes any open dialog and releases the image manager, which loses all cached images;
		// the object is not meant to be used again.
		super.free();
		m_arrDispData = null;
		m_arrRawData = null;
		
		if (m_dialogCombo != null) {
			m_dialogCombo.free();
			m_dialogCombo = null;
		}
		
		if (m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}
		
		m_paintBack = null;
		m_paintText = null;
		m_strBackImage = null;
		m_strDisableImage = null;
		m_strDownImage = null;
	}
	
	/**
	 * 폼에서 설정된 사용자가 지정한 내용을 리턴한다
	 */
	@Override
	public String getData() { 
		// Returns null when the index is past the end, for example after clear.
		if (m_arrRawData.length <= m_nSelectIndex) {
			return null;
		}
		
		return m_arrRawData[m_nSelectIndex];
	}
	
	@Override
	public long getTextColor() { 
		return m_textColor;
	}
	
	/**
	 * 스크립트 명령어  getData
	 */
	public String lu_getdata() {
		return getData();
	}
	
	/**
	 * 스크립트 명령어  getListTextColor
	 */
	public long lu_getListTextColor() { 
		return m_dialogTextColor;
	}
	
	/**
	 * 스크립트 명령어  setListTextColor
	 */
	public void lu_setListTextColor(long color) { 
		// The list color is read only in makeDialog, so it applies from the next time the list
		// opens.
		m_dialogTextColor = color;
	}
	
	/**
	 * 스크립트 명령어 getHitPos
	 */
	public long lu_gethitPos() {
		return m_nHitPos;
	}
	
	/**
	 * 스크립트 명령어 getIndex
	 */
	public long lu_getindex() {
		return m_nSelectIndex;
	}
	
	/**
	 * 스크립트 명령어  setIndex
	 */
	public void lu_setindex(long val) {
		// HP_SCRIPT is recorded before setIndex fires the change event, and it is recorded even if
		// setIndex then ignores an out-of-range index.
		m_nHitPos = HP_SCRIPT;
		setIndex(val);
	}
	
	/**
	 * 스크립트 명령어  setData<br>
	 * 구분자가 지정되지 않은 경우, 스트링 값에 "`" 포함시엔 "`"를 구분자로 판단하고, 없을땐 ","로 구분한다.
	 */
	public void lu_setdata(String val) {
		
		if (ObjectUtils.isEmpty(val)) {
			return;
		}
		
		String strSeparator = null;
		
		// With no separator set, a backquote anywhere in the value makes it the separator,
		// otherwise a comma is used. A separator set by script is taken literally, so "|" or "."
		// splits at that character.
		if (m_strSeparator == null) {
			strSeparator = "`";
			if (!val.contains("`")) { 
				strSeparator = ",";
			}
		} else { 
			strSeparator = m_strSeparator; 
		}
		
		String[] list = val.split(Pattern.quote(strSeparator));
		
		// A value no longer than m_nLength, with a non-empty list, replaces only the raw value of
		// the current item; its display text is left unchanged and the split result goes unused.
		if (val.length() <= m_nLength 
				&& m_arrRawData.length > 0) {
			if (m_nDataCount > m_nSelectIndex) {
				m_arrRawData[m_nSelectIndex] = null;
				m_arrRawData[m_nSelectIndex] = val;
			}
		} else {//목록을 다시 생성
			m_arrRawData = null;
			m_arrDispData = null;
			m_arrRawData = new String[list.length]; 
			m_arrDispData = new String[list.length]; 
			
			for (int i = 0; i < list.length; i++) {
				// Items shorter than m_nLength leave null entries. Example: with m_nLength 3,
				// "001Apple,002Pear" gives the raw values "001","002" and the display texts
				// "Apple","Pear".
				if (list[i].length() >= m_nLength) {
					m_arrRawData[i] = list[i].substring(0, m_nLength);
					m_arrDispData[i] = getTranslate(m_pContext, list[i].substring(m_nLength).trim());
				}
			}
			
			m_nDataCount = list.length;
			if (m_nVisibleCount <= 0) m_nVisibleCount = m_nDataCount;
			
			// The rebuilt list selects its first item without calling setIndex, so no change event
			// fires.
			m_nSelectIndex = 0;
			m_strDisplay = m_arrDispData[m_nSelectIndex];
		}
		
		// The redraw is posted to the view's thread and skipped if the view has been cleared by
		// the time it runs.
		if (m_pView != null) {
			((subView)m_pView).post(new Runnable() {
				@Override
				public void run() {
					if (m_pView == null) {
						return;
					}
					
					((subView)m_pView).postInvalidate();
				}
			});
		}
	}
	
	/**
	 * 스크립트 명령어  getEnable
	 */
	public boolean lu_getenable() {
		return isEnable();
	}
	
	/**
	 * 스크립트 명령어  setEnable
	 */
	public void  lu_setenable(boolean val) {
		setEnable(val);
	}
	
	/**
	 * 스트립트 명령어 getImage
	 */
	public String lu_getimage() {
		return m_strBackImage;
	}
	
	/**
	 * 스크립트 명령어  setImage
	 */
	public void  lu_setimage(String val) {
		// Only the down and disable names are derived here, not the icon names; a name of 4
		// characters or fewer is used for all three states. The image is loaded at the next draw.
		if (val != null) {
			m_strBackImage = null;
			m_strBackImage = val.trim();
			
			if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
				m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
				m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
			} else if (m_strBackImage.length() > 4) {
				m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
				m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
			} else {
				m_strDownImage = m_strBackImage;
				m_strDisableImage = m_strBackImage;
			}
			
			((subView)m_pView).postInvalidate();
		}
	}
	
	/**
	 * 스트립트 명령어 getSeparator
	 */
	public String lu_getseparator() {
		return m_strSeparator;
	}
	
	/**
	 * 스크립트 명령어  setSeparator
	 */
	public void  lu_setseparator(String val) {
		// Setting null brings back the automatic choice between a backquote and a comma.
		m_strSeparator = val;
	}
	
	/**
	 * 스트립트 명령어 getText
	 */
	public String lu_gettext() {
		// Returns null when the index is past the end of the display array.
		if (m_arrDispData.length <= m_nSelectIndex) {
			return null;
		}
		
		return m_arrDispData[m_nSelectIndex];
	}
	
	/**
	 * 스크립트 명령어 getTextColor
	 */
	public long lu_gettextColor() { 
		return getTextColor();
	}
	
	/**
	 * 스크립트 명령어 setTextColor
	 */
	public void lu_settextColor(long color) { 
		setTextColor(color);
	}
	
	/**
	 * 스크립트 명령어 getBackgroundColor
	 */
	public long lu_getbackgroundColor() {
		return getBackColor();
	}
	
	/**
	 * 스크립트 명령어 setBackgroundColor
	 */
	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}
	
	/**
	 * 스크립트 명령어 getVisible
	 */
	public boolean lu_getvisible() {
		return isVisible();
	}
	
	/**
	 * 스크립트 명령어 setVisible
	 */
	public void lu_setvisible(boolean val) {
		setVisible(val);
	}
		
	@Override
	public void refresh() {	
		// The size is recomputed from m_Prop even when it is 0, unlike setProperties, which keeps
		// the old size in that case.
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}
	
	/**
	 * 콤보의 아이템 선택 이동 한다.
	 * @param index index of items
	 */
	public void setIndex(long index) {
		// Exceptions thrown here, including any from the change-event handler, are swallowed.
		try {
			// An index outside the list is ignored and the current selection and display stay as
			// they are.
			if (index < 0 || index >= m_arrDispData.length) return;
			
			m_nSelectIndex = (int)index;
			m_strDisplay = null;
			m_strDisplay = m_arrDispData[m_nSelectIndex];
			
			// 아이템 변경 이벤트
			ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CHANGE);
			if (m_pView != null) {
				((subView)m_pView).post(new Runnable() {
					@Override
					public void run() {
						if (m_pView == null) {
							return;
						}
						
						((subView)m_pView).postInvalidate();
					}
				});
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void setTextColor(long textColor) { 
		// Only the normal text color changes; the selected and list colors keep the fallback
		// values set in setProperties.
		m_textColor = textColor;
		((subView)m_pView).postInvalidate();
	}
}
