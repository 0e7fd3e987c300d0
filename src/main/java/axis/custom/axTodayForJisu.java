package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.data.StockFlowAnalysisControler;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Form listener that requests the invest record for the current code, then the flow analysis, then
 * computes month and day signals and writes the matching opinion to opInvest. Real-time price
 * changes trigger a new pass.
 */
public class axTodayForJisu implements piAxisFormListener {
	private String TAG = axTodayForJisu.class.getName();
	public static final String LABEL_TODAY = "lbToday";
	public static final String OUTPUT_INVEST = "opInvest";	
	public static final String FONT_NAME = "나눔바른고딕";	
	public static final String TR_INVEST 		= "PIAOSIG2";
	public static final String TR_FLOWANALYSIS 	= "PIAOANAM";	
	public static final int SENDTR_FLOW 		= 0x00000002;	
	public static final int DOIT 				= 1;	
	private static final int TRKEY_INVEST 			= 0x00000010;
	private static final int TRKEY_FLOWANALYSIS 	= 0x00000011;
	
	public static final int DATA_START 		= 0;
	public static final int DATA_MONTH_START	= 1;
	public static final int DATA_DAY3SUM 	= 2;
	public static final int DATA_DAY4SUM 	= 3;
	public static final int DATA_DAY5SUM 	= 4;
	public static final int DATA_DAY19SUM 	= 5;
	public static final int DATA_DAY20SUM 	= 6;
	public static final int DATA_DAY59SUM 	= 7;
	public static final int DATA_DAY119SUM 	= 8;
	public static final int DATA_DAY239SUM 	= 9;
	public static final int DATA_MON4SUM 		= 10;
	public static final int DATA_MON5SUM 		= 11;
	public static final int DATA_MON6SUM 		= 12;
	public static final int DATA_MON5MAB 		= 13;
	public static final int DATA_MON5MABB 		= 14;
	public static final int DATA_MON_BSTART 	= 15;	
	public static final int DATA_MON_BHIGH 	= 16;	
	public static final int DATA_MON_BLOW 	= 17;	
	public static final int DATA_MON_BCLOSE 	= 18;
	public static final int DATA_CLOSEHIGH 	= 19;
	public static final int DATA_MON_LIGHT 	= 20;
	public static final int DATA_DAYBSTART 	= 21;
	public static final int DATA_DAYBHIGH 	= 22;
	public static final int DATA_DAYBLOW 		= 23;
	public static final int DATA_DAYBCLOSE 	= 24;	
	public static final int DATA_DAYLIGHT 	= 25;
	public static final int DATA_RTS_CODE 	= 26;
	
	AxisFormInterface m_Interface = null;
	Context m_Context = null;
	ScrollView m_ScrollView = null;
	TodayTextView m_TodayView = null;
	private String [] m_arrInvest = null;
	private AxisForm m_LabelToday = null;
	private AxisForm m_OutputInvest = null;	
	private AxisForm m_OutputCurr = null;
	private AxisForm m_ivLong = null;
	private AxisForm m_ivMid = null;
	private AxisForm m_ivShort = null;	
	private axOutput m_outputSel = null;
	
	TrafficLightMonth m_Month = null;
	TrafficLightDay m_Day = null;
	private Invest m_Invest = null;
	private InvestHelp m_Help = null;	
	private final int FONT_SIZE = 23;		
	private Typeface m_TypeFace = null;	
	String m_sCode = "";
	private String m_sCurr = "";
	private String m_sDiff = "";
	private int m_Up = 3;
	float m_Close = 0.f;
	String [] m_InitData = null;
    boolean m_bDoIt = true;
    
    private String m_sImageMID = "";
    private String m_sImageLong = ""; 
    private int m_iSel = 0;
    private String m_sInvest = "";
    public int m_mSignal = -1;		// 월 시그널
	public int m_dSignal = -1;		// 일 시그널
	private String m_sRtsCode = null;
	private static final int TIME_GAP = 10;		// 시간 간격
	private String m_strNowTime = "";
	
