/*
 * Builds one holdings row as a FrameLayout of positioned output fields, a divider label and a move
 * button, all created through an AxObj factory. The constructor sizes the row, creates the
 * children, then fills them from a PossesionInfo with updateInfo; the same call refreshes the row
 * later for another record. Pressing the move button goes through m_objectListener to any
 * MoveClickListener set with setOnEventListener, passing the current record's code and name. free
 * releases the output fields and the label.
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
import axis.custom.list.base.AxObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class PossesionItem extends FrameLayout
{
	/**
	 * The record currently shown; getCode, getInfo and the move callback all read it, so what they
	 * report changes whenever updateInfo is called.
	 */
	PossesionInfo m_cellInfo = null;

	private static final int FONTSIZE = 22;
	private static final int BOTTOM_FONTSIZE = 19;

	private final int ITEM_WIDTH  = (int)(AxisLayout.sharedLayout().convertToWidth(540));
	private final int ITEM_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(80));

	/**
	 * Columns run left to right in 540-unit layout space: name 5-130, current 130-225 over rate
	 * 160-225, buy price 225-320, volume 320-385, revenue 385-455 and the move button 455-540, so
	 * neighbouring boxes share edges.
	 */
	private final int NAME_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(8));
	private final int NAME_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(5));
	private final int NAME_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(125));
	private final int NAME_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(64));
	private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	private final int CURR_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(8));
	private final int CURR_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(130));
	private final int CURR_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(95));
	private final int CURR_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(32));
	private final Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);

	/**
	 * The current price sits in the upper half (8 to 40) and the rate directly below it (40 to
	 * 80).
	 */
	private final int RATE_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final int RATE_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(160));
	private final int RATE_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(65));
	private final int RATE_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);

	private final int BUYPRICE_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int BUYPRICE_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(225));
	private final int BUYPRICE_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(95));
	private final int BUYPRICE_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect BUYPRICE_RECT = new Rect(BUYPRICE_LEFT, BUYPRICE_TOP, BUYPRICE_LEFT + BUYPRICE_WIDTH, BUYPRICE_TOP + BUYPRICE_HEIGHT);

	private final int BUYVOL_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int BUYVOL_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(320));
	private final int BUYVOL_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(65));
	private final int BUYVOL_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect BUYVOL_RECT = new Rect(BUYVOL_LEFT, BUYVOL_TOP, BUYVOL_LEFT + BUYVOL_WIDTH, BUYVOL_TOP + BUYVOL_HEIGHT);

	private final int REVENUE_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int REVENUE_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(385));
	private final int REVENUE_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(70));
	private final int REVENUE_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect REVENUE_RECT = new Rect(REVENUE_LEFT, REVENUE_TOP, REVENUE_LEFT + REVENUE_WIDTH, REVENUE_TOP + REVENUE_HEIGHT);

	private static final String IMAGE_BTN_MOVE = "btn_move.PNG";

	private final int MOVE_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(0));
	private final int MOVE_LEFT    = (int)(AxisLayout.sharedLayout().convertToWidth(455));
	private final int MOVE_WIDTH   = (int)(AxisLayout.sharedLayout().convertToWidth(85));
	private final int MOVE_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(79));
	private final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT + MOVE_WIDTH, MOVE_TOP + MOVE_HEIGHT);

	/**
	 * The divider starts at unit 79, the bottom unit row of the 80-unit item.
	 */
	private final int DIVIDER_LINE_TOP     = (int)(AxisLayout.sharedLayout().convertToHeight(79));
	private final int DIVIDER_LINE_LEFT    = 0;
	private final int DIVIDER_LINE_WIDTH   = ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT  = (int)(AxisLayout.sharedLayout().convertToHeight(80));
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

	/**
	 * Static colors looked up by index from AxisColor when the class is initialised; every output
	 * starts with EQUAL_COLOR.
	 */
	private static int EQUAL_COLOR    = (int)AxisColor.getColor(232);
	private static int UP_COLOR       = (int)AxisColor.getColor(5);
	private static int DOWN_COLOR     = (int)AxisColor.getColor(6);

	private axOutput m_opName       = null;
	private axOutput m_opCurr   = null;
	private axOutput m_opRate        = null;
	private axOutput m_opBuyPrice        = null;
	private axOutput m_opBuyVol        = null;
	private axOutput m_opRevenue        = null;
	private axLabel m_lbLine       = null;
	private Context m_context      = null;
	private axButton m_btnMove = null;

	private int m_nTopLineColor = 0xe8;
	private int m_nLineColor = 0x36;
	
	private AxObj m_Obj;

	public PossesionItem(Context context, PossesionInfo cellInfo)
	{
		super(context);

		m_context = context;

		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

		m_Obj = new AxObj(context);

		m_cellInfo = cellInfo;
		// initializeItems must run first, because updateInfo writes into the output fields it
		// creates.
		initializeItems();
		updateInfo(cellInfo);
	}

	private void initializeItems()
	{
		m_opName       = m_Obj.makeOutput(NAME_RECT, FONTSIZE, 3, 0, 0, 1, null, null, 0, EQUAL_COLOR, true, false, true);
		m_opCurr   = m_Obj.makeOutput(CURR_RECT, FONTSIZE, 3, 65, 32, 2, null, null, 0, EQUAL_COLOR, true, false, true);
		// Rate and revenue outputs pass "0%" in the slot where the other outputs pass null, and
		// rate uses the smaller bottom font size.
		m_opRate        = m_Obj.makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 1, 65, 32, 2, "0%", null, 0, EQUAL_COLOR, true, false, true);
		m_opBuyPrice        = m_Obj.makeOutput(BUYPRICE_RECT, FONTSIZE, 3, 65, 32, 2, null, null, 0, EQUAL_COLOR, true, false, true);
		m_opBuyVol        = m_Obj.makeOutput(BUYVOL_RECT, FONTSIZE, 3, 1, 0, 2, null, null, 0, EQUAL_COLOR, true, false, true);
		m_opRevenue        = m_Obj.makeOutput(REVENUE_RECT, FONTSIZE, 3, 65, 32, 2, "0%", null, 0, EQUAL_COLOR, true, false, true);
		m_lbLine       = m_Obj.makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2, m_nLineColor);
		m_btnMove = m_Obj.makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0", 1, 27, 0, 1);
		// m_objectListener is already set here: field initializers run before the constructor body
		// even though it is declared further down.
		m_btnMove.setOnObjectEventListener(m_objectListener);

		// Children are drawn in add order, so the divider, added last, paints above the others.
		addView(m_opName.getView());
		addView(m_opCurr.getView());
		addView(m_opRate.getView());
		addView(m_opBuyPrice.getView());
		addView(m_opBuyVol.getView());
		addView(m_opRevenue.getView());
		addView(m_btnMove.getView());
		addView(m_lbLine.getView());
	}

	/**
	 * Releases the six output fields and the divider label, then drops the factory reference.
	 */
	public void free()
	{
		m_opName.free();
		m_opCurr.free();
		m_opRate.free();
		m_opBuyPrice.free();
		m_opBuyVol.free();
		m_opRevenue.free();
		m_lbLine.free();
		m_Obj = null;
	}

	/**
	 * Prefixes the value with the first character of sign when it is '+' or '-', else returns the
	 * bare number; e.g. 500 with "+…" gives "+500", with "3" gives "500". The sign string must be
	 * non-empty because charAt(0) is read.
	 */
	private String setBuyPriceSign(int size, String sign)
	{
		String rtnString = "";

		if (sign.charAt(0) == '+') {

			rtnString = rtnString.concat("+" + String.valueOf(size));
		} else if (sign.charAt(0) == '-') {
			rtnString = rtnString.concat("-" + String.valueOf(size));
		} else {
			rtnString = String.valueOf(size);
		}

		return rtnString;
	}

	/**
	 * Formats to three decimals and then drops the last digit, leaving two decimals, and prefixes
	 * '+' only for positive values: 12.3456 becomes "12.346", then "+12.34"; -0.5 gives "-0.50";
	 * zero gives "0.00" with no sign.
	 */
	private String setRevenueSign(double size)
	{
		String strRevenue = String.format("%.3f", size);
		String rtnString = "";

		if (size > 0) {
			rtnString = rtnString.concat("+" + strRevenue.substring(0, strRevenue.length() - 1));
		} else {
			rtnString = strRevenue.substring(0, strRevenue.length() - 1);
		}
		return rtnString;
	}

	/*-------------------------------------------------------------------------------------------------------------------

												[POSSESION LIST CELL INFO]

	-------------------------------------------------------------------------------------------------------------------*/

	public String getCode()
	{
		return m_cellInfo.m_strCode;
	}
	
	public PossesionInfo getInfo()
	{
		return m_cellInfo;
	}

	/**
	 * Only OnObject does anything; the other callbacks return neutral defaults, so this listener
	 * serves only to forward button presses.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
	{
		@Override
		public int createView(Rect rt, ViewGroup base)
		{
			return 0;
		}

		@Override
		public void closeView(int viewID, ViewGroup base)
		{
		}

		@Override
		public boolean attachForm(int screen, String formName)
		{
			return false;
		}

		@Override
		public boolean getWait()
		{
			return false;
		}

		@Override
		public Object getObject(String screenName)
		{
			return null;
		}

		@Override
		public Message OnObject(Message message, Object object)
		{
			// The listener is read at press time, so one set after construction still applies, and
			// with none set the press is ignored. The code and name come from whatever record
			// updateInfo last installed.
			if (m_moveClickListener != null) m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
			return null;
		}
	};

	public interface MoveClickListener
	{
		void onClickEvent(String code, String name);
	}

	MoveClickListener m_moveClickListener = null;
	
	public void setOnEventListener(MoveClickListener listener)
	{
		m_moveClickListener = listener;
	}

	/**
	 * Pushes the record's fields into the outputs as text; buy price and volume are shown
	 * unsigned, and revenue goes through setRevenueSign. Doit is not called here, so the valuation
	 * totals are neither computed nor shown.
	 */
	public void updateInfo(PossesionInfo cellInfo)
	{
		m_cellInfo = null;
		m_cellInfo = cellInfo;
		
		m_opName.setData(m_cellInfo.m_strCodeName, true);
		m_opCurr.setData(String.valueOf(m_cellInfo.m_strCurrent), true);
		m_opRate.setData(m_cellInfo.m_strRate, true);
		m_opBuyPrice.setData(String.valueOf(m_cellInfo.m_lBuyPrice), true);
		m_opBuyVol.setData(String.valueOf(m_cellInfo.m_lBuyVol), true);		
		m_opRevenue.setData(setRevenueSign(m_cellInfo.m_dRevenue), true);
	}
}
