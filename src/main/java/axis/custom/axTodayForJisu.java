/*
 * Drives one form screen that turns the current code into an investment opinion string and a
 * strategy text. Form events arrive through onRecv: a "refresh" call stores the code, price and
 * change, then requestInvestTR sends the first fixed-width request. Its response is cut into 27
 * fields by SplitStruct, and receiveInvest builds the month and day signal objects from them. The
 * handler then sends the flow-analysis request, whose response triggers Doit, which computes both
 * signals, fills the text view through InvestHelp and shows the opinion chosen by Invest.
 * Real-time pushes for the returned real-time code update m_Close, which every moving-average
 * getter reads live, and queue another flow request so the texts follow the price.
 */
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
 * Registered as the facade's listener in the constructor, so every form, stream, push and method
 * event reaches onRecv on this object.
 */
public class axTodayForJisu implements piAxisFormListener {
	private String TAG = axTodayForJisu.class.getName();
	/**
	 * Form object names looked up in Initialize; the label's rectangle sizes the scroll view and
	 * text view, and the output receives the opinion string in Doit.
	 */
	public static final String LABEL_TODAY = "lbToday";
	public static final String OUTPUT_INVEST = "opInvest";	
	public static final String FONT_NAME = "나눔바른고딕";	
	/**
	 * Request codes passed to requestTR; TR_INVEST carries a 6-wide code and TR_FLOWANALYSIS a
	 * 12-wide code.
	 */
	public static final String TR_INVEST 		= "PIAOSIG2";
	public static final String TR_FLOWANALYSIS 	= "PIAOANAM";	
	/**
	 * Handler message codes: SENDTR_FLOW runs requestFlowAnalysis and DOIT runs Doit with m_bDoIt
	 * raised around it.
	 */
	public static final int SENDTR_FLOW 		= 0x00000002;	
	public static final int DOIT 				= 1;	
	/**
	 * Object keys sent with each request; AxStream reads them back from msg.arg2 to tell the two
	 * responses apart.
	 */
	private static final int TRKEY_INVEST 			= 0x00000010;
	private static final int TRKEY_FLOWANALYSIS 	= 0x00000011;
	
	/**
	 * Indices into m_InitData, matching the 27 widths in receiveInvest: slots 0 to 4 are 9 wide, 5
	 * to 12 are 12 wide, 13 to 19 are 9 wide, 20 is 5 wide, 21 to 24 are 9 wide, 25 is 5 wide and
	 * 26 is 12 wide, 262 characters in all. TrafficLightDay and TrafficLightMonth read the same
	 * slots by literal index.
	 */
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
	/**
	 * Slots 20 and 25 are short text fields, not numbers; getMonth, getDayBlue and getDayRed scan
	 * them for the first 'R' or 'B' character.
	 */
	public static final int DATA_MON_LIGHT 	= 20;
	public static final int DATA_DAYBSTART 	= 21;
	public static final int DATA_DAYBHIGH 	= 22;
	public static final int DATA_DAYBLOW 		= 23;
	public static final int DATA_DAYBCLOSE 	= 24;	
	public static final int DATA_DAYLIGHT 	= 25;
	public static final int DATA_RTS_CODE 	= 26;
	
	/**
	 * Cleared by AxFree; requestTR checks it for null before sending anything.
	 */
	AxisFormInterface m_Interface = null;
	Context m_Context = null;
	ScrollView m_ScrollView = null;
	TodayTextView m_TodayView = null;
	/**
	 * Opinion strings split on '/'; Doit indexes this array with Invest.Select, whose result runs
	 * from 0 to 26, so the resource needs at least 27 parts.
	 */
	private String [] m_arrInvest = null;
	private AxisForm m_LabelToday = null;
	private AxisForm m_OutputInvest = null;	
	private AxisForm m_OutputCurr = null;
	private AxisForm m_ivLong = null;
	private AxisForm m_ivMid = null;
	private AxisForm m_ivShort = null;	
	private axOutput m_outputSel = null;
	
	/**
	 * Built only in receiveInvest; until the first invest response they are null and Doit returns
	 * at once.
	 */
	TrafficLightMonth m_Month = null;
	TrafficLightDay m_Day = null;
	private Invest m_Invest = null;
	private InvestHelp m_Help = null;	
	/**
	 * Size in points; Initialize converts it to pixels through AxisFont before applying it.
	 */
	private final int FONT_SIZE = 23;		
	private Typeface m_TypeFace = null;	
	/**
	 * Empty until the first "refresh"; requestFlowAnalysis returns without sending while it is
	 * empty.
	 */
	String m_sCode = "";
	/**
	 * Price text from "refresh" or from a push; the leading sign character is removed before it is
	 * parsed into m_Close.
	 */
	private String m_sCurr = "";
	/**
	 * Change text; Doit reads it to decide whether the price is rising ("+" or a leading digit
	 * below 3) or not.
	 */
	private String m_sDiff = "";
	/**
	 * Direction fallback for Doit: 3 at start, set to 4 when the refresh price has a '-', to 2
	 * when it has a '+', and left unchanged otherwise.
	 */
	private int m_Up = 3;
	/**
	 * Current price shared by every moving-average and signal getter in the nested classes, so a
	 * new value changes all of their results at once.
	 */
	float m_Close = 0.f;
	/**
	 * Fields parsed from the invest response; the nested signal classes read them in their
	 * constructors and the scan methods read slots 20 and 25 later.
	 */
	String [] m_InitData = null;
    /**
     * True while Doit runs from the handler and at start-up; AxAlert only queues a flow request
     * while it is false, and AxMethod lowers it on every call.
     */
    boolean m_bDoIt = true;
    