	/**
     * Doit 및 수급분석 요청을 처리하는 핸들러
     */
 	private Handler 	m_Handler = null;
 	
 	/**
 	 * 수급분석 데이터
 	 */
 	String m_strFlowAnalysisContents = null;
 	
 	/**
 	 * 수급분석 응답의 1자리 구분값
 	 */
 	private String m_strJub;
	
    /**
     * The listener is registered before Initialize runs, and Initialize reads the form's objects.
     */
    public axTodayForJisu(Context context, AxisFormInterface formfacade) {
        m_Context = context;
        m_Interface = formfacade;
		m_Interface.m_Listener = this;

        m_Interface.setListener("FMEVENT_LISTENER");
        m_Interface.setListener("RUNMETHOD_LISTENER");
   		m_Interface.setListener("STREAM_LISTENER");
   		m_Interface.setListener("PUSH_LISTENER");
		m_TypeFace = AxisFont.getInstance().getFont(FONT_NAME, 0, 0);        

		// Seeding the stamp here makes the gap check in AxAlert drop ticks that arrive shortly
		// after construction.
		m_strNowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
   		Initialize();	 
   		
   		// Replies chain through this handler: the invest reply posts SENDTR_FLOW and the flow
   		// reply posts DOIT, so Doit runs after both records are parsed.
   		m_Handler = new Handler(){
		  	 public void handleMessage(Message msg) {
		  		switch(msg.what) {
		  			case DOIT:
		  				m_bDoIt = true;
		  				Doit();
		  				m_bDoIt = false;
		  				break;
	    		 
		  			case SENDTR_FLOW :
		  				requestFlowAnalysis();
		  				break;
		  		}
		  	 }
		};
   	}
    
    /**
     * 수급분석요청
     */
    final void requestFlowAnalysis(){
    	axLog.d(TAG, "@@ requestFlowAnalysis");
    	if (m_sCode == null || m_sCode.equals("")) return;

    	// The 12-character code field matches the width of the code field at the start of the flow
    	// reply.
    	StringBuffer sbfCode = new StringBuffer(ObjectUtils.convertStringToNString(m_sCode, 12, true));
    	byte [] btsSend = sbfCode.toString().getBytes();
		
    	requestTR(TRKEY_FLOWANALYSIS, TR_FLOWANALYSIS, btsSend, 0);
    } 
    
    /**
     * 투자의견 요청
     * */
    private void requestInvestTR(){
    	StringBuffer sbfCode = new StringBuffer(ObjectUtils.convertStringToNString(m_sCode, 6, true));	
		byte [] btsSend = sbfCode.toString().getBytes();

		requestTR(TRKEY_INVEST, TR_INVEST, btsSend, 0);
    }
	
    /**
     * 실시간 현재가 받는 부분 
     */
    public void AxAlert(Message msg) {
		AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
		String rtscode = (String) args.m_obj[0];	// rtscode
		if (m_sRtsCode != null && m_sRtsCode.equals(rtscode))
		{
			AxisPush rdata = (AxisPush)args.m_obj[2];

			String sCurr = rdata.getData(23);
			String sDiff = rdata.getData(24);
			axLog.d(TAG, "@@ AxAlert sDiff : "+sDiff);
			if(sCurr == null || sDiff == null)
			    return;
			
			m_sDiff = sDiff.trim();
			axLog.d(TAG, "@@ AxAlert m_sDiff : "+m_sDiff);
			
			sCurr = sCurr.trim();
			// Takes the sign to be the first character: "+1234" becomes "1234".
			if(sCurr.contains("+") || sCurr.contains("-"))
				sCurr = sCurr.substring(1);
			
			String strNowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			double nDate = Double.parseDouble(strNowTime);		// 실시간 시간
			
			// The stamps are compared as numbers, so TIME_GAP adds 10 to the seconds digits. After
			// a tick at 12:00:55 any tick from 12:01:00 on passes, while after 12:00:20 the next
			// must be 12:00:30 or later.
			if(nDate < (Double.parseDouble(m_strNowTime)+TIME_GAP))	// 실시간 시간간격
				return;
			
			m_strNowTime = strNowTime;

			if(!m_sCurr.equals(sCurr)) {
				m_sCurr = sCurr;
				axLog.d(TAG, "@@ AxAlert m_sCurr : "+m_sCurr);
				m_Close = Float.parseFloat(m_sCurr);
				// m_bDoIt starts true and is cleared by AxMethod and after each Doit, so ticks
				// before the first refresh, or during Doit, never trigger a flow request.
				if(!m_bDoIt) {				    
				    m_Handler.sendEmptyMessage(SENDTR_FLOW);
				}
			}
		}
    }

