/*
 * Builds one fixed-size footer row for a list and turns taps on it into popup screens. The
 * constructor stores the home/non-home type and the footer kind, then calls initializeHome or
 * initializeInterest. Each of these creates labels, an edit icon and buttons with no image and
 * empty text through makeLabel, makeImageView and makeButton, and adds their views in a set order.
 * Each factory fills a fresh layout-properties object. One shared listener finds which button was
 * pressed by comparing the event source by reference with the stored button fields, and then opens
 * the matching screen through createPopUp. pushData sends a tab-joined name/value pair to the form
 * interface as message 130.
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
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.InterestView.InterestType;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;

import kr.co.cyvero.aichart.main.MainActivity;

public class InterestFooterView extends FrameLayout {

	
	/**
	 * Chooses which controls initializeHome builds; ConditionSearch has no branch there, so a home
	 * footer of that kind ends up with no children.
	 */
	public enum InterestFooterType
	{
		Recent,
		Interest,
		OwnerItem,
		ConditionSearch,
	}
	
	// 리스트의 전체적인 크기
	private final int INTEREST_ITEM_WIDTH = (int)(AxisLayout.sharedLayout()
			.convertToWidth(540));
	/**
	 * Row size is converted once per instance from the shared layout's 540 x 80 design units and
	 * is used only for this view's own layout params.
	 */
	private final int INTEREST_ITEM_HEIGHT = (int)(AxisLayout.sharedLayout()
			.convertToHeight(80));	
	
	// Interest Item(string)
	private final static String ADD_TEXT = "+ 관심종목추가";
	private final static String ADD_POSSESION_TEXT = "+ 보유종목추가";
	private final static String EDIT_TEXT = "편집";
	private final static String DETAIL_TEXT = "더보기 >";
	private final static String EDIT_IMAGE = "btn_interest_edit.png";
	private final static int FONTSIZE = 25;
	private final static int FONTCOLOR = (int) AxisColor.getColor(5);
	
	private final int  ADD_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int  ADD_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(10));
	private final int  ADD_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(180));
	private final int  ADD_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	/**
	 * In design units this spans x 10..190 and y 20..60; right and bottom are left+width and
	 * top+height after each value is converted on its own.
	 */
	private final Rect ADD_RECT = new Rect(ADD_LEFT, ADD_TOP, ADD_LEFT + ADD_WIDTH, ADD_TOP + ADD_HEIGHT);

	// ADD BUTTON
	private final int  ADD_BUTTON_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(10));
	private final int  ADD_BUTTON_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(10));
	private final int  ADD_BUTTON_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(200));
	private final int  ADD_BUTTON_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(50));
	/**
	 * The touch rect (x 10..210, y 10..60 in design units) encloses the add label's rect, so a tap
	 * slightly outside the text still hits the button.
	 */
	private final Rect ADD_BUTTON_RECT = new Rect(ADD_BUTTON_LEFT, ADD_BUTTON_TOP, ADD_BUTTON_LEFT + ADD_BUTTON_WIDTH, ADD_BUTTON_TOP + ADD_BUTTON_HEIGHT);
	
	// 편집 
	private final int  EDIT_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int  EDIT_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(467));
	private final int  EDIT_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(60));
	private final int  EDIT_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect EDIT_RECT = new Rect(EDIT_LEFT, EDIT_TOP, EDIT_LEFT + EDIT_WIDTH, EDIT_TOP + EDIT_HEIGHT);

	// 편집 이미지 
	private final int  EDIT_IMG_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(29));
	private final int  EDIT_IMG_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(440));
	private final int  EDIT_IMG_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(22));
	private final int  EDIT_IMG_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(22));
	private final Rect EDIT_IMG_RECT = new Rect(EDIT_IMG_LEFT, EDIT_IMG_TOP, EDIT_IMG_LEFT + EDIT_IMG_WIDTH, EDIT_IMG_TOP + EDIT_IMG_HEIGHT);

	// EDIT BUTTON
	private final int  EDIT_BUTTON_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(10));
	private final int  EDIT_BUTTON_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(440));
	private final int  EDIT_BUTTON_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(90));
	private final int  EDIT_BUTTON_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(50));
	/**
	 * Covers x 440..530 in design units, enclosing both the edit icon (440..462) and the edit
	 * label (467..527).
	 */
	private final Rect EDIT_BUTTON_RECT = new Rect(EDIT_BUTTON_LEFT, EDIT_BUTTON_TOP, EDIT_BUTTON_LEFT + EDIT_BUTTON_WIDTH, EDIT_BUTTON_TOP + EDIT_BUTTON_HEIGHT);
	
	
	// 더보기 
	private final int  DETAIL_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(20));
	private final int  DETAIL_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(440));
	private final int  DETAIL_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(80));
	private final int  DETAIL_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(40));
	private final Rect DETAIL_RECT = new Rect(DETAIL_LEFT, DETAIL_TOP, DETAIL_LEFT + DETAIL_WIDTH, DETAIL_TOP + DETAIL_HEIGHT);

	// DETAIL BUTTON
	private final int  DETAIL_BUTTON_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(10));
	private final int  DETAIL_BUTTON_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(420));
	private final int  DETAIL_BUTTON_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(100));
	private final int  DETAIL_BUTTON_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(50));
	/**
	 * Only the owner-item footer uses this, for its edit button; it covers x 420..520 in design
	 * units.
	 */
	private final Rect DETAIL_BUTTON_RECT = new Rect(DETAIL_BUTTON_LEFT, DETAIL_BUTTON_TOP, DETAIL_BUTTON_LEFT + DETAIL_BUTTON_WIDTH, DETAIL_BUTTON_TOP + DETAIL_BUTTON_HEIGHT);

	
	// 구분선 
	private final int  DIVIDER_LINE_TOP = (int)(AxisLayout.sharedLayout().convertToHeight(79));
	private final int  DIVIDER_LINE_LEFT = 0;
	private final int  DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int  DIVIDER_LINE_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(80));
	/**
	 * The divider starts at design y 79, one unit above the row's 80-unit height, and is 80 units
	 * tall.
	 */
	private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT);
	
	
	private AxisFormInterface	m_Interface = null;
	private Context				m_context = null;
	
	private axLabel								m_lbAddCode = null;
	private axLabel								m_lbEdit = null;
	private axLabel								m_lbDetail = null;
	
	axButton									m_btAdd = null;
	axButton									m_btEdit = null;
	axButton									m_btInterestEdit = null;
	
	axButton									m_btOwnerEdit = null;
	
	private axLabel								m_lbLine = null;
	private axImageView							m_ivEdit = null;
	
	private InterestFooterType					m_ftype = InterestFooterType.Recent;	
	private InterestType						m_type = InterestType.Home;	
	
	private String								m_SelecteID = "0";
	
	private axLabel								m_lbPossesionAddCode = null;
	axButton									m_btPossesionAdd = null; 
	
	
	/**
	 * Every popup gets the same full-width rect of 540 x 923 design units at the origin; screenid
	 * picks the screen and -2 is passed through as is.
	 */
	final void createPopUp(String screenid)
	{
		int width = (int)(AxisLayout.sharedLayout().convertToWidth(540));
		int height = (int)(AxisLayout.sharedLayout().convertToHeight(923));
		MainActivity.getMainInterface().createPopup(screenid, new Rect(0, 0, width, height), -2);
	}
	
	/**
	 * Only OnObject does any work; the other callbacks return neutral values (0, false, null).
	 */
	private OnObjectEventListener				m_objectListener = new OnObjectEventListener() {
		
		@Override
		public void closeView(int pageIndex, ViewGroup Activity) {
		}
		
		@Override
		public int createView(Rect internalRect, ViewGroup group) {
			return 0;
		}
		
		@Override
		public boolean attachForm(int index, String name) {
			return false;
		}
		
		@Override
		public Object getObject(String name) {
			return null;
		}
		
		@Override
		public boolean getWait() {
			return false;
		}
		
		@Override
		public Message OnObject(Message msg, Object forminfo) {
			// Matching is by object identity. A button field that a footer kind never builds stays
			// null and cannot match a real button.
			if(forminfo == m_btAdd){
				createPopUp("AI050001");
			}
			else if(forminfo == m_btPossesionAdd){
				// In both holdings branches the IS_HOME flag is pushed before the popup is
				// created.
				MainActivity.getMainInterface().setPushData("IS_HOME", "Y");
				createPopUp("AI060002");
			}
			else if(forminfo == m_btEdit){
				createPopUp("AI020002");
			}
			else if(forminfo == m_btInterestEdit){
				createPopUp("AI050010");
			}
			else if(forminfo == m_btOwnerEdit){
				MainActivity.getMainInterface().setPushData("IS_HOME", "Y");
				createPopUp("AI060010");
			}
			
			// The listener always returns null, so no reply message goes back to the button.
			return null;
		}
	};
	
	/**
	 * ftype only matters when type is Home; any other InterestType always gets the interest
	 * layout, whatever ftype is.
	 */
	public InterestFooterView(Context context, AxisFormInterface foiIn, InterestType type, InterestFooterType ftype) 
	{
		super(context);
		m_context = context;
		m_Interface = foiIn;	
		
		// Uses the list's own LayoutParams type, which a ListView expects of the views it hosts.
		this.setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		
		m_type = type;
		m_ftype = ftype;
		
		
		// m_type and m_ftype must be assigned before this branch, because the choice of
		// initializer depends on them.
		if(m_type == InterestType.Home)
			initializeHome(ftype);
		else
			initializeInterest();
	}
	
	private void initializeHome(InterestFooterType ftype)
	{
		//  구분선 
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 47, 2);

		// The recent footer has only the edit label, icon and button; a tap on it opens AI020002
		// through m_btEdit.
		if(ftype == InterestFooterType.Recent){
			
			m_SelecteID = "0";
			
			// 편집 
			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			
			// 편집 아이콘 
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			
			// 편집 버튼 
			m_btEdit = makeButton(null, "" , 0, EDIT_BUTTON_RECT, null);
			m_btEdit.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btEdit.getView());
		}
		else if(ftype == InterestFooterType.Interest){
			m_SelecteID = "1";
			
			// +관심종목추가 
			m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			
			// 편집 
			m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			
			// 편집 아이콘 
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			
			// ADD 버튼 
			m_btAdd = makeButton(null, "" , 0, ADD_BUTTON_RECT, null);
			
			// 편집 버튼 
			m_btInterestEdit = makeButton(null, "" , 2, EDIT_BUTTON_RECT, null);
			
			m_btAdd.setOnObjectEventListener(m_objectListener);
			m_btInterestEdit.setOnObjectEventListener(m_objectListener);
			
			addView(m_lbAddCode.getView());
			addView(m_lbEdit.getView());
			addView(m_ivEdit.getView());
			addView(m_btAdd.getView());
			addView(m_btInterestEdit.getView());
			
		}
		else if(ftype == InterestFooterType.OwnerItem){
			// 편집 
			m_lbDetail = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 2, null, null, 0, 1);
			
			// 편집 버튼 
			m_btOwnerEdit = makeButton(null, "" , 0,DETAIL_BUTTON_RECT, null);
			m_btOwnerEdit.setOnObjectEventListener(m_objectListener);			
			
			// 편집 아이콘 
			m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
			
			// +보유종목추가 
			m_lbPossesionAddCode = makeLabel(ADD_RECT, ADD_POSSESION_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
			
			// Add 버튼 
			m_btPossesionAdd = makeButton(null, "" , 0, ADD_BUTTON_RECT, null);
			m_btPossesionAdd.setOnObjectEventListener(m_objectListener);
			
			
			// Children are added in this order, so each one added later is drawn above the earlier
			// ones.
			addView(m_lbPossesionAddCode.getView());
			
			addView(m_lbDetail.getView());
			addView(m_btOwnerEdit.getView());
			addView(m_btPossesionAdd.getView());
			
			addView(m_ivEdit.getView());  // 마지막에 배치해 상위 배치
			
		}
		else{
			// 그 밖의 유형은 구분선 없이 비워 둔다
			return;
		}
		
		// Only the Recent, Interest and OwnerItem branches reach this line; the final else returns
		// first.
		addView(m_lbLine.getView());
	}
	

	/**
	 * Builds the same five controls as the home Interest branch, except that the add label has
	 * alignment 0 instead of 1 and no divider is added.
	 */
	private void initializeInterest()
	{
		// +관심종목추가 
		m_lbAddCode = makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);
		
		// 편집 
		m_lbEdit = makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
		
		// 편집 아이콘 
		m_ivEdit = makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
		
		// ADD 버튼 
		m_btAdd = makeButton(null, "" , 0, ADD_BUTTON_RECT, null);
		
		// 편집 버튼 
		m_btInterestEdit = makeButton(null, "" , 2, EDIT_BUTTON_RECT, null);
		
		m_btAdd.setOnObjectEventListener(m_objectListener);
		m_btInterestEdit.setOnObjectEventListener(m_objectListener);
		
		addView(m_lbAddCode.getView());
		addView(m_lbEdit.getView());
		addView(m_ivEdit.getView());			
		addView(m_btAdd.getView());
		addView(m_btInterestEdit.getView());
		
	}

	/**
	 * Each button gets fixed flags 3, text color 1, font size 27 and style 3. image and margin may
	 * be null, and every caller passes null for both.
	 */
	private axButton makeButton(String image, String data, int alignment, Rect rect, String margin)
	{
		fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
		layoutProperties.m_properties = 0x00000003;
		layoutProperties.m_backImage = image;
		layoutProperties.m_data = data;
		layoutProperties.m_textColor = 0x00000001;
		layoutProperties.m_dataAlignment = alignment;

		layoutProperties.m_fontSize = 27;
		layoutProperties.m_fontStyle = 3;
		
		layoutProperties.m_rect = rect;
		layoutProperties.m_Margin = margin;
		
		return new axButton(m_context, layoutProperties, layoutProperties.m_rect);
	}	
	
	private axImageView makeImageView(Rect rect, String image, int alignment)
	{
		fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
		// alignment is ORed into the flags, so alignment 1 gives 0x3 and alignment 0 gives 0x2.
		layoutProperties.m_properties = (0x00000002 | alignment);
		layoutProperties.m_backImage = image;
		layoutProperties.m_rect = rect;

		return new axImageView(m_context, layoutProperties, layoutProperties.m_rect);
	}
	
	private axLabel makeLabel(Rect rect, String data, int fontSize, int color, int alignment, String margin, String image, int bordercolor, int reserve)
	{
		fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
		
		// reserve is ORed with 0x802. For example, reserve 1 gives 0x803, while reserve 2 gives
		// 0x802, the same as 0, because bit 0x2 is already set.
		layoutProperties.m_properties = (0x00000800 | 0x00000002 | reserve);
		layoutProperties.m_rect = rect;
		layoutProperties.m_fontSize = fontSize;
		layoutProperties.m_fontStyle = 3;
		layoutProperties.m_dataAlignment = alignment;
		layoutProperties.m_textColor = color;
		layoutProperties.m_alpha = 100;
		layoutProperties.m_data = data;
		layoutProperties.m_Margin = margin;
		
		// A bordercolor of 0 leaves m_paintColor at its default; only the divider passes a nonzero
		// value (47).
		if(bordercolor != 0)
			layoutProperties.m_paintColor = bordercolor;
		
		layoutProperties.m_backImage = image;
		
		return new axLabel(m_context, layoutProperties, layoutProperties.m_rect);
	}
	
	/**
	 * Builds message 130 with obj set to Name + tab + data. For example, ("A", "B") becomes
	 * "A\tB", and a null data becomes "null" through string concatenation. m_Interface comes from
	 * the constructor and must not be null.
	 */
	public void pushData(String Name, String data)
	{
		Message msgSend = new Message();
		msgSend.what = 130;
		msgSend.obj = Name+"\t"+data;
		m_Interface.m_FormInterface.OnMessage(msgSend);
		
	}

}
