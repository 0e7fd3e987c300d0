/*
 * Tab control object that owns the state shared by TabLayoutView, TabContentView and the scroll
 * helpers. It exposes the lu_ getters and setters that select, rename, hide and reorder tabs.
 * Changes to tab data go through TabLayoutView.setTabInfo and a posted redraw, and selection
 * changes go through tabClick. Tab order is read and saved by sending messages to OnObjectEvent,
 * keyed by form name and control name. getView restores a saved order only when the stored initial
 * info matches the current one, and free saves the order if lu_setOrderInfo changed it.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class axTab extends axBaseObject {
	/**
	 * Gap between the icon and the label, converted from 10 layout units.
	 */
	final float 		INTERVEL_ICON_TEXT = AxisLayout.sharedLayout().convertToWidth(10);
	float 				m_fontSize;
	float 				m_nPadding;
	
	Paint 				m_paintLine;
	Paint 				m_paintText;
	Paint 				m_paintBack;
	
	private String 		m_strFormName;
	private String		m_strOrderInfo;
	private boolean 	m_bChangeOrderInfo;
	
	private final static String TABSEPARATOR_COMMA 		= ",";
	private final static String TABSEPARATOR_COLON		= ":";
	private final static String TABORDER_INITKEY 		= "INIT";
	private final static String TABORDER_SAVEKEY 		= "TAB";
	/**
	 * The data and head as first set, joined by a tab character.
	 */
	String 				m_strInitialInfo;
	String 				m_strSeparator;
	String 				m_strArrowLeft;
	String 				m_strArrowRight;
	float 				m_nArrowPadding;
	/**
	 * Arrow sizes in pixels. A value of 0 means the first draw derives them from the font size.
	 */
	float 				m_nArrowWidth;
	float 				m_nArrowHeight;
	
	boolean 			m_bSetting;
	
	long 				m_textColor;
	int 				m_sFontColor;
	
	/**
	 * One entry per data entry, including hidden tabs, so indexes match data positions.
	 */
	TabInfo[] 			m_arrInfo;
	
	/**
	 * -1 until setProperties sets it from the properties.
	 */
	int 				m_nSelectedIndex;  
	int 				m_nSelectedID;
	
	/**
	 * The tab under the finger at touch-down, or -1 when there is no press.
	 */
	int 				m_nClickedIndex;
	String 				m_strBackImage;
	String 				m_strDownImage;
	String 				m_strDisableImage;
	
	AxisImageManager 	m_Imanager;
	HashMap<Integer, TabIconInfo> m_hashIconInfo;
	
	Drawable 			m_drawableImageArrowLeft;
	Drawable 			m_drawableImageArrowRight;
	
	/**
	 * 0 after a tab click, 1 after a setting button click.
	 */
	int 				m_nHitPos;
	/**
	 * A pending right-edge scroll target that TabScrollView.onLayout applies. 0 means none.
	 */
	int 				m_nScrollOffset;

	/**
	 * Defaults copied into each control in setProperties. setArrowImage changes them for controls
	 * set up afterwards.
	 */
	static String 		ARROW_LEFT = "default/default_arrow_left.png";
	static String 		ARROW_RIGHT = "default/default_arrow_right.png";
	static int 			ARROW_PADDING = 8;
	static int 			ARROW_WIDTH;
	static int 			ARROW_HEIGHT;
	
	Context 			m_pContext;

	public axTab(Context ctx, fmProperties.foLayoutProperties prop, Rect rect) {
		super(ctx, prop, rect);
		m_strSeparator = TABSEPARATOR_COMMA;
		m_paintText = null;
		m_paintBack = null;
		m_paintLine = null;
		m_nPadding = 0;
		m_strArrowLeft = null;
		m_strArrowRight = null;
		m_nArrowPadding = 0;
		m_nArrowWidth = 0;
		m_nArrowHeight = 0;
		m_bSetting = false;
		
		m_textColor = 0;
		m_sFontColor = 0;
		m_arrInfo = null;
		m_nSelectedIndex = -1;
		m_nSelectedID = 1;
		m_nClickedIndex = -1;
		m_strFormName = null;
		m_strInitialInfo = null;
		m_strOrderInfo = null;
		m_bChangeOrderInfo = false;
		m_strBackImage = null;
		m_strDownImage = null;
		m_strDisableImage = null;
		m_drawableImageArrowLeft = null;
		m_drawableImageArrowRight = null;
		m_Imanager = null;
		m_hashIconInfo = null;
		m_nHitPos = 0;
		m_nScrollOffset = 0;
		m_pContext = ctx;
		m_pView = new TabLayoutView(this, ctx, prop, rect);	
	}

	final void eventCall(int event, String link, boolean fromEvent) {
		try{
			// Events raised from user input are dropped while getWait() is true, while
			// programmatic calls pass fromEvent false and skip this check. A non-empty link
			// travels as msg.obj, and exceptions from the handler are swallowed.
			if (fromEvent && getWait()) return;
			Message msg = new Message();
			msg.what = event;
			
			if (link != null && link.length() > 0) {
				msg.obj = link;
			}
			
			OnObjectEvent(msg, this);
		} catch (Exception e) {}
	}
	
	/**
	 * With a non-negative id, returns the first tab with that id. With a negative id, returns the
	 * first visible tab whose rect contains xpos, edges included, so x 100 between tabs 0–100 and
	 * 100–200 picks the first. Both return 0 when nothing matches, so unknown ids act on the first
	 * tab.
	 */
	final int findIndex(long id, int xpos) {
		if(id >= 0){
			for(int index = 0; index < m_arrInfo.length; index ++ ){
				if(id == m_arrInfo[index].id){
					return index;
				}
			}
			return 0;
		}
		for(int index = 0; index < m_arrInfo.length; index ++ ){
			if(m_arrInfo[index].visible){
				if(m_arrInfo[index].rect.left <= xpos &&  xpos <= m_arrInfo[index].rect.right){
					return index;
				}
			}
		}
		return 0;
	}
	private String getFormName() {
		Message msg = new Message(); 
		// The handler is expected to put the form name into msg.obj.
		msg.what = 143; 		
		OnObjectEvent(msg, this);
		return (String) msg.obj;
	}
	/**
	 * Reads the saved order under the control name, or with initialInfo the saved initial info
	 * under the name plus INIT. The handler must replace msg.obj with a String; anything else
	 * yields null.
	 */
	private String getTabOrderInfo(boolean initialInfo) {
		Message msg = new Message(); 
		msg.what = 141;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 4;
		ev.m_obj = new Object[4];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = m_strFormName;
		ev.m_obj[3] = initialInfo ? m_Prop.m_name + TABORDER_INITKEY : m_Prop.m_name;
		msg.obj = ev;
		OnObjectEvent(msg, this);
		Object obj = msg.obj;
		if(obj == null || (obj instanceof String) == false)
			return null;
		
		return (String) obj;
	}
	/**
	 * Saves the order under key, then the current initial info under the name plus INIT. getView
	 * later uses that to tell whether the saved order was made for the same tab data.
	 */
	private void saveTabOrderInfo(String formName, String key, String info) {
		Message msg = new Message(); 
		msg.what = 140;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 5;
		ev.m_obj = new Object[5];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = formName;
		ev.m_obj[3] = key;
		ev.m_obj[4] = info;
		msg.obj = ev;
		OnObjectEvent(msg, this);
		
		//save initial info
		msg = new Message(); 
		msg.what = 140;
		ev = new AxisEvents.evArgs();
		ev.m_countObj = 5;
		ev.m_obj = new Object[5];
		ev.m_obj[0] = 2;
		ev.m_obj[1] = TABORDER_SAVEKEY;
		ev.m_obj[2] = m_strFormName;
		ev.m_obj[3] = m_Prop.m_name + TABORDER_INITKEY;
		ev.m_obj[4] = m_strInitialInfo;
		msg.obj = ev;
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Changes only the static defaults, so controls already set up keep their arrows.
	 */
	public static void setArrowImage(String left, String right, int nArrowWidth, int nArrowHeight, int nArrowPadding) {
		ARROW_LEFT = left;
		ARROW_RIGHT = right;
		ARROW_PADDING = nArrowPadding;
		ARROW_WIDTH = nArrowWidth;
		ARROW_HEIGHT = nArrowHeight;
	}
	@Override
	public void free() {
		// The order is saved first, because saving reads m_strFormName, m_Prop and
		// m_strInitialInfo, which are cleared later.
		if( m_bChangeOrderInfo && m_Prop != null ) {
			saveTabOrderInfo(m_strFormName, m_Prop.m_name, m_strOrderInfo);
		}

		m_paintText = null;
		m_paintBack = null;
		
		m_arrInfo = null;
		if(m_Imanager != null){
			m_Imanager.release();
			m_Imanager = null;
		}
		m_drawableImageArrowLeft = null;
		m_drawableImageArrowRight = null;		
		m_strBackImage = null;
		m_strDisableImage = null;
		m_strDownImage = null;
		if(m_pView != null){
			((TabLayoutView)m_pView).freeInfo();
			((TabLayoutView)m_pView).m_tabView = null;
			((TabLayoutView)m_pView).m_svHorizon = null;
			((TabLayoutView)m_pView).m_strData = null;
			((TabLayoutView)m_pView).m_strHead = null;
		}
		super.free();
	}
	/**
	 * Reports m_nHitPos as the only argument.
	 */
	@Override
	public Message getHitPos() {
		Message msg = new Message();
		msg.arg1 = 0;
		msg.arg2 = 0;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 1;
		ev.m_obj = new Object[1];
		ev.m_obj[0] = m_nHitPos;
		msg.obj = ev;
		return msg;
	}
	@Override
	public long getTextColor() {
		return m_textColor;
	}
	@Override
	public View getView() {
		// The form name must be fetched before getTabOrderInfo, which uses it in the key. If the
		// stored initial info differs from the current one, the tab data has changed and the saved
		// order is ignored.
		m_strFormName = getFormName();
		String info = getTabOrderInfo(true);
		if( !m_strInitialInfo.equals(info) ){
			return super.getView();
		}
		
		m_strOrderInfo = getTabOrderInfo(false);

		if(m_strOrderInfo != null){
			setTabOrderInfo(m_strOrderInfo);
		}
		return super.getView();
	}
	public String lu_getOrderInfo(boolean bIsInitial) {
		return bIsInitial ? m_strInitialInfo : m_strOrderInfo;
	}
	/**
	 * An unknown id returns the first tab's name, because findIndex falls back to 0.
	 */
	public String lu_getText(long id) {
		if(m_pView == null)
			return "";
		int index = findIndex(id, -1); 
		return m_arrInfo[index].name;
	}
	public long lu_getbackgroundColor() {
		return getBackColor();
	}
	public String lu_getdata() {
		if(m_pView != null)
			return ((TabLayoutView)m_pView).m_strData;
		return null;
	}
	public boolean lu_getenable() {
		return isEnable();
	}
	public long lu_gethitPos() {
		return (long)m_nHitPos;
	}
	public long lu_getid() {
		return (long)m_nSelectedID;
	}
	public String lu_getseparator() {
		return m_strSeparator;
	}
	public String lu_gettext() {
		if(m_pView != null && m_nSelectedIndex >= 0)
			return m_arrInfo[m_nSelectedIndex].name;
		return null;
	}
	public long lu_gettextColor() {
		return getTextColor();
	}
	public boolean lu_getvisible() {
		return isVisible();
	}
	public boolean lu_isTabVisible(long id) {
		if(m_pView != null){
			int index = findIndex(id, -1); 
			if(m_arrInfo != null)
				return m_arrInfo[index].visible;
		}
		return false;
	}
	public void lu_refresh() {
		refresh();
	}
	/**
	 * Padding is always replaced, but width and height only when positive, so passing 0 keeps the
	 * current sizes. The drawables are reloaded at once and the strip is redrawn.
	 */
	public void lu_setArrowImage(String left, String right, int nArrowWidth, int nArrowHeight, int nArrowPadding) {
		m_strArrowLeft = null;
		m_strArrowLeft = left;
		m_strArrowRight = null;
		m_strArrowRight = right;
		m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(nArrowPadding);
		if(nArrowWidth > 0)
			m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(nArrowWidth);
		if(nArrowHeight > 0)
			m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(nArrowHeight);

		m_drawableImageArrowLeft = m_Imanager.getImage(((TabLayoutView)m_pView).getContext(), m_Prop.m_sdHome, m_strArrowLeft);
		m_drawableImageArrowRight = m_Imanager.getImage(((TabLayoutView)m_pView).getContext(), m_Prop.m_sdHome, m_strArrowRight);
		((TabLayoutView)m_pView).m_tabView.postInvalidate();
	}
	/**
	 * Sets per-tab images that override the control-wide ones when drawing. A name of four
	 * characters or fewer is also used as the down and disabled name.
	 */
	public void lu_setImage(long id, String backImage) {
		if(m_pView != null){
			if(ObjectUtils.isStringExist(backImage)){
				int index = findIndex(id, -1); 
				if( m_arrInfo != null ){
					m_arrInfo[index].backImage = backImage.trim();
					if(backImage.contains(".9.png") && backImage.length() > 6) {
						m_arrInfo[index].downImage = (backImage.substring(0, backImage.length() - 6)) + "_dn.9.png";
						m_arrInfo[index].disableImage = (backImage.substring(0, backImage.length() - 6)) + "_ds.9.png";
					}
					else if(backImage.length() > 4) {
						m_arrInfo[index].downImage = (backImage.substring(0, backImage.length() - 4)) + "_dn.png";
						m_arrInfo[index].disableImage = (backImage.substring(0, backImage.length() - 4)) + "_ds.png";
					}
					else {
						m_arrInfo[index].downImage = backImage;
						m_arrInfo[index].disableImage = backImage;
					}
				}
				((TabLayoutView)m_pView).m_tabView.postInvalidate();
			}
		}
	}
	public void lu_setOrderInfo(String orderInfo) {
		setTabOrderInfo(orderInfo);
		// Marks the order as changed so free saves it.
		m_bChangeOrderInfo = true;
	}

	/**
	 * Re-lays out the remaining tabs, redraws them and scrolls the selection into view.
	 */
	public void lu_setTabVisible(long id,  boolean visible) {
		if(m_pView != null){
			int index = findIndex(id, -1);
			if( m_arrInfo != null ){
				m_arrInfo[index].visible = visible;
			}
			((TabLayoutView)m_pView).setTabInfo(false);
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
			((TabLayoutView)m_pView).adjustScrollView();
		}
	}

	/**
	 * Renames without a relayout, so the tab keeps the width of its old label until setTabInfo
	 * runs again.
	 */
	public void lu_setText(long id, String name) {
		if(m_pView != null){
			int index = findIndex(id, -1); 
			m_arrInfo[index].name = getTranslate(m_pContext, name);
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
		}
	}

	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}

	/**
	 * Rebuilds all tabs from the new data, with names from the current head string. The selected
	 * index is left unchanged.
	 */
	public void lu_setdata(String data) {
		if(m_pView != null){
			((TabLayoutView)m_pView).m_strData = data;
			((TabLayoutView)m_pView).setTabInfo(true);
		}
	}

	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}

	/**
	 * Selects by id with fromEvent false, so the getWait check is skipped, then posts a scroll
	 * that reveals the tab. An unknown id selects the first tab.
	 */
	public void lu_setid(long id) {
		if(m_pView != null){
			int index = findIndex(id, -1);
			tabClick(index, false);
			((TabLayoutView)m_pView).post(new TabScrollRunnable(this, index));
		}
	}

	/**
	 * Affects only later parsing; the current tabs are not re-split.
	 */
	public void lu_setseparator(String separator) {
		m_strSeparator = separator;
	}

	/**
	 * The separator is taken literally. Extra names are ignored, and missing ones
	 * leave the remaining tabs unchanged.
	 */
	public void lu_settext(String names) {
		if(m_pView != null){
			String[] arr = names.split(Pattern.quote(m_strSeparator));
			for(int index = 0; index < m_arrInfo.length &&  index < arr.length; index ++ ){
					m_arrInfo[index].name = getTranslate(m_pContext, arr[index]);
			}
			((TabLayoutView)m_pView).setTabInfo(false);
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
		}
	}

	public void lu_settextColor(long newVal) {
		setTextColor(newVal);
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}
	
	/**
	 * Clears the press state and any pending long-press, recomputes the font size, then re-lays
	 * out, redraws and scrolls the selection into view.
	 */
	@Override
	public void refresh() {
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_fontSize);
		
		if(m_pView != null){
			((TabLayoutView)m_pView).setTabInfo(false);
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
			((TabLayoutView)m_pView).adjustScrollView();
		}
	}
	
	@Override
	public void setTextColor(long color) {
		// The colour is ignored until the view exists.
		if(m_pView != null){
			m_textColor = color;
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
		}
	}
	
	
	/**
	 * The selection always changes, but the click event and the redraw happen only while clicks
	 * are not suppressed. Each call suppresses further click events and sends a delayed message
	 * after 300 ms. A second tap inside that window changes the selection without an event or an
	 * explicit redraw.
	 */
	final void tabClick(int index, boolean fromEvent){
		m_nSelectedIndex = index; 
		m_nSelectedID = m_arrInfo[index].id;
		m_nHitPos = 0;
		if(!m_bClickEventDisable){
			eventCall(AxisForm.EV_CLICK, m_arrInfo[index].link, fromEvent);
			((TabLayoutView)m_pView).m_tabView.postInvalidate();
		}
		m_bClickEventDisable = true;
		m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
	}
	
	/**
	 * Expects the format "data\thead"; a string without the tab is ignored. The loop keeps
	 * the same tab id selected at its new position: with "1:3,1:5\tB,A" and selected id 5, the
	 * index becomes 1. If the id is absent, the index ends one past the last entry.
	 */
	private void setTabOrderInfo(String orderInfo) {
		if( orderInfo == null || orderInfo.trim().length() < 1 )
			return;
		m_strOrderInfo = orderInfo;

		String[] totalinfo = m_strOrderInfo.split("\t");
		if (totalinfo.length < 2) 
			return;
		String[] nameinfo = totalinfo[0].split(Pattern.quote(m_strSeparator));
		int index;
		for( index = 0; index < nameinfo.length; index++){
			String[] id = nameinfo[index].split(TABSEPARATOR_COLON);
			if(m_nSelectedID == Integer.parseInt(id[1]))
				break;
		}
		// lu_setdata rebuilds the tabs with names from the current head string, so lu_settext must
		// follow to apply the saved names in their new order.
		m_nSelectedIndex = index;
		lu_setdata(totalinfo[0]);
		lu_settext(totalinfo[1]);
	}

}