    public void AxFree() {
    	m_Handler 				= null;
    	m_Interface 			= null;
    	m_TodayView 			= null;
    	m_arrInvest 			= null;
    	m_LabelToday 			= null;
    	m_OutputInvest 			= null;
    	m_OutputCurr 			= null;    	
    	m_Month 				= null;
    	m_Day 					= null;
        m_Invest 				= null;
        m_Help 					= null; 
        m_InitData			= null;
    }

	public void AxMethod(Message msg)  {
		m_bDoIt = false;
       	AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
       	String method = (String)args.m_obj[0];
       	if(method.equals("refresh")) {
       		String data = (String)args.m_obj[1]; 
       		if(data.isEmpty()) return;
       		String []strSum = data.split("/");
       		
       		// Refresh data is "code/curr/diff". A request goes out only when the code changes, so
       		// repeating the same code does nothing.
       		if(!m_sCode.equals(strSum[0])) {
       			m_sCode = strSum[0];
    			m_sCurr = strSum[1];
    			m_sDiff = strSum[2];
    			axLog.d("axTodayForJisu", "@@ Code:"+m_sCode+", curr:"+m_sCurr+",Diff:"+m_sDiff);
       			requestInvestTR();
    			
       		}
       	} else if (method.equals("openmemo")) {
       		String sMemo = m_TodayView.getText().toString();
            m_Interface.m_FormInterface.push("openmemo",sMemo);
		}
	}
	public void AxStream(Message msg) {
		int arg2 = msg.arg2;
		switch(arg2)
	     {
		 case TRKEY_INVEST :   
			receiveInvest((byte[])msg.obj,msg.arg1); 
			m_Handler.sendEmptyMessage(SENDTR_FLOW);
			break;
		 case TRKEY_FLOWANALYSIS:
			 receiveFlowAnalysis((byte[])msg.obj,msg.arg1);
			 break;
	     }
	}
  	
	public void Doit() {
     	// m_Month, m_Day, m_Help and m_Invest are all created in receiveInvest, so this returns
     	// until the first invest reply.
     	if(m_Month == null) return;
     	
     	m_mSignal = m_Month.doSignal();		// 월시그널
     	m_dSignal = m_Day.doSignal();		// 일시그널
     	axLog.d(TAG, "@@ Doit m_sDiff : "+m_sDiff);
     	// up keeps the direction from receiveInvest unless a diff string is present. A '+' gives
     	// 2, a '-' gives 4, otherwise its first digit is used. up < 3 is passed on as the flag, so
     	// the default 3 gives false.
     	int up = m_Up;
     	if(m_sDiff != null && m_sDiff.length() != 0) {
     		m_sDiff = m_sDiff.trim();
     		if(m_sDiff.contains("+")) {
     			up = 2;
     		} else if (m_sDiff.contains("-")){
     			up = 4;
     		} else {
     			up = Integer.parseInt(m_sDiff.substring(0, 1));
     		}
     	}
     	
     	m_Help.Select(m_Close, up < 3);	// 도움말
 		m_OutputInvest.setData(m_arrInvest[m_Invest.Select(m_Close, up < 3 ? true : false)], true);
	}
	
