/*
 * Builds a fixed-size header row for a holdings list: six column title buttons laid side by side
 * over a background label, with a thin line above and below them. Every position and size is given
 * in design units and converted through AxisLayout, so the columns keep their proportions on any
 * screen. Tapping any column title except the last sends that button's text to a registered
 * SortClickListener. keepTitle and fixTitle shift the whole row vertically by a scroll offset, and
 * free releases all nine child objects.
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

public class PossesionTitleView extends FrameLayout {
	
	/**
	 * All column rectangles below are laid out inside this converted width.
	 */
	private final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);		// 리스트 아이템 가로 크기
	private final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);	//	리스트 아이템 세로 크기
	private int FONTSIZE = 23;

	// --------------------------------------------------
	// 리스트 아이템 디자인
	// --------------------------------------------------	
	
	private int DIVIDER_TOPLINE_TOP = 0;
	private int DIVIDER_TOPLINE_LEFT = 0;
	private int DIVIDER_TOPLINE_WIDTH = ITEM_WIDTH;
	private int DIVIDER_TOPLINE_HEIGHT =(int) AxisLayout.sharedLayout().convertToHeight(2);
	private Rect DIVIDER_TOPLINE_RECT = new Rect(DIVIDER_TOPLINE_LEFT, DIVIDER_TOPLINE_TOP, DIVIDER_TOPLINE_LEFT+DIVIDER_TOPLINE_WIDTH, DIVIDER_TOPLINE_TOP+DIVIDER_TOPLINE_HEIGHT);

	private int BACK_TOP = 0;
	private int BACK_LEFT = 0;
	private int BACK_WIDTH = ITEM_WIDTH;
	private int BACK_HEIGHT = ITEM_HEIGHT;
	private Rect BACK_RECT = new Rect(BACK_LEFT, BACK_TOP, BACK_LEFT+BACK_WIDTH, BACK_TOP+BACK_HEIGHT);

	private int NAME_TOP =(int) AxisLayout.sharedLayout().convertToHeight(1);;
	/**
	 * The six columns abut with no gap: name 0–130, current 130–225, buy price 225–320, buy volume
	 * 320–385, revenue 385–455, move 455–540, so the last one ends exactly at the 540-unit row
	 * width.
	 */
	private int NAME_LEFT = 0;
	private int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(130);
	private int NAME_HEIGHT =(int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);

	private int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(1);;
	private int CURR_LEFT =(int) AxisLayout.sharedLayout().convertToWidth(130);
	private int CURR_WIDTH =(int) AxisLayout.sharedLayout().convertToWidth(95);
	private int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT+CURR_WIDTH, CURR_TOP+CURR_HEIGHT);

	private int BUYPRICE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(1);
	private int BUYPRICE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(225);
	private int BUYPRICE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(95);
	private int BUYPRICE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect BUYPRICE_RECT = new Rect(BUYPRICE_LEFT, BUYPRICE_TOP, BUYPRICE_LEFT+BUYPRICE_WIDTH, BUYPRICE_TOP+BUYPRICE_HEIGHT);

	private int BUYVOL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(1);
	private int BUYVOL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(320);
	private int BUYVOL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(65);
	private int BUYVOL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect BUYVOL_RECT = new Rect(BUYVOL_LEFT, BUYVOL_TOP, BUYVOL_LEFT+BUYVOL_WIDTH, BUYVOL_TOP+BUYVOL_HEIGHT);

	private int REVENUE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(1);
	private int REVENUE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(385);
	private int REVENUE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(70);
	private int REVENUE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect REVENUE_RECT = new Rect(REVENUE_LEFT, REVENUE_TOP, REVENUE_LEFT+REVENUE_WIDTH, REVENUE_TOP+REVENUE_HEIGHT);

	private int MOVE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(1);
	private int MOVE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(455);
	private int MOVE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(85);
	private int MOVE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT+MOVE_WIDTH, MOVE_TOP+MOVE_HEIGHT);
	
	/**
	 * Top 49 plus height 1 puts the lower edge of the bottom line at 50, which is the row height.
	 */
	private int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(49);
	private int DIVIDER_LINE_LEFT = 0;
	private int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	private int DIVIDER_LINE_HEIGHT =(int) AxisLayout.sharedLayout().convertToHeight(1);
	private Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);
	
	
	private axLabel m_lbBack = null;
	private axLabel m_lbTopLine = null;
	private axButton m_btName = null;
	private axButton m_btCurr = null;
	private axButton m_btBuyPrice = null;
	private axButton m_btBuyVol = null;
	private axButton m_btRevenue = null;
	private axButton m_btMove = null;
	private axLabel m_lbLine = null;
	private AxObj m_Obj;
	private Context m_context = null;
	
	/**
	 * Stays null until setOnEventListener is called; while it is null, taps on the column titles
	 * are ignored.
	 */
	SortClickListener m_sortClickListener = null;
	
	public PossesionTitleView(Context context) {
		super(context);
		m_context = context;
		m_Obj = new AxObj(m_context);
		// The row reports AbsListView layout params, the type a list view expects from its child
		// views.
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		
		// This runs in the constructor body, after every field initializer has run, including the
		// image name, colors and listener declared further down, so they are already set here.
		initializeItems();
	}

	private void initializeItems()
	{
		// The three labels carry empty text and act only as filled strips, each with its own color
		// field, all 55.
		m_lbTopLine = m_Obj.makeLabel(DIVIDER_TOPLINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(0x35), 2, null, null, 2, m_nTopLineColor);
		m_lbBack = m_Obj.makeLabel(BACK_RECT, "", FONTSIZE, (int) AxisColor.getColor(0x35), 2, null, null, 2, m_nBackColor);
		m_lbLine = m_Obj.makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(0x35), 2, null, null, 2, m_nLineColor);
		
		m_btName = m_Obj.makeButton(IMAGE_BTN_BLANK, "종목명", 0, NAME_RECT, "0", 0x3d, 18, 0x2f, 1); 
		m_btCurr = m_Obj.makeButton(IMAGE_BTN_BLANK, "현재가", 0, CURR_RECT, "0", 0x3d, 18, 0x2f, 1); 
		m_btBuyPrice = m_Obj.makeButton(IMAGE_BTN_BLANK, "매수단가", 0, BUYPRICE_RECT, "0", 0x3d, 18, 0x2f, 1); 
		m_btBuyVol = m_Obj.makeButton(IMAGE_BTN_BLANK, "매수수량", 0, BUYVOL_RECT, "0", 0x3d, 18, 0x2f, 1); 
		m_btRevenue = m_Obj.makeButton(IMAGE_BTN_BLANK, "수익률", 0, REVENUE_RECT, "0", 0x3d, 18, 0x2f, 1); //수익률
		m_btMove = m_Obj.makeButton(IMAGE_BTN_BLANK, "이동", 0, MOVE_RECT, "0", 0x3d, 18, 0x2f, 1); 
		
		//set OnObjectEvent
		m_btName.setOnObjectEventListener(m_objectListener);
		m_btCurr.setOnObjectEventListener(m_objectListener);
		m_btBuyPrice.setOnObjectEventListener(m_objectListener);
		m_btBuyVol.setOnObjectEventListener(m_objectListener);
		// m_btMove gets no listener, so taps on it never reach m_sortClickListener.
		m_btRevenue.setOnObjectEventListener(m_objectListener);
		
		//add to View.
		addView(m_lbBack.getView());
		// The background was added first so it is drawn beneath everything else; the bottom line
		// is added last so it sits on top.
		addView(m_lbTopLine.getView());
		addView(m_btName.getView());
		addView(m_btCurr.getView());
		addView(m_btBuyPrice.getView());
		addView(m_btBuyVol.getView());
		addView(m_btRevenue.getView());
		addView(m_btMove.getView());
		addView(m_lbLine.getView());
		
	}
	
	/**
	 * Moves the row down by the offset, for example scrollY 120 gives y 120, which cancels a
	 * 120-pixel upward scroll of the parent content and keeps the row visually in place.
	 */
	public void keepTitle(int scrollY)
	{
		setY(scrollY);
	}
	
	/**
	 * Moves the row up by the offset, for example scrollY 120 gives y -120, so the row scrolls out
	 * with the content.
	 */
	public void fixTitle(int scrollY)
	{
		setY(-scrollY);		
	}
	
	/**
	 * Calls free on each child object but does not remove their views from this layout.
	 */
	public void free()
	{
		m_lbTopLine.free();
		m_lbBack.free();
		m_btName.free();
		m_btCurr.free();
		m_btBuyPrice.free();
		m_btBuyVol.free();
		m_btRevenue.free();
		m_btMove.free();
		m_lbLine.free();
	}
	
	public void setOnEventListener(SortClickListener sortClickListener) {
		m_sortClickListener = sortClickListener;
	}

	private final String IMAGE_BTN_BLANK = "blank.9.png";
	private int m_nTopLineColor = 55;	
	private int m_nBackColor = 55;
	private int m_nLineColor = 55;
	
	// interface for sort -----------------------------------------------
	public interface SortClickListener  {
		/**
		 * This class always passes false for bInitTradeList.
		 */
		public void onClickEvent(String itemTitle, boolean bInitTradeList);
	}  
	
	// Object event listener
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
		
		@Override
		public Message OnObject(Message msg, Object objClass) {
			if(m_sortClickListener != null) {
				// objClass is cast to axButton, so this relies on the event source being one of
				// the buttons; a different type would throw ClassCastException.
				m_sortClickListener
						.onClickEvent(((axButton)objClass).lu_gettext(), false);
			}
			// Returns null; the other overrides below return zero, false or null and take no
			// action.
			return null;
		}
		
		@Override
		public int createView(Rect rect, ViewGroup vg) {
			return 0;
		}
		
		@Override
		public boolean attachForm(int index, String entrance) {
			return false;
		}
		
		@Override
		public Object getObject(String strId) {
			return null;
		}
		
		@Override
		public void closeView(int formId, ViewGroup vgForm) {
		}
		
		@Override
		public boolean getWait() {
			return false;
		}		
	};
}