    private String m_sImageMID = "";
    private String m_sImageLong = ""; 
    private int m_iSel = 0;
    private String m_sInvest = "";
    /**
     * Written by Doit before Invest.Select and InvestHelp.Select run, which read them as the month
     * and day lights.
     */
    public int m_mSignal = -1;		// 월 시그널
	public int m_dSignal = -1;		// 일 시그널
	/**
	 * Real-time key from slot 26 of the invest response; AxAlert ignores every push whose key
	 * differs, and all pushes while it is still null.
	 */
	private String m_sRtsCode = null;
	/**
	 * Added to a yyyyMMddHHmmss timestamp read as a number, so within one minute it means ten
	 * seconds; across a minute change the digits jump, e.g. seconds 55 plus 10 gives 65, which the
	 * next minute's 00 already exceeds.
	 */
	private static final int TIME_GAP = 10;		// 시간 간격
	/**
	 * Timestamp of the last push that passed the throttle in AxAlert; the constructor seeds it, so
	 * pushes in the first ten seconds are dropped.
	 */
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
     * Order matters here: the listener must be set before events can arrive, and Initialize needs
     * the form objects and m_TypeFace loaded just above it.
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

		// Seeds the push throttle with the construction time.
		m_strNowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
   		Initialize();	 
   		
   		// A Handler built without a Looper binds to the constructing thread's Looper, so Doit and
   		// the flow request always run there, one after the other, in posting order.
   		m_Handler = new Handler(){
		  	 public void handleMessage(Message msg) {
		  		switch(msg.what) {
		  			// Raising m_bDoIt around Doit keeps AxAlert from queuing new flow requests for
		  			// pushes handled during it; it stays false afterwards so later price changes
		  			// refresh again.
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
    	// Sends the flow-analysis request for m_sCode; its response arrives in AxStream under
    	// TRKEY_FLOWANALYSIS and ends with a DOIT message.
    	axLog.d(TAG, "@@ requestFlowAnalysis");
    	if (m_sCode == null || m_sCode.equals("")) return;

    	// Brings the code to a 12-character width, the same width as the first field of the flow
    	// response.
    	StringBuffer sbfCode = new StringBuffer(ObjectUtils.convertStringToNString(m_sCode, 12, true));
    	// getBytes with no argument uses the platform default charset, while responses are decoded
    	// as MS949 in SplitStruct.
    	byte [] btsSend = sbfCode.toString().getBytes();
		
    	requestTR(TRKEY_FLOWANALYSIS, TR_FLOWANALYSIS, btsSend, 0);
    } 
    
    /**
     * 투자의견 요청
     * */
    private void requestInvestTR(){
    	// Same request shape as requestFlowAnalysis but with a 6-character code; the response goes
    	// to receiveInvest through AxStream.
    	StringBuffer sbfCode = new StringBuffer(ObjectUtils.convertStringToNString(m_sCode, 6, true));	
		byte [] btsSend = sbfCode.toString().getBytes();

		requestTR(TRKEY_INVEST, TR_INVEST, btsSend, 0);
    }
	
    /**
     * 실시간 현재가 받는 부분 
     */
    public void AxAlert(Message msg) {
		// Argument slot 0 holds the real-time key and slot 2 the push record; slot 1 is not read.
		AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
		String rtscode = (String) args.m_obj[0];	// rtscode
		if (m_sRtsCode != null && m_sRtsCode.equals(rtscode))
		{
			AxisPush rdata = (AxisPush)args.m_obj[2];

			// Push fields 23 and 24 hold the price and change texts; a missing one ends the call
			// with nothing changed.
			String sCurr = rdata.getData(23);
			String sDiff = rdata.getData(24);
			axLog.d(TAG, "@@ AxAlert sDiff : "+sDiff);
			if(sCurr == null || sDiff == null)
			    return;
			
			// Stored before the time throttle below, so the change text keeps up with every
			// matching push even when the price update is skipped.
			m_sDiff = sDiff.trim();
			axLog.d(TAG, "@@ AxAlert m_sDiff : "+m_sDiff);
			
			sCurr = sCurr.trim();
			// Drops the first character whenever a '+' or '-' appears anywhere, which assumes the
			// sign sits at position 0; "+1500" becomes "1500".
			if(sCurr.contains("+") || sCurr.contains("-"))
				sCurr = sCurr.substring(1);
			
			String strNowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
			double nDate = Double.parseDouble(strNowTime);		// 실시간 시간
			
			// Skips the push when fewer than TIME_GAP units have passed since the last accepted
			// one; the stamp is only advanced once a push gets through.
			if(nDate < (Double.parseDouble(m_strNowTime)+TIME_GAP))	// 실시간 시간간격
				return;
			
			m_strNowTime = strNowTime;

			// Only a changed price updates m_Close and queues a flow request; its response posts
			// DOIT, so Doit reruns with the new price.
			if(!m_sCurr.equals(sCurr)) {
				m_sCurr = sCurr;
				axLog.d(TAG, "@@ AxAlert m_sCurr : "+m_sCurr);
				// Float.parseFloat throws NumberFormatException if the stripped text is not a
				// number, e.g. an empty string.
				m_Close = Float.parseFloat(m_sCurr);
				if(!m_bDoIt) {				    
				    m_Handler.sendEmptyMessage(SENDTR_FLOW);
				}
			}
		}
    }

    /**
     * Called for event code 5; drops the references this object holds. The handler is nulled too,
     * so later sendEmptyMessage calls on it would throw NullPointerException.
     */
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

	/**
	 * Lowering m_bDoIt on any method call lets price pushes start queuing flow requests from now
	 * on.
	 */
	public void AxMethod(Message msg)  {
		m_bDoIt = false;
       	AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
       	String method = (String)args.m_obj[0];
       	// The "refresh" data is "code/price/change", e.g. "A1/+1500/2"; fewer than three parts
       	// throws ArrayIndexOutOfBoundsException, and an empty string returns at once.
       	if(method.equals("refresh")) {
       		String data = (String)args.m_obj[1]; 
       		if(data.isEmpty()) return;
       		String []strSum = data.split("/");
       		
       		// A refresh for the code already loaded is ignored, so the invest request is only sent
       		// when the code changes.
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
	/**
	 * msg.arg2 carries the object key given to requestTR and msg.arg1 the response length; other
	 * keys are ignored.
	 */
	public void AxStream(Message msg) {
		switch(msg.arg2)
	     {
		 case TRKEY_INVEST :   
			receiveInvest((byte[])msg.obj,msg.arg1); 
			// A flow request always follows an invest response, so the flow text is fetched for
			// the code just loaded before Doit runs.
			m_Handler.sendEmptyMessage(SENDTR_FLOW);
			break;
		 case TRKEY_FLOWANALYSIS:
			 receiveFlowAnalysis((byte[])msg.obj,msg.arg1);
			 break;
	     }
	}
  	
	/**
	 * Recomputes both lights, derives the rising flag, then updates the strategy text and the
	 * opinion output; both Select calls read m_mSignal and m_dSignal set here.
	 */
	public void Doit() {
     	// Only checks m_Month; m_Day, m_Help and m_Invest are assigned together with it in
     	// receiveInvest, so they are set whenever it is.
     	if(m_Month == null) return;
     	
     	m_mSignal = m_Month.doSignal();		// 월시그널
     	m_dSignal = m_Day.doSignal();		// 일시그널
     	axLog.d(TAG, "@@ Doit m_sDiff : "+m_sDiff);
     	int up = m_Up;
     	if(m_sDiff != null && m_sDiff.length() != 0) {
     		m_sDiff = m_sDiff.trim();
     		// '+' gives 2 and '-' gives 4; otherwise the first character must be a digit, e.g. "2"
     		// gives 2 (rising) and "5" gives 5 (not rising), and a non-digit throws
     		// NumberFormatException.
     		if(m_sDiff.contains("+")) {
     			up = 2;
     		} else if (m_sDiff.contains("-")){
     			up = 4;
     		} else {
     			up = Integer.parseInt(m_sDiff.substring(0, 1));
     		}
     	}
     	
     	// isUp is up < 3, so only 1 and 2 count as rising; with no change text the direction from
     	// receiveInvest (m_Up) decides.
     	m_Help.Select(m_Close, up < 3);	// 도움말
 		// Invest.Select returns 0 to 26 and picks the opinion string shown in the output object.
 		m_OutputInvest.setData(m_arrInvest[m_Invest.Select(m_Close, up < 3 ? true : false)], true);
	}
	
	/**
	 * Builds the scrolling text view over the label's area and wires its touch and click handling;
	 * needs the form objects to exist already.
	 */
	public void Initialize() {
		m_LabelToday = (AxisForm)m_Interface.m_FormInterface.getObject(LABEL_TODAY);
		m_OutputInvest = (AxisForm)m_Interface.m_FormInterface.getObject(OUTPUT_INVEST);		
		m_TodayView = new TodayTextView(this,m_Context);
		// The '/'-separated opinion strings later indexed by Invest.Select.
		m_arrInvest = m_Context.getResources().getString(R.string.ai_792).split("/");
		
		m_TodayView.setText(m_Context.getResources().getString(R.string.ai_794));
		// TypedValue.COMPLEX_UNIT_PX is used because the size has already been converted to
		// pixels.
		m_TodayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE));
        // setLines fixes the view at exactly 30 lines tall, giving the scroll view content taller
        // than the label area to scroll through.
        m_TodayView.setLines(30);
        m_TodayView.setTypeface(m_TypeFace);
		m_TodayView.setTextColor(AxisColor.getARGB(53));
		m_TodayView.setLineSpacing(0.0f, 1.2f);
		
		m_ScrollView = new ScrollView(m_Context);
		m_ScrollView.setBackgroundColor(Color.TRANSPARENT);
		// setScrollBarDefaultDelayBeforeFade exists from API 16 on; 500000 ms keeps the scrollbar
		// visible for over eight minutes.
		if(Build.VERSION.SDK_INT > 15) {
			m_ScrollView.setScrollBarDefaultDelayBeforeFade(500000);
		}

        // Both the text view and the scroll view take the label's width and height, so the text
        // appears in the label's place.
        Rect rtTool = m_LabelToday.getRect(false);        
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rtTool.width(),rtTool.height(), Gravity.LEFT|Gravity.TOP);
		m_TodayView.setLayoutParams(lp);
		m_TodayView.setPadding(10,5,10,0);

		m_ScrollView.setLayoutParams(new FrameLayout.LayoutParams(rtTool.width(),rtTool.height(), Gravity.LEFT|Gravity.BOTTOM));
		m_ScrollView.setVerticalScrollBarEnabled(true);
		m_ScrollView.setHorizontalScrollBarEnabled(false);
		
		// The scroll view is added to the form view first and the text view placed inside it; a
		// ScrollView accepts only one direct child.
		ViewGroup vg = (ViewGroup)m_Interface.m_FormInterface.getFormView();
		vg.addView(m_ScrollView);
		m_ScrollView.addView(m_TodayView);
		// On down, move and up the parent is told not to intercept, so an outer scrolling
		// container does not take the gesture away from this scroll view.
		m_TodayView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int nType = event.getAction();
				switch(nType){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					m_ScrollView.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}
		});
		
