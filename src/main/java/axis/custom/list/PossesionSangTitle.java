/*
 * Builds a fixed-size list header row as a FrameLayout with a thin top line, a title band, and a
 * header band holding five column buttons, each placed absolutely by a scaled rectangle. The
 * constructor sizes the row and creates every child through AxObj, using rect fields that field
 * initialization has already computed. Clicks on any column button go through one shared listener,
 * which forwards the button's caption to the registered SortClickListener. SetTitle rewrites the
 * title band's text, and free releases each child object.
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
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

import java.text.DecimalFormat;

public class PossesionSangTitle extends FrameLayout {
	/****************Layout 정보***************/
	/********First Layout********/
	private final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	/**
	 * Row height is 100 scaled units, exactly the 50-unit title band plus the 50-unit header band
	 * below it.
	 */
	private final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(100);
	private int FONTSIZE = 23;
	private int DIVIDER_TOPLINE_TOP = 0;
	private int DIVIDER_TOPLINE_LEFT = 0;
	private int DIVIDER_TOPLINE_WIDTH = ITEM_WIDTH;
	private int DIVIDER_TOPLINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1f);
	/**
	 * Spans the full width at y 0 with a height of one scaled unit, laid over the top edge of the
	 * title band.
	 */
	private Rect DIVIDER_TOPLINE_RECT = new Rect(DIVIDER_TOPLINE_LEFT, DIVIDER_TOPLINE_TOP, DIVIDER_TOPLINE_LEFT+DIVIDER_TOPLINE_WIDTH, DIVIDER_TOPLINE_TOP+DIVIDER_TOPLINE_HEIGHT);
	
	/********Second Layout********/
	private int SANG_TITLE_TOP = 0;
	private int SANG_TITLE_LEFT = 0;
	private int SANG_TITLE_WIDTH = ITEM_WIDTH ;
	private int SANG_TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private Rect SANG_TITLE_RECT = new Rect(SANG_TITLE_LEFT, SANG_TITLE_TOP, SANG_TITLE_LEFT+SANG_TITLE_WIDTH, SANG_TITLE_TOP+SANG_TITLE_HEIGHT);
	
	/********Third Layout********/
	private int SANG_BACK_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_BACK_LEFT = 0;
	private int SANG_BACK_WIDTH = ITEM_WIDTH;
	private int SANG_BACK_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	/**
	 * The header background starts where the title band ends (50) and fills the remaining 50
	 * units, so the two bands tile the row without overlap.
	 */
	private Rect SANG_BACK_RECT = new Rect(SANG_BACK_LEFT, SANG_BACK_TOP, SANG_BACK_LEFT+SANG_BACK_WIDTH, SANG_BACK_TOP+SANG_BACK_HEIGHT);
	
	/********Column Header Buttons*********/
	private int SANG_NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_NAME_LEFT = 0;
	private int SANG_NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(130f);
	private int SANG_NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	/**
	 * Column x ranges in scaled units are 0–130, 150–245, 250–345, 355–450 and 450–540. The last
	 * one ends exactly at ITEM_WIDTH, and the gaps between columns show the background label.
	 */
	private Rect SANG_NAME_RECT = new Rect(SANG_NAME_LEFT, SANG_NAME_TOP, SANG_NAME_LEFT+SANG_NAME_WIDTH, SANG_NAME_TOP+SANG_NAME_HEIGHT);
	
	private int SANG_CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(150f);
	private int SANG_CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private int SANG_CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);;
	private Rect SANG_CURR_RECT = new Rect(SANG_CURR_LEFT, SANG_CURR_TOP, SANG_CURR_LEFT+SANG_CURR_WIDTH, SANG_CURR_TOP+SANG_CURR_HEIGHT);
	
	private int SANG_BUYPRICE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_BUYPRICE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(250f);
	private int SANG_BUYPRICE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private int SANG_BUYPRICE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private Rect SANG_BUYPRICE_RECT = new Rect(SANG_BUYPRICE_LEFT, SANG_BUYPRICE_TOP, SANG_BUYPRICE_LEFT+SANG_BUYPRICE_WIDTH, SANG_BUYPRICE_TOP+SANG_BUYPRICE_HEIGHT);
	
	private int SANG_BUYVOL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_BUYVOL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(355f);
	private int SANG_BUYVOL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(95f);
	private int SANG_BUYVOL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private Rect SANG_BUYVOL_RECT = new Rect(SANG_BUYVOL_LEFT, SANG_BUYVOL_TOP, SANG_BUYVOL_LEFT+SANG_BUYVOL_WIDTH, SANG_BUYVOL_TOP+SANG_BUYVOL_HEIGHT);
	
	private int SANG_REVENUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private int SANG_REVENUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(450f);
	private int SANG_REVENUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(90f);
	private int SANG_REVENUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50f);
	private Rect SANG_REVENUE_RECT = new Rect(SANG_REVENUE_LEFT, SANG_REVENUE_TOP, SANG_REVENUE_LEFT+SANG_REVENUE_WIDTH, SANG_REVENUE_TOP+SANG_REVENUE_HEIGHT);
	
	/****************Last Layout****************/
	private int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(49f); 
	private int DIVIDER_LINE_LEFT = 0; 
	private int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1f);
	/**
	 * With a top of 49 and a height of 1, this line covers units 49–50. That is the last row of
	 * the title band, just above the header background, not the bottom of the 100-unit row.
	 */
	private Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);
	/*******************************************/
	private Context m_context = null;
	/**
	 * Package-visible, so code in the same package can read or set it directly; while it is null,
	 * header clicks are ignored.
	 */
	PossesionTitleView.SortClickListener m_sortClickListener = null;
	
	private final String IMAGE_BTN_BLANK = "blank.9.png";
	private int m_nTopLineColor = 55;
	private int m_nBackColor = 55;
	private int m_nLineColor = 55;
	
	private axLabel m_lbBack = null;
	private axLabel m_lbTitle = null;
	private axLabel m_lbTopLine = null;
	private axButton m_btName = null;
	private axButton m_btCurr = null;
	private axButton m_btBuyPrice = null;
	private axButton m_btBuyVol = null;
	private axButton m_btRevenue = null;
	private axLabel m_lbLine = null;
	
	private AxObj m_Obj = null;
	
	public PossesionSangTitle(Context context)
	{
		super(context);
		
		this.m_context = context;
		m_Obj = new AxObj(context);
	
		// AbsListView.LayoutParams lets this view be handed to a list as a header or row with the
		// fixed scaled size.
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		
		// Runs after m_Obj exists because every child is built through it. m_objectListener,
		// declared further down, is already set here because field initializers run before the
		// constructor body.
		initializeSangGyeItems();
	}
	
	
	private void initializeSangGyeItems()
	{
		//Top Side Line
		m_lbTopLine = m_Obj.makeLabel(DIVIDER_TOPLINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(53), 2, null, null, 2, m_nTopLineColor);
		//Top Side 상계처리 가능 종목 타이틀
		m_lbTitle = m_Obj.makeLabel(SANG_TITLE_RECT, "상계처리 가능 종목 리스트", FONTSIZE, (int) AxisColor.getColor(61), 0, null, null, 2, 0);
		//Second 헤더 배경
		m_lbBack = m_Obj.makeLabel(SANG_BACK_RECT, "", FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 2, m_nBackColor);
		
		// All five buttons share the blank image and the same numeric style arguments, differing
		// only in caption and rectangle; that caption is what the sort listener later receives.
		m_btName = m_Obj.makeButton(IMAGE_BTN_BLANK, "종목명", 0, SANG_NAME_RECT, "0", 61, 20, 47, 1);
		m_btCurr = m_Obj.makeButton(IMAGE_BTN_BLANK, "현재가", 0, SANG_CURR_RECT, "0", 61, 20, 47, 1);
		m_btBuyPrice = m_Obj.makeButton(IMAGE_BTN_BLANK, "매수단가", 0, SANG_BUYPRICE_RECT, "0", 61, 20, 47, 1);
		m_btBuyVol= m_Obj.makeButton(IMAGE_BTN_BLANK, "매수수량", 0, SANG_BUYVOL_RECT, "0", 61, 20, 47, 1);
		m_btRevenue = m_Obj.makeButton(IMAGE_BTN_BLANK, "평균수익률", 0, SANG_REVENUE_RECT, "0", 61, 20, 47, 1);
		//Bottom SideLine
		m_lbLine = m_Obj.makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(53), 2, null, null, 2, m_nTopLineColor);
		
		// One listener instance serves all five buttons and tells them apart only by the action
		// object it is handed.
		m_btName.setOnObjectEventListener(m_objectListener);
		m_btCurr.setOnObjectEventListener(m_objectListener);
		m_btBuyPrice.setOnObjectEventListener(m_objectListener);
		m_btBuyVol.setOnObjectEventListener(m_objectListener);
		m_btRevenue.setOnObjectEventListener(m_objectListener);
		
		// Children are drawn in the order they are added, so the background label goes in before
		// the buttons to stay behind them.
		addView(m_lbTopLine.getView());
		addView(m_lbTitle.getView());
		addView(m_lbBack.getView());
		addView(m_btName.getView());
		addView(m_btCurr.getView());
		addView(m_btBuyPrice.getView());
		addView(m_btBuyVol.getView());
		addView(m_btRevenue.getView());
		addView(m_lbLine.getView());
	}
	public void SetTitle(String title){
		
		String strA2 = "";
		// A one-character title is treated as a number and given grouping and two decimals, e.g.
		// "5" becomes "5.00". A non-digit single character makes parseDouble throw
		// NumberFormatException, and a null title throws on length().
		if(title.length() == 1){
			DecimalFormat df = new DecimalFormat("###,##0.00");
			double dChange = Double.parseDouble(title);
			strA2 = df.format(dChange);
		}
		else
			strA2 = title;
		
		// Longer titles pass through unchanged, e.g. "12.5" gives the bracketed suffix "[12.5%]";
		// the %% in the pattern yields the literal percent sign.
		m_lbTitle.lu_settext(String.format("상계처리 가능 종목 리스트 [%s%%]", strA2));
	}
	
	/**
	 * Calls free on all nine child objects in the order they were created; it does not remove
	 * their views from this layout.
	 */
	public void free(){
		m_lbTopLine.free();
		m_lbTitle.free();
		m_lbBack.free();
		m_btName.free();
		m_btCurr.free();
		m_btBuyPrice.free();
		m_btBuyVol.free();
		m_btRevenue.free();
		m_lbLine.free();
		
	}
	
	private OnObjectEventListener m_objectListener = new OnObjectEventListener() {
		@Override
		public Message OnObject(Message input, Object action) {
			// The cast relies on only axButton objects reporting through this listener, which
			// holds here since only the five buttons register it; any other action type would
			// throw ClassCastException.
			axButton actionButton = (axButton)action;

			// The button caption identifies the column clicked; this header always passes true as
			// the second argument.
			if(m_sortClickListener!=null)
				m_sortClickListener.onClickEvent(actionButton.lu_gettext(), true);
			
			// Returns null, so no reply message is produced for the click.
			return null;
		}

		// The remaining callbacks are required by OnObjectEventListener and do nothing here beyond
		// returning 0, false or null.
		@Override
		public void closeView(int key, ViewGroup v) {
			
		}

		@Override
		public int createView(Rect r, ViewGroup v) {
			return 0;
		}

		@Override
		public boolean attachForm(int Code, String name) {
			return false;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public Object getObject(String key) {
			return null;
		}
	};
	/*****************************
	 *  
	 * EVENT INTERFACE
	 * 
	 *****************************/
	public void setOnEventListener(PossesionTitleView.SortClickListener listener) {
		// Replaces any previous listener; passing null stops click forwarding because of the null
		// check in OnObject.
		m_sortClickListener = listener;
	}
}