	public void Initialize() {
		m_LabelToday = (AxisForm)m_Interface.m_FormInterface.getObject(LABEL_TODAY);
		m_OutputInvest = (AxisForm)m_Interface.m_FormInterface.getObject(OUTPUT_INVEST);		
		m_TodayView = new TodayTextView(this,m_Context);
		m_arrInvest = m_Context.getResources().getString(R.string.ai_792).split("/");
		
		m_TodayView.setText(m_Context.getResources().getString(R.string.ai_794));
		m_TodayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE));
        m_TodayView.setLines(30);
        m_TodayView.setTypeface(m_TypeFace);
		m_TodayView.setTextColor(AxisColor.getARGB(53));
		m_TodayView.setLineSpacing(0.0f, 1.2f);
		
		m_ScrollView = new ScrollView(m_Context);
		m_ScrollView.setBackgroundColor(Color.TRANSPARENT);
		if(Build.VERSION.SDK_INT > 15) {
			// The delay is in milliseconds: 500000 ms keeps the scroll bar visible for about eight
			// minutes.
			m_ScrollView.setScrollBarDefaultDelayBeforeFade(500000);
		}

        Rect rtTool = m_LabelToday.getRect(false);        
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rtTool.width(),rtTool.height(), Gravity.LEFT|Gravity.TOP);
		m_TodayView.setLayoutParams(lp);
		m_TodayView.setPadding(10,5,10,0);

		m_ScrollView.setLayoutParams(new FrameLayout.LayoutParams(rtTool.width(),rtTool.height(), Gravity.LEFT|Gravity.BOTTOM));
		m_ScrollView.setVerticalScrollBarEnabled(true);
		m_ScrollView.setHorizontalScrollBarEnabled(false);
		
		ViewGroup vg = (ViewGroup)m_Interface.m_FormInterface.getFormView();
		vg.addView(m_ScrollView);
		m_ScrollView.addView(m_TodayView);
		m_TodayView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int nType = event.getAction();
				switch(nType){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					// Stops the parent from taking the gesture, so drags scroll this text rather
					// than the enclosing view. Returning false lets the click listener still fire.
					m_ScrollView.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				return false;
			}
		});
		
		m_TodayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String sMemo = m_TodayView.getText().toString();
	            m_Interface.m_FormInterface.push("openmemo",sMemo);
	            
	            // y holds the converted width and x the converted height. The popup is 540 by 790
	            // layout units before conversion.
	            int y = (int)AxisLayout.sharedLayout().convertToWidth(540);
	   			int x = (int)AxisLayout.sharedLayout().convertToHeight(790);
	   			
	            MainActivity.getMainInterface().createPopup("AI040011", new Rect(0,0,y,x), -2);
			}
		});
	}
	
	class TodayTextView extends TextView {		
		final axTodayForJisu owner;
        public TodayTextView(axTodayForJisu owner ,Context context) {
			super(context);
			this.owner = owner;
		}
	}
	
	public String [] SplitStruct(byte [] sTempData, int nSize, int [] type) {		
		int iCnt = 0;
		String s = "";
		try {			
			s = new String (sTempData, "MS949");
			// throws when nSize exceeds the decoded length; the full string is used below
			s.substring(0, nSize);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
     	 
		// Widths are applied to the decoded string, so they count characters, not bytes; a
		// two-byte MS949 character takes one position.
		int iEnd = s.length();
	    String sCutData[] = new String[type.length];
	    int iStart = 0;
	    while(iCnt < type.length) {
	    	// Stops early only once iStart passes the end of the string; the remaining slots stay
	    	// null.
	    	if(iEnd < iStart) return sCutData;
	    	int iNext = type[iCnt] + iStart;
    		sCutData[iCnt] = s.substring(iStart,iNext);
    		sCutData[iCnt] = sCutData[iCnt].trim();
    		// A blank field becomes "0" so the Float.parseFloat calls on the result never see an
    		// empty string.
    		if (sCutData[iCnt].isEmpty()) sCutData[iCnt] = "0";
    		iCnt++;
    		iStart = iNext;
        }
	    
		return sCutData;    		
	    }
    
    /** 
     * 수급분석 데이터 받는 부분
     * */
    public void receiveFlowAnalysis(byte [] sTempData, int size){    	
		// Flow record: a 12-character code, the 1-character m_strJub, then eleven 9-character
		// numbers, 112 characters in all.
		int [] type = {12,1,9,9,9,9,9,9,9,9,9,9,9};
		String [] sTemp = SplitStruct(sTempData,size,type);
		if (sTemp.length > 0) {			
			m_strJub = sTemp[1];
			float fAgin = Float.parseFloat(sTemp[2]);
			float fBuyFr = Float.parseFloat(sTemp[3]);
			float fMemAgg = Float.parseFloat(sTemp[4]);
			float fMemDiv = Float.parseFloat(sTemp[5]);
			float fForAgg = Float.parseFloat(sTemp[6]);
			float fForDiv = Float.parseFloat(sTemp[7]);
			float fAgnstEtc = Float.parseFloat(sTemp[8]);
			float fMake = Float.parseFloat(sTemp[9]);
			float fDisrtb = Float.parseFloat(sTemp[10]);
			float fInst = Float.parseFloat(sTemp[11]);
			float fNoInst = Float.parseFloat(sTemp[12]);
			
			// The constructor takes the values in a different order from the record: fBuyFr (field
			// 3) comes before fAgin (field 2), and the two Div values go last.
			m_strFlowAnalysisContents = new StockFlowAnalysisControler(fBuyFr, fAgin, fMemAgg, fForAgg, m_strJub, fAgnstEtc, fMake, 
					fDisrtb, fInst, fNoInst, fMemDiv, fForDiv).getFlowAnalysis();
			
		}
		// Posted outside the if, so Doit runs after every flow reply.
		m_Handler.sendEmptyMessage(DOIT);
	}	
    
    public void receiveInvest(byte [] sTempData, int size){
    	m_InitData = null;
		// Field widths of the invest record, 262 characters in all. The DATA_* constants index the
		// resulting array, and DATA_RTS_CODE is the last, 12-wide field.
		int [] type = {9,9,9,9,9,12,12,12,12,12,12,12,12,9,9,9,9,9,9,9,5,9,9,9,9,5,12};
		m_InitData = SplitStruct(sTempData,size,type);

		m_sRtsCode = m_InitData[DATA_RTS_CODE];
		m_sRtsCode = m_sRtsCode.trim();

		m_sCurr = m_sCurr.trim();
		axLog.d(TAG, "@@ receiveInvest m_sCurr : "+m_sCurr);
		
		// Strips a leading sign from the price given by refresh and records the direction in m_Up:
		// '-' gives 4, '+' gives 2, and no sign keeps the previous value.
		if(m_sCurr.contains("-")) {
			m_Up = 4;
			m_sCurr = m_sCurr.substring(1);
		} else if (m_sCurr.contains("+")) {
			m_Up = 2;
			m_sCurr = m_sCurr.substring(1);
		}
		
		if(m_sCurr != null && !m_sCurr.equals(""))
			m_Close = Float.parseFloat(m_sCurr);
		
		m_Month = new TrafficLightMonth(axTodayForJisu.this);	// 월환경
 		m_Day = new TrafficLightDay(axTodayForJisu.this);		// 일환경
 		m_Help = new InvestHelp(axTodayForJisu.this,m_Month.doSignal());	// 도움말
 		m_Invest = new Invest(axTodayForJisu.this,m_Month.doSignal());	    // 시그널
  	}
    
    /**
     * 투자의견 클래스
     */
     public class Invest {
    	int m_mTrafficLight;
    	final axTodayForJisu owner;
    	
    	public Invest(axTodayForJisu owner, int mTrafficLight) {
    		this.owner = owner; 
    		m_mTrafficLight = mTrafficLight;
    	}

    	/**
    	 * The first 'R' or 'B' in the month light field decides: 'R' gives true and 'B' false; a
    	 * field with neither gives false.
    	 */
    	public boolean getMonth() {
    		String sMonth = owner.m_InitData[DATA_MON_LIGHT];
    		boolean bState = false;
    		
    		for(int i = 0; i < sMonth.length(); i++) {
	    		char cTemp = sMonth.charAt(i);	    		
    			if('R' == cTemp) {
    				bState = true;
    				break;
    			} else if('B' == cTemp) {
    				bState = false;
    				break;
    			}
	    	}    		
    		return bState;
    	}    	
    	// 투자의견 문구 배열의 인덱스를 돌려준다
    	int Select(float fClose, boolean bTemp) {
    		int	returnVal = 0;
    		m_mTrafficLight = owner.m_mSignal;
    		// Only the month signal computed here is used; the value read from m_mSignal is
    		// replaced.
    		m_mTrafficLight = owner.m_Month.doSignal();
    		
    		if(m_mTrafficLight == 0 &&
   				   owner.m_Day.getMA20Up() &&
		   		   owner.m_Day.getMA5() > owner.m_Day.getMA20() &&
		   		   owner.m_Day.get5MAUp() &&
		   		   owner.m_Day.getMA5() < fClose &&
		   		   owner.m_Day.getMA120() < owner.m_Day.getMA240()) returnVal =  0;
    		   else if(m_mTrafficLight == 1 &&
  				   owner.m_Day.getMA20Down() &&
		   		   owner.m_Day.getMA5() < owner.m_Day.getMA20() &&
		   		   owner.m_Day.get5MADown() &&
		   		   owner.m_Day.getMA5() > fClose &&
		   		   owner.m_Day.getMA120() > owner.m_Day.getMA240()) returnVal =  1;
    		   else if(m_mTrafficLight == 1 &&
    				   owner.m_Day.getMA20() > owner.m_Day.getMA120() &&	   		   
    				   fClose > owner.m_Day.getMA20() &&
		   		   owner.m_Day.getMA20Up()) returnVal =  2;
    		   else if(m_mTrafficLight == 0 &&
  				   owner.m_Day.getMA20() < owner.m_Day.getMA120() &&
  				   fClose < owner.m_Day.getMA20() &&
  				   owner.m_Day.getMA20Down()) returnVal =  3;
    		   else if(m_mTrafficLight == 0 &&
			   owner.m_Day.getMA20Up() &&
	   		   owner.m_Day.getMA5() > owner.m_Day.getMA20() &&
	   		   owner.m_Day.get5MAUp() &&
	   		   fClose > owner.m_Day.getMA5() &&
	   		   owner.m_Day.getMA120() > owner.m_Day.getMA240()) returnVal =  4;		   				   
    		   else if(m_mTrafficLight == 1 &&
    				   owner.m_Day.getMA20Down() &&
		   		   owner.m_Day.getMA5() < owner.m_Day.getMA20() &&
		   		   owner.m_Day.get5MADown() &&
		   		   fClose < owner.m_Day.getMA5() &&
		   		   owner.m_Day.getMA120() < owner.m_Day.getMA240()) returnVal =  5;
    		   else if(m_mTrafficLight == 1 &&
				   owner.m_Day.getMA20() > fClose &&
		   		   owner.m_Day.getMA5() < fClose) returnVal =  6;
    		   else if(m_mTrafficLight == 0 &&
    				  owner.m_Day.getMA20() < fClose &&
		   		  owner.m_Day.getMA5() > fClose) returnVal =  7;
    		   else if(m_mTrafficLight == 1 &&
   				  owner.m_Day.getMA20() < fClose &&
   				  bTemp) returnVal =  8;
    		   else if(m_mTrafficLight == 1 &&
				  owner.m_Day.getMA20() < fClose &&
				  !bTemp) returnVal =  9;
    		   else if(m_mTrafficLight == 0 &&
				  owner.m_Day.getMA20() > fClose &&
				  !bTemp) returnVal =  10;
    		   else if(m_mTrafficLight == 0 &&
   				  owner.m_Day.getMA20() > fClose &&
   				  bTemp) returnVal =  11;   				  				  				  
    		   else if(m_mTrafficLight == 0 &&
    				  owner.m_Day.getMA20() < fClose &&
   				  owner.m_Day.getMA240() > fClose) returnVal =  12;
    		   else if(m_mTrafficLight == 1 &&
					  owner.m_Day.getMA20() > fClose &&
					  owner.m_Day.getMA240() < fClose) returnVal =  13;
    		   else if(m_mTrafficLight == 2 &&
					  owner.m_Day.getMA20() > fClose &&
					  !bTemp) returnVal =  14;
    		   else if(m_mTrafficLight == 2 &&
					  owner.m_Day.getMA20() > fClose &&
					  bTemp) returnVal =  15;
    		   else if(m_mTrafficLight == 2 &&
					  owner.m_Day.getMA20() < fClose &&
					  bTemp) returnVal =  16;
    		   else if(m_mTrafficLight == 2 &&
					  owner.m_Day.getMA20() < fClose &&
					  !bTemp) returnVal =  17;					
    		   else if(m_mTrafficLight == 2 &&
					  getMonth()) returnVal =  18;
    		   else if(m_mTrafficLight == 2 &&
					  !getMonth()) returnVal =  19;
    		   else if(fClose > owner.m_Day.m_MonthStart &&
					  fClose > owner.m_Day.getMA20()) returnVal =  20;
    		   else if(fClose > owner.m_Day.m_MonthStart &&
					  fClose < owner.m_Day.getMA20()) returnVal =  21;
    		   else if(fClose < owner.m_Day.m_MonthStart &&
					  fClose < owner.m_Day.getMA20()) returnVal =  22;					
    		   else if(fClose < owner.m_Day.m_MonthStart &&
 					  fClose > owner.m_Day.getMA20()) returnVal =  23;
    		   else if(fClose < owner.m_Day.m_MonthStart) returnVal =  24;	
    		   else if(fClose > owner.m_Day.m_MonthStart) returnVal =  25;				 
    		   else returnVal = 26;
    		
    		return returnVal;
    	}
    } 
	
     @Override
    public void onRecv(int what, Message msg) {  	
    	// 1 is a TR reply, 2 a real-time push, 4 a method call and 5 teardown.
    	switch(what) {
    	case 1:		AxStream(msg); break;
    	case 2:		AxAlert(msg); break;
    	case 4:		AxMethod(msg); break;
		case 5:		AxFree(); break;    	
    	}
    } 
     
    /**
 	 * 폼 인터페이스로 TR 요청 메시지를 보낸다
 	 */
 	void requestTR(int objKey, String trCode, byte [] szData, int clientKey){
 		Message msg = new Message();
 		// Message 134 carries a TR request. Slot 0 is left unset, and slots 1 to 5 hold the key,
 		// TR code, body, body length and client key. AxStream matches replies by checking msg.arg2
 		// against the same TRKEY values.
 		msg.what = 134;
 		
 		AxisEvents.evArgs args = new AxisEvents.evArgs(); 
 		args.m_countObj = 6;
 		args.m_obj = new Object[6];
 		args.m_obj[1] = objKey;
 		args.m_obj[2] = trCode;
 		args.m_obj[3] = szData;
 		args.m_obj[4] = szData.length;
 		args.m_obj[5] = clientKey;
 		
 		msg.obj = args;
 		
 		// Once AxFree has cleared m_Interface, the request is dropped without error.
 		if(m_Interface != null && m_Interface.m_FormInterface != null) {
 			m_Interface.m_FormInterface.OnMessage(msg);
 		}
 	}
}
