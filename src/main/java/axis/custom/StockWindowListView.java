/*
 * Shows one of several stock-related lists in an Android ListView laid over a form box, and drives
 * the form requests that fill it. For the grid-backed types, the form script is asked to load a
 * grid (sendList or sendNextList), and a later setList command arriving through onRecv turns the
 * new grid rows into list items. For the raw-TR types, a fixed-width request is sent through the
 * form interface and the byte reply is parsed in onRecv. One Handler orders these steps. The
 * m_bWait flag is set when a load starts and cleared when its data lands, which keeps scrolling
 * from stacking page requests; item clicks either push keys and open a body popup or start video.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.InfoNoteItem;
import axis.custom.list.InvestStrategyItem;
import axis.custom.list.NetInfoNoteItem;
import axis.custom.list.NewsItem;
import axis.custom.list.TradeStrategyItem;
import axis.custom.list.VODItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axBox;
import axis.form.objects.axGrid;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Registered as the form's m_Listener, so every form callback arrives in onRecv; type 5 there ends
 * its working life by dropping its references.
 */
public class StockWindowListView implements piAxisFormListener {
//	 메시지 타입
	private static final int HANDLE_MESSAGE_NEXT_TR   = 1;		
	/**
	 * NEXT_TR asks for another page, WAIT_OFF clears m_bWait, SEND_LIST starts a fresh grid load,
	 * SET_LIST converts grid rows to items, and ITEM_CLICK opens the body popup.
	 */
	private static final int HANDLE_MESSAGE_WAIT_OFF  = 2;		
	private static final int HANDLE_MESSAGE_SEND_LIST = 3;			
	private static final int HANDLE_MESSAGE_SET_LIST  = 4;	
	private static final int HANDLE_MESSAGE_ITEM_CLICK  = 5;
	
	// 그리드
	private static final String OBJNAME_GRIDLIST  = "grList";		// 그리드	
	/**
	 * Read only when the list type is Official; setOfficialList picks it when the setList argument
	 * equals TRCODE_OFFICIAL.
	 */
	private static final String OBJNAME_GRIDLIST2 = "grList2";		// 그리드	
	
		// 박스 RECT	
	private static final String OBJNAME_BOXLISTRECT  = "boxListRect";				
	
	// 투자전략 TR
	private static final String TRCODE_TRADESTRATEGY  = "PIWOJMOV";
	/**
	 * Each TR key is sent with its request, and the reply carries it back in msg.arg2, where
	 * onRecv uses it to choose the parser.
	 */
	private static final int    TRKEY_TRADESTRATEGY   = 80;
	
	// 정보노트 TR
	private static final String TRCODE_INFONOTE  = "PIWOINOT";
	private static final int    TRKEY_INFONOTE   = 144;
		
	// 종목공시, 공시 TR
	private static final String TRCODE_OFFICIAL  = "PIWOTITL";
	/**
	 * CodeOfficial requests also use this key, so their replies go through dispatchOfficialTR.
	 */
	private static final int    TRKEY_OFFICIAL   = 64;
	
	/**
	 * Names of form script methods run through runScript for the first page and for further pages
	 * of grid-backed lists.
	 */
	private static final String METHOD_SENDLIST  = "sendList";
	private static final String METHOD_SENDNEXT  = "sendNextList";
	
	// 리스트 타입
	public static final String LISTTYPE_INFONOTE 		 = "InfoNote";
	/**
	 * Values accepted by setListType; any other string leaves mListType unchanged.
	 */
	public static final String LISTTYPE_INVESTSTRATEGY   = "InvestStrategy";
	public static final String LISTTYPE_TRADESTRATEGY    = "TradeStrategy";
	public static final String LISTTYPE_NEWS			 = "News";
	public static final String LISTTYPE_VOD			     = "VOD";
	public static final String LISTTYPE_CODEOFFICIAL	 = "CodeOfficial";
	public static final String LISTTYPE_OFFICIAL	     = "Official";
	public static final String LISTTYPE_NETINFONOTE	     = "NetInfoNote";
	public static final String LISTTYPE_NOTICE	    	 = "Notice";
		
	/**
	 * Labels sent as ITEM_TYPE by pushDataToShowBody; several branches there use string literals
	 * equal to these constants.
	 */
	public static final String ITEMTYPE_INFONOTE 		= "정보노트";
	public static final String ITEMTYPE_NETINFONOTE		= "알짜정보노트";	
	public static final String ITEMTYPE_STRATEGY  		= "투자전략";
	public static final String ITEMTYPE_NEWS	  		= "뉴스";
	public static final String ITEMTYPE_CODEOFFICIAL 	= "종목공시";
	public static final String ITEMTYPE_OFFICIAL	  	= "공시";
	
	// 본문 팝업 크기
	public final int SHOWBODY_WIDTH   = (int) AxisLayout.sharedLayout().convertToWidth(540);	
	/**
	 * Passed as slots 6 and 7 of the popup arguments in createBodyShowPopUp; createPopUp converts
	 * the same two numbers itself.
	 */
	public final int SHOWBODY_HEIGHT  = (int) AxisLayout.sharedLayout().convertToHeight(923);
	
