/*
 * Builds one fixed-size list row that displays the fields of an InterestCellInfo record through
 * six axOutput widgets, a divider axLabel and a move axButton, each placed by a Rect scaled
 * through AxisLayout. The constructor creates and attaches the children, then fills them with
 * updateInfo. Later updateInfo calls swap in a new record, and only the current value has a
 * separate pushData path. A button click reaches the anonymous OnObjectEventListener, which passes
 * the record's code and code name to the registered MoveClickListener. free releases every child
 * and resets the static naming counter shared by all rows.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestSiseItem extends FrameLayout{
	
	InterestCellInfo m_cellInfo = null;
	
	/**
	 * Row size is 540 by 80 design units, converted by AxisLayout and truncated to int; every rect
	 * below uses the same conversion, so the whole row scales together.
	 */
	private final int INTEREST_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540); 
	private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
	
	//종목명
	private final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8); 
	private final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
	private final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(178); 
	private final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	/**
	 * Rect takes left, top, right and bottom, so right and bottom come from adding the converted
	 * width and height to the converted origin; the name box spans design x 20 to 198 and y 8 to
	 * 40.
	 */
	private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);
	
	//거래대금   
	private final int VALUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40); 
	private final int VALUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
	private final int VALUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(178); 
	private final int VALUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP, VALUE_LEFT+VALUE_WIDTH, VALUE_TOP+VALUE_HEIGHT);
	
	//현재가 
	private final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8); 
	/**
	 * Starts at design x 198, where the name and value columns end (20 + 178), so the columns
	 * abut; the diff column likewise starts at 295 = 198 + 97.
	 */
	private final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(198);
	private final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(97); 
	private final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT+CURR_WIDTH, CURR_TOP+CURR_HEIGHT);
	
	//거래량 
	private final int VOL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40); 
	private final int VOL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(198);
	private final int VOL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(97); 
	private final int VOL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect VOL_RECT = new Rect(VOL_LEFT, VOL_TOP, VOL_LEFT+VOL_WIDTH, VOL_TOP+VOL_HEIGHT);
	
	//증감 
	private final int DIFF_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8); 
	private final int DIFF_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
	private final int DIFF_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(99); 
	private final int DIFF_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(32);
	private final Rect DIFF_RECT = new Rect(DIFF_LEFT, DIFF_TOP, DIFF_LEFT+DIFF_WIDTH, DIFF_TOP+DIFF_HEIGHT);
	
    //등락률 
	private final int RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40); 
	private final int RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(295);
	private final int RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(99); 
	private final int RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT+RATE_WIDTH, RATE_TOP+RATE_HEIGHT);
	
    //MOVE버튼 
	private final int MOVE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(0); 
	/**
	 * The move button spans design x 431 to 531 and the row height from 0 to 79.
	 */
	private final int MOVE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(431);
	private final int MOVE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100); 
	private final int MOVE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(79);
	private final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT+MOVE_WIDTH, MOVE_TOP+MOVE_HEIGHT);

    
	//구분선
	private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79); 
	private final int DIVIDER_LINE_LEFT = 0;
	/**
	 * The divider runs across the full row width, starting at the left edge.
	 */
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH; 
	private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);

	/**
	 * Shared by every row: makeButton names each button from it and then increments it, and free
	 * on any row sets it back to 0.
	 */
	private static int count = 0;	
	private static final String IMAGE_BTN_MOVE = "btn_move.PNG";
	
	private static final int TOP_FONTSIZE = 23;  
	private static final int BOTTOM_FONTSIZE = 20;  
	
	/**
	 * Palette indices are resolved once, when the class loads, and are used by makeOutput for the
	 * plain, rise and fall text colours.
	 */
	private static int EQUAL_COLOR =  (int)AxisColor.getColor(232);
	private static int UP_COLOR =  (int)AxisColor.getColor(5);
	private static int DOWN_COLOR =  (int)AxisColor.getColor(6);  
	private static final String DEFAULT_MARGIN  = "2,2,2,2"; 	

	
	private Context m_context = null;
	
	private axOutput m_opName =null;
	private axOutput m_opValue = null;
	private axOutput m_opCurr = null;
	private axOutput m_opRate = null;
	private axOutput m_opDiff = null;
	private axOutput m_opVol = null;
	private axLabel m_lbLine = null;
	private axButton m_btnMove = null;
	
	/**
	 * Set through setOnEventListener; while it is null, clicks on the move button do nothing.
	 */
	InterestSignSise.MoveClickListener m_moveClickListener    							= null;
	/**
	 * The constructor always overwrites this default; makeLabel copies it into the divider's paint
	 * colour.
	 */
	private int m_nLineColor = 47;
	
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
		
		@Override
		public void closeView(int _nKey, ViewGroup _viewGroup) {
			
		}
		
		@Override
		public boolean attachForm(int _nKey, String _strPath) {
			return false;
		}
		
		@Override
		public Object getObject(String _strName) {
			return null;
		}
		
		@Override
		public int createView(Rect _formSize, ViewGroup _viewGroup) {
			return 0;
		}
		
		@Override
		public Message OnObject(Message msg, Object _bInitSend) {
			// msg is ignored and m_cellInfo is read at click time, so after updateInfo the
			// listener receives the newest record's code and code name.
			if(m_moveClickListener != null){
				m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
			}
			
			return null;
		}
		
		@Override
		public boolean getWait() {
			return false;
		}
	};
	
	/**
	 * cellInfo must be non-null because updateInfo reads its fields at once; m_nLineColor must be
	 * set before initializeItems, since makeLabel reads it.
	 */
	public InterestSiseItem(Context context, InterestCellInfo cellInfo,int lineColor) {
		super(context);
		m_context = context;
		// AbsListView.LayoutParams fixes the row's size when it is used as a child of a list view.
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH,INTEREST_ITEM_HEIGHT));
		m_cellInfo = cellInfo;
		m_nLineColor = lineColor;
		initializeItems();
		updateInfo(m_cellInfo, false);
	}
	
	private void initializeItems(){
		//종목명
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0x0000, 0x0000, 1, null, null, 0x0000, EQUAL_COLOR, false, true, false);

		//거래대금
		m_opValue = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 1, 0x0041, 0x0020, 1, "0억", DEFAULT_MARGIN, 0x0000, EQUAL_COLOR, true, true, false);

		//현재가
		m_opCurr = makeOutput(CURR_RECT, TOP_FONTSIZE, 3, 0x0041, 0x0020, 2, null, DEFAULT_MARGIN, 0x0000, EQUAL_COLOR, true, false,true);

		//거래량
		m_opVol = makeOutput(VOL_RECT,BOTTOM_FONTSIZE, 1, 0x0041, 0x0010, 2, null, DEFAULT_MARGIN, 0x0000, EQUAL_COLOR, true, false,true);

		//등락
		m_opDiff =  makeOutput(DIFF_RECT, TOP_FONTSIZE, 3, 0x0041, 0x0040, 2, null, DEFAULT_MARGIN, 0x0000, EQUAL_COLOR, true, false,true);

		//등락률
		m_opRate =  makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 1, 0x0040, 0x0010, 2, "0%", DEFAULT_MARGIN, 0x0000, EQUAL_COLOR         , true,false,false);

		// The divider label carries empty text; its body colour comes from m_nLineColor through
		// makeLabel.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", 20, (int)AxisColor.getColor(5), 2, null, null, 2); 
		
		//MOVE버튼
		m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");		
		
		
		// Only the button gets the event listener, so only it can trigger the move callback.
		m_btnMove.setOnObjectEventListener(m_objectListener);
		
		// The addView order sets the drawing order: the divider label is added last and is drawn
		// above the other children.
		addView(m_opName.getView());
		addView(m_opValue.getView());
		addView(m_opCurr.getView());
		addView(m_opRate.getView());				
		addView(m_opDiff.getView());
		addView(m_opVol.getView());
		addView(m_btnMove.getView());
		addView(m_lbLine.getView());
		
	}
	
	/**
	 * Uses a fixed font size of 27 and style 3; each button created since the last free gets a
	 * distinct numeric name, "0", "1" and so on.
	 */
	private axButton makeButton(String image, String text, int align, Rect rect, String itemMargin){
		fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();

		layoutProperties.m_properties = 3;
		layoutProperties.m_backImage = image;
		layoutProperties.m_textColor = 1;
		layoutProperties.m_dataAlignment = align;
		layoutProperties.m_fontSize = 27;
		layoutProperties.m_fontStyle = 3;
		layoutProperties.m_rect = rect;
		layoutProperties.m_Margin = itemMargin;
		layoutProperties.m_name = String.valueOf(count++);

		return new axButton(m_context, layoutProperties, layoutProperties.m_rect);
	}
	
	/**
	 * The property bits combine the caller's bodyColor with fixed flags by OR; with the bodyColor
	 * of 2 passed for the divider, OR with 2 leaves that bit as it was.
	 */
	private axLabel makeLabel(Rect rect, String text, int fontSize, int textColor, int align, String itemMargin, String image, int bodyColor){
		fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();

		layoutProperties.m_properties = bodyColor | 0x800 | 2;
		
		layoutProperties.m_rect = rect;
		layoutProperties.m_fontSize = fontSize;
		layoutProperties.m_fontStyle = 3;
		layoutProperties.m_dataAlignment = align;
		layoutProperties.m_textColor = textColor;
		layoutProperties.m_alpha=100;
		layoutProperties.m_paintColor=m_nLineColor;
		layoutProperties.m_data = text;
		layoutProperties.m_Margin = itemMargin;
		layoutProperties.m_backImage = image;

		return new axLabel(m_context, layoutProperties, layoutProperties.m_rect);
	}
	
	 /**
	  * The same layout-properties object is filled for each column; the flags differ per call from
	  * initializeItems.
	  */
	 private axOutput makeOutput(Rect rect, int fontSize,int fontStyle, long property,long attributes, int align, String format, String margin, long paintColor,long textColor,boolean isBody,boolean isUp,boolean bFlush){
		 	
	        fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
	        layoutProperties.m_properties = 2;
	        layoutProperties.m_subAttribute = 0x10000;
	        
	        // isBody ORs 0x800 into the base value 2, the same flag makeLabel always sets.
	        if(isBody)  layoutProperties.m_properties|=0x800; 
	        
	        // Only the current, volume and diff outputs pass bFlush as true and get these blink
	        // and paint settings.
	        if(bFlush) {
	        	layoutProperties.m_blinkStyle = 1;
	        	layoutProperties.m_bPaintColor = 5; 
	        }
	        
	        layoutProperties.m_rect = rect;
	        layoutProperties.m_fontSize = fontSize;
	        layoutProperties.m_fontStyle = fontStyle;
	        layoutProperties.m_fontName = "나눔바른고딕";
	        layoutProperties.m_attribute = property;
	        layoutProperties.m_subAttribute = attributes;
	        layoutProperties.m_editFormat = format;
	        layoutProperties.m_dataAlignment = align;
	        layoutProperties.m_textColor = textColor;
	        // With isUp true, both up and down colours equal textColor, so name and value always
	        // show EQUAL_COLOR; with false, they take UP_COLOR and DOWN_COLOR, as the other four
	        // outputs do.
	        layoutProperties.m_upColor = isUp? textColor : UP_COLOR;
	        layoutProperties.m_downColor = !isUp ? DOWN_COLOR : textColor;
	        layoutProperties.m_paintColor = paintColor;
	        layoutProperties.m_Margin = margin;
	        
	        return new axOutput(m_context, layoutProperties, layoutProperties.m_rect);                  
	}	
	
	/**
	 * Frees all eight children; after this the row must not be updated, since its widgets have
	 * been released.
	 */
	public void free() {		
		m_opName.free();			
		m_opValue.free();
		m_opCurr.free();
		m_opRate.free();
		m_opDiff.free();
		m_opVol.free();
		m_lbLine.free();
		m_btnMove.free();
		// Resetting the static counter restarts button names from "0" for the next row built, even
		// while other rows still exist.
		count = 0;
	}
	
	/**
	 * Reads the record most recently passed to updateInfo.
	 */
	public String getCode(){
		return m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo(){
		return m_cellInfo;
	}	

	public void setOnEventListener(InterestSignSise.MoveClickListener moveClickListener) {		
		m_moveClickListener = moveClickListener;
	}
	
	/**
	 * Replaces the held record and rewrites every output from it; cellInfo must be non-null,
	 * because its fields are read directly.
	 */
	public void updateInfo(InterestCellInfo cellInfo, boolean pushData){
		m_cellInfo = null;
		m_cellInfo = cellInfo;
		m_opName.setData(m_cellInfo.m_strCodeName, true);
		
		// When pushData is true, the current value goes through pushData instead of setData; the
		// other fields always use setData with true.
		if(pushData){
			m_opCurr.pushData(m_cellInfo.m_strCurrent);
		}else{
			m_opCurr.setData(m_cellInfo.m_strCurrent, true);
		}
		m_opValue.setData(m_cellInfo.m_strValue, true);
		m_opDiff.setData(m_cellInfo.m_strDiff, true);
		m_opRate.setData(m_cellInfo.m_strRate, true);
		m_opVol.setData(m_cellInfo.m_strVolume, true);
	}

}
