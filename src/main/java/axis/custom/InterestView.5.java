package axis.custom;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

public class InterestView implements piAxisFormListener {
	// 홈 속성
   private final int HOME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540f);
   private final int HOME_BOTTOM_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(80f);
   private final int HOME_VIEW_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(10f);
   private final int HOME_SCROLL_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(3f);
   
   // 관심 리스트 속성 
   private final int INTEREST_LIST_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50f);
   private final int INTEREST_LIST_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540f);
   private final int INTEREST_LIST_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(585f);

   
	AxisFormInterface m_Interface = null;
    InterestType m_type = InterestType.Home ;
    InterestFooterType m_Tab = InterestFooterType.Recent;
    Context m_context = null;
    
    
    private ViewGroup    m_viewForm                  = null;                      // 뷰 rout 뷰영역
    // 홈
    ListView        m_listHome                          = null;                  //관심그룹 리스트 정보 컨트롤
    AxListAdapter   m_HomeAdapter                       = null;                // 관심그룹 list 아답타  
    
    ArrayList       m_pArrFormList                      = new ArrayList();     // 프로그램 정보 read (ListItemInfo형태의 객체) 리스트
    private ArrayList       m_pArrFormHeight            = new ArrayList();   
    private axForm       m_pRegionScroll                = null;                // 해당 영역 객체
    private axForm       m_pRegionTab                   = null;                // 해당 영역 객체
    private View         m_pPlaceHolderView             = null;                // Base View 객체
    // 관심
    ListView        m_listInterest                           = null;                // 관심그룹 리스트 정보 컨트롤
    private axButton        m_btnInterestAdd          = null;                // 종목 추가 버튼
    private axButton        m_btnInterestEdit         = null;                // 편집 버튼
    axButton        m_btGroupCombo						= null;
    private axLabel         m_lableInter                = null;                // 관심그룹 상단 그룹명 
    private axLabel         m_lableCondState                = null;                // 조건검색 조건명 표시 
    axLabel                 m_lableTodayPre = null;                // 관심 홈그리드 '매수분석'   라벨  
    axLabel                 m_lableGoal = null;                // 관심 홈그리드 '매도분석'   라벨  
    // 추가 / 편집

    axGridEx               m_gxAddCodeSearch = null;
    private axEdit               m_etCodeListSearchedText = null;
    private axGridEx               m_gxCodeListSearch = null;
    private axGridEx m_gxHistoryList = null;
    private SearchType m_codeListType = SearchType.Stock;
    private axGridEx m_gxGroupEditGroup = null;
    axGrid m_grGroupList = null;
    // 기타
    private int m_nTabBottom  = 0 ;
    private int m_nActionBarHeight = 0;
    /**
     * These group fields are static and shared by every InterestView instance.
     */
    static String CURRENT_GROUPCODE;                               // 현재 조회하는 그룹 코드 
    static String CURRENT_CONDITION_GROUPCODE;                               // 현재 조회하는 그룹 코드 
    private static String CURRENT_CONDITION_GROUPNAME = null;                               // 현재 조회하는 조건 그룹명 
    static String CURRENT_POSS_GROUPCODE;                               // 현재 조회하는 그룹 코드 종목보유 코드 
    static ArrayList GROUP_LIST = null;                                  // 관심 그룹 리스트
    static HashMap GROUP_INFO = null;                                 // 관심 그룹 정보
    
    private ArrayList      m_arrStockList = null;
    private ArrayList      m_arrETFList = null;
    private ArrayList      m_arrHistoryList = null;
    private ArrayList      m_arrInterestList = null;
    private ArrayList		m_arrIndexList = null;
    private ArrayList    	m_arrForeignList = null;
    private ArrayList    	m_arrExchangeList = null;
    
    private boolean    m_bShowNewsList = true;
    private boolean m_bHomeInit = false;
   
   String TAG = InterestView.class.getName();

	private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener(){
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	    	// State 0 is SCROLL_STATE_IDLE. When scrolling stops, the touch flag that
	    	// m_listItemTouchListener set on the first visible child is cleared.
	    	if(scrollState == 0)
	    		((CustomInterestListItemView)(m_listInterest.getChildAt(0))).listItemTouch(false);
	    }
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			
		}
    };
    
    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
			
			int firstVisibleItem = 0;
			int headerCount = 0;
			
			// The home list carries two header views (the top panel and the placeholder), so
			// position-2 is the adapter index of the tapped row. A null item there ends the click
			// with nothing changed.
			if((ListItemInfo)(((AxListAdapter)m_HomeAdapter)).getItem(position-2) == null){
				return;
			}
			else if(m_HomeAdapter.getCount() != 0)
				firstVisibleItem = m_listHome.getChildAt(0).getTop();
			
			// firstVisibleItem holds the pixel top of the first child, not an index. A negative
			// value means the list is scrolled part-way, and then the header count is subtracted
			// before the "index" tag is stored.
			if(firstVisibleItem < 0){
				headerCount = m_listHome.getHeaderViewsCount();
				
				if(position-headerCount < ((ListItemInfo)(m_HomeAdapter.getItem(position-headerCount))).getTag().size())
					if(position-headerCount > -1)
						((AxListAdapter)m_HomeAdapter).setTag("index", Integer.toString(position-headerCount));
			}
			else{
				if(position < (((ListItemInfo)(m_HomeAdapter.getItem(position))).getTag().size())){
					if(position > -1)
						((AxListAdapter)m_HomeAdapter).setTag("index", Integer.toString(position));
				}
			}
			
			// Rows tagged "lost" can be indexed but are never selected or opened.
			if(((ListItemInfo)(m_HomeAdapter.getItem(position))).getTag().getBooleanValue("lost") == true)
				return;
			
			m_HomeAdapter.setItemSelect(position);

			String ownerCode = ((ListItemInfo)(((AxListAdapter)m_HomeAdapter).getItem(position))).getTag().getValue("userCode");
			String nName = ((ListItemInfo)(((AxListAdapter)m_HomeAdapter).getItem(position))).getTag().getValue("updateDate");
			String ncode = ((ListItemInfo)(((AxListAdapter)m_HomeAdapter).getItem(position))).getTag().getValue("Code");
			
			// A row with a userCode opens a screen. After 250 ms on a separate thread,
			// CURRENT_CODE and NOWVIEW are pushed before callBtnWork and intentForm run, so both
			// values are stored before the switch starts.
			if(ownerCode != null) {
				final String snName = nName;
				final String sncode = ncode;
				new Thread() {
					public void run() {
						try {
							Thread.sleep(250L);
							axLog.d("devlog", "스레드 실행 x");
							axLog.d("devlog", "NowView 값 : " + snName + "::::::::::  Code 값 : " + sncode);
							axLog.d(TAG, "@@ initializeHome  Form 이동 시작 strNowView  : " + snName);
							axLog.d(TAG, "@@ initializeHome  Form 이동 시작 String CURRENT_CODE  : " + sncode);
							pushData("CURRENT_CODE", sncode);
							pushData("NOWVIEW", snName);
							
							((MainActivity)MainActivity.getMainActivity()).callBtnWork(9);
							
							MainActivity.getMainInterface().intentForm(snName);
						} catch (InterruptedException localInterruptedException) {
						}
					}
				}
				.start();
			} else {
				if (m_type == InterestType.Home)
				{
					// In this branch the raw position indexes GROUP_LIST with no header offset.
					// GROUP_LIST holds keys into GROUP_INFO.
					CURRENT_GROUPCODE = ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(position)))).m_strGroupCode;
					pushData("CURRENT_GROUPCODE", CURRENT_GROUPCODE);
					pushData("CURRENT_CONDITION_GROUPCODE", CURRENT_CONDITION_GROUPNAME);
					
					// For group "90" the label is read through the list entry at this position,
					// not looked up by group code.
					if(CURRENT_GROUPCODE.equals("90")){
						m_lableInter.lu_settext("(" + ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(position)))).m_strGroupName.trim() + ")");
					}
					else{
						m_lableInter.lu_settext("(" + ((InterestGroupInfo)(GROUP_INFO.get(CURRENT_GROUPCODE))).m_strGroupName.trim() + ")");
					}
					
					((MainActivity)MainActivity.getMainActivity()).callBtnWork(MainFooterType.Interest.ordinal());
				}
				else
				{
					String nowView = MainActivity.getMainInterface().fetchData("NOWVIEW");
					String groupCode = null;
					String groupName = "";
					axLog.d("devlog", "InterestView.java::::::::::::MyItem_InterestName : " + nowView);
					
					// On screen "AI071000" the position indexes the condition list kept in
					// axRepository, and the group code comes from CURRENT_CONDITION_GROUPCODE.
					if(nowView.trim().equals("AI071000")){
						groupCode = CURRENT_CONDITION_GROUPCODE;
						groupName = ((ArrayList)(axRepository.getInstance().getHashMapValue(InterestView.class, "CURRENT_CONDITION_LIST"))).get(position).toString();
						MainActivity.getMainInterface().pushData("CURRENT_CONDITION_NAME", groupName);			
					}
					else{
						groupCode = ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(position)))).m_strGroupCode;
						groupName = ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(position)))).m_strGroupName;
						MainActivity.getMainInterface().pushData("CURRENT_GROUP_NAME", groupName);			
					}
					// CURRENT_GROUP_NAME is pushed in both branches. CURRENT_GROUP_CODE stays null
					// if no condition group code has been set.
					MainActivity.getMainInterface().pushData("CURRENT_GROUP_NAME", groupName);
					MainActivity.getMainInterface().pushData("CURRENT_GROUP_CODE", groupCode);
					
					((MainFooterView) ((MainActivity) MainActivity.getMainActivity()).m_InterestMainFet).coWork(groupCode);
					MainActivity.getMainInterface().intentForm(nowView);
				}
			}
		}
	};
	
	private View.OnTouchListener m_listItemTouchListener = new View.OnTouchListener() {
		
		public boolean onTouch(View view, MotionEvent ev) {
			int action = ev.getAction();
			if( action == MotionEvent.ACTION_MOVE ||  action ==MotionEvent.ACTION_UP){
				((CustomInterestListItemView)(m_listInterest.getChildAt(0))).listItemTouch(true);
			}
			
			// Returning false leaves the event to the ListView, so scrolling and item clicks still
			// work.
			return false;
		}
	};

    // 초기화 작업 
    private void initializeAddCode()
    {
		m_arrStockList = MainActivity.getMainInterface().getCodeList().getSortCodeData(1);
		m_arrETFList = MainActivity.getMainInterface().getCodeList().getSortCodeData(3);
		m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);
		m_arrInterestList = MainActivity.getMainInterface().getCodeList().getSortCodeData(4);
		
		// Only the first interest entry is kept. The get(0) call throws IndexOutOfBoundsException
		// when the list is empty.
		CodeInfo codeInfo = (CodeInfo) m_arrInterestList.get(0);
		m_arrInterestList.clear();
		m_arrInterestList.add(codeInfo);
		
		ArrayList codeIndex = MainActivity.getMainInterface().getCodeList().getSortCodeData(7);
		
		m_arrIndexList = new ArrayList();
		m_arrForeignList = new ArrayList();
		m_arrExchangeList = new ArrayList();
		
		
		ArrayList<CodeInfo> amArray = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> kospiArray = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> needbackArray = new ArrayList<CodeInfo>();
				
		// Names are ordered with String.compareTo, which compares UTF-16 code units and throws on
		// a null name.
		Comparator<CodeInfo> cmp = new Comparator<CodeInfo>() {
			public int compare(CodeInfo a1, CodeInfo a2) {
				return a1.strCodeName.compareTo(a2.strCodeName);
			}
			
		};
				
		// Index codes are sorted into three lists. strGubn "1" goes to the index list in source
		// order. strSubGubn "8" goes to the foreign list: names containing "/" come first, sorted,
		// then the other "8" entries, sorted. The exchange list gets "0" entries in source order,
		// then unmatched entries sorted, then "9" entries sorted.
		for(CodeInfo code : (ArrayList<CodeInfo>) codeIndex)
		{
			if(code.strGubn.equals("1"))
				m_arrIndexList.add(code);
			
			else if(code.strSubGubn.equals("8")){
				if(code.strCodeName.contains("/")){
					m_arrForeignList.add(code);
				}
				else{
					amArray.add(code);
				}
			}
			else if(code.strSubGubn.equals("0"))
				m_arrExchangeList.add(code);
			else if(code.strSubGubn.equals("9")){
				kospiArray.add(code);
			}
			else
				needbackArray.add(code);
		}
		
		Collections.sort(kospiArray, cmp);
		Collections.sort(needbackArray, cmp);
		
		for(CodeInfo code : needbackArray){
			m_arrExchangeList.add(code);
		}
		
		for(CodeInfo code : kospiArray){
			m_arrExchangeList.add(code);
		}
		
		
		Collections.sort(m_arrForeignList, cmp);
		Collections.sort(amArray, cmp);
		
		for(CodeInfo code : amArray){
			m_arrForeignList.add(code);
		}
      	
    	// In this grid the name goes in column 2 and the code in column 1. The grid is refreshed
    	// once after all rows are set.
    	for (int nIdx = 0; nIdx < m_arrStockList.size(); nIdx++)
    	{
    		m_gxAddCodeSearch.setItemData(((CodeInfo) m_arrStockList.get(nIdx)).strCodeName, nIdx, 2, false);
    		m_gxAddCodeSearch.setItemData(((CodeInfo) m_arrStockList.get(nIdx)).strCode, nIdx, 1, false);
    	}
    	
    	m_gxAddCodeSearch.refresh();
    }

    private void initializeCodeEdit()
    {
    	refreshCodeList();
    }
    
    private void initializeCodeList()
    {
    	axLog.d("devlog", "initializeCodeList 시작"); 
    	m_arrStockList = MainActivity.getMainInterface().getCodeList().getSortCodeData(1);
		m_arrETFList = MainActivity.getMainInterface().getCodeList().getSortCodeData(3);
		m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);
		m_arrInterestList = MainActivity.getMainInterface().getCodeList().getSortCodeData(4);
		
		CodeInfo codeInfo = (CodeInfo) m_arrInterestList.get(0);
		m_arrInterestList.clear();
		m_arrInterestList.add(codeInfo);
	    	
    	selectCodeListTab();
    }
    
    private void initializeDataInGrid()
    {
    	// Edit Blank
    	m_etCodeListSearchedText.setData("", true);
    	
    	m_gxCodeListSearch.clear();
    	
    	ArrayList myCodes = null;
    	switch (m_codeListType)
    	{
    	case Stock:
    		myCodes = m_arrStockList;
    		break;
    	case ETF:
    		myCodes = m_arrETFList;
    		break;
    	case History:
    		myCodes = m_arrHistoryList;
    		break;
    	// 관심
    	case TypeFuture:
    		myCodes = m_arrInterestList;
    		break;
    	}
    	
    	int i = 0;
    	// This grid uses the opposite layout to the add grid: code in column 0, name in column 1.
    	for (CodeInfo code : (ArrayList<CodeInfo>) myCodes)
    	{
    		m_gxCodeListSearch.setItemData(code.strCode, i, 0, false);
    		m_gxCodeListSearch.setItemData(code.strCodeName, i, 1, false);
    		i++;
    	}
    	
    	m_gxCodeListSearch.refresh();
    }
    
    private void initializeGroupEdit()
    {

        String strGroupName = "";

    	for (int nIdx = 0; nIdx <  GROUP_LIST.size(); nIdx++)
    	{
    		// Group "99" is skipped, but rows keep their GROUP_LIST index, so its row is left
    		// unfilled.
    		if(!GROUP_LIST.get(nIdx).equals("99"))
    		{
	    		
	    		strGroupName = ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(nIdx)))).m_strGroupName;
	    		m_gxGroupEditGroup.setItemData(strGroupName, nIdx, 0, false);
	    		
	    		m_gxGroupEditGroup.setItemData(((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(nIdx)))).m_strGroupCode, nIdx, 1, false);
    		}
    	}
    	
    	m_gxGroupEditGroup.refresh();
    }
    
    private void initializeGroupList()
    {
        // 그룹 정보 리스트 정보 세팅
        String strGroupName = "";
        String savedStr = popData("NOWVIEW");
        
        String savedCodeStr = popData("CURRENT_CODE");
        
        for (int nIdx = 0; nIdx <  GROUP_LIST.size(); nIdx++)
        {
        	// 지정된 화면에서 호출된 경우 그룹별 종목 수와 추가/삭제 버튼 표시
        	if( savedStr.trim().equals("AI070010") || savedStr.trim().equals("AI040000") || savedStr.trim().equals("AI031100") || savedStr.trim().equals("AI031300") ||
        			savedStr.trim().equals("AI032000") || savedStr.trim().equals("AI033000") || savedStr.trim().equals("AI030000")){
        		strGroupName = ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(nIdx)))).m_strGroupName + " (" + ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(nIdx)))).m_arrCodeList.size() +"/30)";
        		
        		m_grGroupList.setItemData(strGroupName, nIdx, 0, false);
        		
        		if(checkDuplicatedCode(nIdx, savedCodeStr)){
        			m_grGroupList.setItemData("삭제", nIdx, 1, true);
        			// The text color is set on the same cell with row and column each one higher
        			// than in setItemData.
        			m_grGroupList.lu_setTextColor(nIdx+1, 2, 5);
        		}else{
        			m_grGroupList.setItemData("추가", nIdx, 1, true);
        			m_grGroupList.lu_setTextColor(nIdx+1, 2, 232);
        		}
        		
        		// continue also skips the refresh call below for these rows.
        		continue;
        	}
        	
        	m_grGroupList.setItemData(((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(nIdx)))).m_strGroupName, nIdx, 0, false);
        	
        	m_grGroupList.refresh();
            
        }
    }
    
    private void initializeHistoryEdit(){
    	m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);


    	// The history list may be null, and then the grid is left untouched.
    	if(m_arrHistoryList != null)
    	{
    		for (int nIdx = 0; nIdx < m_arrHistoryList.size(); nIdx++)
	    	{
    			m_gxHistoryList.setItemData(((CodeInfo) m_arrHistoryList.get(nIdx)).strCodeName, nIdx, 1, false);
    			m_gxHistoryList.setItemData(((CodeInfo) m_arrHistoryList.get(nIdx)).strCode, nIdx, 2, false);
    			
	    	}
	    	
    		m_gxHistoryList.refresh();	
    	}
    	
    }
    
    private void initializeHome(boolean bSendTR)
    {
    	// m_bHomeInit is true only when no request is sent here.
    	m_bHomeInit = !bSendTR;
    	
    	m_pRegionScroll         = ((axForm)m_Interface.m_FormInterface.getObject("objScroll"));
    	m_pRegionTab = ((axForm)m_Interface.m_FormInterface.getObject("objTab"));
    	
    	axForm pParent              = (axForm)m_pRegionScroll.lu_getParent();          // 부모 객체 지정
    	
    	createStickyFormItem();
    	
        m_nTabBottom = pParent.lu_getAbsCoord("TAB0", 8);
    	// 관심그류 리스트 정보 초기화 
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HOME_WIDTH,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);      // layout 정의 (가로, 세로) 셋팅
    	params.setMargins(0, m_nTabBottom, 0, HOME_BOTTOM_MARGIN);                                                        // top margin 셋팅    
    	m_HomeAdapter = new AxListAdapter();   

        m_listHome = new ListView(m_context);                                                   // listview setting
        m_listHome.setAnimationCacheEnabled(false);
        m_listHome.setScrollingCacheEnabled(false);
        m_listHome.setLayoutParams(params);
        m_listHome.setBackgroundColor(0);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0x00)));
        m_listHome.setSelector(R.drawable.axis_custom_listitem_selector);   // 터치 명령	
        m_listHome.setSmoothScrollbarEnabled(true);
        m_viewForm.addView(m_listHome);
	
        // 기존에 구성되어 있던 view area 제거
	    m_viewForm.removeView(m_pRegionScroll.getView());
        m_viewForm.removeView(m_pRegionTab.getView());
        // 액션바 영역 폼을 차례로 탭 아래에 배치한다. 
        for(int nIdx2 = 0; nIdx2 < m_pArrFormList.size(); nIdx2++){
        	if(!((ListItemInfo)m_pArrFormList.get(nIdx2)).bActionBar)
        		break;
        	FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt((String)m_pArrFormHeight.get(nIdx2))), Gravity.TOP | Gravity.LEFT);      // layout 정의 (가로, 세로) 셋팅
        	params2.setMargins(0, m_nTabBottom+(int)AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight), 0, 0);                                           
        	((ListItemInfo)m_pArrFormList.get(nIdx2)).getView().setLayoutParams(params2);
        	m_viewForm.addView(((ListItemInfo)m_pArrFormList.get(nIdx2)).getView());
        	// m_nActionBarHeight is never reset here, so calling initializeHome again starts
        	// stacking from the previous total. A height string that is not numeric throws
        	// NumberFormatException.
        	m_nActionBarHeight += Integer.parseInt((String)m_pArrFormHeight.get(nIdx2));
        }
        
        m_pRegionTab.getView().setTranslationY(HOME_VIEW_TOP_MARGIN);
        m_pRegionScroll.getView().setTranslationY(HOME_SCROLL_TOP_MARGIN);
        m_pRegionScroll.getView().setPadding((int)AxisLayout.sharedLayout().convertToWidth(10f), 0, (int)AxisLayout.sharedLayout().convertToWidth(10f), 0);
        

        LinearLayout lltopPanel = new LinearLayout(m_context);
        lltopPanel.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        lltopPanel.setOrientation(LinearLayout.VERTICAL);
        lltopPanel.setBackgroundColor(0);
        lltopPanel.addView(m_pRegionTab.getView());
        lltopPanel.addView(m_pRegionScroll.getView());
        lltopPanel.setClickable(false);
        
        m_pPlaceHolderView = new View(m_context);
        m_pPlaceHolderView.setBackgroundColor(0);
        // The placeholder reserves list space equal to the total action-bar height, so the first
        // row starts below the forms stacked over the list.
        ListView.LayoutParams param = new ListView.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight));
        m_pPlaceHolderView.setLayoutParams(param);
        
        m_listHome.setCacheColorHint(0);
        m_listHome.setOverScrollMode(View.OVER_SCROLL_NEVER); 
        
        // These two headers are why the click listener subtracts 2 from the position. Adding or
        // removing a header changes that offset.
        m_listHome.addHeaderView(lltopPanel, null, false);
        m_listHome.addHeaderView(m_pPlaceHolderView, null, false);
        
        // 스크롤 리스너를 뷰에 적용
        m_listHome.setOnScrollListener(new AbsListView.OnScrollListener(){
        	@Override
        	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {    		
        		if(firstVisibleItem != 0)
        			m_viewForm.bringChildToFront(m_pRegionTab.getView());
        		else if(firstVisibleItem == 0)
        			m_viewForm.bringChildToFront(m_pPlaceHolderView);
        	}
        	@Override
        	public void onScrollStateChanged(AbsListView arg0, int arg1) {
        	}
        });
        
        m_listHome.setAdapter(m_HomeAdapter);
        
        m_bShowNewsList = true;
        axLog.d(TAG, "@@ initializeHome bSendTR  : " + bSendTR);
        // 최근
        if(m_Tab == InterestFooterType.Recent || m_Tab == InterestFooterType.Interest)
        {
        	m_lableTodayPre .lu_settext("매수분석");               //         '매수분석' 탭으로 참조
           	m_lableGoal     .lu_settext("매도분석");           //         '매도분석' 탭으로 참조
           	if (bSendTR)
        	{
           		requestCodeListTR(CURRENT_GROUPCODE, 0x96);
           	}
        }
        // 종목보유
        else if(m_Tab.equals(InterestFooterType.OwnerItem))
        {
        	m_lableTodayPre .lu_settext("수익률");       
           	m_lableGoal     .lu_settext("매도분석");
        	if (bSendTR)
        	{
               	requestOwnItemListTR(CURRENT_POSS_GROUPCODE, 0x20);
           	}
        }
        // 조건검색
        else{
        	m_lableTodayPre .lu_settext("추세신호");               //         '매수분석' 탭으로 참조
           	m_lableGoal     .lu_settext("매수신호");
			if (bSendTR)
			{
				requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, 0x21);
			}
        }
          
        m_listHome.setOnItemClickListener(m_listItemClickListener);          
        m_listHome.setOnTouchListener(m_listItemTouchListener);

        
        if( m_type == InterestType.Home && m_btGroupCombo != null){
        	// The label shows the current group's name. If that group is not in GROUP_INFO, it
        	// falls back to the first group in GROUP_LIST, and if neither is found it stays
        	// unchanged.
        	if(CURRENT_GROUPCODE != null &&  CURRENT_GROUPCODE != null &&  GROUP_INFO != null &&  GROUP_INFO.containsKey( CURRENT_GROUPCODE ) )
    		{m_lableInter.lu_settext("(" + ((InterestGroupInfo)(GROUP_INFO.get(CURRENT_GROUPCODE))).m_strGroupName.trim() + ")" );}
    		else{
    			if( GROUP_LIST != null && GROUP_LIST.size() > 0 ){
    				if(  GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0))  ){
    					m_lableInter.lu_settext("(" + ((InterestGroupInfo)(GROUP_INFO.get(GROUP_LIST.get(0)))).m_strGroupName.trim() + ")" );
    				}
    			} 
    		}
        	if( CURRENT_CONDITION_GROUPNAME != null ){
        		m_lableCondState.lu_settext("(" + CURRENT_CONDITION_GROUPNAME+")");
        		m_lableCondState.lu_setvisible(true);
        	}
        }
        axForm titleForm = (axForm) m_Interface.m_FormInterface.getObject("objTitle");
		axTab tabForm = (axTab) m_Interface.m_FormInterface.getObject("TAB0");
		// The title and tab are brought to front last so they draw over the list and action-bar
		// forms added earlier.
		if(titleForm != null && tabForm != null){
			titleForm.getView().bringToFront();
			tabForm.getView().bringToFront();
		}
    }
    
	private void initializeInterest(boolean bSendTR) {
		// 관심그루 종목 리스트 정보 초기화
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params.topMargin = INTEREST_LIST_TOP;
		AxListAdapter adapter = new AxListAdapter();
		m_listInterest = new ListView(m_context);
		m_listInterest.setAdapter(adapter);
		m_listInterest.setOnScrollListener(m_listScrollListener);
		m_listInterest.setLayoutParams(params);
		m_listInterest.setBackgroundColor(0xFFFFFFFF);
		m_listInterest.setDivider(new ColorDrawable(0));
		m_listInterest.setSelector(R.drawable.axis_custom_listitem_selector); // 터치
																				// 명령
		m_listInterest.setSmoothScrollbarEnabled(true);
		m_viewForm.addView(m_listInterest);
		String strTemp = popData("INTEREST_TAB");
		// A missing or empty INTEREST_TAB means tab 0. Any other value that is not numeric makes
		// parseInt throw.
		if(strTemp == null || strTemp.isEmpty()) 
			strTemp="0";
		int nTab = Integer.parseInt(strTemp);
		m_Tab = setTab(nTab);
		if (bSendTR && CURRENT_GROUPCODE != null) {
			if (CURRENT_GROUPCODE != null)
				requestCodeListTR(CURRENT_GROUPCODE, 0x96);
		}

		// 그룹 추가/수정/삭제 버튼 처리
		if ("99".equals(CURRENT_GROUPCODE)) {
			m_btnInterestAdd.setVisible(false);
			m_btnInterestEdit.setVisible(false);
		}
		m_listInterest.setOnItemClickListener(m_listItemClickListener);
		m_listInterest.setOnTouchListener(m_listItemTouchListener);
		
	}
    
    private void initializeTab()
    {
    	// The tab is resolved in this order: the popped HOME_INTEREST_TAB, then the saved
    	// KEY_HOME_TAB, then "0". The result is pushed back under HOME_INTEREST_TAB.
    	String strTab = popData("HOME_INTEREST_TAB");
		if(strTab == null || strTab.isEmpty())
			strTab = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_TAB");
		
		axLog.d(TAG, "@@ initializeTab  TabId_H : " + strTab);
		if(strTab == null || strTab.equals(""))
			strTab = "0";
		
		pushData("HOME_INTEREST_TAB", strTab);
		m_Tab = setTab(Integer.parseInt(strTab));
		axLog.d(TAG, "@@ initializeTab  m_Tab : " + m_Tab);
    }
    
    /**
     * "*" also matches the empty string, so "" counts as a number. Only ASCII digits pass, with no
     * sign or decimal point, and null input throws from matcher.
     */
    final boolean isNumber(String strValues){
    	Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(strValues);
        return matcher.matches();
    }

}