	// 리스트뷰 구분선 색상
	public final int LINECOLOR_LISTVIEW = AxisColor.getARGB(9);	
	
	// 데이터 관리
	private Context mContext = null;
	/**
	 * Gives access to the form through m_FormInterface for getObject, runScript and OnMessage; set
	 * to null by the type 5 callback.
	 */
	AxisFormInterface mFormInterface = null;
	
	/**
	 * Parent of the boxListRect box and the box's layout rect; the list view is added to that
	 * parent and sized and offset from the rect.
	 */
	private ViewGroup mParentView = null;	
	private Rect mRect = null;	
	
 	private ListView mListView = null;
	AxListAdapter mAdapter = null;
	
	/**
	 * Position just past the last visible row seen by the previous onScroll call, so reaching the
	 * bottom posts NEXT_TR once per new end position.
	 */
	int m_nListLastIndex = 0;
	
	/**
	 * Type used until setListType changes it.
	 */
	ListType mListType = ListType.News;
	private String mEventCode = null;
	/**
	 * mCurrentPage being non-null is what makes requestList advance mNextPage; TR parsers
	 * overwrite it with bytes 1 to 4 of each reply.
	 */
	private String mCurrentPage = null;
	private String mNextPage = "0001";		
	String mKeyword = "";
		
	/**
	 * Created in initializeHandler; null after destroy, which the posted TR runnable checks.
	 */
	Handler mHandler = null;
	/**
	 * True while a list load is outstanding; blocks NEXT_TR and sendListTR, and is cleared by the
	 * set*List loaders or by WAIT_OFF after a TR reply.
	 */
	boolean m_bWait = false;
	
	// 그리드
	private axGrid m_grList = null;
	private axGrid m_grList2 = null;
	/**
	 * Number of grid rows already turned into items; the append loaders start from it and store
	 * the grid's valid row count when done.
	 */
	int m_nListDataCount = 0;
	
	// 영상
	boolean m_bVideoView = false;
	
	/**
	 * The form must contain an axBox named boxListRect whose view already has a ViewGroup parent,
	 * because the list view is inserted into that parent.
	 */
	public StockWindowListView(Context context, AxisFormInterface formInterface) {
		mContext = context;
		mFormInterface = formInterface;	
		mFormInterface.m_Listener = this;
		mFormInterface.setListener("FMEVENT_LISTENER");
		mFormInterface.setListener("STREAM_LISTENER");
		mFormInterface.setListener("RUNMETHOD_LISTENER");

		// If the object is missing, the cast yields null and getView throws, so construction
		// fails.
		axBox box = (axBox) mFormInterface.m_FormInterface.getObject(OBJNAME_BOXLISTRECT);			
		mParentView = (ViewGroup) box.getView().getParent();				
		mRect = box.m_foLayout.m_rect;
		
		// 핸들러
		initializeHandler();		
		
		// Runs after mRect and mParentView are set, since it sizes the list from the rect and adds
		// it to the parent.
		initializeObjects();	
	}		
	
	/**
	 * Empties the shown list without touching the grids or paging state.
	 */
	private void clearList() {
		m_nListDataCount = 0;
		// A value of -1 cannot equal any real end position, so the next time the list bottom is
		// reached a NEXT_TR is allowed.
		m_nListLastIndex = -1;
		
		// Clears the adapter's own list object in place, or starts a new one, then hands it back
		// through updateList.
		ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
		if (list == null) list = new ArrayList<ListItemInfo>();
		else list.clear();
		((AxListAdapter) mListView.getAdapter()).updateList(list);
	}	
	
	/** 본문 팝업 생성 */
	final void createBodyShowPopUp() {
		// Builds an eight-slot argument block for message 132; slot 0 is a form ID chosen by list
		// type and stays null for VOD, TradeStrategy and Notice, which never reach this from the
		// click handler.
		Message msg = new Message();
		msg.what = 132;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;		
		args.m_obj = new Object[args.m_countObj];
		
		switch(mListType) {
		case InfoNote: args.m_obj[0] = "AI170100";break;
		case Official: args.m_obj[0] = "AI170200";break;
		case InvestStrategy: args.m_obj[0] = "AI170300";break;
		case News: args.m_obj[0] = "AI170400";break;
		case CodeOfficial: args.m_obj[0] = "AI170500";break;
		case NetInfoNote: args.m_obj[0] = "AI170600";break;
		default: break;
		}
		// Slots 1 to 5 are fixed values passed through as they are; the popup size follows in
		// slots 6 and 7.
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;	
		args.m_obj[4] = 0;		
		args.m_obj[5] = 0;
		args.m_obj[6] = SHOWBODY_WIDTH;
		args.m_obj[7] = SHOWBODY_HEIGHT;
		
		msg.obj = args;	
		
		mFormInterface.m_FormInterface.OnMessage(msg);
	}
	
