/*
 * Watches four holding groups of one user and raises a popup with a selected list of holdings when
 * a group's mix of gains and losses meets its target return. The run-method "getGroup" reads the
 * user and each group's target rate from the form, then sends one request per group. Each stream
 * reply is cut into header fields and grid rows, stored in m_gridData, and handed to that group's
 * BalanceItem. Push messages update current prices in every BalanceItem, and a timer recalculates
 * all groups every five minutes on the UI thread. When a recalculation yields a changed, non-empty
 * top list, BalanceItem posts POPUP to m_Handler, which pushes the group and names to the form and
 * shows the popup; the destroy command stops the timer and drops all state.
 */
package axis.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.PossesionInfo;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class Balances implements piAxisFormListener {
	// Interface
	AxisFormInterface m_Interface = null;
	// Context
	private Context m_context = null;
	// TR
	public final static String TR_INVEST = "PIAOSIGN";
	private static String GROUPITEM_TR = "AO060030";
	// etc
	private static final int MAX_COL = 10;
	private static final int GROUP_COUNT = 4;
	private static final int ITEM_COUNT = 30;
	
	//
	private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);
	private static final int POPUP = 1;
	private static String POPUP_MSG = "AI000003";
	
	//----------- axCode -----------
	// edit
	private String						m_sUser = "";				// 사용자번호
	public axEdit						m_UserEdit = null;			// UserID Edit
	// grid
	public axGridEx						m_GroupGx = null;			// GroupList
	private ArrayList					m_GroupList = null;			// 그룹 리스트
	
	private String[]					m_arrData = null;
	/**
	 * Parsed reply rows as [group 0..3][row 0..29][column 0..9], filled by SplitGrid; m_nCount
	 * holds how many rows of each group are valid, so rows past that count can still hold data
	 * from an earlier reply.
	 */
	private String[][][]				m_gridData = null;
	private int[]						m_nCount = null;
	private int							m_nCol = 0;

	/**
	 * One BalanceItem per group, indexed by the 0-based group number; only request and reply
	 * numbering run from 1 to 4.
	 */
	ArrayList<BalanceItem>				m_arrItem = null;
	
	//------------------------------------------------------------------
	// Timer
	private TimerTask 					m_tTask = null;
	private Timer 						m_Timer = null;
	Handler								m_Handler = null;
	//------------------------------------------------------------------
	
	//=========================Constructor====================================
	 public Balances(Context context, AxisFormInterface Interface) {
		 
		 m_context = context;
		 m_Interface = Interface;

		 Initialize();
		 // onRecv receives the messages delivered through the listeners registered below.
		 m_Interface.m_Listener = this;
		 m_Interface.setListener("RUNMETHOD_LISTENER");
		 m_Interface.setListener("STREAM_LISTENER");
		 m_Interface.setListener("PUSH_LISTENER");

		 //-------------------------------------------------------
		 m_Handler = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					// POPUP is sent from calculate() with the 0-based group in arg1. The
					// form receives the group 1-based, together with the tab-separated names of
					// the top list.
					case POPUP:
						StringBuffer codeList = new StringBuffer();
						// Reads the group's top list as it stands when the message is handled,
						// which can differ from the moment calculate sent it.
						Iterator<PossesionInfo> it = m_arrItem.get(msg.arg1).m_topDataList.iterator();
						
						while(it.hasNext()) {
							PossesionInfo item = it.next();
							codeList.append(item.m_strCodeName + "\t");
						}
						
						m_Interface.m_FormInterface.push("POSSESSION_CURRENT", String.format("%d", msg.arg1+1));
						m_Interface.m_FormInterface.push("CLEAR_CODE", codeList.toString());
						createBodyShowPopUp();
						break;
					}
				}
			};
		//-------------------------------------------------------
		 
	 }
	
	//====================== OnMessage ================================
	private void AxFree()
	{
		// Reset must run while m_arrItem is still set, since it walks every item; the timer is
		// cancelled and pending handler messages and posted calculations are removed before
		// m_Handler is nulled.
		Reset();
		
		// 개별 아이템 메모리 해제
		for(BalanceItem item : m_arrItem)
			item.BalanceFree();
		
		// 주기 계산 타이머 중지
		if (m_Timer != null)
			m_Timer.cancel();
		
		m_Handler.removeCallbacksAndMessages(null);
		m_Handler = null;
		m_GroupList = null;
		m_gridData = null;
		m_nCount = null;
		m_arrItem = null;
		
		m_tTask = null;
		m_Timer = null;
	}
	
	private void AxMethod(Message msg)
	{
		evArgs e = (evArgs) msg.obj;
		// Only the name "getGroup" is acted on; any other method name is ignored.
		String sFunName = (String)e.m_obj[0];
		
		// 메소드에 따라 함수 호출
		if (sFunName.equals("getGroup")) {
			// 사용자 그룹리스트 조회
			getGroupData();
		}
	}
	
	private void AxPush(Message msg) {
		
		for(int i=0;i<m_arrItem.size();i++){
			m_arrItem.get(i).pushItem(msg);
		}
	}
	
	private void AxStream(Message msg)
	{
		// arg2 carries the 1-based group number of the reply; values 1 to 4 go to receiveGroup
		// with arg1 as size, anything else is dropped.
		int nSubindty = msg.arg2;

		// TR에 따라 수신 처리
		switch (nSubindty) {
		case 1:
		case 2:
		case 3:
		case 4:
			byte[] aData = (byte[]) msg.obj;
			receiveGroup(aData, msg.arg1, msg.arg2);
			break;
		}
	}

	//============================= Etc Function ===============================
	private void Initialize() {
		
		// list
		m_GroupList			= new ArrayList<GroupInfo>();
		
		// edit
		m_UserEdit = (axEdit) m_Interface.m_FormInterface.getObject(Balances.AXUSERID);
		
		// 
		m_GroupGx = (axGridEx) m_Interface.m_FormInterface.getObject(Balances.AXGROUPGRID);
		
		// Array.newInstance builds the full 4 x 30 x 10 array at once, so every row slot exists
		// before any reply arrives.
		int dim[] = new int[] { GROUP_COUNT, ITEM_COUNT, MAX_COL };
		m_gridData = (String[][][]) Array.newInstance(String.class, dim);
		
		m_nCount = new int[4];
		
		m_arrItem = new ArrayList<BalanceItem>();
		
		//----------------------------------------------------------------
		m_tTask = new TimerTask() {
			
			@Override
			public void run() {
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						for(BalanceItem item : m_arrItem)
							item.calculate();
					}
				});
			}
		};
		m_Timer = new Timer();
		// Recalculates every group every 300000 ms (5 minutes), first after 5 minutes, on the UI
		// thread through m_Handler. That delay is why m_Handler can be created after Initialize().
		m_Timer.schedule(m_tTask, 5*60*1000, 5*60*1000);	// 5분 간격으로 진행
		//----------------------------------------------------------------
		
		// 그룹 수 만큼 계산 아이템 생성
		for (int i=0; i < GROUP_COUNT ;i++)
		{
			// Each item keeps its 0-based group so the POPUP it sends names the right group.
			BalanceItem item = new BalanceItem(i);
			m_arrItem.add(item);
		}
	}
	
	/**
	 * Clearing m_bFirst makes the next calculate on each item only record its top list without
	 * raising a popup, so reloading groups does not pop up at once.
	 */
	private void Reset() {
		
		// list
		m_GroupList.clear();
		m_arrData = null;
		
		for(BalanceItem item : m_arrItem)
			item.m_bFirst = false;
	}
	
	//===================== Key Array ========================================
	// ========================================================================
	//										User
	// ========================================================================
	private static String AXUSERID = "etUserID";
	private static String AXGROUPGRID = "gxGroupList";

	//====================== Etc Function =======================================

	// String type Parser
	public static String Parser(String charsetName, String source, int len) {
		
		// Returns the longest prefix of source whose encoding fits in len bytes; a null or empty
		// source or len below 1 gives "".
		if(source == null || source.length() == 0 || len < 1)
			return "";

		Charset cs = Charset.forName(charsetName);
		CharBuffer cb = CharBuffer.wrap(source);
		ByteBuffer bb = ByteBuffer.allocate(len);
		CharsetEncoder ce = cs.newEncoder();

		// The encoder stops before the first character that would overflow the buffer, and the
		// written bytes are decoded back. With MS949 a Korean character takes 2 bytes, so len 4
		// over two ASCII letters followed by two Korean characters keeps the letters and one
		// Korean character, while len 3 keeps only the letters.
		ce.encode(cb, bb, true);
		bb.flip();

		CharBuffer decodeCB = cs.decode(bb);

		return decodeCB.toString();
	}

	final void createBodyShowPopUp() {
		
		// Called only from the POPUP handler, after the group and code list have been pushed to
		// the form.
		Message msg = new Message();
		msg.what = 132;
		evArgs e = new evArgs();
		
		e.m_countObj = 8;
		e.m_obj = new Object[e.m_countObj];
		e.m_obj[0] = POPUP_MSG;			// POPUP msgID
		e.m_obj[1] = POPUP;				// VISIBLE(BOOLEAN) 1:SHOW POPUP, 2:DISMISS POPUP
		e.m_obj[2] = 0;					// TOP POSITION
		e.m_obj[3] = 1;					// 1:VISIBLE_BODY 0:INVISIBLE_BODY
		e.m_obj[4] = 0;					// 1:VISIBLE_TITLE 0:INVISIBLE_TITLE
		e.m_obj[5] = 0;					// 0:LEFT POSITION(Loading시 아무때나..!!) 1:LEFT POSITION(Loading시 가운데)
		e.m_obj[6] = SHOWBODY_WIDTH;	// POPUP WIDTH
		e.m_obj[7] = SHOWBODY_HEIGHT;   // POPUP HEIGHT
		
		msg.obj = e;
		
		m_Interface.m_FormInterface.OnMessage(msg);
	}
		
	private void getGroupData() {
		Reset();

		// 사용자 코드 설정
		m_sUser = m_UserEdit.getData();
		
		// 그룹 데이터 설정
		for (int nRow = 0; nRow < m_GroupGx.getRowCount(); nRow++) {

			GroupInfo group = new GroupInfo();
			group.m_index = m_GroupGx.getItemData(nRow, GroupInfo.INDEX);		// 1	
			group.m_name = m_GroupGx.getItemData(nRow, GroupInfo.NAME);			// 2
			group.m_rate = m_GroupGx.getItemData(nRow, GroupInfo.RATE);			// 3
			
			// Grid row n sets the target of BalanceItem n; a rate that is not a number makes
			// Double.parseDouble throw.
			m_arrItem.get(nRow).SetRate(Double.parseDouble(group.m_rate));

			m_GroupList.add(group);
		}
		
		// 그룹 정보에 따라 TR 호출
		for (int i = 1; i <= 4; i++)
			requestGroup(i);
	}
	
	private void requestGroup(int nGroupIndex) {
		// 그룹 조회 대상 추출
		String sGroupId = ObjectUtils.convertStringToNString( m_sUser,12, true );			// 조회할사용자번호
		sGroupId += ObjectUtils.convertStringToNString(String.format("%d", nGroupIndex), 1, true);			// 그룹번호
		sGroupId += ObjectUtils.convertStringToNString(String.format("    "), 1, true );					/// 필터{C4}
		
		requestTR(nGroupIndex, GROUPITEM_TR, sGroupId.getBytes(), 0);
	}

	private void requestTR(int nGroupIndex, String tr, byte[] buffer, int noption) {
		Message msg = new Message();
		msg.what = 134;
		
		evArgs e = new evArgs();
		e.m_countObj = 6;
		e.m_obj = new Object[e.m_countObj];
		e.m_obj[1] = nGroupIndex;
		e.m_obj[2] = tr;
		e.m_obj[3] = buffer;
		e.m_obj[4] = buffer.length;
		e.m_obj[5] = noption;
		
		msg.obj = e;
		m_Interface.m_FormInterface.OnMessage(msg);
	}

	public void SplitGrid(String str, HashMap<Integer, Integer> mapkey,
			int nCountCount, int nGroup) {
		// Grid 데이터 처리

		int nLen = 0;
		int start = 0;
		String data = str;
		m_nCol = mapkey.size();

		for (int nRow = 0; nRow < nCountCount; nRow++) {
			for (int nCol = 0; nCol < mapkey.size(); nCol++) {
				// mapkey maps column position 0..n-1 to its byte width, in the order SplitStruct
				// met the grid fields.
				nLen = mapkey.get(nCol);

				// Cells are cut by byte width, not character count: Parser returns as many
				// characters as fit in nLen MS949 bytes, and data advances by that many characters
				// so the next cell starts right after.
				m_gridData[nGroup][nRow][nCol] = Parser("MS949", data, nLen);

				start = m_gridData[nGroup][nRow][nCol].length();
				data = data.substring(start);

				// Cells are trimmed and blank cells become "0", so the number parsing in SetItem
				// sees a number.
				m_gridData[nGroup][nRow][nCol] = m_gridData[nGroup][nRow][nCol].trim();

				if(m_gridData[nGroup][nRow][nCol].isEmpty())
		    		m_gridData[nGroup][nRow][nCol] = "0";
			}
		}
	}

	public String[] SplitStruct(byte[] data, int size, int[] dataSize, int nGroup) {
		
		// 데이터를 Array 형태로 받아옴
		String str = "";
		try {
			// A failed decode leaves str empty.
			str = new String(data, 0, data.length, "MS949");
		} catch (UnsupportedEncodingException e) {
            e.printStackTrace();
		}
		
		int totalLen = str.length();
		// 그리드형 데이터는 key를 이용해 추후 분리
		int nCountkey = 0;
		HashMap<Integer, Integer> mapkey = new HashMap<Integer, Integer>();
		String[] result = new String[dataSize.length];
		
		int cntData = 0;
		for (cntData = 0; cntData < dataSize.length; cntData++) {
			if (totalLen < 0)
				return result;

			// Sizes below 9000 are header fields cut from the front by character count; 9000 or
			// more marks a grid column whose width is size % 9000, so 9012 gives a 12-byte column.
			// Grid entries leave their result slot null.
			if (dataSize[cntData] < 9000) {
				result[cntData] = str.substring(0, dataSize[cntData]);
				str = str.substring(dataSize[cntData]);
				result[cntData] = result[cntData].trim();
				
				if(result[cntData].isEmpty())
		    		result[cntData] = "0";
				
			} else {
				mapkey.put(nCountkey, dataSize[cntData] % 9000);
				nCountkey++;
			}

		}
		
		// result[0] must be the row count; for receiveGroup's layout it is the 4-character first
		// field, so "   3" trims to "3" and three rows are parsed from the rest of str.
		int nCountCount = Integer.parseInt(result[0]);
		m_nCount[nGroup] = nCountCount;
		SplitGrid(str, mapkey, nCountCount, nGroup);

		return result;
	}
	
	//=================== axPiEventListener ================================

	@Override
	public void onRecv(int nCmd, Message msg) {

		// 1 stream, 2 push, 4 run method, 5 destroy; other codes are ignored.
		switch( nCmd )
		{
			case 2:		// push
				AxPush(msg);
				break;
			case 4:		// run method
				AxMethod(msg);
				break;
			case 1:		// stream
				AxStream(msg);
				break;
			case 5:		// destroy
				AxFree();
				break;
			}
	}

	public void receiveGroup(byte[] data, int size, int index) {
		
		int dataList[];
		m_arrData = null;
		
		// Reply layout: a 4-character row count, then ten grid columns of 12, 12, 4, 40, 9, 9, 9,
		// 9, 9 and 1 bytes, matching MAX_COL.
		dataList = new int[] { 4, 9012, 9012, 9004, 9040, 9009, 9009, 9009, 9009, 9009, 9001 }; // 수신 명세 Data list
		
		// Converts the 1-based group from the reply to the 0-based index of m_gridData and
		// m_arrItem.
		index -= 1;
		
		m_arrData = SplitStruct(data, size, dataList, index);
		
		// 아이템별 개별 리스트 세팅
		BalanceItem item = m_arrItem.get(index);
		// Hands over the group's whole row slice with its row count; SetItem reads only the first
		// m_nCount rows.
		item.SetItem(m_gridData[index], m_nCount[index]);
	}

	// ========================================================================
	//								GroupInfo
	// ========================================================================
	public class GroupInfo {
		public String			m_index;		// 1
		public String			m_name;			// 2
		public String			m_rate;			// 3
		
		// int
		public static final int 	INDEX = 0;
		public static final int 	NAME = 1;
		public static final int 	RATE = 2;
		
		@Override
		public String toString() {
			return String.format("Index:[%s] name:[%s] rate:[%s]", m_index, m_name, m_rate );
		}
	}

	// ========================================================================
	//								GroupItem
	// ========================================================================
	public class GroupItem {
		
		public String			m_name;			// 1
		public double			m_benefit;		// 2
		public double			m_buy;			// 3
		public double			m_sell;			// 4
		public double			m_count;		// 5
		public double			m_price;		// 6
		
	}
	
	// ========================================================================
	//								BalanceItem
	// ========================================================================
	class BalanceItem {
		
		// 
		private ArrayList<PossesionInfo>			m_DataList;
		/**
		 * m_topDataList is read by the POPUP handler on the UI thread; m_DataList holds the parsed
		 * holdings, and m_ItemDataList is a working copy that calculate sorts and drains.
		 */
		ArrayList<PossesionInfo>					m_topDataList;
		private ArrayList<PossesionInfo>			m_ItemDataList;
		
		/**
		 * Maps each trimmed real-time code to its position in m_DataList, for pushItem.
		 */
		private HashMap<String, Integer>			m_CodeHash;	// Code hashMap
		/**
		 * Codes and names of the previous top list, captured at the start of calculate to detect a
		 * change.
		 */
		private HashMap<String, String>				m_popHash;
		/**
		 * False until the first calculate after construction or Reset; that call only records and
		 * never posts POPUP.
		 */
		boolean 									m_bFirst;
		
		/**
		 * Target return in percent, compared against returns computed as gain / principal * 100.
		 */
		private double								m_target;
		private double								m_NowRevenge;
		
		private int									m_Group;
		
		
		/**
		 * Column positions inside one grid row; columns 2, 8 and 9 are not read here.
		 */
		static final int BAL_RCODE = 0;
		static final int BAL_CODE = 1;
		static final int BAL_NAME = 3;
		static final int BAL_CURR = 4;
		static final int BAL_BUY = 6;
		static final int BAL_VOL = 7;
		static final int BAL_RATE = 5;
		
		public BalanceItem(int m_group) {
			m_DataList = null;
			m_topDataList = null;
			m_ItemDataList = null;
			m_CodeHash = null;
			m_popHash = null;
			m_bFirst = false;
			
			m_target = 0.0f;
			m_NowRevenge = 0.0f;
			
			m_Group = 0;
			m_Group = m_group;
			
			m_DataList = new ArrayList<PossesionInfo>();
			m_topDataList = new ArrayList<PossesionInfo>();
			m_ItemDataList = new ArrayList<PossesionInfo>();
			m_CodeHash = new HashMap<String, Integer>();
			m_popHash = new HashMap<String, String>();
		}
		
		public void BalanceFree() {
			
			m_DataList = null;
			m_topDataList = null;
			m_ItemDataList = null;
			m_CodeHash = null;
			m_popHash = null;
		}
		
		// 데이터 세팅
		public void SetItem(String[][] arrItem, int nCol) {
			
			m_DataList.clear();
			m_CodeHash.clear();

			// nCol is the row count; with zero rows the lists are emptied, no calculation runs,
			// and the previous top list stays.
			if(nCol == 0)
				return;
			
			for(int i=0; i<nCol; i++) {
				PossesionInfo setiItem = new PossesionInfo();
				
				setiItem.m_strRTSCode = arrItem[i][BAL_RCODE];
				setiItem.m_strCode = arrItem[i][BAL_CODE];
				setiItem.m_strCodeName = arrItem[i][BAL_NAME];
				setiItem.m_strCurrent = arrItem[i][BAL_CURR];
				// A sign anywhere in the value makes the first character be dropped, so "+1200"
				// becomes 1200; the rest must parse as a whole number or Long.parseLong throws.
				setiItem.m_lBuyPrice = Long.parseLong( arrItem[i][BAL_BUY].contains("+") || arrItem[i][BAL_BUY].contains("-") ?
						arrItem[i][BAL_BUY].substring(1, arrItem[i][BAL_BUY].length()).trim() : arrItem[i][BAL_BUY] );
				
				setiItem.m_lBuyVol = Long.parseLong( arrItem[i][BAL_VOL] );
				
				// A leading + or - is dropped before parsing, so "-1500" gives 1500.
				setiItem.m_dCurrent = Float.parseFloat(
						setiItem.m_strCurrent.charAt(0) != '+' && setiItem.m_strCurrent.charAt(0) != '-' ?
						setiItem.m_strCurrent.trim() : setiItem.m_strCurrent.substring(1, setiItem.m_strCurrent.length()).trim() );
				
				setiItem.Doit();
				
				// The code is trimmed only after Doit, and this trimmed form is the key pushItem
				// looks up.
				setiItem.m_strRTSCode = setiItem.m_strRTSCode.trim();
				// Hash 저장
				m_CodeHash.put(setiItem.m_strRTSCode, i);
				
				m_DataList.add(setiItem);
			}
			
			// Recomputes right away; after Reset this first call only sets m_bFirst.
			calculate();
		}
	 
		public void SetRate(double rate) {
			m_target = rate;
		}
		
		public void calculate() {
			
			int i = 0;
	
			m_popHash.clear();
			
			for(PossesionInfo item : m_topDataList) {
				m_popHash.put(item.m_strCode, item.m_strCodeName);
			}
			
			m_topDataList.clear();
			
			m_ItemDataList.clear();
			
			// Works on a copy so sorting and removal leave m_DataList order intact, which the
			// positions in m_CodeHash depend on.
			m_ItemDataList.addAll(m_DataList);
			
			double sell = 0, buy = 0, rate = 0, sellOrgin = 0;
			double current = 0;
			double nPrice = 0;
			double nTotalOrgin = 0;
			
			for(PossesionInfo item : m_ItemDataList)
			{
				current = item.m_dCurrent;
				nPrice = item.m_lBuyPrice;
				
				nTotalOrgin += item.m_InitValances;
				// 평가금액이 매입가격보다 작으면 매도
				if(nPrice > current) {
					
					sell += item.m_Valances - item.m_InitValances;	// 평가금액에서 매입가격을 빼서 매도금액을 구함
					sellOrgin += item.m_InitValances;								// 매입금액의 총합
					rate += item.m_Valances;									// 평가금액의 총합
					
					m_topDataList.add( m_ItemDataList.get(i) );
					
				} else {	// 평가금액이 매입가격보다 높을경우 매수
					buy += item.m_Valances - item.m_InitValances;	// 평가금액에서 매입가격을 빼서 매수금액을 구함
				}
				
				i++;
			}
			
			// With no principal the method returns early, leaving the losing items in
			// m_topDataList and m_NowRevenge and m_bFirst unchanged.
			if (nTotalOrgin <= 0) {	// 원금 체크
				return;
			}
			
			double dRevenge = 0;
			
			// 손실이 수익 이상이거나 전체 수익률이 목표 수익률보다 적으면 TopDataList 삭제
			if ( Math.abs(sell) >= Math.abs(buy) || (sell + buy) / nTotalOrgin * 100 < m_target ) {

				m_topDataList.clear();
				
			}
			
			else
			{	
				// 매도 대상 손익이 0인 경우
				if ( sell == 0 ) {
					
					// 수익률이 낮은 순으로 재정렬
					Collections.sort( m_ItemDataList, new Comparator<PossesionInfo>() {
						public int compare(PossesionInfo item1, PossesionInfo item2) {
							return (item1.m_dRevenue < item2.m_dRevenue) ? -1 :
								   (item1.m_dRevenue > item2.m_dRevenue) ? 1 : 0;
						}
					});
	
					buy = 0; sell = 0;
					
					// Each pass takes the head and removes it; items at or below their buy price
					// are removed without being added.
					while (dRevenge <= m_target && m_ItemDataList.size() != 0) 
					{
						i = 0;
						
						current = m_ItemDataList.get(i).m_dCurrent;
						
						// 현재가가 매입가격보다 높으면 추가
						if(m_ItemDataList.get(i).m_lBuyPrice < current) {
							
							m_topDataList.add( m_ItemDataList.get(i) );
							
							sell += m_ItemDataList.get(i).m_Valances;
							
							buy += m_ItemDataList.get(i).m_InitValances;	// 원금
							
							dRevenge = (sell - buy) / buy * 100;		// 수익률
						} 
						
						// 없애버림
						m_ItemDataList.remove(i);
					}
				}
				
				else
				{
					
					// 수익률이 낮은 순으로 재정렬
					Collections.sort( m_ItemDataList , new Comparator<PossesionInfo>() {
						public int compare(PossesionInfo item1, PossesionInfo item2) {
							return (item1.m_dRevenue < item2.m_dRevenue) ? -1 :
								   (item1.m_dRevenue > item2.m_dRevenue) ? 1 : 0;
						}
					});

					// Losses are offset: the sums start from the losers' totals and gainers are
					// added lowest m_dRevenue first. In the example, adding 1050 gives 1950 /
					// 2000, -2.5 percent, then 1300 gives 3250 / 3000, 8.3 percent, above 5, so
					// the list holds the loser and both gainers.
					i = 0;
					
					while (dRevenge <= m_target && m_ItemDataList.size() != 0) 
					{
						current = m_ItemDataList.get(i).m_dCurrent;
						
						// 현재가가 매입가격보다 높으면 추가
						if(m_ItemDataList.get(i).m_lBuyPrice < current) {
							
							m_topDataList.add( m_ItemDataList.get(i) );
							
							rate += m_ItemDataList.get(i).m_Valances;
							
							sellOrgin += m_ItemDataList.get(i).m_InitValances;	// 원금
							
							dRevenge = ( rate - sellOrgin ) / sellOrgin * 100;	// 수익률
						} 
						
						// 없애버림
						m_ItemDataList.remove(i);
					}
				}
			}

			// 현재수익률 저장
			m_NowRevenge = dRevenge;
			
			//--------------------------------------------------------------------------------------
			if(!m_bFirst) {
				m_bFirst = true;
				return;
			}
			
			if(m_topDataList.size() == 0)
				return;
	
			// A popup goes out only when the new non-empty list differs from the snapshot, by size
			// or by a code missing from it; the same codes in another order send nothing.
			if(m_topDataList.size() != m_popHash.size()) {
				Message msg = new Message();
				msg.what = POPUP;
				msg.arg1 = m_Group;
				m_Handler.sendMessage(msg);
				return;
			} else {
				for(PossesionInfo item : m_topDataList) {
					if(m_popHash.containsKey(item.m_strCode))
						continue;
					else
					{
						Message msg = new Message();
						msg.what = POPUP;
						msg.arg1 = m_Group;
						m_Handler.sendMessage(msg);
						break;
					}
				}
			}
		}
		
		public void pushItem(Message msg) {
			
			// Nothing happens before the first reply fills the list.
			if(m_DataList.size() == 0)
				return;
			
			evArgs e = (evArgs) msg.obj;
			int nIndex = 0;
			
			// Slot 0 holds the code and slot 2 the AxisPush record; each push reaches all four
			// items, but only an item holding the code changes.
			String sCode = (String)e.m_obj[0];
			
			if(m_CodeHash == null)
				return;
			
			if(m_CodeHash.containsKey(sCode)) {
				AxisPush push = (AxisPush)e.m_obj[2];
				
				if(push == null)
					return;
				
				// Field 23 is taken as the new current price; a value equal to the stored string
				// is skipped.
				String field23val = push.getData(23);
				
				nIndex = m_CodeHash.get(sCode);
				PossesionInfo item2 = m_DataList.get(nIndex);
				
				if(field23val != null && !field23val.equals(item2.m_strCurrent) ) {
					 
					item2.m_strCurrent = field23val.trim();
					// The stored string keeps any sign while m_dCurrent is its absolute value; the
					// timer's calculate, not the push, picks up the change.
					item2.m_dCurrent = Math.abs(Float.parseFloat(field23val.trim()));
					
					item2.Doit();
				
					m_DataList.set(nIndex, item2);
				}
			}
		}
		
	}
	 
}
