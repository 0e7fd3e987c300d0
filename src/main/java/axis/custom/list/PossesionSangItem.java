/*
 * Builds one fixed-size list row that shows six text fields from a PossesionInfo (name, current
 * value, rate, buy price, buy volume and revenue) with a divider label along its bottom edge. The
 * constructor creates an AxObj widget factory, gives the row list-view layout params, builds and
 * adds the widgets, and then fills them from the info it was given. updateInfo can later rebind
 * the same row to another PossesionInfo, and free releases the widgets.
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
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class PossesionSangItem extends FrameLayout
{
	/**
	 * The smaller size is used only for the rate line, which sits beneath the current value.
	 */
	private static final int	FONTSIZE			= 22;
	private static final int	BOTTOM_FONTSIZE		= 19;

	private static final int 	m_nLineColor		= 0x36;
	
	/**
	 * Each output is created with EQUAL_COLOR.
	 */
	private static final int EQUAL_COLOR 			= (int) AxisColor.getColor(0xe8);
	private static final int UP_COLOR 				= (int) AxisColor.getColor(0x05);
	private static final int DOWN_COLOR 			= (int) AxisColor.getColor(0x06);
	
	private PossesionInfo		m_cellInfo			= null;
	
	/**
	 * Sizes below are in design units that AxisLayout scales to the screen, on a 540 x 80 row.
	 * Each Rect is left, top, right, bottom, so NAME_RECT covers design x 5 to 130 and y 8 to 72.
	 * The edges are converted one by one, so rounding can differ by a pixel.
	 */
	private final int ITEM_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(540f);
	private final int ITEM_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(80f);
	
	//section 1.
	private final int NAME_TOP						= (int) AxisLayout.sharedLayout().convertToHeight(8f);
	private final int NAME_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(5f);
	private final int NAME_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(125f);
	private final int NAME_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(64f);
	private final Rect NAME_RECT					= new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);

	//section 2.
	private final int CURR_TOP						= (int) AxisLayout.sharedLayout().convertToHeight(8f);
	private final int CURR_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(150f);
	private final int CURR_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private final int CURR_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(32f);
	private final Rect CURR_RECT					= new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);

	/**
	 * The rate is stacked under the current value: current spans y 8 to 40 and rate spans y 40 to
	 * 80, both ending at x 245.
	 */
	private final int RATE_TOP						= (int) AxisLayout.sharedLayout().convertToHeight(40f);
	private final int RATE_LEFT						= (int) AxisLayout.sharedLayout().convertToWidth(180f);
	private final int RATE_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(65f);
	private final int RATE_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect RATE_RECT					= new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);

	//section 3.
	private final int BUYPRICE_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(20f);
	private final int BUYPRICE_LEFT					= (int) AxisLayout.sharedLayout().convertToWidth(250f);
	private final int BUYPRICE_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private final int BUYPRICE_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect BUYPRICE_RECT				= new Rect(BUYPRICE_LEFT, BUYPRICE_TOP, BUYPRICE_LEFT + BUYPRICE_WIDTH, BUYPRICE_TOP + BUYPRICE_HEIGHT);

	//section 4.
	private final int BUYVOL_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(20f);
	private final int BUYVOL_LEFT					= (int) AxisLayout.sharedLayout().convertToWidth(355f);
	private final int BUYVOL_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private final int BUYVOL_HEIGHT					= (int) AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect BUYVOL_RECT					= new Rect(BUYVOL_LEFT, BUYVOL_TOP, BUYVOL_LEFT + BUYVOL_WIDTH, BUYVOL_TOP + BUYVOL_HEIGHT);

	//section 5.
	private final int REVENUE_TOP					= (int) AxisLayout.sharedLayout().convertToHeight(20f);
	private final int REVENUE_LEFT					= (int) AxisLayout.sharedLayout().convertToWidth(450f);
	private final int REVENUE_WIDTH					= (int) AxisLayout.sharedLayout().convertToWidth(90f);
	private final int REVENUE_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(40f);
	private final Rect REVENUE_RECT					= new Rect(REVENUE_LEFT, REVENUE_TOP, REVENUE_LEFT + REVENUE_WIDTH, REVENUE_TOP + REVENUE_HEIGHT);

	//section 6.
	private final int DIVIDER_LINE_TOP				= (int) AxisLayout.sharedLayout().convertToHeight(79f);
	private final int DIVIDER_LINE_LEFT				= 0;
	private final int DIVIDER_LINE_WIDTH			= ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT			= (int) AxisLayout.sharedLayout().convertToHeight(80f);
	private final Rect DIVIDER_LINE_RECT			= new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);

	private axOutput	m_opName					= null;
	private axOutput	m_opCurr					= null;
	private axOutput	m_opRate					= null;
	private axOutput	m_opBuyPrice				= null;
	private axOutput	m_opBuyVol					= null;
	private axOutput	m_opRevenue					= null;

	private axLabel 	m_lbLine					= null;

	private Context		m_context					= null;
	private AxObj		m_Obj= null;

	public PossesionSangItem(Context context, PossesionInfo cellInfo)
	{
		super(context);
		
		m_context = context;
		m_Obj = new AxObj(m_context);
		
		// Uses AbsListView.LayoutParams, the type a list view expects for its child rows.
		this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

		m_cellInfo = cellInfo;
		
		// This order is required, because updateInfo writes into the outputs that initializeItems
		// creates. A null cellInfo makes updateInfo throw here.
		initializeItems();
		updateInfo(m_cellInfo);
	}

	private void initializeItems()
	{
		// The rate and revenue outputs start with the text "0%", and the others start with null
		// text. Only the rate uses the smaller font.
		m_opName = m_Obj.makeOutput(NAME_RECT, FONTSIZE, 3, 0, 0, 1, null, null, 0, EQUAL_COLOR, true , false, true);
		m_opCurr = m_Obj.makeOutput(CURR_RECT, FONTSIZE, 3, 65, 32, 2, null, null, 0, EQUAL_COLOR, true , false, true);
		m_opRate = m_Obj.makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 1, 65, 32, 2, "0%", null, 0, EQUAL_COLOR, true , false, true);
		
		m_opBuyPrice = m_Obj.makeOutput(BUYPRICE_RECT, FONTSIZE, 3, 65, 32, 2, null, null, 0, EQUAL_COLOR, true , false, true);
		m_opBuyVol = m_Obj.makeOutput(BUYVOL_RECT, FONTSIZE, 3, 1, 0, 2, null, null, 0, EQUAL_COLOR, true , false, true);

		m_opRevenue = m_Obj.makeOutput(REVENUE_RECT, FONTSIZE, 3, 65, 32, 2, "0%", null, 0, EQUAL_COLOR, true , false, true);

		m_lbLine =  m_Obj.makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(0x05), 2, null, null, 2, m_nLineColor);
		
		// Views are drawn in the order they are added, so the divider is drawn last, on top of the
		// fields.
		addView(m_opName.getView());
		addView(m_opCurr.getView());
		addView(m_opRate.getView());
		addView(m_opBuyPrice.getView());
		addView(m_opBuyVol.getView());
		addView(m_opRevenue.getView());
		addView(m_lbLine.getView());
	}
	
	/**
	 * If the text does not start with '+' or '-', it is returned unchanged. Otherwise only its
	 * sign is kept and mul is appended, so mul 3 with "+1500" gives "+3". An empty string throws
	 * at charAt(0).
	 */
	private String setBuyPriceSign(int mul, String strBuyPrice)
	{
		//음수고 양수고 주가
		String ret = strBuyPrice;
		
		if((ret.charAt(0) != '-') && (ret.charAt(0) != '+'))
			return ret;
		
		ret = ((ret.charAt(0) == '+')) ?  "+" + String.valueOf(mul)  : "-" +  String.valueOf(mul);
		return ret;
	}
	
	/**
	 * Formats to three decimals, then cuts off the last character, which leaves two. For example,
	 * 1.2345 becomes "1.235", which becomes "+1.23", and -0.5 becomes "-0.50". Only positive
	 * values get a '+', so 0 gives "0.00". String.format uses the default locale, so the decimal
	 * separator may vary.
	 */
	private String setRevenueSign(double value)
	{
		String ret = String.format("%.3f", value);
		ret = (value > 0) ? ("+" + ret.substring(0, ret.length() - 1)) : ret.substring(0, ret.length() - 1);
		return ret;
	}

	/**
	 * Releases each of the seven widgets built in initializeItems.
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
	}
	
	/**
	 * Reads from whichever info was bound most recently by the constructor or updateInfo.
	 */
	public String getCode()
	{
		return m_cellInfo.m_strCode;
	}
	
	public PossesionInfo getInfo()
	{
		return m_cellInfo;
	}
	
	/**
	 * Shows or hides only the divider label, and the text fields are left as they are.
	 */
	public void setBottomListVisible(boolean bVisible)
	{
		m_lbLine.lu_setvisible(bVisible);
	}

	/**
	 * Replaces the held info and rewrites all six fields, so a single row object can be reused for
	 * different entries. Numeric fields are turned into text with String.valueOf, and revenue goes
	 * through setRevenueSign.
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

	/**
	 * Each callback does nothing and returns a fixed value: no wait, null, 0 or false.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
	{
		public boolean getWait()
		{
			return false;
		}

		public Object getObject(String strObject)
		{
			return null;
		}

		public Message OnObject(Message msg, Object object)
		{
			return null;
		}

		public void closeView(int nCloseKey, ViewGroup view)
		{

		}

		public int createView(Rect frame, ViewGroup view)
		{
			return 0;
		}

		public boolean attachForm(int formType, String strFormName)
		{
			return false;
		}
	};
}