	/**
	 * Opens the given form as a popup through MainActivity's main interface, at the origin and
	 * with the same converted 540 by 923 size as the body popup.
	 */
	private void createPopUp(String formID){
		int w = (int)AxisLayout.sharedLayout().convertToWidth(540);
		int h = (int)AxisLayout.sharedLayout().convertToHeight(923);
		
		MainActivity.getMainInterface().createPopup(formID, new Rect(0,0,w,h), FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	// 투자전략 TR 처리
	final void dispatchTradeStrategyTR(byte[] data, int size) {
		// A short buffer makes getSubByteToString return null, so the trim or parseInt throws; the
		// exception is printed and updateList is skipped.
		try {			
			mCurrentPage = getSubByteToString(data, 1, 4);
			String subStr =  getSubByteToString(data, 103, 4);	
			// The item count is a decimal text in bytes 103 to 106, space-trimmed before parsing.
			int count = Integer.parseInt(subStr.trim());
			
			// The adapter list is cleared, so each reply replaces the whole list instead of
			// appending to it as the grid loaders do.
			ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
			if (list == null) list = new ArrayList<ListItemInfo>();
			else list.clear();
						
			// Records start at byte 107 and take 587 bytes each (256, 64, 11 and 256), so record i
			// starts at 107 + 587 * i, the second one at 694.
			int offset = 107;
			
			for (int i=0; i<count; i++) {								
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.TradeStrategy;
				
				ArrayList<String> itemData = new ArrayList<String>();
				
				String[] values = new String[2];
				// The first 256-byte field is both the item key in data[0] and the first display
				// value.
				values[0] = getSubByteToString(data, offset, 256).trim();
				itemData.add(getSubByteToString(data, offset, 256).trim()); offset += 256;
				itemData.add(getSubByteToString(data, offset, 64).trim());  offset += 64;				
				itemData.add(getSubByteToString(data, offset, 11).trim());  offset += 11;				
				
				// The last 256-byte field is kept only in data[1]; the click handler passes
				// data[1] and data[0] on for video playback.
				values[1] = getSubByteToString(data, offset, 256).trim();   offset += 256;
				
				item.setView( new TradeStrategyItem(mContext, itemData) );
				item.setData(values);
				list.add(item);
			}
			
			mAdapter.updateList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	// 정보노트 TR 처리
	final void dispatchInfoNoteTR(byte[] data, int size) {
		// Same header as the trade strategy reply: page in bytes 1 to 4, count in 103 to 106,
		// records from byte 107.
		try {						
			mCurrentPage = getSubByteToString(data, 1, 4);
			String subStr =  getSubByteToString(data, 103, 4);	
			int count = Integer.parseInt(subStr.trim());
			
			ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
			if (list == null) list = new ArrayList<ListItemInfo>();
			else list.clear();
						
			int offset = 107;
			
			for (int i=0; i<count; i++) {								
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.InfoNote;
				
				ArrayList<String> itemData = new ArrayList<String>();
				
				String[] values = new String[2];
				// Each record is 100 bytes (16, 1, 64 and 19), so record i starts at 107 + 100 *
				// i; the 16-byte field becomes the key in data[0].
				values[0] = getSubByteToString(data, offset, 16).trim(); offset += 16;				
				// The one-byte flag goes to data[1] and is also the first display value;
				// pushDataToShowBody tests it against "1".
				values[1] = getSubByteToString(data, offset, 1).trim();
				itemData.add(getSubByteToString(data, offset, 1).trim()); offset += 1;				
				itemData.add(getSubByteToString(data, offset, 64).trim());  offset += 64;								
				itemData.add(getSubByteToString(data, offset, 19).trim());  offset += 19;												
				
				item.setView( new InfoNoteItem(mContext, itemData) );
				item.setData(values);
				list.add(item);
			}
			
			mAdapter.updateList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
		
	/**
	 * This reply has only a four-byte count header; records start at byte 4 and take 179 bytes
	 * each (9, 100, 50, 12 and 8), so a count of 2 needs 362 bytes.
	 */
	final void dispatchOfficialTR(byte[] data, int size) {
		try {						
			String subStr =  getSubByteToString(data, 0, 4);	
			int count = Integer.parseInt(subStr.trim());
			
			ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) mAdapter.getList();
			if (list == null) list = new ArrayList<ListItemInfo>();
			else list.clear();
						
			int offset = 4;
			
			for (int i=0; i<count; i++) {								
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.News;
				
				ArrayList<String> itemData = new ArrayList<String>();
				
				String[] values = new String[3];
				values[0] = getSubByteToString(data, offset, 9).trim(); offset += 9;				
				itemData.add(getSubByteToString(data, offset, 100).trim()); offset += 100;								
				
				// The 50-byte field after the title is skipped and not read.
				offset += 50;
				values[1] = getSubByteToString(data, offset, 12).trim();  offset += 12;												
				// An empty middle value keeps NewsItem at three display values, matching the
				// grid-based official list.
				itemData.add("");
				
				// The 8-byte field is kept raw in data[2], which is sent as ITEM_OFFICIAL_DATE,
				// and is shown through the 9999-99-99 mask.
				values[2] = getSubByteToString(data, offset, 8).trim();
				itemData.add(ObjectUtils.stringWithFormat("9999-99-99", getSubByteToString(data, offset, 8).trim()));
				offset += 8;
					
				item.setView( new NewsItem(mContext, itemData) );
				item.setData(values);
				list.add(item);
			}
			
			mAdapter.updateList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	
	// byte[]를 string으로 변환
	private String getSubByteToString(byte[] data, int offset, int length) {
		// Returns null when the range overruns the buffer or length is below 1; for example, 200
		// bytes with offset 107 and length 256 needs 363 bytes, so the result is null.
		if (data.length < offset+length || length < 1) return null;
		
		byte[] buffer = new byte[length];

		for (int i = offset; i < offset + length; i++) {
			buffer[i - offset] = data[i];
		}

		try {
			// MS949 is the Korean Windows code page, so Korean text in the reply decodes
			// correctly.
			return new String(buffer,"MS949"); // 한글 처리

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// 핸들러
	private void initializeHandler() {
		// Built with no explicit Looper, so it runs on the Looper of the thread that constructs
		// this object.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {				
				super.handleMessage(msg);
				
				switch (msg.what) {
				case HANDLE_MESSAGE_NEXT_TR:					
					// A page request is dropped, not queued, while a load is still outstanding.
					if (m_bWait == true) return;
					
					switch(mListType) {
					// TR-based types call requestList again with the last keyword, which advances
					// the page counter.
					case InfoNote: 
					case TradeStrategy: 
					case Notice: 
					case CodeOfficial:						
						requestList(mKeyword);
						break;
						
					// Grid-based types ask the form script for more rows; they are appended later,
					// when setList arrives, from m_nListDataCount onward.
					case News:
					case VOD:
					case NetInfoNote:
					case Official:
					case InvestStrategy:
						mFormInterface.m_FormInterface.runScript(METHOD_SENDNEXT, "");
						break;						
					}					
					break;
					
				case HANDLE_MESSAGE_WAIT_OFF:		
					m_bWait = false;
					break;
					
				case HANDLE_MESSAGE_SEND_LIST:							
					// Resetting the count makes the next SET_LIST read the refreshed grid from row
					// 0.
					m_nListDataCount = 0;
					mFormInterface.m_FormInterface.runScript(METHOD_SENDLIST, (String) msg.obj);								
					break;
					
				// TR-based types fill their list in the TR parsers, so SET_LIST does nothing for
				// them.
				case HANDLE_MESSAGE_SET_LIST:					
					switch(mListType) {
					case InfoNote: 
					case Notice: 
					case TradeStrategy: 					
						break;
						
					case Official: 
					case CodeOfficial: 
						setOfficialList((String)msg.obj);
						break;
						
					case News:
						setNewsList(); 
						break;
					// setVODList rebuilds the list, then setInvestStrategyList starts at the row
					// count setVODList just stored.
					case VOD:						
						setVODList();							
						setInvestStrategyList();
						break;
					case NetInfoNote:
						setNetInfoNoteList();
						break;
					case InvestStrategy:
						setInvestStrategyList();
						break;						
					}		
					
					break;
					
				case HANDLE_MESSAGE_ITEM_CLICK: 
					createBodyShowPopUp();
					break;					
				}						
			}
		};
	}
	
	/**
	 * Builds the adapter and the list view, wires the scroll and click listeners, and attaches the
	 * view to the box's parent.
	 */
	private void initializeObjects() {				
		mAdapter = new AxListAdapter();	
		
		// Only width, height and top margin come from the rect; no left offset is set.
		int width = (int) AxisLayout.sharedLayout().convertToWidth(mRect.width());
		int height = (int) AxisLayout.sharedLayout().convertToHeight(mRect.height());
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);	
		lp.topMargin = (int) AxisLayout.sharedLayout().convertToHeight(mRect.top);		
			
		mListView = new ListView(mContext);
		
		mListView.setAdapter(mAdapter);
		mListView.setDivider(new ColorDrawable(LINECOLOR_LISTVIEW));
		mListView.setDividerHeight(1);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setSelector(2131099761);
		mListView.setLayoutParams(lp);				
		
		// 리스트뷰 스크롤 설정
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {								
					// Example: first visible 3 and 7 visible rows give lastItem 10, and with 10
					// rows in total the bottom has been reached.
					int lastItem = firstVisibleItem + visibleItemCount;
					
					if (lastItem == totalItemCount) {// 마지막으로 화면이 닿아있을 때
						if (m_nListLastIndex != lastItem) {	//데이터 중복 호출 막기						
							if (m_bWait == false) {
								mHandler.sendEmptyMessage(HANDLE_MESSAGE_NEXT_TR);
							}
						}
					}				
					
					// Updated after the check, so the check compares against the previous call's
					// end position.
					if (m_nListLastIndex != lastItem) { // 리스트 마지막 위치 업데이트
				          m_nListLastIndex = lastItem;
				    }								
				}			
		});
				
		// 리스트뷰 아이템 클릭 리스너
		mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {				
				
				// Text-like types open the body popup; VOD and TradeStrategy start video instead.
				switch(mListType) {
				case InfoNote: 
				case Official: 		
				case News:						
				case CodeOfficial: 			
				case InvestStrategy:
				case NetInfoNote:
				{
					// Keys are pushed first, and the popup is created by a queued message, so it
					// runs after every pushData for this item has been sent.
					pushDataToShowBody(position);								
					mHandler.sendEmptyMessage(HANDLE_MESSAGE_ITEM_CLICK);								
					break;
				}
				case VOD:						
				{
					// VOD item data is {SCode, PayID}; the remaining-time text comes from the
					// VODItem view, and nothing happens if it is null.
					String[] skeys = ((ListItemInfo) mAdapter.getList().get(position)).getData();
					String remain = ((VODItem)((ListItemInfo) mAdapter.getList().get(position)).getView()).getRemainDate();
					String scode = ((VODItem)((ListItemInfo) mAdapter.getList().get(position)).getView()).getSCode();
					
					if (remain != null) {
						long pay = Integer.parseInt(remain);						
						String strSendData;						
						
						// A non-negative value plays the video: an "onVideoPlay" trigger with the
						// trimmed "PayID,SCode" when video view mode is set, otherwise the
						// landscape video view with untrimmed values.
						if (pay >= 0) {	
							if(m_bVideoView == true){
								strSendData = String.format("%s,%s",skeys[1].trim(),skeys[0].trim());
								MainActivity.getMainInterface().onTrigger("onVideoPlay", strSendData);
							}else {
								MainActivity.getMainInterface().showLandViedoView(skeys[1], skeys[0], false, true);					
							}
						}
					}
					break;
				}
				case TradeStrategy:
				{
					// Plays without a remaining-time check, using the item's last 256-byte field
					// (data[1]) and its first field (data[0]).
					String[] skeys = ((ListItemInfo) mAdapter.getList().get(position)).getData();
					String strSendData="";
	
					if(m_bVideoView == true){
						strSendData = String.format("%s,%s",skeys[1].trim(),skeys[0].trim());
						MainActivity.getMainInterface().onTrigger("onVideoPlay", strSendData);
					}else {		
						MainActivity.getMainInterface().showLandViedoView(skeys[1], skeys[0], false, true);
					}
					break;
				}
				default:
					break;
				}				
			}						
		});
		
		// Added only after the view is fully configured.
		mParentView.addView(mListView);
	}
	
	/**
	 * Sends message 130 with the tab-joined pair; for example, key ITEM_SKEY and value abc give
	 * "ITEM_SKEY\tabc".
	 */
	private void pushData(String key, String value){
		Message msg = new Message();
		msg.what = 130;
		msg.obj = key + "\t" + value;
		mFormInterface.m_FormInterface.OnMessage(msg);
	}
		
	/**
	 * Sends ITEM_TYPE first, then any type-specific extras, and ITEM_SKEY last, taken from data[0]
	 * of the clicked item.
	 */
	final void pushDataToShowBody(int idx){		
		String[] skeys = ((ListItemInfo) mAdapter.getList().get(idx)).getData();
		String format;
		
		switch (mListType) {
		case InfoNote:				
			// Flag "1" marks a real info note; any other flag is sent as a news item, with
			// ITEM_DATATYPE naming the info note source.
			if (skeys[1].equals("1")) {
				format = ITEMTYPE_INFONOTE;
				pushData("ITEM_TYPE", format);										
			} else {
				format = "뉴스";
				pushData("ITEM_TYPE", format);
		
				pushData("ITEM_DATATYPE", ITEMTYPE_INFONOTE);
			}

			break;
		case InvestStrategy:
			format = ITEMTYPE_STRATEGY;
			pushData("ITEM_TYPE", format);
			break;
		case News:		
			format = "뉴스";
			pushData("ITEM_TYPE", format);
			break;
		case CodeOfficial:
			format = "종목공시";
			pushData("ITEM_TYPE", format);
			
			// Official items carry three data values (key, column 2 or the 12-byte field, date),
			// so indexes 1 and 2 exist for them.
			pushData("ITEM_OFFICIAL_CODE", skeys[1]);	
			pushData("ITEM_OFFICIAL_DATE", skeys[2]);
			break;
		case Official: 
			format = "공시";
			pushData("ITEM_TYPE", format);
			
			pushData("ITEM_OFFICIAL_CODE", skeys[1]);	
			pushData("ITEM_OFFICIAL_DATE", skeys[2]);
			break;
		case NetInfoNote:		
			format = "알짜정보노트";
			pushData("ITEM_TYPE", format);
			break;
		default:
			break;
		}
		
		pushData("ITEM_SKEY", skeys[0]);
	}
	
	// 종목공시 TR 요청
	private void requestCodeOfficialTR(String key) {		
			// 이코드가 없으면 종목 공시 불가능
		if (ObjectUtils.isEmpty(mEventCode)) return;
		
		// The request body is only the event code in a six-wide field built by
		// ObjectUtils.convertStringToNString.
		StringBuffer sb = new StringBuffer();		
		sb.append(ObjectUtils.convertStringToNString(mEventCode, 6, true));
		
		requestTR(TRKEY_OFFICIAL, TRCODE_OFFICIAL, sb.toString().getBytes(), 0);
	}
	
	// 정보노트 TR 요청
	private void requestInfoNoteTR() {	
		if (ObjectUtils.isEmpty(mEventCode)) return;
		
		StringBuffer sb = new StringBuffer();	
		// The body is "T" in a one-wide field followed by the event code in a six-wide field.
		sb.append(ObjectUtils.convertStringToNString("T", 1, true));	
		sb.append(ObjectUtils.convertStringToNString(mEventCode, 6, true));
				
		requestTR(TRKEY_INFONOTE, TRCODE_INFONOTE, sb.toString().getBytes(), 0);
	}
	
	// 투자전략 TR 요청
	private void requestTradeStrategyTR() {		 		
		// The body is the event code in a six-wide field, with no empty-code check before sending.
		StringBuffer sb = new StringBuffer();		
		sb.append(ObjectUtils.convertStringToNString(mEventCode, 6, true));
				
		requestTR(TRKEY_TRADESTRATEGY, TRCODE_TRADESTRATEGY, sb.toString().getBytes(), 0);
	}
	
	//  리스트 갱신 요청
	private void sendListTR() {		
		// Refuses to start a load while another is outstanding; m_bWait stays true until a
		// set*List loader clears it.
		if (m_bWait == true) return;
		
		m_bWait = true;
		
		Message msg = new Message();
		msg.what = HANDLE_MESSAGE_SEND_LIST;
		
		mHandler.sendMessage(msg);				
	}	
	
	// 투자전략 리스트 설정
	final void setInvestStrategyList() {	
		// Appends grid rows from m_nListDataCount: column 0 becomes the key and columns 1 to 4 are
		// display values; a row that throws is skipped.
		ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
		if (list == null) list = new ArrayList<ListItemInfo>();
		
		// Returning here leaves m_bWait unchanged.
		if (m_grList == null) return;
						
		// Example: with a count of 20 and 35 valid rows now, rows 20 to 34 are appended and the
		// count becomes 35.
		for(int i=m_nListDataCount; i<m_grList.getValidRowCount(); i++) {	
			try {				
				String[] skeys = new String[1];					
				ArrayList<String> values =  new ArrayList<String>();
				
				skeys[0] = m_grList.getItemData(i, 0); //키
				values.add(m_grList.getItemData(i, 1).trim()); //날짜
				values.add(m_grList.getItemData(i, 2).trim()); //시간
				values.add(m_grList.getItemData(i, 3).trim()); //구분 (매수/매도등)
				values.add(m_grList.getItemData(i, 4).trim()); //내용						
				
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.InvestStrategy;
				
				item.setData(skeys);
				item.setView(new InvestStrategyItem(mContext, values));
				list.add(item);
			} catch (Exception e) {
				continue;
			}					
		}				
		
		// The count advances past skipped rows too, so those rows are not retried.
		m_nListDataCount = m_grList.getValidRowCount();
		
		((AxListAdapter) mListView.getAdapter()).updateList(list);			
		
		m_bWait = false;
	}
	
	// 알짜정보노트
	final void setNetInfoNoteList() {
		// Key comes from column 3 and untrimmed columns 0 to 2 are displayed; there is no per-row
		// catch, so a failing row aborts the whole call.
		ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
		if (list == null) list = new ArrayList<ListItemInfo>();
		
		if (m_grList == null) return;
						
		// The loop starts at m_nListDataCount, so only rows added since the last load are
		// appended.
		for(int i=m_nListDataCount; i<m_grList.getValidRowCount(); i++) {	
				String[] skeys = new String[1];					
				ArrayList<String> values =  new ArrayList<String>();
				
				skeys[0] = m_grList.getItemData(i, 3); 
				values.add(m_grList.getItemData(i, 0));
				values.add(m_grList.getItemData(i, 1));
				values.add(m_grList.getItemData(i, 2));					
				
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.NetInfoNote;
				
				item.setData(skeys);
				item.setView(new NetInfoNoteItem(mContext, values));
				list.add(item);
		}				
		
		m_nListDataCount = m_grList.getValidRowCount();
		
		((AxListAdapter) mListView.getAdapter()).updateList(list);			
		
		m_bWait = false;
	}
	
	/**
	 * Appends news rows with column 0 as the key and trimmed columns 1 to 3 for display.
	 */
	final void setNewsList() {
		try {
			ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
			if (list == null) list = new ArrayList<ListItemInfo>();
			
			// Returns with m_bWait unchanged when no grid was fetched.
			if (m_grList == null) return;
			
			for(int i=m_nListDataCount; i<m_grList.getValidRowCount(); i++) {									
				try {
					String[] skeys = new String[1];					
					ArrayList<String> values =  new ArrayList<String>();
					
					skeys[0] = m_grList.getItemData(i, 0);
					// News에 대한 공통처리 (데이터 넣어야 함)
					values.add(m_grList.getItemData(i, 1).trim()); //시간						
					values.add(m_grList.getItemData(i, 2).trim()); //내용
					values.add(m_grList.getItemData(i, 3).trim()); //종목명				
					
					ListItemInfo item = new ListItemInfo();
					item.type = ListItemInfo.ItemType.News;
					
					item.setData(skeys);
					item.setView(new NewsItem(mContext, values));
					list.add(item);
				} catch (Exception e) {
					continue;
				}
			}	
			// A NullPointerException anywhere, for example after destroy cleared mListView, is
			// caught by the outer handler and ends the method silently.
			m_nListDataCount = m_grList.getValidRowCount();
			
			((AxListAdapter) mListView.getAdapter()).updateList(list);									
			
			m_bWait = false;
		} catch (NullPointerException e) {
			
		}
	}
	
	/**
	 * Appends rows from the grid chosen by the argument; item data is {column 0, column 2, column
	 * 3}, which pushDataToShowBody sends as key, code and date.
	 */
	final void setOfficialList(String trCode) {
		ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
		if (list == null) list = new ArrayList<ListItemInfo>();
		
		// Only Official sets m_grList2, so for CodeOfficial a matching argument finds null and
		// returns.
		axGrid grid = trCode.equals("PIWOTITL") ? m_grList2 : m_grList;
				
		if (grid == null) return;
						
		for(int i=m_nListDataCount; i<grid.getValidRowCount(); i++) {									
			String[] skeys = new String[3];					
			ArrayList<String> values =  new ArrayList<String>();
					
			skeys[0] = grid.getItemData(i, 0);
			skeys[1] = grid.getItemData(i, 2);
			skeys[2] = grid.getItemData(i, 3);
			
			// Rows with no title in column 1 are skipped.
			if (grid.getItemData(i, 1) == null) continue;			
			values.add(grid.getItemData(i, 1).trim()); //제목						
			values.add("");			
			// Column 3 is shown through the 9999-99-99 mask and kept raw in data[2].
			values.add(ObjectUtils.stringWithFormat("9999-99-99", grid.getItemData(i, 3)));				
			
			ListItemInfo item = new ListItemInfo();
			item.type = ListItemInfo.ItemType.News;
			
			item.setData(skeys);
			item.setView(new NewsItem(mContext, values));
			list.add(item);
		}	
		m_nListDataCount = grid.getValidRowCount();
					
		((AxListAdapter) mListView.getAdapter()).updateList(list);			
			
		m_bWait = false;
	}
	
	final void setVODList() {
		// The list is rebuilt from the first grid row, since it is cleared below.
		m_nListDataCount = 0;
		// The adapter list is cleared, so VOD loads replace the list instead of appending.
		ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) mListView.getAdapter()).getList();
		if (list == null) list = new ArrayList<ListItemInfo>();
		else list.clear();
		
		if (m_grList == null) return;
						
		// Starts at 0 because the count was reset above.
		for(int i=m_nListDataCount; i<m_grList.getValidRowCount(); i++) {	
			try {				
				String[] skeys = new String[2];					
				ArrayList<String> values =  new ArrayList<String>();
				
				// Item data is {column 1, column 5}; the click handler reads them as SCode and
				// PayID.
				skeys[0] = m_grList.getItemData(i, 1); //SCode
				skeys[1] = m_grList.getItemData(i, 5); //PayID
				
				values.add(m_grList.getItemData(i, 1).trim()); //SCode
				values.add(m_grList.getItemData(i, 2).trim()); //종목명
				// Column 3 is shown through the 99-99 99:99 mask; columns 4, 6 and 7 are displayed
				// trimmed.
				values.add(ObjectUtils.stringWithFormat("99-99 99:99", m_grList.getItemData(i, 3).trim())); //예약시간					
				values.add(m_grList.getItemData(i, 4).trim()); //남은시간							
				values.add(m_grList.getItemData(i, 6).trim()); //시작구분
				values.add(m_grList.getItemData(i, 7).trim()); //재생가능 유무										
				
				ListItemInfo item = new ListItemInfo();
				item.type = ListItemInfo.ItemType.VOD;
				
				item.setData(skeys);
				item.setView(new VODItem(mContext, values));
				list.add(item);
			} catch (Exception e) {
				continue;
			}					
		}				
		
		m_nListDataCount = m_grList.getValidRowCount();
		
		((AxListAdapter) mListView.getAdapter()).updateList(list);			
				
		m_bWait = false;
	}
			