		// A tap sends the text to the form under "openmemo" and opens a popup whose rectangle
		// comes from layout conversions of 540 and 790.
		m_TodayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String sMemo = m_TodayView.getText().toString();
	            m_Interface.m_FormInterface.push("openmemo",sMemo);
	            
	            int y = (int)AxisLayout.sharedLayout().convertToWidth(540);
	   			int x = (int)AxisLayout.sharedLayout().convertToHeight(790);
	   			
	            MainActivity.getMainInterface().createPopup("AI040011", new Rect(0,0,y,x), -2);
			}
		});
	}
	
	/**
	 * Plain TextView that keeps a reference to this object; it adds no behaviour of its own.
	 */
	class TodayTextView extends TextView {		
		final axTodayForJisu owner;
        public TodayTextView(axTodayForJisu owner ,Context context) {
			super(context);
			this.owner = owner;
		}
	}
	
	/**
	 * Decodes the bytes as MS949 and cuts consecutive fixed-width fields, one per entry of type,
	 * trimming each and replacing a blank field with "0" so Float.parseFloat accepts it. Example:
	 * "ab cd" with widths {2,3} gives "ab" and "cd". A field cut short by the end of the text
	 * keeps what is there; once the start passes the end, the remaining slots stay null.
	 */
	public String [] SplitStruct(byte [] sTempData, int nSize, int [] type) {		
		int iCnt = 0;
		String s = "";
		try {			
			// If MS949 were unsupported, s stays "", the first field becomes "0" and all later
			// slots stay null.
			s = new String (sTempData, "MS949");
			// clamped to the decoded length; the full string is used below
			s.substring(0, Math.min(nSize, s.length()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
     	 
		int iEnd = s.length();
	    String sCutData[] = new String[type.length];
	    int iStart = 0;
	    while(iCnt < type.length) {
	    	// Returns early with trailing slots null when the data ends before all widths are
	    	// used.
	    	if(iEnd < iStart) return sCutData;
	    	int iNext = type[iCnt] + iStart;
    		sCutData[iCnt] = s.substring(iStart,Math.min(iNext, iEnd));
    		sCutData[iCnt] = sCutData[iCnt].trim();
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
		// Thirteen fields: a 12-wide code, a 1-wide marker, then eleven 9-wide numbers, 112
		// characters in all.
		int [] type = {12,1,9,9,9,9,9,9,9,9,9,9,9};
		String [] sTemp = SplitStruct(sTempData,size,type);
		// The array always has 13 slots; if the data is short, a null slot reaches
		// Float.parseFloat, which throws NullPointerException.
		if (sTemp.length > 0) {			
			// The 1-character field is kept in m_strJub and passed to StockFlowAnalysisControler
			// with the numbers.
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
			
			// The arguments are not in field order: field 3 comes first, then field 2, then 4, 6
			// and 1, then 8 to 11, then 5 and 7.
			m_strFlowAnalysisContents = new StockFlowAnalysisControler(fBuyFr, fAgin, fMemAgg, fForAgg, m_strJub, fAgnstEtc, fMake, 
					fDisrtb, fInst, fNoInst, fMemDiv, fForDiv).getFlowAnalysis();
			
		}
		// DOIT is only posted when parsing succeeds; an exception above skips it and Doit does not
		// run.
		m_Handler.sendEmptyMessage(DOIT);
	}	
    
    /**
     * Parses the 27-field response, takes the real-time key and the start price, then replaces all
     * four analysis objects for the new code.
     */
    public void receiveInvest(byte [] sTempData, int size){
    	m_InitData = null;
		int [] type = {9,9,9,9,9,12,12,12,12,12,12,12,12,9,9,9,9,9,9,9,5,9,9,9,9,5,12};
		m_InitData = SplitStruct(sTempData,size,type);

		// Later pushes are matched against this key in AxAlert.
		m_sRtsCode = m_InitData[DATA_RTS_CODE];
		m_sRtsCode = m_sRtsCode.trim();

		m_sCurr = m_sCurr.trim();
		axLog.d(TAG, "@@ receiveInvest m_sCurr : "+m_sCurr);
		
		// Checks the refresh price: '-' sets m_Up to 4 and '+' to 2, dropping the first character;
		// without a sign m_Up keeps its last value.
		if(m_sCurr.contains("-")) {
			m_Up = 4;
			m_sCurr = m_sCurr.substring(1);
		} else if (m_sCurr.contains("+")) {
			m_Up = 2;
			m_sCurr = m_sCurr.substring(1);
		}
		
		// An empty price leaves m_Close at its previous value, which the new signal objects then
		// read.
		if(m_sCurr != null && !m_sCurr.equals(""))
			m_Close = Float.parseFloat(m_sCurr);
		
		// Order is required: InvestHelp's constructor calls m_Day.doSignal, so m_Month and m_Day
		// must exist first.
		m_Month = new TrafficLightMonth(axTodayForJisu.this);	// 월환경
 		m_Day = new TrafficLightDay(axTodayForJisu.this);		// 일환경
 		m_Help = new InvestHelp(axTodayForJisu.this,m_Month.doSignal());	// 도움말
 		m_Invest = new Invest(axTodayForJisu.this,m_Month.doSignal());	    // 시그널
  	}
    
    /**
     * 투자의견 클래스
     */
     public class Invest {
    	/**
    	 * Set from the constructor argument but overwritten at the start of every Select.
    	 */
    	int m_mTrafficLight;
    	final axTodayForJisu owner;
    	
    	public Invest(axTodayForJisu owner, int mTrafficLight) {
    		this.owner = owner; 
    		m_mTrafficLight = mTrafficLight;
    	}

    	/**
    	 * Scans slot 20 for its first 'R' or 'B': 'R' gives true, 'B' or neither gives false; e.g.
    	 * " YR" gives true and "BR" false.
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
    		// The month light used is always a fresh doSignal, replacing the m_mSignal value read
    		// on the line above.
    		m_mTrafficLight = owner.m_Month.doSignal();
    		
    		// With light 2 no rule before 14 can match, and rules 18 and 19 together cover both
    		// getMonth outcomes, so the result is at most 19. Example: light 2, MA20 100, price
    		// 95, not rising gives 14. Rules 20 to 25 compare the price with the month start and
    		// MA20; 26 is reached only when the price equals the month start exactly.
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
	
     /**
      * Event codes: 1 stream response, 2 push, 4 method call, 5 release; any other code is
      * ignored.
      */
     @Override
    public void onRecv(int what, Message msg) {  	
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
 		
 		if(m_Interface != null && m_Interface.m_FormInterface != null) {
 			m_Interface.m_FormInterface.OnMessage(msg);
 		}
 	}

	/**
	 * Builds the strategy text. A first pass matches the order of price, MA5, MA20 and MA60 plus
	 * the rising flag, and for lights 0 and 1 also a tier test, returning on the first match. If
	 * none returns, a second pass picks a text by getMID, the day light and the rising flag.
	 */
	public static class InvestHelp {

	    final axTodayForJisu m_Parent;  // 신호와 화면을 가진 상위 객체

	    private int m_mLight = -1;      // 종합 신호
	    private int m_dLight = -1;      // 일별 신호
	    private float m_MonthStart = 0; // 매월 주가의 월초 가격

	    //-----------------------------------------------
	    //
	    //  Investment strategy
	    //
	    //-----------------------------------------------
	    public InvestHelp(axTodayForJisu parent, int mSignal) {

	        // Requires parent.m_Day to be built already, since the day light is read from it.
	        m_Parent = parent;
	        m_mLight = mSignal;
	        m_dLight = parent.m_Day.doSignal();

	        // 매월 주가의 월초 가격
	        m_MonthStart = Math.abs(Float.parseFloat(parent.m_InitData[1]));
	    }

	    //-----------------------------------------------
	    //
	    //  decide a investment strategy
	    //
	    //-----------------------------------------------
	    public void Select( float cure, boolean isUp) {
	        axLog.d( "InvestHelp", "@@ m_mLight:" + m_mLight + ", m_Day.getMID():" + m_Parent.m_Day.getMID() + ", m_dLight:" + m_dLight + ", m_Day.getDayBlue():" + m_Parent.m_Day.getDayBlue());
	        axLog.d( "InvestHelp", "@@ Select m_sCode : " + m_Parent.m_sCode + ", bUp : " + isUp );

	        m_Parent.m_TodayView.setText("");    // textView 초기화

	        m_mLight = m_Parent.m_mSignal;
	        m_dLight = m_Parent.m_dSignal;

	        // 매수 or 매도 추세에서의 대처 전략 처리 방안
	        if (m_mLight == 0) {
	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Light 0 tiers go strongest first: getSucess3 (MA120 above MA240), then
	                // getSucess2 (MA120 below MA240 and price above MA240), then getSucess1 (price
	                // above the month start). Example: MA120 90, MA240 100, price 105, month start
	                // 110 picks the second tier. If no tier matches, control falls to the next
	                // pattern.
	                if (getSucess3())
	                {
	                    // Whenever flow text exists, the result has two sections: the flow
	                    // heading, the flow text, a blank line, then the strategy heading and the
	                    // strategy string.
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427400);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427400));
	                    }
	                    // Returning here stops the second pass from overwriting this text.
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427401);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427401));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427402);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427402));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                // Same price pattern as the block above but for a non-rising move; equal
	                // averages match neither pattern, since every comparison is strict.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427403);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427403));
	                    }
	                    return;

	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427404);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427404));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427405);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427405));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Price below MA5 while MA5, MA20 and MA60 are still stacked upward.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427406);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427406));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427407);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427407));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427408);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427408));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427409);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427409));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427413);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427413));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427414);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427414));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일, 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Price above MA5 while MA5 is below MA20 and MA20 above MA60.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427415);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427415));
	                    }
	                    return;

	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427416);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427416));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427417);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427417));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일, 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427418);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427418));
	                    }
	                    return;

	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427419);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427419));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427420);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427420));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Price below MA5 and MA5 below MA20, with MA20 still above MA60.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427421);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427421));
	                    }
	                    return;

	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427422);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427422));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427423);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427423));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427424);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427424));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427425);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427425));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427426);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427426));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일, 20일 < 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Price above MA5 and MA5 above MA20, but MA20 below MA60.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427427);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427427));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427428);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427428));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427429);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427429));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일, 20일 < 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427430);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427430));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427431);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427431));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427432);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427432));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Price, MA5, MA20 and MA60 all stacked downward.
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427433);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427433));
	                    }
	                    return;
	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427434);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427434));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427435);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427435));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getSucess3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427436);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427436));
	                    }
	                    return;

	                }
	                else if (getSucess2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427437);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427437));
	                    }
	                    return;
	                }
	                else if (getSucess1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427438);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427438));
	                    }
	                    return;
	                }
	            }
	        }

	        else if (m_mLight == 1) {

	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // Light 1 uses the failing tiers in the same order: getFail3 (MA120 below
	                // MA240), then getFail2 (MA120 above MA240 and price below MA240), then
	                // getFail1 (price below the month start). Example: MA120 110, MA240 100, price
	                // 95 picks the second tier.
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427439);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427439));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427440);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427440));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427441);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427441));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427442);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427442));
	                    }

	                    return;

	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427443);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427443));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427444);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427444));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427445);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427445));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427446);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427446));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427447);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427447));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427448);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427448));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427449);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427449));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427450);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427450));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일, 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427451);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427451));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427452);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427452));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427453);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427453));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일, 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427454);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427454));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427455);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427455));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427456);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427456));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427457);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427457));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427458);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427458));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427459);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427459));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일, 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427460);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427460));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427461);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427461));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427462);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427462));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일, 20일 < 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427463);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427463));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427464);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427464));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427465);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427465));
	                    }
	                    return;
	                }
	            }
	            // 종가 > 5일 > 20일, 20일 < 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427466);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427466));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427467);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427467));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427468);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427468));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427469);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427469));
	                    }
	                    return;
	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427470);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427470));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427471);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427471));
	                    }
	                    return;
	                }
	            }
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                if (getFail3())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427472);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427472));
	                    }
	                    return;

	                }
	                else if (getFail2())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427473);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427473));
	                    }
	                    return;
	                }
	                else if (getFail1())
	                {
	                    if (m_Parent.m_strFlowAnalysisContents != null) {
	                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427474);
	                        m_Parent.m_TodayView.setText(strInvestHelp);
	                    } else {
	                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427474));
	                    }
	                    return;
	                }
	            }
	        }

	        else if (m_mLight == 2)
	        {
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    // Light 2 has no tier test: each of its six patterns sets its text and
	                    // returns directly; other orderings fall through to the second pass.
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427475);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427475));
	                }
	                return;
	            }
	            // 종가 < 5일 < 20일 < 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() < m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() < m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427476);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427476));
	                }
	                return;
	            }
	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427477);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427477));
	                }
	                return;
	            }
	            // 종가 > 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427478);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427478));
	                }
	                return;
	            }
	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427479);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427479));
	                }
	                return;
	            }

	            // 종가 < 5일, 5일 > 20일 > 60일 일 경우
	            if (m_Parent.m_Close < m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
	                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == false)
	            {
	                // 오늘 전략
	                if (m_Parent.m_strFlowAnalysisContents != null) {
	                    String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427480);
	                    m_Parent.m_TodayView.setText(strInvestHelp);
	                } else {
	                    m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427480));
	                }
	                return;
	            }
	        }

	        //-----------------------------------------------
	        //
	        //  decide a investment strategy(Day)
	        //
	        //-----------------------------------------------
	        if (m_mLight == 0) {
	            // Second pass, reached only when the first set no text and returned. getDayBlue is
	            // true only in the case where getDayRed is also true, so whenever the first inner
	            // test fails the else-if holds; for lights 0 to 2 some text is always set here.
	            if (m_Parent.m_Day.getMID() == true) {
	                // Day light 0, or the day light red from getDayRed, picks the first pair of
	                // texts; isUp picks between them.
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427481);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427481));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427482);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427482));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427483);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427483));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427484);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427484));
	                        }
	                    }
	                }
	            }
	            else if (m_Parent.m_Day.getMID() == false) {
	                // Same structure when getMID is false, with its own four texts.
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427485);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427485));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427486);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427486));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427487);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427487));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427488);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427488));
	                        }
	                    }
	                }
	            }
	        }
	        else if (m_mLight == 1) {
	            // Light 1 follows the same four-way split by getMID, day light and rising flag.
	            if (m_Parent.m_Day.getMID() == true) {
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427497);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427497));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427498);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427498));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427499);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427499));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427500);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427500));
	                        }
	                    }
	                }
	            }
	            else if (m_Parent.m_Day.getMID() == false) {
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427501);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427501));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427410);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427410));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427411);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427411));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427412);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427412));
	                        }
	                    }
	                }
	            }
	        }
	        else if (m_mLight == 2) {
	            // Light 2 follows the same four-way split with its own texts.
	            if (m_Parent.m_Day.getMID() == true) {
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427489);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427489));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427490);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427490));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427491);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427491));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427492);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427492));
	                        }
	                    }
	                }
	            }
	            else if (m_Parent.m_Day.getMID() == false) {
	                if (m_dLight == 0 || m_Parent.m_Day.getDayRed() == true) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427493);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427493));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427494);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427494));
	                        }
	                    }
	                }
	                else if (m_dLight == 1 || m_Parent.m_Day.getDayBlue() == false) {
	                    if (isUp == true) {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427495);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427495));
	                        }
	                    }
	                    else {
	                        if (m_Parent.m_strFlowAnalysisContents != null) {
	                            String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427496);
	                            m_Parent.m_TodayView.setText(strInvestHelp);
	                        } else {
	                            m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427496));
	                        }
	                    }
	                }
	            }
	        }

	    }

	    //-----------------------------------------------
	    //
	    //  Support Price for investment strategy
	    //
	    //-----------------------------------------------
	    // 종가 < 월초주가
	    public Boolean getFail1() {
	        // Equal values give false in all six tier tests, since every comparison is strict.
	        return (m_Parent.m_Close < m_MonthStart) ? true : false;
	    }

	    // 120일선 > 240일선, 종가 < 240일선
	    public Boolean getFail2() {
	        // Both averages are recomputed from the current price on every call.
	        return  (m_Parent.m_Day.getMA120() > m_Parent.m_Day.getMA240() &&
	                m_Parent.m_Close < m_Parent.m_Day.getMA240()) ? true : false;
	    }

	    // 120일선 < 240일선
	    public Boolean getFail3() {
	        return (m_Parent.m_Day.getMA120() < m_Parent.m_Day.getMA240()) ? true : false;
	    }

	    // 종가 > 월초주가
	    public Boolean getSucess1() {
	        // Uses the month start from slot 1 taken in the constructor, not TrafficLightDay's
	        // copy.
	        return (m_Parent.m_Close > m_MonthStart) ? true : false;
	    }

	    // 120일선 < 240일선, 종가 > 240일선
	    public Boolean getSucess2() {
	        return  (m_Parent.m_Day.getMA120() < m_Parent.m_Day.getMA240() &&
	                m_Parent.m_Close > m_Parent.m_Day.getMA240()) ? true : false;
	    }

	    // 120일선 > 240일선
	    public Boolean getSucess3() {
	        return (m_Parent.m_Day.getMA120() > m_Parent.m_Day.getMA240()) ? true : false;
	    }

	}

	/**
	 * Day-level averages and light. Each sum holds the previous N-1 values and the current price
	 * is added on each call, e.g. getMA20 with a 19-value sum of 1900 and price 120 gives (1900 +
	 * 120) / 20 = 101. The "Up" and "Down" tests compare that against the stored N-value sum
	 * divided by N.
	 */
	public static class TrafficLightDay 
	{
		/**
		 * Kept so every getter reads the parent's live m_Close instead of a copy.
		 */
		final axTodayForJisu jisu;
		private float m_sumMA3;
		private float m_sumMA4;
		private float m_sumMA5;
		private float m_sumMA19;
		private float m_sumMA20;
	    private float m_sumMA59;
	    private float m_sumMA119;
	    private float m_sumMA239;
	    /**
	     * Slot 0 and slot 1 values; doSignal compares the price with m_MonthStart.
	     */
	    public float m_Start;
	    public float m_MonthStart;
	    public int m_Light;
	    /**
	     * Four values from slots 21 to 24, used only by getBefore20BCUp.
	     */
	    public float m_yStart , m_yHigh , m_yLow ,m_yClose ;
	    /**
	     * Slot 25 copied as text; getDayBlue and getDayRed read the slot from m_InitData directly
	     * instead.
	     */
	    public String m_dLight;
    
		/**
		 * Light values returned by doSignal.
		 */
		public static final int DRED = 0;
		public static final int DBLUE = 1;
		public static final int DYELLOW = 2;

		/**
		 * Every number is taken as a magnitude through Math.abs; a non-numeric field throws
		 * NumberFormatException, while blank fields arrive as "0" from SplitStruct.
		 */
		public TrafficLightDay(final axTodayForJisu p_ojisu)
		{
			this.jisu = p_ojisu;
			m_sumMA3 = 0f;
			m_sumMA4 = 0f;
			m_sumMA5 = 0f;
			m_sumMA19 = 0f;
			m_sumMA20 = 0f;
		    m_sumMA59 = 0f;
		    m_sumMA119 = 0f;
		    m_sumMA239 = 0f;
		    m_Start = 0;
		    m_MonthStart = 0f;
		    m_Light = -1;
		    m_yStart=0f;
		    m_yHigh=0f;
		    m_yLow=0f;
		    m_yClose=0f;
			m_dLight="";
		
			m_sumMA3 = Math.abs(Float.parseFloat(jisu.m_InitData[2]));
			m_sumMA4 = Math.abs(Float.parseFloat(jisu.m_InitData[3]));
			m_sumMA19 = Math.abs(Float.parseFloat(jisu.m_InitData[5]));
			m_sumMA59 = Math.abs(Float.parseFloat(jisu.m_InitData[7]));
			m_sumMA119 = Math.abs(Float.parseFloat(jisu.m_InitData[8]));
			m_sumMA239 = Math.abs(Float.parseFloat(jisu.m_InitData[9]));
		    m_Start = Math.abs(Float.parseFloat(jisu.m_InitData[0]));
		    m_MonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[1]));
		
			m_yStart = Math.abs(Float.parseFloat(jisu.m_InitData[21]));
			m_yHigh = Math.abs(Float.parseFloat(jisu.m_InitData[22]));
			m_yLow = Math.abs(Float.parseFloat(jisu.m_InitData[23]));
			m_yClose = Math.abs(Float.parseFloat(jisu.m_InitData[24]));
			m_sumMA20 = Math.abs(Float.parseFloat(jisu.m_InitData[6]));
			m_dLight = jisu.m_InitData[25];
			m_sumMA5 = Math.abs(Float.parseFloat(jisu.m_InitData[4]));
		}

		/**
		 * Tests the point one third of the way from m_Start toward the price against MA20; start
		 * 100 and price 130 give 110. get20BCDown is the exact complement, using <=.
		 */
		public boolean get20BCUp()
		{
			if((this.jisu.m_Close- m_Start)/3 + m_Start>getMA20() ) return true;
			else return false;
		}
		public boolean get20BCDown()
		{
			if(m_Start  + (this.jisu.m_Close- this.m_Start)/3<=getMA20() ) return true;
			else return false;
		}
		/**
		 * When the current and earlier tests agree, that result is returned. When they differ and
		 * only the current one is up, the price must be above m_Start. In the remaining case the
		 * result is price >= m_Start, e.g. start 100 and price 100 gives true.
		 */
		public boolean getMID()
		{
			if(get20BCUp()==getBefore20BCUp())
			{
				if(get20BCUp()) return true;
				else return false;
			}
			else
			{
				if(get20BCUp() && getBefore20BCUp()==false )
				{
					return this.jisu.m_Close > m_Start;
				}
				else 
				{
					return this.jisu.m_Close < m_Start ==false;
				}
			}
		}
		/**
		 * Same one-third test on the slot 21 and 24 values against the stored 20-value average,
		 * turned false when MA20 is above MA5 and both the slot 24 and current prices sit at or
		 * below their starts.
		 */
		public boolean getBefore20BCUp()
		{
			 if(m_yStart  + (m_yClose - m_yStart)/3>m_sumMA20/20f ) 
			 {	
				if(getMA20()>getMA5() && m_yClose<=m_yStart && this.jisu.m_Close<= this.m_Start)	 return false;
				else return true;
			 }
			 else return false;
		}

		/**
		 * Each average adds the current price to the stored sum of the other values, so it moves
		 * with every accepted push.
		 */
		public float getMA20()
		{
			return (this.m_sumMA19 + this.jisu.m_Close)/20f;
		}
		public boolean getMA20Up()
		{
			return ((this.m_sumMA19+this.jisu.m_Close)/20f > this.m_sumMA20/20f);
		}
		public boolean getMA20Down()
		{
			return ((this.m_sumMA19+this.jisu.m_Close)/20f < this.m_sumMA20/20f);
		}
		public boolean get4MAUp()
		{
			return ((this.m_sumMA3+this.jisu.m_Close)/4f > this.m_sumMA4/4f);
		}
		public boolean get4MADown()
		{
			return ((this.m_sumMA3+this.jisu.m_Close)/4f < this.m_sumMA4/4f);
		}
		public float getMA5()
		{
			return (this.m_sumMA4 + this.jisu.m_Close)/5f;
		}
		public boolean get5MAUp()
		{
			return ((this.m_sumMA4+this.jisu.m_Close)/5 > this.m_sumMA5/5);
		}
		public boolean get5MADown()
		{
			return ((this.m_sumMA4+this.jisu.m_Close)/5 < this.m_sumMA5/5);
		}
		public float getMA60()
		{
			return ((this.m_sumMA59 + this.jisu.m_Close)/60f); 
		}
		public float getMA240()
		{
			return ((this.m_sumMA239 + this.jisu.m_Close)/240f); 
		}
		public float getMA120()
		{
			return ((this.m_sumMA119 + this.jisu.m_Close)/120f); 
		}
	
		/**
		 * Blue test: price at or above MA5 while the 4-value average rises.
		 */
		public Boolean getBLUE()
		{
			return (jisu.m_Close>=getMA5() && get4MAUp());
		}
	/* MA값 계산 빨간 신호*/
		public Boolean getRED()
		{
			// Red test: true only when MA5 is at or above the price and the 4-value average falls.
			if(getMA5()<this.jisu.m_Close || !get4MADown()) return false;
			else return true;
		}

		/**
		 * DRED needs the price above the month start without the red test; DBLUE needs it below
		 * without the blue test; anything else, including a price equal to the month start, is
		 * DYELLOW. Example: month start 100, price 105, MA5 103 makes the red test false, giving
		 * DRED.
		 */
		public int doSignal() //종목 신호리턴...
		{
			if(this.jisu.m_Close > m_MonthStart && !getRED())
				m_Light = DRED;
			else if(this.jisu.m_Close < m_MonthStart && !getBLUE())
				m_Light = DBLUE;	
			else
				m_Light = DYELLOW;
			return m_Light;
		}
		
		/**
		 * True only when the day light is yellow and slot 25's first 'R' or 'B' is 'R'; red and
		 * blue lights return false.
		 */
		public boolean getDayBlue()
		{
			if(jisu.m_Day.doSignal()==TrafficLightDay.DYELLOW)
			{
				String t_signal = jisu.m_InitData[25];
				for(int i=0;i<t_signal.length();i++ )
				{
					if('R'==t_signal.charAt(i))	{ return true; }
					else if('B'==t_signal.charAt(i))	{ return false; }
				}	
				return false;
			}
			else return false;
		}
	
		/**
		 * Yellow uses the same scan as getDayBlue, red returns true and blue false, so in the
		 * yellow case both methods give the same answer.
		 */
		public boolean getDayRed()
		{	
			int sig = jisu.m_Day.doSignal();
			if(sig==TrafficLightDay.DYELLOW)
			{
				String t_signal = jisu.m_InitData[25];
				for(int i=0;i<t_signal.length();i++ )
				{
					if('R'==t_signal.charAt(i))	{ return true; }
					else if('B'==t_signal.charAt(i))	{ return false; }
				}	
				return false;
			}
			else if(sig==TrafficLightDay.DRED) return true;
			else return false;
		}
	
	
	}

	/**
	 * Month-level light from the stored sums in slots 10 to 12, the earlier MA5 values in slots 13
	 * and 14, slots 15 to 19 and the text in slot 20, each combined with the live price.
	 */
	public static class TrafficLightMonth 
	{
		final axTodayForJisu jisu;
		private float m_sumMA4;
		private float m_sumMA5;
		private float m_sumMA6;
		private float m_CloseHigh;
		public float m_MonthStart;
		private float m_BeforeMonthStart, m_BeforeMonthHigh, m_BeforeMonthLow, m_BeforeMonthClose;

		private int m_Light;
		private float m_MA5Before , m_MA5Before2;
		private String m_SignalBefore;
		/**
		 * Slot 9, the same field TrafficLightDay keeps as its 239-value sum; doSignal only checks
		 * it for zero.
		 */
		private float m_Day240 ;
	
		public static final int MRED = 0;
		public static final int MBLUE = 1;
		public static final int MYELLOW = 2;


		public TrafficLightMonth(final axTodayForJisu p_ojisu)
		{
			this.jisu = p_ojisu;
	
		    m_sumMA4 = 0f;
		    m_sumMA5 = 0f;
		    m_sumMA6 = 0f;
		    m_CloseHigh = 0f;
		    m_MonthStart = 0f;
		    m_BeforeMonthStart = 0f;
		    m_BeforeMonthHigh = 0f;
		    m_BeforeMonthLow = 0f;
		    m_BeforeMonthClose = 0f;
		    m_Light = -1;
		    m_MA5Before = 0f;
		    m_MA5Before2 = 0f;
		    m_SignalBefore = "";
		    m_Day240 = 0f;
		
		    m_sumMA4 = Math.abs(Float.parseFloat(jisu.m_InitData[10]));
		    m_sumMA5 = Math.abs(Float.parseFloat(jisu.m_InitData[11]));
		    m_sumMA6 = Math.abs(Float.parseFloat(jisu.m_InitData[12]));
		    m_CloseHigh = Math.abs(Float.parseFloat(jisu.m_InitData[19]));
		    m_MonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[1]));
		    m_BeforeMonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[15]));
		    m_BeforeMonthHigh = Math.abs(Float.parseFloat(jisu.m_InitData[16]));
		    m_BeforeMonthLow = Math.abs(Float.parseFloat(jisu.m_InitData[17]));
		    m_BeforeMonthClose = Math.abs(Float.parseFloat(jisu.m_InitData[18]));
		    m_MA5Before = Math.abs(Float.parseFloat(jisu.m_InitData[13]));
		    m_MA5Before2 = Math.abs(Float.parseFloat(jisu.m_InitData[14]));
		    m_Day240 = Math.abs(Float.parseFloat(jisu.m_InitData[9]));
		    m_SignalBefore = jisu.m_InitData[20];
		}
		public float getMA6()
		{
			return (this.m_sumMA5 + this.jisu.m_Close)/6f;
		}
		public float getMA5()
		{
			return (this.m_sumMA4 + this.jisu.m_Close)/5f;
		}

		public boolean getMA5Downup()
		{
			// Needs the two earlier MA5 values falling, and the current MA5 above the last one.
			// getMA5Updown needs the two earlier values rising and the current MA5 below the last.
			return m_MA5Before<getMA5() && m_MA5Before2>m_MA5Before;
		}
		public boolean getMA5Updown()
		{
			return m_MA5Before>getMA5() && m_MA5Before2<m_MA5Before;
		}


		/**
		 * Red needs the price above MA6 and either MA5 turning up, or the month start above MA5
		 * with the price above the month start.
		 */
		public Boolean getRED()
		{
			return (jisu.m_Close>getMA6() && getMA5Downup()) || 
				   (jisu.m_Close>getMA6() && m_MonthStart>getMA5() && jisu.m_Close>m_MonthStart);
		}
		/**
		 * Mirror of getRED: price below MA6 and either MA5 turning down, or the month start below
		 * MA5 with the price below the month start.
		 */
		public Boolean getBLUE()
		{
			return ((jisu.m_Close<getMA6() && getMA5Updown()) || 
					(jisu.m_Close<getMA6() && m_MonthStart<getMA5() && m_MonthStart>jisu.m_Close));
		}
	
		/**
		 * Compares the stored 6-value average with the current MA6 that includes the price.
		 */
		public Boolean up6()
		{
			return(m_sumMA6/6<getMA6());
		}
	
	public int doSignal()
	{
		// A zero slot 9, including a blank field parsed as "0", always gives yellow before any
		// other test.
		if(m_Day240 == 0f)
		{
			this.m_Light=MYELLOW;
			return this.m_Light;
		}
			// Red needs a rising MA6, the price above it and no blue test; blue needs a falling
			// MA6, the price below it and no red test; otherwise yellow.
			if(up6() && jisu.m_Close>getMA6() && getBLUE()==false)
				this.m_Light=MRED;
			else if(up6()==false && jisu.m_Close<getMA6() && getRED()==false)
				this.m_Light=MBLUE;	
			else
				this.m_Light=MYELLOW;
		
			// Yellow or blue is overridden to red when the price is above MA6, above the month
			// start and above the slot 19 value, while slot 15 exceeds slot 18 and slot 18 is
			// below slot 19.
			if( (m_Light==MYELLOW||m_Light==MBLUE) && jisu.m_Close>getMA6() && m_BeforeMonthStart>m_BeforeMonthClose &&
				m_MonthStart<jisu.m_Close && jisu.m_Close>m_CloseHigh && m_BeforeMonthClose<m_CloseHigh)
			this.m_Light=MRED;

			return this.m_Light;
		}
	
	}
}
