/*
 * Builds one fixed-size list row that shows a stock name, four ratio outputs (PBR, PER, ROE, ROA),
 * a move button and a divider line, all placed at absolute rectangles scaled from design units by
 * AxisLayout. The constructor records the context and line color, builds the child objects in
 * initializeItems, then fills them through updateInfo. updateInfo can be called again later to
 * bind the same row to another InterestCellInfo. A tap on the move button is forwarded to the
 * registered MoveClickListener with the row's current code and name, and free releases the outputs
 * and the divider label.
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
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class  InterestInvestSise extends FrameLayout {
	private static final int FONTSIZE = 23;
	private static final String IMAGE_BTN_MOVE = "btn_move.PNG";

	/**
	 * These colors are resolved once, when the class loads, and every row shares them: EQUAL_COLOR
	 * is the base text color and UP_COLOR and DOWN_COLOR become the up and down colors of each
	 * output.
	 */
	private static int  EQUAL_COLOR = (int)AxisColor.getColor(232);
	private static int  UP_COLOR = (int)AxisColor.getColor(5);
	private static int  DOWN_COLOR = (int)AxisColor.getColor(6);

	/**
	 * Holds the record last passed to the constructor or updateInfo; getCode, getInfo and the
	 * button handler all read it, so they follow the most recent binding.
	 */
	InterestCellInfo m_cellInfo = null;

	/**
	 * The row is 540 by 80 design units, and every rectangle below is measured inside that box.
	 */
	private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);

	//종목명
	private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(138);
	private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
	private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	//PBR
	private final int PBR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	/**
	 * The ratio columns start 70 design units apart (150, 220, 290, 360) and are each 59 wide,
	 * which leaves an 11-unit gap between neighbours.
	 */
	private final int PBR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int PBR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(59);
	private final int PBR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect PBR_RECT = new Rect(PBR_LEFT, PBR_TOP, PBR_LEFT + PBR_WIDTH, PBR_TOP + PBR_HEIGHT);

	//PER
	private final int PER_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int PER_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(220);
	private final int PER_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(59);
	private final int PER_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect PER_RECT = new Rect(PER_LEFT, PER_TOP, PER_LEFT + PER_WIDTH, PER_TOP + PER_HEIGHT);
	
	//ROE
	private final int ROE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int ROE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290);
	private final int ROE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(59);
	private final int ROE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect ROE_RECT = new Rect(ROE_LEFT, ROE_TOP, ROE_LEFT + ROE_WIDTH, ROE_TOP + ROE_HEIGHT);
	
	//ROA
	private final int ROA_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
	private final int ROA_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(360);
	private final int ROA_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(59);
	private final int ROA_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final Rect ROA_RECT = new Rect(ROA_LEFT, ROA_TOP, ROA_LEFT + ROA_WIDTH, ROA_TOP + ROA_HEIGHT);
	
	//MOVE BUTTON
	private final int MOVE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
	/**
	 * Runs from 431 to 531 design units and covers nearly the full row height, at the right-hand
	 * end of the 540-unit row.
	 */
	private final int MOVE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(431);
	private final int MOVE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int MOVE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT + MOVE_WIDTH, MOVE_TOP + MOVE_HEIGHT);

	/**
	 * Starts at the row's bottom edge (79 of 80 design units) and spans the full item width.
	 */
	private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

	private axOutput 	m_opName = null;
	private axOutput 	m_opPBR = null;
	private axOutput 	m_opPER = null;
	private axOutput 	m_opROE = null;
	private axOutput 	m_opROA = null;

	private axLabel 	m_lbLine = null;
	
	private Context 	m_context = null;
	private axButton 	m_btnMove = null;

	/**
	 * Shares the callback type declared in InterestSignSise; it stays null until
	 * setOnEventListener is called, and while it is null taps are ignored.
	 */
	InterestSignSise.MoveClickListener m_moveClickListener = null;

	private int 		m_nLineColor = 47;
    /**
     * Set in updateInfo and read by setBlockData, so it must be refreshed before the ratio values
     * are formatted.
     */
    private int         m_nCodeType = 0;

	public InterestInvestSise(Context context, InterestCellInfo cellInfo, int lineColor) {
		super(context);

		m_context = context;
		this.setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		m_cellInfo = cellInfo;

		// Must be stored before initializeItems runs, because makeLabel copies m_nLineColor into
		// the divider's paint color.
		m_nLineColor = lineColor;

		// Has to run before updateInfo, which calls setData on outputs that are created here.
		initializeItems();

		updateInfo(cellInfo);
	}

	private void initializeItems()
	{
		m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, false);
		// Unlike the name output, each ratio output sets both isSign and isBlink, so it gets the
		// extra 0x800 property bit and the blink settings.
		m_opPBR = makeOutput(PBR_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR, true, true);			
		m_opPER = makeOutput(PER_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opROE = makeOutput(ROE_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR, true, true);
		m_opROA = makeOutput(ROA_RECT, FONTSIZE, 0, 0, 2, null, null, 0, EQUAL_COLOR, true, true);

		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2);

		m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");
		// m_objectListener is a field initializer, so it is already assigned when the constructor
		// body reaches this line, even though it is declared further down.
		m_btnMove.setOnObjectEventListener(m_objectListener);

		addView(m_opName.getView());
		addView(m_opPBR.getView());
		addView(m_opPER.getView());
		addView(m_opROE.getView());
		addView(m_opROA.getView());
		addView(m_btnMove.getView());
		addView(m_lbLine.getView());
	}

	private axButton makeButton(String backImage, String text, int alignH, Rect rect, String margin)
	{
		fmProperties.foLayoutProperties data = new fmProperties.foLayoutProperties();

		data.m_properties = 3;
		data.m_backImage = backImage;
		data.m_textColor = 1;
		data.m_dataAlignment = alignH;
		data.m_fontSize = 27;
		data.m_fontStyle = 3;
		data.m_rect = rect;
		data.m_Margin = margin;

		return new axButton(m_context, data, data.m_rect);		
	}


	private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int alignH
							, String margin, String backImage, int type){
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

		// The caller's type is ORed with the 0x800 and 2 bits; the divider passes 2, which gives
		// 0x802.
		properties.m_properties = type | 0x800 | 2;
		properties.m_rect = rect;
		properties.m_fontSize = fontSize;
		properties.m_fontStyle = 3;
		properties.m_dataAlignment = alignH;
		properties.m_textColor = textColor;
		properties.m_alpha = 100;
		properties.m_paintColor = m_nLineColor;
		properties.m_data = data;
		properties.m_Margin = margin;
		properties.m_backImage = backImage;

		return new axLabel(m_context, properties, properties.m_rect);
	}

	private axOutput makeOutput(Rect rect, int fontSize, long properties, long subProp, int alignH, String editFormat, String margin
										,long paintColor, long textColor,boolean isSign, boolean isBlink)
	{
		fmProperties.foLayoutProperties data = new fmProperties.foLayoutProperties();
		data.m_properties = 2;
		data.m_subAttribute = 0x00010000;

		// Only sign outputs get the 0x800 bit added to the base property value of 2.
		if(isSign) data.m_properties |= 0x800;
		
		if(isBlink)
		{
			data.m_blinkStyle = 1;
			data.m_bPaintColor = 5;
		}
		
		data.m_rect = rect;
		data.m_fontSize = fontSize;
		data.m_fontStyle = 3;
		data.m_fontName = "나눔바른고딕";
		data.m_attribute = properties;
		data.m_subAttribute = subProp;
		data.m_editFormat = editFormat;
		data.m_dataAlignment = alignH;
		data.m_textColor = textColor;
		data.m_upColor = UP_COLOR;
		data.m_downColor = DOWN_COLOR;
		data.m_paintColor = paintColor;
		data.m_Margin = margin;

		return new axOutput(m_context, data, data.m_rect);
	}

	/**
	 * Of its callbacks, only OnObject does any work; the others return fixed defaults.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

		public void closeView(int sno, ViewGroup view) {}

		public Message OnObject(Message inputMsg, Object obj) {
			// Reads m_cellInfo at tap time, so the listener receives the code and name from the
			// latest updateInfo call.
			if(m_moveClickListener != null)
				m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
			return null;
		}

		public int createView(Rect rect, ViewGroup parent) { return 0; }

		public boolean attachForm(int sno, String fd) { return false; }

		public Object getObject(String obj) { 
			
			return null;
		}

		public boolean getWait() { return false; }
		
	};
	
	// Blank values are masked, except for code type 7
	private String setBlockData(String data)
	{
        // A null value would throw here. A value made only of whitespace counts as blank, for
        // example "  ".
        boolean isBlank = data.trim().isEmpty();

        // For example, "  " with code type 1 becomes "****", while with code type 7 it is returned
        // unchanged, spaces included.
        if(isBlank && m_nCodeType != 7) return "****";

        return data;
	}

	/**
	 * Releases the five outputs and the divider label; the row keeps its references to them
	 * afterwards.
	 */
	public void free()
	{
		m_opName.free();
		m_opPBR.free();
		m_opPER.free();
		m_opROE.free();
		m_opROA.free();
		m_lbLine.free();
	}

	/**
	 * Returns the code of the record currently bound to the row.
	 */
	public String getCode()
	{
		return m_cellInfo.m_strCode;
	}

	public InterestCellInfo getInfo()
	{
		return m_cellInfo;
	}

	/**
	 * Replaces any earlier listener; passing null turns button taps off.
	 */
	public void setOnEventListener(InterestSignSise.MoveClickListener onEventListener)
	{
		m_moveClickListener = onEventListener;
	}
	
	/**
	 * Rebinds the row: it sets the name first, then works out the code type, then writes the four
	 * ratio values, which are masked according to that type.
	 */
	public void updateInfo(InterestCellInfo cellInfo)
	{
		m_cellInfo = null;
		m_cellInfo = cellInfo;

		m_opName.setData(m_cellInfo.m_strCodeName, true);

		// The type is looked up from the code itself, so each rebinding can change whether blank
		// ratios are masked.
		m_nCodeType = AxCodeObj.getInstance().getCodeType(m_cellInfo.m_strCode);

        // A negative lookup result is treated as type 7, so codes with no known type show blank
        // ratios unmasked.
        if(m_nCodeType < 0)
        	m_nCodeType = 7;
        
		m_opPBR.setData(setBlockData(m_cellInfo.m_strPBR), true);
		m_opPER.setData(setBlockData(m_cellInfo.m_strPER), true);
		m_opROE.setData(setBlockData(m_cellInfo.m_strROE), true);
		m_opROA.setData(setBlockData(m_cellInfo.m_strROA), true);
	}
}