	/**
	 * Type 1 is a TR reply, type 4 a named command and type 5 teardown; other types are ignored.
	 */
	@Override
	public void onRecv(int type, final Message msg) {
		switch (type) {
		case 1:						
			// Parsing is posted to the list view's thread; the null check covers a teardown that
			// happens before the runnable runs.
			mListView.post(new Runnable() {
				@Override
				public void run() {					
					// msg.arg2 holds the TR key, msg.arg1 the size and msg.obj the reply bytes; an
					// unknown key runs no parser.
					if (mHandler == null) return;
					switch (msg.arg2) {
						case TRKEY_TRADESTRATEGY: dispatchTradeStrategyTR((byte[])msg.obj, msg.arg1); break;
						case TRKEY_INFONOTE: dispatchInfoNoteTR((byte[])msg.obj, msg.arg1); break;
						case TRKEY_OFFICIAL: dispatchOfficialTR((byte[])msg.obj, msg.arg1); break;														
					}
					
					// m_bWait is cleared 100 ms after the new rows are set, so onScroll calls in
					// that window cannot post NEXT_TR.
					mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_WAIT_OFF, 100);
				}		
			});							
			break;
		
		case 4:
			// m_obj[0] names the command and m_obj[1] carries its string argument; unknown names
			// are ignored, and setVideoView cannot be undone.
			AxisEvents.evArgs arg = (AxisEvents.evArgs)msg.obj;
			
			if (arg.m_obj[0].equals("setListType"))
				setListType((String) arg.m_obj[1]);
			else if (arg.m_obj[0].equals("setEventCode"))
				setEventCode((String) arg.m_obj[1]);
			else if (arg.m_obj[0].equals("requestList"))
				requestList((String) arg.m_obj[1]);
			else if (arg.m_obj[0].equals("setList"))
				setList((String) arg.m_obj[1]);
			else if (arg.m_obj[0].equals("clearList"))
				clearList();
			else if (arg.m_obj[0].equals("setVideoView"))
				m_bVideoView = true;
			break;
			
		case 5:			
			// Pending messages are removed before fields are nulled, so no queued step runs
			// against cleared state.
			if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
			mRect = null;
			mListView = null;
			mAdapter = null;
			mFormInterface = null;
			mContext = null;
			mParentView = null;
			
			mEventCode = null;
			mCurrentPage = null;
			mNextPage = null;
			mKeyword = null;
			
			mHandler = null;
			m_grList = null;
			
			break;		
		}
		
