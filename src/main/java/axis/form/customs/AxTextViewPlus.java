/*
 * Wraps a TextView placed at a given rect and adds helpers that wrap text to the rect's width by
 * inserting newlines and that set or append text with colour and bold spans. The constructor reads
 * font size, style and colour from the properties before creating the view, and getView hands out
 * the text view itself. breakText is the shared wrapping step: lu_popString, lu_topScrContent,
 * lu_appendString and lu_appendStringBold all measure with the text view's own Paint against the
 * rect width. "||" in incoming text stands for a line break in lu_setText and
 * lu_getTopSecDetailText.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxTextViewPlus extends AxisForm {

	private Context     m_pContext   = null;
	/**
	 * Its width is the wrap width used by every text-breaking helper.
	 */
	private Rect        m_pRect      = null;
	private TextView	m_pTextView  = null;
	private ScrollView  m_ScrollView = null;
	private int         m_nTextSize  = 0;
	private int         m_nTextColor = 0;
	private Typeface    m_pTypeface  = null;
	
	public AxTextViewPlus(Context context, fmProperties.foLayoutProperties object, Rect rect) {
		super(context, object, rect);
		
		m_pContext = context;
		m_pRect    = rect;
		
		m_pTextView = new TextView(m_pContext);
		m_ScrollView = new ScrollView(m_pContext);
		
		// setProperties must run first: createView applies m_nTextSize and m_nTextColor, which
		// would otherwise still be 0.
		setProperties(object);
		createView();
	}
	
	private void createView() {
		// text
		m_pTextView.setText("");
		m_pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_nTextSize);
		m_pTextView.setBackgroundColor(Color.TRANSPARENT);
		m_pTextView.setTextColor(m_nTextColor);
		m_pTextView.getPaint().setAntiAlias(true);
		
		// Layout.LayoutParams
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(m_pRect.width(), m_pRect.height(), 
				Gravity.LEFT | Gravity.TOP);
		// Placement comes from the left and top margins inside the parent FrameLayout, at the
		// rect's size.
		layoutParams.setMargins(m_pRect.left, m_pRect.top, 0, 0);
		
		m_pTextView.setLayoutParams(layoutParams);
	}
	
	private void setProperties(fmProperties.foLayoutProperties object) {
		m_nTextSize = AxisFont.getInstance().getFontSizePixelsFromPoints(object.m_fontSize);
		// Only font style 3 gets bold; every other style value uses the normal style of the same
		// typeface.
		m_pTypeface = AxisFont.getInstance().getFont("", Typeface.BOLD, 0);
		if (object.m_fontStyle == 3) {
			m_pTextView.setTypeface(m_pTypeface, Typeface.BOLD);
		} else {
			m_pTextView.setTypeface(m_pTypeface, Typeface.NORMAL);
		}
		m_nTextColor = AxisColor.getARGB((int)object.m_textColor);
	}
	
	/**
	 * Repeatedly asks Paint.breakText how many leading characters fit in wid pixels, appends that
	 * chunk and a newline, and continues with the rest until nothing more fits. With 10 characters
	 * fitting, a 25-character string becomes 10, 10 and 5 characters on three lines. An empty
	 * string, or one whose first character is wider than wid, comes back unchanged.
	 */
	public String breakText(Paint paint, String str, int wid){
    	boolean bBreak = false;
    	StringBuilder sBuilder = new StringBuilder();
    	do {
    		int idx = paint.breakText(str, true, wid, null);
    		if(idx > 0){   			
    			sBuilder.append(str.substring(0,idx));
    			sBuilder.append("\n");
    			str = str.substring(idx);
    		}
    		// The loop also ends when a leftover cannot fit even one character; that leftover is
    		// not added to the result.
    		bBreak = (idx > 0) ? true : false;
 		} while (bBreak);
    	
    	if (sBuilder.length() == 0) return str;
    	// Drops the newline appended after the last chunk.
    	String returnStr = sBuilder.toString().substring(0, sBuilder.length()-1);
		return returnStr;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setTextColor(long foreColor) {
	}

	@Override
	public void setBackColor(long backColor) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean enable) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) {
	}

	@Override
	public void reload() {
	}

	@Override
	public void clear() {
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void setItemData(String strItem, int row, int col, boolean update) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void pushItemData(String strItem, int row, int col) {
	}

	@Override
	public void pushData(String strPacket) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public void insert(int row, String strDomino) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setData(byte[] pData, int nLen, int reqID) {
	}

	@Override
	public void setData(String strData, boolean branch) {
	}

	@Override
	public void setRect(Rect rect) {
	}

	@Override
	public Rect getRect(boolean max) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean zoom) {
	}

	@Override
	public void free() {
	}

	@Override
	public View getView() {
		return m_pTextView;
	}

	@Override
	public void timeout(int nCount) {
	}
	
	@Override
	public void pushObject(String strCommand, ArrayList arrayKey, AxisPush pObjet) {
		
	}
	
	/**
	 * 문자열을 string builder를 이용하여 빠르게 구성한다.
	 * @param str 매개변수 str
	 */
	public String lu_popString(String str){
		int i = 0;
		StringBuilder totalBuilder = new StringBuilder();
		String strBuilder = "";
		String[] strArr = str.split("\n");
		
		for (i = 0; i < strArr.length; i++) {
			if (strArr[i].isEmpty()) {
				strBuilder = "\n";
			}
			else{
				strBuilder = breakText(m_pTextView.getPaint(), strArr[i], m_pRect.width()) + "\n";
			}
			totalBuilder.append(strBuilder);
		}
		return totalBuilder.toString();
	}
	
	/**
	 * topScreen string을 조합하여 설정
	 */
	public String lu_topScrContent(String str){
		StringBuffer sBufferTmp = new StringBuffer();
		StringBuffer sbuffer 	= new StringBuffer();
		int nLen = 0;
		nLen = m_pTextView.getPaint().breakText(str, true, m_pRect.width(), null);
		if (str.length() > nLen) {
			sBufferTmp.append(str.substring(0, nLen)).append("\n");
			sBufferTmp.append(str.substring(nLen, str.length()));
		}
		else{
			sBufferTmp.append(str.substring(0, str.length()));
		}
		String strTmp = sBufferTmp.toString();
		String[] strArr = strTmp.split("\n");
		
		if (strArr.length > 1) {
			sbuffer.append(strArr[0]).append("\n");
			sbuffer.append(strArr[1]);
		}
		else{
			sbuffer.append(strArr[0]);
		}
		
		return sbuffer.toString();
	}
	
	public void lu_appendString(String str, int iStart, int iEnd){
		// The span offsets apply to the wrapped text, so each inserted newline before iStart or
		// iEnd shifts them by one character.
		str = breakText(m_pTextView.getPaint(), str, m_pRect.width());
		Spannable sp = new SpannableString(str);
		// The whole chunk is black with iStart to iEnd red; offsets outside the chunk make setSpan
		// throw IndexOutOfBoundsException.
		sp.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.RED), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_pTextView.append(sp);
	}
	
	public void lu_appendStringBold(String str, int iStart, int iEnd){
		str = breakText(m_pTextView.getPaint(), str, m_pRect.width());
		Spannable sp = new SpannableString(str);
		sp.setSpan(new StyleSpan(Typeface.BOLD), iStart, iEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		m_pTextView.append(sp);
	}
	
	/**
	 * Unlike the other append helpers, this one does not wrap; both colour codes go through
	 * AxisColor.getARGB, and the fore colour is applied only when iEnd is greater than iStart.
	 */
	public void lu_appendColorString(String str, int iStart, int iEnd, int colorBase, int colorFore){
		Spannable sp = new SpannableString(str);
		int baseColor = AxisColor.getARGB(colorBase);
		int foreColor = AxisColor.getARGB(colorFore);
		sp.setSpan(new ForegroundColorSpan(baseColor), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (iEnd > iStart) {
			sp.setSpan(new ForegroundColorSpan(foreColor), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		m_pTextView.append(sp);
	}
	
	/**
	 * Replaces any existing text rather than appending, turning each "||" into a line break and
	 * setting 1.2 line spacing.
	 */
	public void lu_setText(String str){
		if (str.contains("||")) {
			str = str.replace("||", "\n");
		}
		m_pTextView.setText(str);
		m_pTextView.setLineSpacing(0.0f, 1.2f);
	}
	
	/**
	 * bg color를 지정한다.
	 * @param intColor
	 */
	public void lu_setBackgroundColor(int intColor){
		int backColor = AxisColor.getARGB(intColor);
		m_pTextView.setBackgroundColor(backColor);
		m_pTextView.invalidate();
	}
	
	/**
	 * insets를 적용한다.
	 * @param ileft 매개변수 ileft
	 * @param itop 매개변수 itop
	 * @param iright 매개변수 iright
	 * @param ibottom 매개변수 ibottom
	 */
	public void lu_setInsets(int ileft, int itop, int iright, int ibottom){
		
		// Horizontal insets are scaled with convertToWidth and vertical ones with convertToHeight
		// before being applied as padding.
		int left 	= (int) AxisLayout.sharedLayout().convertToWidth(ileft);
		int top 	= (int) AxisLayout.sharedLayout().convertToHeight(itop);
		int right 	= (int) AxisLayout.sharedLayout().convertToWidth(iright);
		int bottom 	= (int) AxisLayout.sharedLayout().convertToHeight(ibottom);
		
		m_pTextView.setPadding(left, top, right, bottom);
		
	}
	
	/**
	 * Does the same "||" to newline conversion as lu_setText but only returns the result and
	 * leaves the view unchanged.
	 */
	public String lu_getTopSecDetailText(String inStrVal){
		String retStr = inStrVal;
		if (inStrVal.contains("||")) {
			retStr = inStrVal.replace("||", "\n");
		}
		return retStr;
	}
}
