/*
 * Tracks a list of stock codes and a current position in it, and moves that position forward or
 * back when the user swipes or taps on a transparent frame that covers the whole form. The
 * constructor builds the frame and its touch listener, then reads the code type from the layout
 * property string. Either lu_setListType or lu_codeChanged fills mCodeList, from a slash-separated
 * list description or from the main interface's history list. lu_codeFlicking then shifts
 * currentCode with wrap-around and fires a change event, and the lu_get methods report the code,
 * block state and neighbouring names for that position.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.main.MainActivity;

public class AxCodeFlip extends AxisForm {
	/**
	 * Margins in layout-scaled units, converted from 15 and 10 through the shared layout's width
	 * conversion.
	 */
	public final int SIDEMARGIN_LABEL = (int)AxisLayout.sharedLayout().convertToWidth(15F);
	public final int BOTTOMMARGIN_LABEL = (int)AxisLayout.sharedLayout().convertToWidth(10F);
	private Context mContext = null;
	private fmProperties.foLayoutProperties mProps = null;
	private Rect mRect = null;
	/**
	 * Tap-zone bounds, set in the constructor to one third and two thirds of the form width; a
	 * width of 300 gives 100 and 200.
	 */
	int m_nLeftArea = 0;
	int m_nRightArea = 0;
	
	/**
	 * Holds CodeInfo entries. It is replaced by the history list or rebuilt in place by
	 * lu_setListType, and free sets it to null, so it must be filled again before any lu_ method
	 * that calls its size is used.
	 */
	private ArrayList mCodeList = null;
	public static final String OBJNAME_LBWIDTH        = "lbWidth"; 
	public static final String OBJNAME_LBHEIGHT       = "lbHeight";    
	public static final String OBJNAME_CODE_TYPE      = "CodeType";
	

	private FrameLayout mLayout = null;
	/**
	 * Code type passed to the main interface lookups; it defaults to 8 and the CodeType property
	 * can override it.
	 */
	private int m_nCodeType = 8;
	private int m_nListType = 0;
	private String m_strCodeList = "";
	/**
	 * Index of the current entry in mCodeList. Flicking backward on an empty list leaves it at -1,
	 * which is why lu_getCurrentCode and lu_getBlockState check its range.
	 */
	private int currentCode = 0;
	
	public static final int LIST_TYPE_HISTORY = 0;
	public static final int LIST_TYPE_INTEREST = 1;
	public static final int LIST_TYPE_ALARM = 2;
	public static final int LIST_TYPE_RANKING = 3;
	public static final int LIST_TYPE_JISU = 4;

	public AxCodeFlip(Context ctx,fmProperties.foLayoutProperties props, Rect rect) {
		super(ctx, props, rect);
		mContext = ctx;
		mProps = props;
		mRect = rect;
		
		// Splits the width into thirds for the tap zones.
		int w = mRect.width() / 3;
		m_nLeftArea = w;
		m_nRightArea = w * 2;
		mLayout = new FrameLayout(mContext);
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(mRect.width(), mRect.height());
		mLayout.setBackgroundColor(Color.TRANSPARENT);
		mLayout.setLayoutParams(lp);
		mLayout.setOnTouchListener(new View.OnTouchListener() {
			// Stores the x position of the last ACTION_DOWN so that ACTION_UP can measure the
			// horizontal travel.
			float startPos = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					startPos = event.getX();
				}

				if(event.getAction() == MotionEvent.ACTION_UP) {
					// A travel of at least 100 pixels counts as a swipe; anything shorter is
					// treated as a tap and judged by which third it lands in.
					if(Math.abs(event.getX() - startPos) >= 100)
					{
						// A right-to-left swipe leaves this branch empty and falls through to
						// lu_codeFlicking(true) below, which moves to the next entry.
						if (startPos >= event.getX()) { // right to left
						} else if (startPos < event.getX()) { // left to right
							// A left-to-right swipe moves to the previous entry.
							lu_codeFlicking(false);
							return true;
						} else {
							return true;
						}
					}
					else
					{
						// A tap in the left third moves back, a tap in the right third falls
						// through and moves forward, and a tap in the middle third changes
						// nothing.
						if(event.getX() < m_nLeftArea)
						{							
							lu_codeFlicking(false);
							return true;
						}
						else if(event.getX() > m_nRightArea){						
						}
						else
						{
							return true;
						}
					}
					
					// Reached only by a right-to-left swipe or a tap in the right third.
					lu_codeFlicking(true);
				}
				
				// Every event is consumed, so the frame keeps receiving the whole gesture up to
				// ACTION_UP.
				return true;
			}
			
		});
		
		// Runs after the frame is built and needs mProps to be stored already.
		initializeObjects();
	}
	
	private void initializeObjects() {
		// Properties arrive as colon-separated name=value pairs, for example
		// CodeType=7:lbWidth=80. Pieces without a value are skipped, and a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		String []propsData = mProps.m_data.split(":");
		for(String s : propsData) {
			String subData[] = s.split("=");
			if(subData.length < 2) {
				continue;
			}
			if(subData[0].equals(OBJNAME_LBWIDTH) && !subData[1].equals("") && subData[1]!=null) {
				Integer.parseInt(subData[1].trim());
			}
			else if(subData[0].equals(OBJNAME_LBHEIGHT) && !subData[1].equals("") && subData[1]!=null) {
				Integer.parseInt(subData[1].trim());
			}
			else if(subData[0].equals(OBJNAME_CODE_TYPE) && !subData[1].equals("") && subData[1]!=null) {
				m_nCodeType = Integer.parseInt(subData[1].trim());
			}
		}
		
		// Starts empty; a list type or a code change must fill it before flicking has anything to
		// move through.
		mCodeList = new ArrayList();
	}
	
	private void onChange()
	{
		// Notifies the form framework through the standard change event after the position moves.
		ObjectUtils.eventCall(this, AxisForm.EV_CHANGE);
	}

	@Override
	public void clear() {
	}

	@Override
	public void free() {
		// Drops the references so the form can be released; after this, getView returns null.
		mContext = null;
		mProps = null;
		mRect = null;
		
		if(mCodeList != null) {
			mCodeList.clear();
			mCodeList = null;
		}
		
		mLayout = null;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {	
		return 0;
	}

	@Override
	public String getData() {
		axStorage.getValue("PARENTSVIEW_FLIP", "");		
		
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public Rect getRect(boolean isOrigin) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public View getView() {
		// Returns the frame built in the constructor, which carries the touch listener.
		return mLayout;
	}

	@Override
	public void insert(int row, String rowData) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String gridData) {
	}

	@Override
	public void pushItemData(String itemData, int row, int col) {
	}

	@Override
	public void pushObject(String idName, ArrayList objList, AxisPush pushFlags) {
	}

	@Override
	public void refresh() {
	
	}

	@Override
	public void reload() {
	
	}

	@Override
	public void remove(int row) {
	
	}

	@Override
	public void setAllData(String data) {
	
	}

	@Override
	public void setBackColor(long color) {
	
	}

	@Override
	public void setData(String data, boolean flag) {
	
	}

	@Override
	public void setData(byte[] data, int len, int blockIndex) {
	
	}

	@Override
	public void setDomino() {
	
	}

	@Override
	public void setEnable(boolean flag) {
	
	}

	@Override
	public void setFocus() {
	
	}

	@Override
	public void setGridHeader(String header) {
	
	}

	@Override
	public void setItemData(String itemData, int row, int col,
			boolean isAppend) {
	
	}

	@Override
	public void setLayout(Rect rect, boolean gridColumnFlag) {
	
	}

	@Override
	public void setRect(Rect rect) {
	
	}

	@Override
	public void setTextColor(long color) {
	
	}

	@Override
	public void setVisible(boolean flag) {
	
	}

	@Override
	public void timeout(int tid) {

	}
	
	public void lu_codeChanged(String strCode) {
		// Replaces the list with the history list for the current code type, then points
		// currentCode at the last entry whose code equals strCode. With no match the old index is
		// kept, even if it now falls outside the new list.
		mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
		for(int i=0; i<mCodeList.size(); i++) {
			CodeInfo info = (CodeInfo)mCodeList.get(i);
			if(info.strCode.equals(strCode) == true) {
				currentCode = i;
			}
		}
	}
	
	public void lu_codeFlicking(boolean left)
	{
		
		// Forward (left is true) wraps past the last entry to 0, and backward steps down and wraps
		// from 0 to the last entry. With five entries, index 4 forward gives 0 and index 0
		// backward gives 4; an index beyond the list also steps back to the last entry.
		int current = 0;
		if(left == true)
		{
			if(currentCode >= (mCodeList.size() - 1))
				current = 0;
			else
				current = currentCode + 1;
		} else {
			current = currentCode;
			// On an empty list this step yields -1, which the getters treat as no selection.
			if (current == 0 || current > mCodeList.size()) {
				current = mCodeList.size();
			}
			current --;
		}

		currentCode = current;		
		onChange();
	}
	
	public String lu_getCurrentCode() {
		// Returns an empty string when the index is out of range, including the -1 left by
		// flicking an empty list.
		if(currentCode >= 0 && currentCode < mCodeList.size()){
			CodeInfo info = (CodeInfo)mCodeList.get(currentCode);
			return info.strCode;
		} else {
			return "";
		}
	}
	
	public String lu_getBlockState() {
		if(currentCode >= 0 && currentCode < mCodeList.size()){
			CodeInfo info = (CodeInfo)mCodeList.get(currentCode);
			return info.strBlock;
		} else {
			// "0" is the block state reported when there is no valid current entry.
			return "0";
		}
	}
	
	/**
	 * Returns the name of the next entry, wrapping to the first. It returns null on an empty list
	 * and treats an index past the end as the last entry.
	 */
	public String lu_getRightCodeName()
	{
		if(mCodeList != null && mCodeList.size() > 0){
			int rightCode = currentCode;
			if(currentCode >= (mCodeList.size() - 1))
				rightCode = 0;
			else
				rightCode = currentCode + 1;
			
			CodeInfo info = (CodeInfo)mCodeList.get(rightCode);
			return info.strCodeName;
		}
		
		return null;
	}
	
	public String lu_getLeftCodeName()
	{
		// Mirrors the backward step of lu_codeFlicking: index 0, or an index at or past the end,
		// yields the last entry. With three entries, index 0 names entry 2 and index 2 names entry
		// 1.
		if(mCodeList != null && mCodeList.size() > 0){
			int leftCode = currentCode;
			if (leftCode == 0 || leftCode > mCodeList.size()) {
				leftCode = mCodeList.size();
			}
			leftCode --;
			
			CodeInfo info = (CodeInfo)mCodeList.get(leftCode);
			return info.strCodeName;
		}
		
		return null;
	}
	
	/**
	 * Accepts type/codes/index/blocks, for example 1/A000001,000002/1/0,1: a numeric list type,
	 * comma-separated codes, a starting index, and comma-separated block states matched to the
	 * codes by position. Null, blank or nil input, or an empty code field, falls back to the
	 * history list at index 0.
	 */
	public void lu_setListType(String strType){
		
		if(strType == null || strType.trim().length() <= 0 || strType.trim().equals("nil")) {
			m_nListType = 0;
			mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
			currentCode = 0;
			return;
		}
		
		String[] strInfo = strType.split("/");
		if(strInfo == null || strInfo.length <= 0) {
			m_nListType = 0;
			mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
			currentCode = 0;
			return;
		}
		
		if(strInfo[0] != null && strInfo[0].trim().length() > 0){
			// A non-numeric type makes parseInt throw before any list state changes.
			m_nListType = Integer.parseInt(strInfo[0]);
		} else {
			m_nListType = 0;
		}
		
		// Fields 1 and 2 may be missing. split drops trailing empty fields, so
		// "1/A000001/" has only two fields.
		m_strCodeList = strInfo.length > 1 ? strInfo[1] : "";
		
		if(strInfo.length > 2 && strInfo[2] != null && strInfo[2].trim().length() > 0){
			// The index is taken as given here and is checked against the list size only after the
			// codes are resolved.
			currentCode = Integer.parseInt(strInfo[2]); 
		} else {
			currentCode = 0;
		}
		
		String[] blockState = null;
		String strBlock = null;
		if(strInfo.length > 3) { 
			strBlock = strInfo[3]; 
		}
		
		if(m_strCodeList != null && m_strCodeList.trim().length() > 0){
			String[] codelist = m_strCodeList.split(",");
			
			if(strInfo.length > 3) {
				blockState = strBlock.split(",");
			}
			
			if(codelist != null && codelist.length > 0){
				// The existing list is emptied in place before it is refilled.
				mCodeList.clear();

				for(int i = 0; i<codelist.length; i++){
					String code = codelist[i];
					// A 7-character code starting with A or J loses that prefix, so A000001
					// becomes 000001.
					if((code.trim().length() == 7 && code.charAt(0) == 'A') ||
					   (code.trim().length() == 7 && code.charAt(0) == 'J')) {
						code = code.substring(1);
					}

                    // The lookup type is 8 unless CodeType set another value; a 4-character code
                    // in an interest list is looked up as type 7 instead.
                    int codeType = 8;
                    if(m_nCodeType != 8) {
                    	codeType = m_nCodeType;
                    }

					if(code.trim().length() == 4 && m_nListType == LIST_TYPE_INTEREST) {
						codeType = 7;
					}

					CodeInfo info = MainActivity.getMainInterface().getCodeInfo(codeType, code);
					
					// Block states are applied only when there are no more of them than codes.
					// They are matched by position in the code field, so a code that fails lookup
					// still uses up its block-state slot.
					if(info != null && blockState != null && blockState.length <= codelist.length){
						if(i < blockState.length && blockState[i] != null) {				
							info.strBlock = blockState[i];
						}
					}
					
					// Codes the main interface cannot resolve are left out, so mCodeList can be
					// shorter than the code field.
					if(info != null){
						mCodeList.add(info);
					}
				}
				// An index past the resolved list resets to 0; with codes A and B and index 5, the
				// form starts on A.
				if(currentCode >= mCodeList.size()) {
					currentCode = 0;
				}
			} else {
				m_nListType = 0;
				mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
				currentCode = 0;
			}
		} else {
			m_nListType = 0;
			mCodeList = MainActivity.getMainInterface().getHistroyList(m_nCodeType);
			currentCode = 0;
		}
	}
	
}