		return;
	}
	
	/**
	 * Starts a TR page request for InfoNote, TradeStrategy or CodeOfficial; other types only set
	 * the keyword and m_bWait.
	 */
	public void requestList(String keyword) {
		mKeyword = keyword;
		m_bWait = true;
		
		// The first call keeps "0001"; later calls add 1 with no zero padding, so "0001" becomes
		// "2" and then "3".
		if (mCurrentPage != null) {
			mNextPage = String.valueOf(Integer.parseInt(mNextPage) + 1);
		}
		
		mCurrentPage = mNextPage;			
		
		switch(mListType) {
		case InfoNote: requestInfoNoteTR(); break;
		case TradeStrategy: requestTradeStrategyTR(); break;
		case CodeOfficial: requestCodeOfficialTR(""); break;
		default: break;
		}
	}

	/**
	 * Sends message 134 with a six-slot block in which slot 0 stays null: key, TR code, body, body
	 * length and option fill slots 1 to 5.
	 */
	void requestTR(int key, String trCode, byte[] data, int option) {
		Message msg = new Message();
		msg.what = 134;
		
		AxisEvents.evArgs evArgs = new AxisEvents.evArgs();
		evArgs.m_countObj = 6;
		evArgs.m_obj = new Object[evArgs.m_countObj];		
		
		evArgs.m_obj[1] = key;
		evArgs.m_obj[2] = trCode;
		evArgs.m_obj[3] = data;
		evArgs.m_obj[4] = data.length;
		evArgs.m_obj[5] = option;
		
		msg.obj = evArgs;
		mFormInterface.m_FormInterface.OnMessage(msg);
	}
	
	public void setEventCode(String code) {
		mEventCode = code;		
	}
	
	/**
	 * Goes through the handler, so the grid is read after any SEND_LIST already queued.
	 */
	private void setList(String strtype) {
		Message msg = new Message();
		msg.what = HANDLE_MESSAGE_SET_LIST;
		msg.obj = strtype;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Grid types fetch their grid by name and, except NetInfoNote, start a load at once; TR types
	 * only record the type and wait for requestList.
	 */
	public void setListType(String value) {
		if (value.equals(LISTTYPE_INFONOTE)) {
			mListType = ListType.InfoNote;			
		}
		else if (value.equals(LISTTYPE_INVESTSTRATEGY)) {
			mListType = ListType.InvestStrategy;	
			
			m_grList  = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);

			sendListTR();
		}
		else if (value.equals(LISTTYPE_NEWS)) {
			mListType = ListType.News;	
			
			m_grList  = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);

			sendListTR();
		}
		else if (value.equals(LISTTYPE_NOTICE)) {
			mListType = ListType.Notice;				
		}
		else if (value.equals(LISTTYPE_VOD)) {
			mListType = ListType.VOD;	
			
			m_grList  = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);

			sendListTR();
		}
		else if (value.equals(LISTTYPE_TRADESTRATEGY)) {
			mListType = ListType.TradeStrategy;	
		}	
		else if (value.equals(LISTTYPE_NETINFONOTE)) {
			// NetInfoNote fetches its grid but starts no load here; its rows arrive through a
			// later setList.
			mListType = ListType.NetInfoNote;	
			
			m_grList  = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
						
		}
		else if (value.equals(LISTTYPE_CODEOFFICIAL)) {
			mListType = ListType.CodeOfficial;																
		}
		else if (value.equals(LISTTYPE_OFFICIAL)) {
			mListType = ListType.Official;	
			
			m_grList  = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
			m_grList2 = (axGrid) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST2);
			
			sendListTR();
		}
	}
	
	/**
	 * Notice and TradeStrategy have no grid loader, so SET_LIST does nothing for them.
	 */
	enum ListType {
		InfoNote,
		InvestStrategy,
		TradeStrategy,
		Notice,
		News,
		VOD,
		NetInfoNote,
		CodeOfficial,
		Official
	}
}
