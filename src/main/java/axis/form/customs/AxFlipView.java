/*
 * Hosts a row of script forms as horizontally swiped pages, with an optional thumbnail strip under
 * them, and reports touch, page-change and scroll events back through OnObjectEvent. The
 * constructor parses the colon-separated property string into ItemInfo entries. It then posts a
 * message so that lu_initView later builds one MapLoadView per entry, gets each page's form key
 * from createView, attaches the named map and installs a new CustomViewPager whose adapter hands
 * out those prebuilt views. m_arrItemInfo and m_arrMapLoadView are index-aligned and shared by the
 * adapter, the handler and the run methods. Script calls go out as event 135 with a page's form
 * key, and pushed data is forwarded to the controls named by lu_setRtsCtrl as they were resolved
 * at the last pager build.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class AxFlipView extends AxisForm{

	// 생성
	int START_INDEX = 0;
	/**
	 * Message codes for m_pHandler: CREATE_VIEW drives the first full build, and CREATE_MAP
	 * rebuilds the strip, page forms and pager while keeping the existing MapLoadView objects.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW		= 1;
	private static final int HANDLER_KEY_CREATE_MAP			= 2;
	
	Rect m_Rect                 				= null;
	private Context	m_Context					= null;
	/**
	 * Pause in milliseconds between page refresh triggers in lu_onSubRefresh; with three pages
	 * that call blocks its thread for about 300 ms.
	 */
	private static final int TOUCH_EVENT_TIME	= 100;
	
	/**
	 * Keys recognised in the property string, which SubView.setProperties splits on ':' and then
	 * on '='; each value is trimmed, and list values are split again on ','.
	 */
	private static final String PROP_MAPNAMES			= "MapNames";							// 맵의 이름
	private static final String PROP_CURRENTVIEW		= "CurrentView";							// 지정보기
	private static final String PROP_FLIKING_IMAGE  	= "FlikingImage";							// 네비게이션 이미지 (파일명,move, 공백 없이 콤마(,)로 구분)
	private static final String PROP_RUN_METHOD			= "RunMethodName";						// 실행 메서드 이름
	private static final String PROP_SCROLLSTART_METHOD	= "ScrollStartMethod";						// 스크롤 스틱할 때 실행 한다.
	private static final String PROP_SCROLLEND_METHOD	= "ScrollEndMethod";						// 스크롤 멈춤을 때 한다.
	
	foLayoutProperties m_Prop         			= null;
	
	SubView m_pSubView 						= null;					// 기본 뷰
	
	AxNavigationView			m_pNavigationView		= null;			// Flip 네비게이션 뷰
	private CustomViewPager		m_pPager				= null;			// 페이저 뷰

    /**
     * One ItemInfo per page, filled from the MapNames list; the list index is the page position.
     */
    ArrayList m_arrItemInfo 				= null;
    /**
     * One MapLoadView per ItemInfo at the same index; PagerAdapterClass reads both lists, so their
     * sizes must match whenever the pager is live.
     */
    ArrayList m_arrMapLoadView 				= null;
    Handler	m_pHandler 						= null;
    String m_strScrollStart					= "";
    String m_strScrollEnd					= "";
	String m_strFlikingImage				= null;
	
	/**
	 * Page last reported by onPageSelected or set by lu_moveCurrentView; getCurrentViewKey indexes
	 * m_arrItemInfo with it.
	 */
	int	m_nCurrViewNumber					= 0;				// 현재 보기 번호
	/**
	 * Set true by the scroll callbacks; onPageSelected posts the delayed change event only while
	 * it is true.
	 */
	boolean	m_bScroll						= false;
	/**
	 * Set on ACTION_DOWN and cleared by any onPageScrolled call, so a release fires clickEvent
	 * only when the pager did not scroll after the press.
	 */
	boolean m_bClick						= false;
	
	// 서브배역 변수
	private boolean m_bHidden               = false;    // 히든 처리 (0:visible, 1:hidden)
	
	// RTS 컨트롤 포인터 배열
	private ArrayList	m_arrRtsCtrlName		= new ArrayList();
	/**
	 * Forms resolved from m_arrRtsCtrlName for every page at the last createViewPager call; the
	 * push methods forward to these.
	 */
	private ArrayList	m_arrRtsCtrl			= new ArrayList();
	
	// 아이템 정보
    public class ItemInfo {
        public String m_strMethodName;
        public String m_strFormName;
        /**
         * Key of the page's form, -1 until MapLoadView.createMap stores the key returned by
         * createView.
         */
        public int m_nFormKey;

        public ItemInfo() {
            m_strMethodName = "";
            m_strFormName = "";
            m_nFormKey = -1;
        }
    }

    /**
     * Fields are set before initializeSubView because SubView.setProperties reads m_Prop and
     * m_Rect and fills m_arrItemInfo, which initialize must have created first.
     */
    public AxFlipView(Context lpContext, foLayoutProperties lpProp, Rect lpRect){    // onCreate

        super(lpContext,lpProp,lpRect);
        m_Rect = lpRect;
        m_Prop = lpProp;
        m_Context = lpContext;

		// 변수 초기화
        this.m_strScrollStart = "";
        this.m_strScrollEnd = "";
        this.initialize();
        this.initializeSubView();
    }

	/**
	 * Reports a tap on the pager to the owner as EV_CLICK.
	 */
	final void clickEvent() {
		Message pEvent = new Message();
		pEvent.what = AxisForm.EV_CLICK; 
		OnObjectEvent(pEvent, this);
	}
	
	/**
	 * Sent from getObjects after the posted build, passing event code 132 to the owner once the
	 * pages exist.
	 */
	private void createEvent() {
		Message pEvent = new Message();
		pEvent.what = 132; 
		OnObjectEvent(pEvent, this);
	}
	
	//1.페이저 하단부에 네비게이션 뷰를 생성한다.
	final void createViewNavigation() {
		// Nothing to attach to until the sub view exists, and no strip is built when no
		// FlikingImage value was given.
		if(null == m_pSubView) {
			return;
		}
	
		if(null == this.m_strFlikingImage || this.m_strFlikingImage.length() < 1)
			return ;

		// The strip takes the bottom rows of m_Rect, 15 units converted by AxisLayout;
		// createViewPager shrinks the pager by the same height so the two do not overlap.
		Rect rtTmp = new Rect(m_Rect);

		float ITEM_HEIGHT = 15;
		int nHeight = (int)AxisLayout.sharedLayout().convertToHeight(ITEM_HEIGHT);
		rtTmp.top = m_Rect.bottom-nHeight;
		rtTmp.bottom = m_Rect.bottom;

		foLayoutProperties prop = new foLayoutProperties();
		prop.m_length = 0;
		prop.m_fontName = "나눔바른고딕";
		prop.m_rect = rtTmp;
		prop.m_name = "ctFlip";

		// The value must hold at least two comma-separated parts. For "a.png,move" with three page
		// views the data becomes "ThumbImage=a.png,move:ThumbGap=10:Count=3:Pos=0"; Count is the
		// size of m_arrMapLoadView at the moment of the call.
		String asIndex[] = this.m_strFlikingImage.split(",");			//이미지 명,이미지상태
		prop.m_data = String.format("ThumbImage=%s,%s:ThumbGap=%d:Count=%d:Pos=%d",
				asIndex[0],asIndex[1],10,this.m_arrMapLoadView.size(),0);
		
		// A rebuild replaces the old strip instead of stacking a second one in the sub view.
		if(m_pNavigationView != null)
			m_pSubView.removeView(m_pNavigationView.getView());
		m_pNavigationView = new AxNavigationView(m_Context, prop, rtTmp);
		if(m_pSubView != null) {
			m_pSubView.addView(m_pNavigationView.getView());
		}
	}
	
	// 2.시작 지정된 페이저 뷰를 생성한다.
	final void createViewPager() {
		// Returns at once after free has cleared the context.
		if(this.m_Context==null){
			return;
		}

		// Each call makes a fresh pager and adapter; the previous pager is detached from the sub
		// view first.
		if(m_pPager != null)
			m_pSubView.removeView(m_pPager);
		m_pPager = new CustomViewPager(m_Context);									// 페이지들을 가져와서 실제 뷰와 결합
		m_pPager.setBackgroundColor(0x00000000);
		
		int nWidth = this.m_Rect.width();
		int nHeight = this.m_Rect.height();
		// Leaves room at the bottom for the thumbnail strip when one is configured.
		if(null!=this.m_strFlikingImage && this.m_strFlikingImage.length()>0){
			int ITEM_HEIGHT = 15;
			int nIndexHeight = (int)AxisLayout.sharedLayout().convertToHeight(ITEM_HEIGHT);
			nHeight = nHeight - nIndexHeight;
		}

		FrameLayout.LayoutParams itemLayout = new FrameLayout.LayoutParams(nWidth, nHeight, Gravity.TOP | Gravity.LEFT);
		m_pPager.setLayoutParams(itemLayout);
		// The adapter reads the shared lists directly, so they must already be rebuilt at this
		// point, as lu_initView does before calling here.
		m_pPager.setAdapter(new PagerAdapterClass(m_Context.getApplicationContext()));

		m_pPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 페이저 상태 관련 ondrag입력을 받는다.
			@Override
			public void onPageScrollStateChanged(int arg0) {
				m_bScroll = true;
				// State 1 is ViewPager's dragging state and 0 its idle state; the settling state 2
				// triggers neither script. Both scripts run on the form at START_INDEX, not on the
				// page in view.
				if(arg0 == 1) {
					// 드래그 다운(스크롤 시작)
					scrollStartMethod(true, "1");
				}
				else if(arg0 == 0){
					// 드래그 업(스크롤 멈췄을때만)
					scrollStartMethod(false, "0");
				}
			}

			// 페이저 Scroll 관련 input을 받는다.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Any movement cancels a pending tap started in CustomViewPager.onTouchEvent.
				m_bClick = false;
				m_bScroll = true;
			}

			// 뷰페이저가 해당 페이지정보가 로드되었을때 호출한다.
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the page number in step for getCurrentViewKey and lu_getViewNumber.
				m_nCurrViewNumber = arg0;
				if(m_pSubView != null) {
					m_pSubView.invalidate();								//한페이지 로드될때 마다 뷰 새로고침
				}
				
				if ( null != m_pNavigationView )
					m_pNavigationView.lu_setSelect(m_nCurrViewNumber); //네비게이션 선택 위치를 현재 페이지로 맞춘다.
				
				//scrolling 중이면 0.2초 후 변경 이벤트 처리 호출
				if((m_pHandler!=null) && m_bScroll==true) {
					// The obtained message keeps what 0, so handleMessage takes the default branch
					// and only its arg1 value 9 check runs changeEvent, 200 ms later.
					Message msg = m_pHandler.obtainMessage();
					msg.arg1 = 9;
					m_pHandler.sendMessageDelayed(msg, 200);  // 다음 Handler로 메시지 전달
				}
			}	
		});

		// Jumps without animation to the page named by CurrentView.
		m_pPager.setCurrentItem(START_INDEX, false);						// 시작 위치
		m_pSubView.addView(m_pPager);											// 베이스 뷰에 페이저 붙이는것.
		
		// 현재 Flip View에 등록된 매크로(Object) 컨트롤을 실시간 이벤트 처리 컨트롤에 등록한다.
		m_arrRtsCtrl.clear();
		// Rebuilds the real-time target list page by page from the current names; names set by
		// lu_setRtsCtrl take effect only when this runs.
		for ( int i =0 ; i < m_arrMapLoadView.size() ; i++ )
			findRtsCtrl((MapLoadView)m_arrMapLoadView.get(i));
	}
    
	// 현재 Flip View에 등록된 매크로(Object) 컨트롤을 실시간 이벤트 처리 컨트롤에 등록한다.
	private void findRtsCtrl(MapLoadView mapLoadView) {
		if ( null == mapLoadView )
			return ;
		
		String strName = null;
		for ( int i = 0 ; i < m_arrRtsCtrlName.size() ; i++) {
			strName = (String)m_arrRtsCtrlName.get(i);
			// Uses the form key that createMap stored for this view's page, so it must run after
			// the page forms were created.
			int nKey = ((ItemInfo)m_arrItemInfo.get(mapLoadView.getIndex())).m_nFormKey;
			AxisForm pForm = getObjectForm(this, nKey, strName);
			if ( null != pForm ) {
				m_arrRtsCtrl.add(pForm);
			}
		}
	}
	
	/**
	 * Handles the first posted message: builds the pages and pager, then tells the owner with
	 * event 132.
	 */
	final void getObjects() {
  		lu_initView();
  		createEvent();
	}
	
  	// 기본변수 초기화 및 각종 메모리를 할당한다.
  	private void initialize() {
		// 아이템 정보 배열
		m_arrMapLoadView = new ArrayList<MapLoadView>();
		// 문자열 정보 맵으로 부터 디코딩된 정보 
		m_arrItemInfo = new ArrayList();    
  	}
    
  	//서브뷰 생성
    private void initializeSubView() {
		// Assigned before setProperties, which sets the background and layout on m_pSubView.
		m_pSubView = new SubView(m_Context);
		// Fills m_arrItemInfo from the property string, so the loop below sees the page count.
		m_pSubView.setProperties();

		// MapLoadView(매크로가 로딩되는 뷰) 생성
		for (int nIndex = 0; nIndex < m_arrItemInfo.size(); nIndex++) {
			  // These first views are discarded and rebuilt when lu_initView runs from the posted
			  // message.
			  MapLoadView mapLoadView = new MapLoadView(m_Context,this.m_Rect,nIndex);

		  // MapLoadView(매크로가 로딩되는 뷰)의 클릭 리스너를 등록한다.
		  mapLoadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		  });

		  m_arrMapLoadView.add(mapLoadView);
		}

      // Created on the constructing thread, so its messages run on that thread's looper after the
      // constructor returns.
      m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what ) {
				case HANDLER_KEY_CREATE_MAP :
					createViewNavigation();
					for(int i=0;i<m_arrMapLoadView.size();i++){
						((MapLoadView)m_arrMapLoadView.get(i)).setProperties(i);
					}
					createViewPager();
					break;
				case HANDLER_KEY_CREATE_VIEW :
					 getObjects();
					break;
				default :
					
					break;
				}
				
				// Checked after the switch, so a delayed page-change message reports EV_CHANGE
				// whatever its what code.
				if(msg.arg1==9)
					changeEvent();	
			}
      };
      
      // Posting defers the first build until the constructor and its caller have returned.
      m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
      
    }

	public Message OnObjectEvent(Message msg, Object obj) {	
		return super.OnObjectEvent(msg, obj);
	}
	
	/**
	 * Sent by the handler 200 ms after a page is selected while scrolling.
	 */
	public void changeEvent() {
		Message pEvent = new Message();
		pEvent.what = AxisForm.EV_CHANGE; 
		OnObjectEvent(pEvent, this);
	}
	
	// 해제
	public void clear() {
		
	}

	
	public void free() {
		// Closes the form of every page, including any whose key is still -1, before the
		// references are dropped.
		if( m_arrItemInfo!=null && m_arrMapLoadView!=null) {
			for (int i=0;i<m_arrItemInfo.size();i++) {
		      	int formKey = ((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey;
		      	MapLoadView mapLoadView = ((MapLoadView)m_arrMapLoadView.get(i));
		      	this.closeView(formKey, mapLoadView);
			}
		}

		m_Rect = null;
		m_Prop = null;
		m_Context = null;
		m_pSubView = null;
		m_pNavigationView 	= null;
		m_pPager = null;

		
		if(m_arrItemInfo != null) {
			m_arrItemInfo.clear();	
			m_arrItemInfo = null;
		}
		if(m_arrMapLoadView != null) {
			m_arrMapLoadView.clear();		
			m_arrMapLoadView = null;
		}

		// Drops any pending build or delayed page-change message so none runs against the cleared
		// fields.
		if(m_pHandler != null)
			m_pHandler.removeCallbacksAndMessages(null);
		m_pHandler = null;
		
		if ( null != m_arrRtsCtrlName ) {
			m_arrRtsCtrlName.clear();
			m_arrRtsCtrlName = null;
		}
		
		if ( null != m_arrRtsCtrl ) {
			m_arrRtsCtrl.clear();
			m_arrRtsCtrl = null;
		}
	}
	
	// 정보
	public long getBackColor(){
		return 0;			//배경색
	}
	
	public int getColCount(){
		return 0;			//해당열의 칼럼수
	}
	
	/**
	 * Returns the form key of the page in view, or -1 if that page's form was never created.
	 */
	public int getCurrentViewKey() {
	  	return ((ItemInfo)m_arrItemInfo.get(this.m_nCurrViewNumber)).m_nFormKey;
	}
	
	public String getData(){
		return null;		//정보를 가져온다	
	}
	
	public String getGridHeader(){
		return null;		//그리드의 헤더를 가져옴
	}
	
	public int getGridHeaderLength(){
		return 0;
	}
	
	public String getItemData(int nRow,int nCol){
		return null;		//row,col에 있는 정보를 가져온다	
	}

	// AxisForm 반환 메서드
	public AxisForm getObjectForm(AxisForm pForm, int nKey, String strFormName) {
		// Asks the owner, through event 133 with the name in obj and the key in arg1, to resolve a
		// control; the answer comes back by the handler replacing pEvent.obj.
		Message pEvent = new Message();
		pEvent.what = 133; 
		pEvent.obj = strFormName;
		pEvent.arg1 = nKey;
		pForm.OnObjectEvent(pEvent, pForm);
		// If obj is still the name string, or anything other than an AxisForm, the lookup failed
		// and null is returned.
		if ( pEvent.obj instanceof AxisForm )
			return (AxisForm)pEvent.obj;
		return null;
	}
	
	public Rect getRect(boolean border){
		return m_Rect;
	}
	
	public int getRowCount(){
		return 0;			//데이터의 행의 개수
	}
	
	public long getTextColor(){
		return 0;			//문자열의 색
	}
	
	public int getValidRowCount(){
		return 0;			//보여지는 열의 개수
	}
	
	/**
	 * The parent attaches this FrameLayout, which holds the pager and the strip.
	 */
	public View getView() {
		return m_pSubView;					//부모에게 될 뷰 반환함
	}


	public void insert(int nIndex,String strValue){
		
	}
	
	public boolean isEnable(){
		return false;		//활성화 및 비활성화 정보
	}
	
	public boolean isVisible(){
		return false;		//보여지는지 여부 판단
	}
	
	public int lu_getViewNumber() {
		return this.m_nCurrViewNumber;
	}
	
  	/**
  	 * Full rebuild: closes forms whose key is positive, recreates one MapLoadView per item,
  	 * creates their forms, then builds a new pager.
  	 */
  	public void lu_initView() {					// 7.FlipView 초기화
  		if(this.m_arrItemInfo==null){
  			return;
  		}
  		// Built before the view list is cleared, so its Count comes from the previous list, which
  		// holds one view per item.
  		this.createViewNavigation();
  		m_bScroll = false;
      	// remove current children
  	  	if (m_arrItemInfo != null  && m_arrMapLoadView != null) {
  		  	for(int i=0;i<m_arrItemInfo.size();i++){
  		      	if(((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey >0){
  		      		int formKey = ((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey;
  		      		MapLoadView mapLoadView = ((MapLoadView)m_arrMapLoadView.get(i));
  		        	this.closeView(formKey, mapLoadView);
  		      	}
  		  	}
  	  	}
  	  	
  	  	//기존 MapLoadView 자식뷰들을 제거
  		if ( null != m_arrMapLoadView )
  			m_arrMapLoadView.clear();
  		
  		// Detaches the old page views from the old pager before new views are made.
  		if(m_pPager!=null)
  			m_pPager.removeAllViews();
  		
	  	// add new children
	  	if (m_arrItemInfo != null  && m_arrMapLoadView != null) {
	      	for(int i=0;i<m_arrItemInfo.size();i++){
		        MapLoadView mapLoadView = new MapLoadView(m_Context,this.m_Rect,i);
	      		m_arrMapLoadView.add(mapLoadView);				//각각의 framelayout을 만들어서 삽입함
	      	}
	  	}
	  	
		if(null != m_arrMapLoadView){
			for(int i=0;i<m_arrMapLoadView.size();i++){							//MapLoadView 클래스의 사용자객체를 만들어줌
				((MapLoadView)m_arrMapLoadView.get(i)).setProperties(i);		
			}	
		}
			
		//해당 m_pPager에 값들을 넣는다.
		createViewPager();
			
  	}

	public void lu_moveCurrentView(int nNewLocation) {
      	this.m_nCurrViewNumber = nNewLocation;
      	// m_bScroll is false during the jump so that a selection callback made inside
      	// setCurrentItem posts no change event; it is set true again afterwards.
      	m_bScroll = false;
      	this.m_pPager.setCurrentItem(this.m_nCurrViewNumber,false);
      	m_bScroll = true;
	}


	/**
	 * Triggers the script method "refresh" on every page's form, sleeping TOUCH_EVENT_TIME between
	 * calls on the calling thread.
	 */
	public void lu_onSubRefresh() {
	      	for(int i=0;i<m_arrItemInfo.size();i++){
	      		int nKey = ((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey;
	      		this.sendKeyTrigger(nKey, "refresh", "");
	      		// wait signal event times...
	      		try {
					Thread.sleep(TOUCH_EVENT_TIME);       //thread의 상태를 sleep states로 만듬 
				} catch (InterruptedException e) {
					e.printStackTrace();
				}					
	      	}
	}

	public void lu_runMethod(int runAll) {
      	// -1 runs each page's configured method; any other value is taken as a page index and must
      	// lie in range, or the list lookup throws.
      	if(runAll==-1){
      		for(int i=0;i<m_arrItemInfo.size();i++){
      			int formKey = ((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey;
      			String strMethodName = ((ItemInfo)m_arrItemInfo.get(i)).m_strMethodName;
      			this.sendKeyTrigger(formKey, strMethodName, "");
      		}
      	}
      	else{
      		int index = runAll;
      		int formKey = ((ItemInfo)m_arrItemInfo.get(index)).m_nFormKey;
    		String strMethodName = ((ItemInfo)m_arrItemInfo.get(index)).m_strMethodName;
    		this.sendKeyTrigger(formKey, strMethodName, "");
      	}

	}
	
	// RTS 컨트롤 지정
	public void lu_setRtsCtrl(String strObjects) {
		// Old names are cleared even when the new value is null or blank, which leaves no targets
		// after the next pager build.
		m_arrRtsCtrlName.clear();
		if ( null == strObjects ) return ;
		if ( strObjects.trim().length() < 1 ) return ;
		 
		// 콤마(,)로 구분된 매크로명을 저장한다.
		String strTmp = strObjects.trim(); 
		// Only the whole string is trimmed, so "A, B" stores "A" and " B" with its leading space.
		String[] asPtr = strTmp.split(",");
		if ( null != asPtr) {
			for ( int i = 0 ; i < asPtr.length ; i++ )
				m_arrRtsCtrlName.add(asPtr[i]);
		}
	}
	
	/**
	 * Sends the pushed data to each resolved target form; with no targets it does nothing.
	 */
	public void pushData(String sData){ 
		for ( int i = 0 ; i < m_arrRtsCtrl.size() ; i++ ) {
			((AxisForm)m_arrRtsCtrl.get(i)).pushData(sData);
		}
	}
	
	public void pushItemData(String sData, int nRow, int nCol){
		for ( int i = 0 ; i < m_arrRtsCtrl.size() ; i++ ) {
			((AxisForm)m_arrRtsCtrl.get(i)).pushItemData(sData, nRow, nCol);
		}
	}
	
	public void pushObject(String sObjName, ArrayList pObjectList, AxisPush pPush){
		// 등록 DB 컨트롤에 변경된 Object의 매개변수를 넘긴다.
		for ( int i = 0 ; i < m_arrRtsCtrl.size() ; i++ ) {
			((AxisForm)m_arrRtsCtrl.get(i)).pushObject(sObjName, pObjectList, pPush);
		}
	}
	
	public void refresh(){
		
	}
	
	public void reload(){
		
	}
	
	public void remove(int nIndex){
		
	}
	
	public void runMethod(int nIndex, String sMethodName, String data) {
		// An index at or past the page count is ignored.
		if (nIndex < m_arrItemInfo.size()) {
    		int formKey = ((ItemInfo)m_arrItemInfo.get(nIndex)).m_nFormKey;
    		this.sendKeyTrigger(formKey, sMethodName, data);
		}
	}
	
	/**
	 * Same page choice as lu_runMethod, but passes klValues to each script.
	 */
	public void runMethodAndObject(int runAll, String klValues) {
		if(runAll==-1){
			for(int i=0;i<m_arrItemInfo.size();i++){
				int formKey = ((ItemInfo)m_arrItemInfo.get(i)).m_nFormKey;
				String strMethodName = ((ItemInfo)m_arrItemInfo.get(i)).m_strMethodName;
				this.sendKeyTrigger(formKey, strMethodName, klValues);
			}
		}
		else{
			int index = runAll;
			int formKey = ((ItemInfo)m_arrItemInfo.get(index)).m_nFormKey;
			String strMethodName = ((ItemInfo)m_arrItemInfo.get(index)).m_strMethodName;
		  	this.sendKeyTrigger(formKey, strMethodName, klValues);
		}
	}

	/**
	 * Called with true on drag start and false on idle; an empty method name skips the call.
	 */
	public void scrollStartMethod(boolean bStart, String klValues) {
		if(bStart==true && this.m_strScrollStart.length()>0) {
	  		int formKey = ((ItemInfo)m_arrItemInfo.get(this.START_INDEX)).m_nFormKey;
			String strMethodName = this.m_strScrollStart;
			this.sendKeyTrigger(formKey, strMethodName, klValues);
	  	}
		else if(bStart!=true && this.m_strScrollEnd.length()>0) {
	  		int formKey = ((ItemInfo)m_arrItemInfo.get(this.START_INDEX)).m_nFormKey;
			String strMethodName = this.m_strScrollEnd;
			this.sendKeyTrigger(formKey, strMethodName, klValues);
	  	}
	}
	
	/**
	 * Packs key, method name and value into a three-slot evArgs and sends it to the owner as event
	 * 135.
	 */
	public void sendKeyTrigger(int nKey, String strMethodName, String strvalue) { 
		Message pMsg = new Message();
		pMsg.what = 135;
		evArgs pArgs = new evArgs();
		pArgs.m_countObj = 3;
		pArgs.m_obj = new Object[3];
		pArgs.m_obj[0] = nKey;
		pArgs.m_obj[1] = strMethodName;
		pArgs.m_obj[2] = strvalue;
		pMsg.obj = pArgs;
		this.OnObjectEvent(pMsg, this);
	}

	public void setAllData(String strAll){
		
	}
	
	public void setBackColor(long backColor){
		
	}
	
	public void setData(String data, boolean isBackUp){			
		
	}
	
	public void setData(byte data[], int nRow, int nCol){
		
	};			//정보를 지정한다
	
	public void setDomino(){
		
	}
	
	public void setEnable(boolean isValid){
			
	}
	
	public void setFocus(){
		
	}
	
	public void setGridHeader(String pGridHeader){
		
	}
	
	public void setItemData(String data, int nRow, int nCol, boolean isBackUp){
		
	}
	
	public void setLayout(Rect pRect, boolean bBorder){
		
	}
	
	public void setRect(Rect pRect){
		
	}
	
	public void setTextColor(long pText){
		
	}
	
	public void setVisible(boolean isVisible){
		
	}
	
	public void timeout(int nCount){
		
	}
	
	// .3.서브 뷰를 생성하는 클래스
	class SubView extends FrameLayout {
		//생성자
	    public SubView(Context context) {
	        super(context);
	    }
	    
	    // property의 내용 중 mapnames, 즉 ,로 구분 되어서 명명된 맵의 이름을 불러 옴
	    public void setProperties(){
	        // Example: "MapNames=A,B:CurrentView=1:RunMethodName=,Go" gives two pages, A running
	        // RunMethod and B running Go, starting at page 1.
	        if (m_Prop.m_data != null && m_Prop.m_data.length() > 0) {
				try {
					String strItems[] = m_Prop.m_data.split(":");				//:기호를 토대로 문자열을 나눠줌
					String strMapNames[] = null;								//이름들만 저장
					String strRunMethodName[] = null;							//메서드 저장
					
					for(int i=0;i<strItems.length;i++){
						// Only the part after the first '=' is kept, so a value holding '=' is cut
						// there; entries without '=' are skipped.
						String item[] = strItems[i].split("=");
						if(item.length < 2) continue;
						if(item[0].equals(PROP_MAPNAMES)){
							if(item[1] != null) strMapNames = item[1].trim().split(",");
						}else if(item[0].equals(PROP_CURRENTVIEW)){
							// A non-numeric value leaves START_INDEX as it was.
							try { START_INDEX = Integer.parseInt(item[1].trim()); } catch(NumberFormatException e) { e.printStackTrace(); }
						}else if(item[0].equals(PROP_FLIKING_IMAGE)){
							if(item[1] != null) m_strFlikingImage = item[1].trim();
						}else if(item[0].equals(PROP_RUN_METHOD)){
							if(item[1] != null) strRunMethodName = item[1].trim().split(",");
						}else if (item[0].equals(PROP_SCROLLSTART_METHOD)){
							if (item[1] != null) m_strScrollStart = item[1].trim();
						}else if (item[0].equals(PROP_SCROLLEND_METHOD)){
							if (item[1] != null) m_strScrollEnd = item[1].trim();
						}
					}

							// 디코딩된 정보를 메모리에 보관.. strMapNames의 개별적으로 나눈 이름들을 ItemInfo에 저장.
					for(int i=0;i<strMapNames.length;i++){
						ItemInfo itemInfo = new ItemInfo();
						itemInfo.m_strFormName = strMapNames[i];
						itemInfo.m_nFormKey = -1;
						// A missing, too short or empty RunMethodName entry falls back to
						// "RunMethod" for that page.
						if(strRunMethodName == null
								|| i >= strRunMethodName.length
								|| strRunMethodName[i] == null									//메서드 저장
								|| strRunMethodName[i].equals("")) {							//해당 메서드 이름이 없다면 runmethod 메서드 부여
							itemInfo.m_strMethodName = "RunMethod";
						} else {
							itemInfo.m_strMethodName = strRunMethodName[i];
						}
						m_arrItemInfo.add(itemInfo);
					}

				} catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
	        
	        // Transparent background, sized to m_Rect and placed at the top left of the parent.
	        m_pSubView.setBackgroundColor(0x00000000);
	        FrameLayout.LayoutParams groupItemLayout = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
	        groupItemLayout.setMargins(0,0,0,0);
	        m_pSubView.setLayoutParams(groupItemLayout);
	    }
	}
	
	/**
	 * ViewPager that turns a tap into clickEvent and keeps touches from its pages while the form's
	 * getWait() is true.
	 */
	class CustomViewPager extends ViewPager {
		private long nStartMillis;

		public CustomViewPager(Context context){
			super(context);
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev){
			// Intercepting here stops every gesture from reaching the page forms.
			if(AxFlipView.this.getWait()) return true;
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_bClick = true;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A release or cancel with no scroll since the press counts as a tap.
				if(m_bClick==true) {
					clickEvent();
					m_bClick=false;
				}
		   }
		   return super.onTouchEvent(ev);
		}
	}

	// 페이저 어댑터 클래스
	class PagerAdapterClass extends PagerAdapter{
		public PagerAdapterClass(Context c) {
		}

		@Override
		public int getCount() {
			// The page count comes from m_arrItemInfo, while the views come from m_arrMapLoadView
			// at the same index.
			return m_arrItemInfo.size();
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			// No view is created here; the prebuilt page view is attached and returned as its own
			// key, which isViewFromObject compares by identity.
			MapLoadView mapLoadView = ((MapLoadView)m_arrMapLoadView.get(position)).getView();	//현재 인덱스에 해당되는 framelayout의 view
			((ViewPager)pager).addView(mapLoadView, 0);		//position에 해당가능 mapview를 pager에 삽입
			return mapLoadView;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager)pager).removeView((View) view);			//해당 view를 삭제 하겠다는 의미.
 		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager has nothing to restore when it is recreated.
			return null;		//데이터 상태를 넘겨줌.
		}
	}
	
	// Map의 이름값을 통해 View를 생성하는 클래스
	class MapLoadView extends FrameLayout{		//Flike view가 들어가는 프레임레이아웃이다.
		/**
		 * Position of this view's page in both shared lists.
		 */
		private int m_nIndex;
		private Rect m_maploadRect              = null;
		
		public MapLoadView(Context context, Rect maploadRect, int nIndex) {
			super(context);
			this.setBackgroundColor(0);					//배경색 설정
			this.m_maploadRect = maploadRect;
			this.m_nIndex = nIndex;
		}

		/**
		 * Stores the key from createView in the page's ItemInfo before attachForm, so later
		 * lookups by key find this page.
		 */
		public void createMap(Rect mapRect,String strMapName, ViewGroup pViewGroup)
		{
			int formKey = createView(mapRect,pViewGroup);			//처음 자기화면에 해당되는 폼명을 만들어준다
			((ItemInfo)m_arrItemInfo.get(m_nIndex)).m_nFormKey = formKey;
			attachForm(formKey,strMapName);							//폼을 add와 리얼로 변경한다.	
		}

		public int getIndex() {
			return m_nIndex;
		}
		
		public MapLoadView getView() {
			return this;
		}

		/**
		 * Callers pass the view's own index, so the list lookup below reaches this same view.
		 */
		public void setProperties(int nIndex){			
			Rect rect = new Rect(0,0, this.m_maploadRect.width(), this.m_maploadRect.height());
			((MapLoadView)m_arrMapLoadView.get(nIndex)).createMap(rect, ((ItemInfo)m_arrItemInfo.get(nIndex)).m_strFormName, (ViewGroup)m_arrMapLoadView.get(nIndex));
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.m_maploadRect.width(), this.m_maploadRect.height(), Gravity.TOP | Gravity.LEFT);
			// Offsets the view by m_Rect's top and left, while the inner form gets a rect of the
			// same size at the origin.
			params.topMargin = this.m_maploadRect.top;
			params.leftMargin = this.m_maploadRect.left;
			this.setLayoutParams(params);
		}
	}

}
