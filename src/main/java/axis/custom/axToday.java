/*
 * Shows the daily advice panel for one stock code. A refresh call carries the code, price and
 * change, and triggers a fixed-width data request. Its 27-field reply builds the monthly and daily
 * light calculators and two advice selectors. Each reply schedules a flow-analysis request through
 * the Handler. That reply schedules the recalculation, which writes an advice text and colour and
 * picks three light images. Pushes for the matching code update the close price, throttled by a
 * timestamp gap, and rerun the chain when the price changes. Every calculator reads the shared
 * m_InitData and m_Close through the outer instance, so receiveInvest must fill both before
 * building any of them.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axImageManager;
import axis.custom.data.StockFlowAnalysisControler;
import axis.custom.data.TodayControler;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Gets every form event through onRecv once the constructor has made it the interface's listener.
 * m_Handler, created without an explicit looper, runs the request-and-reply chain on the thread
 * that built this object.
 */
public class axToday implements piAxisFormListener
{
	private String TAG = axToday.class.getName();;
	/**
	 * Indexes into m_InitData. Each one matches the position of one width in receiveInvest's
	 * 27-entry width table; for example, DATA_RTS_CODE 26 is the final 12-wide field.
	 */
	public final static int DATA_START 		= 0;
	public final static int DATA_MONTH_START = 1;
	public final static int DATA_DAY3SUM 	= 2;
	public final static int DATA_DAY4SUM 	= 3;
	public final static int DATA_DAY5SUM 	= 4;		
	public final static int DATA_DAY19SUM	= 5;		
	public final static int DATA_DAY20SUM	= 6;
	public final static int DATA_DAY59SUM	= 7;
	public final static int DATA_DAY119SUM	= 8;
	public final static int DATA_DAY239SUM	= 9;		
	public final static int DATA_MON4SUM	= 10;		
	public final static int DATA_MON5SUM	= 11;
	public final static int DATA_MON6SUM	= 12;
	public final static int DATA_MON5MAB	= 13;
	public final static int DATA_MON5MABB	= 14;
	public final static int DATA_MON_BSTART	= 15;
	public final static int DATA_MON_BHIGH	= 16;
	public final static int DATA_MON_BLOW	= 17;
	public final static int DATA_MON_BCLOSE	= 18;
	public final static int DATA_CLOSEHIGH	= 19;
	public final static int DATA_MON_LIGHT	= 20;
	public final static int DATA_DAYBSTART	= 21;
	public final static int DATA_DAYBHIGH	= 22;
	public final static int DATA_DAYBLOW	= 23;
	public final static int DATA_DAYBCLOSE	= 24;
	public final static int DATA_DAYLIGHT	= 25;		
	public final static int DATA_RTS_CODE	= 26;
	
	/**
	 * Names of the form objects that Initialize looks up. Initialize also writes lbToday and
	 * opInvest as literals, so a rename must change both places.
	 */
	public final static String LABEL_TODAY	= "lbToday";
	public final static String OUTPUT_INVEST= "opInvest";
	public final static String IMAGE_LONG	= "ivLong";
	public final static String IMAGE_MID	= "ivMid";
	public final static String IMAGE_SHORT	= "ivShort";
	public final static String FONT_NAME	= "나눔바른고딕";
	
	/**
	 * Transaction names sent with requestTR; requestInvestTR picks between the two invest ones by
	 * code type.
	 */
	public final static String TR_INVEST	= "PIAOSIGN";
	public final static String TR_INVEST_FUTURE = "PIAOSIG2";
	public final static String TR_FLOWANALYSIS = "PIAOANAM";
    
	/**
	 * Minimum gap between two accepted pushes, counted in units of the yyyyMMddHHmmss stamp read
	 * as a number; within one minute that is ten seconds.
	 */
	static private final int TIME_GAP = 10;
	
	/**
	 * Keys passed as trkey in requestTR. AxStream matches msg.arg2 against these same values to
	 * choose the parser.
	 */
	private static final int TRKEY_INVEST = 16;
	private static final int TRKEY_INVEST_FUTURE = 17;
	private static final int TRKEY_FLOWANALYSIS = 18;
	AxisFormInterface m_Interface		= null;
	
	Context m_Context 					= null;
	ScrollView m_ScrollView				= null;
	TextView	m_TodayView				= null;
	
	/**
	 * Advice texts split from a slash-separated resource string. Doit indexes it with the code
	 * from Invest.Select, so it needs an entry for every code up to 26.
	 */
	private String[]	m_arrInvest			= null;

	private AxisForm 	m_LabelToday		= null;
	private AxisForm 	m_OutputInvest		= null;
	private AxisForm 	m_OutputCurr		= null;
	
	
	private AxisForm 	m_ivLong			= null;
	private AxisForm 	m_ivMid				= null;
	private AxisForm 	m_ivShort			= null;
	
	private axOutput	m_outputSel			= null;

	TrafficLightMonth	m_Month				= null;
	
	TrafficLightDay		m_Day				= null;
	
	private Invest		m_Invest			= null;
	private InvestHelp	m_Help				= null;
	private Typeface	m_TypeFace			= null;
	
	String				m_sCode				= "";
	private String		m_sCurr				= "";
	private String		m_sDiff				= "";
	/**
	 * Sign of the last price: 2 after a leading plus, 4 after a minus, and 3 before any sign was
	 * seen. Doit uses it only when m_sDiff is empty.
	 */
	private int			m_Up				= 3;
	float				m_Close				= 0;
	
	String[] m_InitData = null;
	
	/**
	 * True only while the Handler runs Doit, and AxAlert schedules a new flow request only when it
	 * is false. It starts true, so pushes before the first method call trigger nothing.
	 */
	boolean m_bDoIt = true;
	private String m_sImageMID = "";
	private String m_sImageLong = "";
	private int m_iSel = 0;
	private String m_sInvest = "";
	
	/**
	 * Monthly and daily lights from the last Doit (0 red, 1 blue, 2 yellow, as in the light
	 * classes), and -1 before the first run. SelectImg reads m_mSignal.
	 */
	public int m_mSignal = -1;
	public int m_dSignal = -1;
	
	/**
	 * Real-time code taken from the last invest reply's final field; AxAlert ignores any push
	 * whose first argument differs from it.
	 */
	private String m_sRtsCode = null; 

	private Handler m_Handler = null;
	/**
	 * Handler message codes: DOIT recalculates and redraws, and SENDTR_FLOW sends the
	 * flow-analysis request.
	 */
	private final int DOIT = 1;
	private final int SENDTR_FLOW = 2;
	String m_strFlowAnalysisContents = null ;
	private String m_strJub = null;
	private final int FONT_SIZE = 23;
	/**
	 * Stamp of the last accepted push, seeded with the construction time, so pushes within the gap
	 * after construction are dropped.
	 */
	private String m_strNowTime = "";
	/**
	 * Makes this object the listener for the event kinds that onRecv dispatches. It stamps the
	 * time for push throttling, creates the Handler, and only then builds the views in Initialize.
	 */
	public axToday(Context context, AxisFormInterface intf)
	{
		m_Context = context;
		m_Interface = intf;
		intf.m_Listener = this;
		
		intf.setListener("FMEVENT_LISTENER");
		intf.setListener("RUNMETHOD_LISTENER");
		intf.setListener("STREAM_LISTENER");
		intf.setListener("PUSH_LISTENER");
		m_TypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL,0);
		
		long systemTime = System.currentTimeMillis();

		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		
		m_strNowTime = dataFormat.format(new Date(systemTime));
		
		m_Handler = new Handler() {
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				// Raises m_bDoIt for the length of Doit and lowers it afterwards, which is what
				// lets later pushes schedule SENDTR_FLOW. The y of 0 scrolls the text back to the
				// top.
				case DOIT:
					m_bDoIt = true;
					Doit();
					m_ScrollView.smoothScrollTo(m_ScrollView.getWidth(), 0);
					m_bDoIt = false;
					break;
				// Reached after each invest reply and after each accepted price change.
				case SENDTR_FLOW:
					requestFlowAnalysis();
					break;
				}
			}
		};
		
		Initialize();
	}
	/**
	 * Asks for flow analysis of the current code, padded to a 12-wide field like the reply's first
	 * field. With no code yet nothing is sent, so no DOIT follows.
	 */
	final void requestFlowAnalysis()
	{
		axLog.d(TAG, "@@ requestFlowAnalysis");
		if(m_sCode != null && !m_sCode.equals("")){
			StringBuffer request = new StringBuffer();
			request.append(ObjectUtils.convertStringToNString(m_sCode, 12, true));
			requestTR(TRKEY_FLOWANALYSIS, TR_FLOWANALYSIS,request.toString().getBytes(), 0);
		}
	}
	/**
	 * Sends the code as a 6-wide field. A code type of 4 from AxCodeObj selects TR_INVEST_FUTURE
	 * with key 17; any other type selects TR_INVEST with key 16. Both replies reach receiveInvest.
	 */
	private void  requestInvestTR()
	{
		StringBuffer request = new StringBuffer();
		
		request.append(ObjectUtils.convertStringToNString(m_sCode,  6, true));
		
		if(AxCodeObj.getInstance().getCodeType(m_sCode) == 4)
			requestTR(TRKEY_INVEST_FUTURE, TR_INVEST_FUTURE,request.toString().getBytes(), 0);
		else
			requestTR(TRKEY_INVEST, TR_INVEST,request.toString().getBytes(), 0);
	}
    /**
     * Handles a push: ev.m_obj[0] is matched against m_sRtsCode, and ev.m_obj[2] carries the
     * fields. Field 23 is the price and field 24 the change, and a missing one drops the push.
     */
    public void AxAlert(Message msg){
        AxisEvents.evArgs ev = (AxisEvents.evArgs)msg.obj; 
        String alertTR = (String)ev.m_obj[0];
        if(m_sRtsCode != null && m_sRtsCode.equals(alertTR))
        { 
            AxisPush push = (AxisPush)ev.m_obj[2];
            
            String curr = push.getData(23);
			String diff = push.getData(24);
			
			if(curr == null || diff == null)
				return;
			
			// m_sDiff is stored before the throttle check, so even a dropped push changes the
			// direction that the next Doit reads.
			m_sDiff = diff.trim();
			axLog.d(TAG, "@@ AxAlert m_sDiff : " + m_sDiff);
			
			curr = curr.trim();
			 
			// A sign is removed by dropping the first character, so a price such as "-1250"
			// becomes "1250" before parseFloat.
			if(curr.contains("+") || curr.contains("-")){
				curr = curr.substring(1);
			}
			
			  
			long systemTime = System.currentTimeMillis();
			
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			
			String strNowTime = dataFormat.format(new Date(systemTime));
			// The stamps are compared as numbers. For example, seconds 05 and 14 of the same
			// minute differ by 9, so the push is dropped; second 15 passes.
			double time = Double.parseDouble(strNowTime);
			
			double oldtime = Double.parseDouble(m_strNowTime);
			
			// throttle real-time updates
			if(time < oldtime + TIME_GAP){
				return ;
			} 
				m_strNowTime = strNowTime;
			
			// Only a new price updates m_Close and, when no run is active, starts the flow request
			// that ends in DOIT. An unchanged price stops here.
			if(!m_sCurr.equals(curr)){
				m_sCurr = curr;
				axLog.d(TAG, "@@ AxAlert m_sCurr : " + m_sCurr);
				m_Close = Float.parseFloat(m_sCurr);
				if(m_bDoIt == false)
					m_Handler.sendEmptyMessage(SENDTR_FLOW);
			}
		}
    }

    /**
     * Drops references on the free event; m_Context, m_ScrollView and the three image objects are
     * left as they are.
     */
    public void AxFree() 
    {
    	m_Handler = null;
    	m_Interface = null;
    	m_TodayView = null;  		
    	m_arrInvest = null;  		
    	m_LabelToday = null;
    	m_OutputInvest = null; 	
    	m_OutputCurr = null;
    	m_Month = null;
    	m_Day = null;
    	m_Invest = null;  
    	m_Help = null;
    	m_InitData = null;

    }
    
    /**
     * Handles form method calls. refresh takes "code/price/change" and reloads only when the code
     * differs from m_sCode, so repeating the same code does nothing. openmemo pushes the panel
     * text to the form.
     */
    public void AxMethod(Message msg) 
    { 
    	// Cleared on every method call, whatever its name.
    	m_bDoIt = false;
    	AxisEvents.evArgs ev = (AxisEvents.evArgs)msg.obj;
    	String funcName = (String)ev.m_obj[0];
    	
    	if(funcName.equals("refresh"))
    	{  
    		String param = (String)ev.m_obj[1];
    		if(param.isEmpty())
    			return;
    		
    		// The split needs at least three parts. For example, "123456/+1250/2" gives code
    		// 123456, price "+1250" and change "2"; receiveInvest later strips the price's sign.
    		String sSplit[] = param.split("/");
    		
    		if(m_sCode.equals(sSplit[0]) == false)
    		{
    			m_sCode = sSplit[0];
    			m_sCurr = sSplit[1];
    			m_sDiff = sSplit[2];
    			
    			axLog.d("axMsg", "@@ Code:" +  m_sCode +", curr:" +  m_sCurr + ",Diff:" + m_sDiff);
    			
    			requestInvestTR();
    		}
    	}  
		else if(funcName.equals("openmemo"))
		{
			String pData = m_TodayView.getText().toString();
			m_Interface.m_FormInterface.push("openmemo", pData);
		}
    }
    
    /**
     * Routes replies by msg.arg2, the trkey given to requestTR, and passes msg.arg1 to the parser
     * as SplitStruct's size argument.
     */
    public void AxStream(Message msg)
    {
        switch(msg.arg2)
        {	
        case TRKEY_INVEST:
			receiveInvest((byte[])msg.obj, msg.arg1); 
			break;
        case TRKEY_INVEST_FUTURE:
        	receiveInvest((byte[])msg.obj, msg.arg1);
        	break;
        // Returns instead of breaking, because receiveFlowAnalysis schedules DOIT itself; only
        // invest replies fall through to SENDTR_FLOW.
        case TRKEY_FLOWANALYSIS:
        	receiveFlowAnalysis((byte[])msg.obj, msg.arg1);
        	return;
		default:
			return;
        }
        m_Handler.sendEmptyMessage(SENDTR_FLOW);
    }
    
    /**
     * Recomputes both lights from m_Close, picks the advice code and sets the images. It returns
     * at once until receiveInvest has built the calculators.
     */
    public void Doit()
    {
    	  if( m_Month == null )
    	    	return;
    	    
    	    // These calls also update each light object's own m_Light.
    	    m_mSignal = m_Month.doSignal();
    	    m_dSignal = m_Day.doSignal();
    	    
    	    axLog.d(TAG, "@@ Doit m_sDiff : " + m_sDiff);
    	    
    	    boolean bUp = false; 
    	    
    	    
    	    // Direction comes from m_sDiff when present: a plus gives 2, a minus 4, and otherwise
    	    // its first digit. For example, "5 300" gives 5, which counts as not up, since only
    	    // values below 3 mean up. A first character that is neither a sign nor a digit makes
    	    // parseInt throw.
    	    int check = m_Up;
    	    if(m_sDiff != null && m_sDiff.length() != 0){
    	    	m_sDiff = m_sDiff.trim();
    	    	if(m_sDiff.contains("+") )
    	    		check = 2;	
    	    	else if(m_sDiff.contains("-"))
    	    		check = 4;	
    	    	else
    	    		check = Integer.parseInt(m_sDiff.substring(0, 1));
    	    }
    	    
    	    if(check < 3)
    	    	bUp = true;
    	    
    	    // InvestHelp gets the same close and direction before Invest picks the code.
    	    m_Help.Select(m_Close, bUp);
    	    int nSel = m_Invest.Select(m_Close, bUp);
    	    // The colour index is one above the advice code; for example, code 14 uses colour 15.
    	    long clr = TodayControler.getTodayAxisColor(nSel + 1);
    	    
    	    m_OutputInvest.setTextColor(clr);
    	    m_OutputInvest.setData(m_arrInvest[nSel], true);
    	    
    	    // Runs after m_mSignal and m_dSignal are fresh, because SelectImg reads them.
    	    SelectImg();
    }
    
    /**
     * Looks up the form objects, then places a scrollable text view over the lbToday rectangle:
     * the scroll view goes into the form view, and the text view goes into the scroll view. It
     * needs m_Interface to be set already.
     */
    public void Initialize()
    {
    	  
    	  m_LabelToday = (AxisForm) m_Interface.m_FormInterface.getObject("lbToday");
    	  m_OutputInvest = (AxisForm) m_Interface.m_FormInterface.getObject("opInvest");
    	  m_ivLong = (AxisForm) m_Interface.m_FormInterface.getObject(IMAGE_LONG);
    	  m_ivMid = (AxisForm) m_Interface.m_FormInterface.getObject(IMAGE_MID);
    	  m_ivShort = (AxisForm) m_Interface.m_FormInterface.getObject(IMAGE_SHORT);
    	  
    	  m_TodayView = new TextView(m_Context);
    	  m_arrInvest = m_Context.getResources().getString(R.string.guiInvest).split("/") ;
    	  String strGuide = m_Context.getResources().getString(R.string.guiTodayGuide);
    	  m_TodayView.setText(strGuide);
    	  // The size is a point size already converted to pixels, so COMPLEX_UNIT_PX keeps Android
    	  // from scaling it again.
    	  m_TodayView.setTextSize( TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE));
    	  
    	  m_TodayView.setLines(30);
    	  m_TodayView.setTypeface(m_TypeFace);
    	  m_TodayView.setTextColor(AxisColor.getARGB(53));
    	  m_TodayView.setLineSpacing(0f, 1.2f);
    	  Rect rt = m_LabelToday.getRect(false);
    	  m_ScrollView = new ScrollView(m_Context);
    	  m_ScrollView.setBackgroundColor(0);
    	  // setScrollBarDefaultDelayBeforeFade exists from API 16, and the long delay keeps the
    	  // scroll bar visible.
    	  if(Build.VERSION.SDK_INT  > 15)
    		  m_ScrollView.setScrollBarDefaultDelayBeforeFade(500000);
    	  // Both views take the width and height of the label's rectangle from getRect(false).
    	  m_TodayView.setLayoutParams(new FrameLayout.LayoutParams(rt.width(), rt.height(), Gravity.TOP|Gravity.LEFT ));
    	  m_TodayView.setPadding(10, 5, 10, 0);
    	  m_ScrollView.setLayoutParams(new FrameLayout.LayoutParams(rt.width(), rt.height(), Gravity.BOTTOM|Gravity.LEFT ));
    	  m_ScrollView.setVerticalScrollBarEnabled(true);
    	  m_ScrollView.setHorizontalScrollBarEnabled(false); 
    	  ((ViewGroup)m_Interface.m_FormInterface.getFormView()).addView(m_ScrollView);
    	  m_ScrollView.addView(m_TodayView);
    	  // A tap pushes the panel text as openmemo and opens a popup sized from a 540 by 790
    	  // design through AxisLayout's converters.
    	  m_TodayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					String pData = m_TodayView.getText().toString();
					m_Interface.m_FormInterface.push("openmemo",pData);
					int width = (int) AxisLayout.sharedLayout().convertToWidth(540.0f);
					int height = (int) AxisLayout.sharedLayout().convertToHeight(790.0f);
					MainActivity.getMainInterface().createPopup("AI040011", new Rect(0, 0, width, height), -2);
				}
			}
		);
  	
    }
    
    /**
     * Chooses the three images. For the long image, a red monthly light gives A1 when MA120 is
     * above MA240, A2 when it is below but the close is above MA240, and A3 otherwise. A blue
     * light gives A7, A6 or A5 by the mirrored tests, and yellow gives A4.
     */
    public void SelectImg()
    {
    	String img = "";
    	if(m_mSignal == 0)
    	{
    		if(m_Day.getMA120() > m_Day.getMA240())
    			img = "A1.png";	
    		else if(m_Day.getMA120() < m_Day.getMA240() && m_Close > m_Day.getMA240())
    			img = "A2.png";
    		else{
    			img = "A3.png";
    		}
    	}
    	else if(m_mSignal == 1)
    	{
    		if(m_Day.getMA120() < m_Day.getMA240())
    			img = "A7.png";
    		else if(m_Day.getMA120() >= m_Day.getMA240() && m_Close <= m_Day.getMA240())
    			img = "A6.png";
    		else{
    			img = "A5.png";
    		}
    	
    	}
    	else
    	{
    		img = "A4.png";
    	}
    	
    	// Each image is loaded from AxisEnvironments.sdHomePath on every call.
    	Drawable ab = axImageManager.getImageVolatile(m_Context, AxisEnvironments.sdHomePath, img);
        ((axImageView)m_ivLong).lu_setImgObj(ab);    
        
    	 
    	// The mid image follows TrafficLightDay.getMID: B1 when it is true, B2 when it is false.
    	if(m_Day.getMID() == true)
    		m_sImageMID = "B1.png";
    	else 
    		m_sImageMID = "B2.png";
    	 
    	ab = axImageManager.getImageVolatile(m_Context, AxisEnvironments.sdHomePath, m_sImageMID);
        ((axImageView)m_ivMid).lu_setImgObj(ab);    
        
        // The short image defaults to C1 and becomes C2 on a blue daily light. It also becomes C2
        // on a yellow light unless the stored daily string shows R before B, because getDayBlue is
        // true only in that yellow case. A red light keeps C1.
        img = "C1.png";  
        
        
        if(m_Day.doSignal() == 1)
        	img = "C2.png";
        else if(m_Day.doSignal() != 0 && m_Day.getDayBlue() == false )
        	img = "C2.png";
        
        ab = axImageManager.getImageVolatile(m_Context, AxisEnvironments.sdHomePath, img);
        ((axImageView)m_ivShort).lu_setImgObj(ab);    
          
    }
    
    // Splits a fixed-width record into trimmed fields; empty fields become "0".
    public String[] SplitStruct(byte[]data, int size, int[] struct)
    {
    	// If MS949 decoding throws, pStr stays empty: the first field then comes back "0" and
    	// every later field stays null.
    	String pStr = ""; 
		try 
		{
			pStr = new String(data, "MS949");
			pStr.substring(0, Math.min(size, pStr.length()));
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}

		int nStrLen = pStr.length();
		int idx = 0;
		String[] strTemp = new String[struct.length];
		
		for(int i = 0; i < struct.length; i++)
		{ 
			// A field whose start lies past the end stays null, and one starting exactly at the
			// end becomes "0". A field cut short keeps what is there; for example, widths {12,1,9}
			// on 15 characters give 12 characters, then 1, then the last 2.
			if(nStrLen<idx)
				break;
			strTemp[i] = pStr.substring(idx, Math.min(idx+struct[i], nStrLen));
			strTemp[i] = strTemp[i].trim();
			// Blank fields become "0" so that the parseFloat calls in the light classes accept
			// them.
			if(strTemp[i].isEmpty())
				strTemp[i] = "0";
			idx = idx+struct[i]; 
		}
    	
    	return strTemp;
    }
    
    /**
     * Dispatches by source: 1 stream reply, 2 push, 4 method call, 5 free. Other sources are
     * ignored.
     */
    @Override
	public void onRecv(int mSrc, Message msg) 
	{
		switch(mSrc)
		{
		case 1:
			AxStream(msg);
			break;
		case 2:
			AxAlert(msg);
			break;
		case 4:
			AxMethod(msg);
			break;
		case 5:
			AxFree();
			break;
		}
	}
    /**
     * Parses 13 fields: a 12-wide code, a 1-wide value and eleven 9-wide numbers. It skips the
     * code, hands the rest to StockFlowAnalysisControler and then always schedules DOIT. The int
     * argument is the size from msg.arg1.
     */
    public void receiveFlowAnalysis(byte[] data, int TrCode)
    {
    	int idx = 0; 
    	int[] un = {12,1,9,9,9,9,9,9,9,9,9,9,9};
    	String splitStrr[] = SplitStruct(data,TrCode,un);
    	
    	float fuhit = 0.00f;
    	float shipp = 0.00f;
    	float persp = 0.00f;
    	float insrp = 0.00f;
    	float honsp = 0.00f;
    	float fuhiv = 0.00f;
    	float shipv = 0.00f;
    	float hongtv = 0.00f;
    	float fuhivrp = 0.00f;
    	float shipvrp = 0.00f;
    	float hongitvrp = 0.00f;
    	
    	if(splitStrr.length>0)
    	{
    		m_strJub = splitStrr[idx+1];
    		fuhit = Float.parseFloat(splitStrr[idx+2]);
    		shipp = Float.parseFloat(splitStrr[idx+3]);
    		persp = Float.parseFloat(splitStrr[idx+4]);
    		insrp = Float.parseFloat(splitStrr[idx+5]);
    		honsp = Float.parseFloat(splitStrr[idx+6]);
    		fuhiv = Float.parseFloat(splitStrr[idx+7]);
    		shipv = Float.parseFloat(splitStrr[idx+8]);
    		hongtv = Float.parseFloat(splitStrr[idx+9]);
    		fuhivrp = Float.parseFloat(splitStrr[idx+10]);
    		shipvrp = Float.parseFloat(splitStrr[idx+11]);
    		hongitvrp = Float.parseFloat(splitStrr[idx+12]);
    		// The arguments follow the constructor's positions, not the parse order, so reordering
    		// either side changes what the analysis receives.
    		StockFlowAnalysisControler stockAnalysis = new StockFlowAnalysisControler(shipp,fuhit,persp,honsp,m_strJub,shipv,hongtv,fuhivrp,shipvrp,hongitvrp,insrp,fuhiv);
    		 m_strFlowAnalysisContents = stockAnalysis.getFlowAnalysis();
    	}
    	
    	m_Handler.sendEmptyMessage(DOIT);
    }
    public void receiveInvest(byte[] data, int TrCode)
    {
    	m_InitData = null;
    	
    	// 27 widths, one per DATA_ index. Fields 20 and 25 are 5 wide and hold the light strings
    	// that getMonth and getDayBlue scan.
    	int[] un = {9,9,9,9,9,12,12,12,12,12,12,12,12,9,9,9,9,9,9,9,5,9,9,9,9,5,12};
    	
    	m_InitData = SplitStruct(data,TrCode,un);
    	
    	
    	// Kept so that AxAlert can match pushes to this code.
    	m_sRtsCode = m_InitData[DATA_RTS_CODE];
    	m_sRtsCode = m_sRtsCode.trim();
    	
    	
    	// m_sCurr still holds the value from the refresh call or a push. A sign sets m_Up and
    	// drops the first character, and with no sign m_Up keeps its earlier value. For example,
    	// "+1250" gives m_Up 2 and m_Close 1250.
    	m_sCurr = m_sCurr.trim();
    	
    	axLog.d(TAG, "@@ receiveInvest m_sCurr : " + m_sCurr);
    	
    	if(m_sCurr.contains("-")){
    		m_Up = 4;
    		m_sCurr = m_sCurr.substring(1);
    	}
    	else if(m_sCurr.contains("+")){
    		m_Up = 2;
    		m_sCurr = m_sCurr.substring(1);
    	}
    	
    	m_sCurr = m_sCurr.trim();
    	m_Close = Float.parseFloat(m_sCurr.trim());
    	
    	// The month and day calculators read m_InitData and m_Close in their constructors, so they
    	// must follow the parsing above. InvestHelp and Invest come last because Invest.Select
    	// reaches into both calculators.
    	m_Month = new TrafficLightMonth(this); 
    	
    	m_Day = new TrafficLightDay(this);
    	
    	m_Help = new InvestHelp(this, m_Month.doSignal());
    	
    	m_Invest = new Invest(this, m_Month.doSignal());
    }
    /**
     * Packs a request as message 134 with six slots: 1 key, 2 transaction name, 3 payload, 4
     * payload length, 5 nBytes; slot 0 stays null. Nothing is sent once AxFree has cleared
     * m_Interface.
     */
    void requestTR(int trkey, String strCode, byte[] pData, int nBytes) {
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs ev = new AxisEvents.evArgs();
		ev.m_countObj = 6;
		ev.m_obj = new Object[6];
		ev.m_obj[1] = trkey;
		ev.m_obj[2] = strCode;
		ev.m_obj[3] = pData;
		ev.m_obj[4] = pData.length;
		ev.m_obj[5] = nBytes;
		msg.obj = ev;
		if (m_Interface != null && m_Interface.m_FormInterface != null) {
			m_Interface.m_FormInterface.OnMessage(msg); 
		}
	}

	/**
	 * Advice selector for one invest reply. It keeps a back reference and reads the lights, moving
	 * averages and m_InitData through it.
	 */
	public static class Invest {
	   final axToday   outer;
	    public Invest(axToday toDay, int mTrafficLight) {
	        m_mTrafficLight   = 0; 
	        outer             = toDay;
	        m_mTrafficLight   = mTrafficLight;
	    }    
	    int m_mTrafficLight;

	    // Maps the monthly light and the daily moving averages to an advice code (0..26).
	    int Select(float YClose, boolean isFirstMonth) 
	    {
	        // The value actually used is a fresh doSignal from the monthly light, which replaces
	        // the stored m_mSignal.
	        m_mTrafficLight = outer.m_mSignal;
	        m_mTrafficLight = outer.m_Month.doSignal();
	        // Rules are tested top to bottom and the first match wins; YClose is m_Close and
	        // isFirstMonth is Doit's up flag. Codes 0, 1, 4 and 5 need MA20 and MA5 rising
	        // together under red, or falling together under blue, with the close beyond MA5. They
	        // differ by the MA120 and MA240 order.
	        if(m_mTrafficLight == TrafficLightMonth.MRED){
	            if(outer.m_Day.getMA20Up() 
	                   && outer.m_Day.getMA5() > outer.m_Day.getMA20()
	                   &&  outer.m_Day.get5MAUp()
	                   &&  (outer.m_Day.getMA5() < YClose)
	                   && (outer.m_Day.getMA120() < outer.m_Day.getMA240()) )
	               return 0; 
	        }
	        if(m_mTrafficLight == TrafficLightMonth.MBLUE){
	            if(outer.m_Day.getMA20Down() 
	                  && outer.m_Day.getMA5() < outer.m_Day.getMA20()
	                  && outer.m_Day.get5MADown()
	                  && (outer.m_Day.getMA5() > YClose)
	                  && (outer.m_Day.getMA120() > outer.m_Day.getMA240()) )
	               return 1; 
	        }
	        if(m_mTrafficLight == TrafficLightMonth.MBLUE){
	            if(  (outer.m_Day.getMA20() > outer.m_Day.getMA120())
	                  && (YClose > outer.m_Day.getMA20())
	                  && (outer.m_Day.getMA20Up()) )
	               return 2; 
	        }

	        if(m_mTrafficLight == TrafficLightMonth.MRED){
	            if(outer.m_Day.getMA20() < outer.m_Day.getMA120()
	                  && (YClose < outer.m_Day.getMA20())
	                  && (outer.m_Day.getMA20Down()) )
	               return 3; 
	        }
	        if (m_mTrafficLight == TrafficLightMonth.MRED) {
	           if ((outer.m_Day.getMA20Up() && (outer.m_Day.getMA5() > outer.m_Day.getMA20()))
	                 && (outer.m_Day.get5MAUp() && (YClose > outer.m_Day.getMA5()))
	                 &&  outer.m_Day.getMA120() > outer.m_Day.getMA240() )
	              return 4;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MBLUE) {
	            if ((outer.m_Day.getMA20Down() && (outer.m_Day.getMA5() < outer.m_Day.getMA20()))
	                           && (outer.m_Day.get5MADown() && (YClose < outer.m_Day.getMA5()))
	                           && (outer.m_Day.getMA120() < outer.m_Day.getMA240()))
	                  return 5;
	           }
	        if (m_mTrafficLight == TrafficLightMonth.MBLUE) {
	           if ((outer.m_Day.getMA20() > YClose)&& (outer.m_Day.getMA5() < YClose))
	              return 6;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MRED) {
	           if ((outer.m_Day.getMA20() < YClose)&& (outer.m_Day.getMA5() > YClose))
	              return 7;
	         }
	        // Under a blue light, codes 8 and 9 together catch every close above MA20, so later
	        // blue tests only see closes at or below it.
	        if (m_mTrafficLight == TrafficLightMonth.MBLUE) {
	            if ((outer.m_Day.getMA20() < YClose)&& isFirstMonth)
	               return 8;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MBLUE) {
	           if ((outer.m_Day.getMA20() < YClose)&& !isFirstMonth)
	              return 9;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MRED) {
	            if ((outer.m_Day.getMA20() > YClose)&& !isFirstMonth)
	               return 10;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MRED) {
	           if ((outer.m_Day.getMA20() > YClose)&& isFirstMonth)
	              return 11;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MRED) {
	            if ((outer.m_Day.getMA20() < YClose)&& (outer.m_Day.getMA240() > YClose))
	               return 12;
	         }
	        if (m_mTrafficLight == TrafficLightMonth.MBLUE) {
	            if ((outer.m_Day.getMA20() > YClose)&& (outer.m_Day.getMA240() < YClose))
	               return 13;
	         }
	         // Yellow is fully decided here. Codes 14 to 17 split on MA20 against the close and on
	         // the up flag, and 18 or 19 catch the rest, so a yellow light never reaches code 20.
	         // For example, yellow with MA20 above the close and not up gives 14.
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if ((outer.m_Day.getMA20() > YClose) && !isFirstMonth)
	               return 14;
	         }
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if ((outer.m_Day.getMA20() > YClose) && isFirstMonth)
	               return 15;
	         }
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if ((outer.m_Day.getMA20() < YClose) && isFirstMonth)
	               return 16;
	         }
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if ((outer.m_Day.getMA20() < YClose) && !isFirstMonth)
	               return 17;
	         }
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if (getMonth())
	               return 18;
	         }
	         if (m_mTrafficLight == TrafficLightMonth.MYELLOW) {
	            if (! getMonth())
	               return 19;
	         }
	         // Only red or blue lights that matched nothing above reach these tests against the
	         // month's open price.
	         if (YClose > outer.m_Day.m_MonthStart) {
	            if (YClose > outer.m_Day.getMA20())
	               return 20;
	         }
	         if (YClose > outer.m_Day.m_MonthStart) {
	            if (YClose < outer.m_Day.getMA20())
	               return 21;
	         }
	         if (YClose < outer.m_Day.m_MonthStart) {
	            if (YClose < outer.m_Day.getMA20())
	               return 22;
	         }
	         if (YClose < outer.m_Day.m_MonthStart) {
	            if (YClose > outer.m_Day.getMA20())
	               return 23;
	         }
	         if (YClose < outer.m_Day.m_MonthStart) {
	               return 24;
	         }
	         if (YClose > outer.m_Day.m_MonthStart) {
	               return 25;
	         }
	         // Reached when the close equals m_MonthStart.
	         return 26;
	    }
	    /**
	     * Scans the monthly light string at index 20: the first R gives true, and the first B, or
	     * neither letter, gives false. For example, " B R" gives false.
	     */
	    public boolean getMonth()
	    {
	        String InitData = outer.m_InitData[20];
	        for (int i = 0; i < InitData.length(); i++) {
	            if ('R' == InitData.charAt(i))
	                return true;  
	            else if ('B' == InitData.charAt(i))
	                return false;
	        }
	        return false;
	    }
	}

	/**
	 * Daily calculator. Each sum holds n-1 earlier closes, so MA n is (sum + m_Close)/n and
	 * follows every price change; for example, m_sumMA19 1900 with a close of 120 gives MA20
	 * 2020/20 = 101. m_sumMA20/20 and m_sumMA5/5 are averages of earlier closes only, which the Up
	 * and Down tests compare against.
	 */
	public static class TrafficLightDay {
	    final axToday outer;

	     public static final int  DRED = 0;
	     public static final int  DBLUE = 1;
	     public static final int  DYELLOW = 2;
	    private float   m_sumMA3;        // 3
	    private float   m_sumMA4;        // 4
	    private float   m_sumMA5;        // 5
	    private float   m_sumMA19;
	    private float   m_sumMA20;
	    private float   m_sumMA59;
	    private float   m_sumMA119;
	    private float   m_sumMA239;
	    public  float   m_Start;
	    public  float   m_MonthStart;
	    public  int     m_Light;
	    public  float   m_yStart;
	    public  float   m_yHigh;
	    public  float   m_yLow;
	    public  float   m_yClose;
	    public  String  m_dLight;
	    /**
	     * Absolute values are taken, so signed fields become magnitudes. The DATA_ indices used
	     * here must match receiveInvest's widths.
	     */
	    public TrafficLightDay(axToday toDay) 
	    {
	        outer             = toDay;
	        m_sumMA3          = 0.0f;
	        m_sumMA4          = 0.0f;
	        m_sumMA19         = 0.0f;
	        m_sumMA59         = 0.0f;
	        m_sumMA119        = 0.0f;
	        m_sumMA239        = 0.0f;
	        m_Start           = 0.0f;
	        m_MonthStart      = 0.0f;
	        m_Light           = -1;
	        m_yStart          = 0.0f;
	        m_yHigh           = 0.0f;
	        m_yLow            = 0.0f;
	        m_yClose          = 0.0f;
	        m_dLight          = "";
	        m_sumMA3          = Math.abs(Float.parseFloat(outer.m_InitData[2]));      // 3
	        m_sumMA4          = Math.abs(Float.parseFloat(outer.m_InitData[3]));      // 4
	        m_sumMA19         = Math.abs(Float.parseFloat(outer.m_InitData[5]));
	        m_sumMA59         = Math.abs(Float.parseFloat(outer.m_InitData[7]));
	        m_sumMA119        = Math.abs(Float.parseFloat(outer.m_InitData[8]));
	        m_sumMA239        = Math.abs(Float.parseFloat(outer.m_InitData[9]));
	        m_Start           = Math.abs(Float.parseFloat(outer.m_InitData[0]));
	        m_MonthStart      = Math.abs(Float.parseFloat(outer.m_InitData[1]));
	        m_yStart          = Math.abs(Float.parseFloat(outer.m_InitData[21]));
	        m_yHigh           = Math.abs(Float.parseFloat(outer.m_InitData[22]));
	        m_yLow            = Math.abs(Float.parseFloat(outer.m_InitData[23]));
	        m_yClose          = Math.abs(Float.parseFloat(outer.m_InitData[24]));
	        m_sumMA20         = Math.abs(Float.parseFloat(outer.m_InitData[6]));
	        m_dLight          = outer.m_InitData[25];
	        m_sumMA5          = Math.abs(Float.parseFloat(outer.m_InitData[4]));

	    }

	    /**
	     * Red when the close is above the month's open and getRED is false, blue when it is below
	     * and getBLUE is false. Anything else is yellow, including a close equal to the open.
	     */
	    public int doSignal() 
	    { 
	        if((outer.m_Close > m_MonthStart) && !getRED())
	           m_Light = DRED;
	        else if((outer.m_Close < m_MonthStart) && !getBLUE()) 
	           m_Light = DBLUE;
	        else 
	           m_Light = DYELLOW;
	        return m_Light;
	    }
	    /**
	     * Compares the point one third of the way from today's open to the close with MA20. For
	     * example, open 100 and close 130 give 110, so with MA20 at 105 get20BCUp is true.
	     */
	    public boolean get20BCDown()
	    {
	        return ((m_Start + (outer.m_Close - m_Start)/3) <= getMA20()) ? true : false;
	    }
	    public boolean get20BCUp()
	    {
	        return ((m_Start + (outer.m_Close - m_Start)/3) > getMA20()) ? true : false;
	    }
	    public boolean get4MADown() 
	    {
	        return ((m_sumMA3 + outer.m_Close)/4.0f  < m_sumMA4/4.0f) ? true: false;
	    }
	    public boolean get4MAUp() 
	    {
	        return ((m_sumMA3 + outer.m_Close)/4.0f  > m_sumMA4/4.0f) ? true: false;
	    }
	    public boolean get5MADown() 
	    {
	        return ((m_sumMA4 + outer.m_Close)/5.0f  < m_sumMA5/5.0f) ? true: false;
	    }
	    public boolean get5MAUp() 
	    {
	        return ((m_sumMA4 + outer.m_Close)/5.0f  > m_sumMA5/5.0f) ? true: false;
	    }
	    public Boolean getBLUE()
	    {  
	       return (getMA5() <= outer.m_Close) && 
	              get4MAUp() ? true : false ;
	    }
	    /**
	     * Does the same for the previous day, against the average of the previous 20 closes. When
	     * the point is above, the result is false only if MA20 exceeds MA5, the previous day
	     * closed at or below its open, and today's close is at or below today's open.
	     */
	    public boolean getBefore20BCUp()
	    {
	        return  ((m_yStart + (m_yClose - m_yStart)/3.0f ) > m_sumMA20/20.0f) ? 
	                                       ((getMA20() > getMA5() && m_yClose <= m_yStart) && (outer.m_Close <= m_Start)) ?
	                                                          false :true : false;
	     }
	    /**
	     * Scans the stored daily light string at index 25 only when today's light is yellow. Each
	     * call reruns doSignal, which refreshes m_Light.
	     */
	    public boolean getDayBlue()
	    {
	     int sig = outer.m_Day.doSignal();
	     if(sig == DYELLOW){
	         String InitData = outer.m_InitData[25]; // last signal
	         for (int i = 0; i < InitData.length(); i++) {
	             if ('R' == InitData.charAt(i))
	                 return true;  
	             else if ('B' == InitData.charAt(i))
	                 return false;
	         }
	      return false;
	     }
	     return false;
	    }
	    /**
	     * Unlike getDayBlue, a red light alone returns true, and a blue light always returns
	     * false.
	     */
	    public boolean getDayRed()
	    {
	     int sig = outer.m_Day.doSignal();
	     if(sig == DYELLOW){
	         String InitData = outer.m_InitData[25]; // last signal
	         for (int i = 0; i < InitData.length(); i++) {
	             if ('R' == InitData.charAt(i))
	                 return true;  
	             else if ('B' == InitData.charAt(i))
	                 return false;
	         }
	      return false;
	     }
	    else if(sig == DRED)
	        return true;
	    return false;
       
	    }

	    public float getMA120() { return (m_sumMA119 + outer.m_Close)/120.0f; }

	    public float getMA20() { return (m_sumMA19 + outer.m_Close)/20.0f; }
    
	    public boolean getMA20Down() {
	        return ((m_sumMA19 + outer.m_Close)/20.0f  < m_sumMA20/20.0f) ? true: false;
	    }

	    public boolean getMA20Up() {
	        return ((m_sumMA19 + outer.m_Close)/20.0f  > m_sumMA20/20.0f) ? true: false;
	    }

	    public float getMA240() { return (m_sumMA239 + outer.m_Close)/240.0f; }

	    public float getMA5()    { return (m_sumMA4 + outer.m_Close)/5.0f; }
    
	    public float getMA60() { return (m_sumMA59 + outer.m_Close)/60.0f; }
	    /**
	     * When both thirds agree, the result is today's. If only today's is up, the close must
	     * beat the open; if only the previous one is up, a close equal to the open still counts as
	     * true.
	     */
	    public boolean getMID()
	    {
	        if((get20BCUp() == getBefore20BCUp())) return get20BCUp() ? true : false;
	        if((get20BCUp() && !getBefore20BCUp())) return (outer.m_Close > m_Start) ;
	        return (outer.m_Close < m_Start) ? false:true;
	    }
	    public Boolean getRED()
	    {  
	       return (getMA5() >= outer.m_Close)  && 
	              get4MADown() ? true : false; 
	    } 
	}

	/**
	 * Monthly calculator using the same sum-plus-close scheme: m_sumMA4 and m_sumMA5 give the
	 * current 5- and 6-period averages, and m_sumMA6/6 gives the earlier 6-period one.
	 */
	public static class TrafficLightMonth {
	    final axToday outer;

	     public static final int  MRED = 0;
	     public static final int  MBLUE = 1;
	     public static final int  MYELLOW = 2;
	     private float  m_sumMA4;
	     private float  m_sumMA5;
	     private float  m_sumMA6;
	     private float  m_CloseHigh;
	     public  float  m_MonthStart;
	     private float  m_BeforeMonthStart;
	     private float  m_BeforeMonthHigh;
	     private float  m_BeforeMonthLow;
	     private float  m_BeforeMonthClose;
	     private int    m_Light;
	     private float  m_MA5Before;
	     private float  m_MA5Before2;
	     private String m_SignalBefore;

	     private float m_Day240;

	    public TrafficLightMonth(axToday toDay) 
	    {
	        outer              = toDay;
	        m_sumMA4           = 0.0f;
	        m_sumMA5           = 0.0f;
	        m_sumMA6           = 0.0f;
	        m_CloseHigh        = 0.0f;
	        m_MonthStart       = 0.0f;
	        m_BeforeMonthStart = 0.0f;
	        m_BeforeMonthHigh  = 0.0f;
	        m_BeforeMonthLow   = 0.0f;
	        m_BeforeMonthClose = 0.0f;
	        m_Light            = -1;
	        m_MA5Before        = 0.0f;
	        m_MA5Before2       = 0.0f;
	        m_SignalBefore     = "";
	        m_Day240           = 0.0f;
	        m_sumMA4           = Math.abs(Float.parseFloat(outer.m_InitData[10]));
	        m_sumMA5           = Math.abs(Float.parseFloat(outer.m_InitData[11]));
	        m_sumMA6           = Math.abs(Float.parseFloat(outer.m_InitData[12]));
	        m_CloseHigh        = Math.abs(Float.parseFloat(outer.m_InitData[19]));
	        m_MonthStart       = Math.abs(Float.parseFloat(outer.m_InitData[1]));
	        m_BeforeMonthStart = Math.abs(Float.parseFloat(outer.m_InitData[15]));
	        m_BeforeMonthHigh  = Math.abs(Float.parseFloat(outer.m_InitData[16]));
	        m_BeforeMonthLow   = Math.abs(Float.parseFloat(outer.m_InitData[17]));
	        m_BeforeMonthClose = Math.abs(Float.parseFloat(outer.m_InitData[18]));
	        m_MA5Before        = Math.abs(Float.parseFloat(outer.m_InitData[13]));
	        m_MA5Before2       = Math.abs(Float.parseFloat(outer.m_InitData[14]));
	        m_Day240           = Math.abs(Float.parseFloat(outer.m_InitData[9] ));
	        m_SignalBefore     = outer.m_InitData[20];                             // last signal
	    }
   


	    public int doSignal() 
	    { 
	        // A zero daily 239 sum (field 9) gives yellow with no further tests.
	        if(m_Day240 == 0){
	            m_Light = MYELLOW;
	            return m_Light;
	                }
	        // up6 checks whether the 6-period average rises with this close. For example, m_sumMA6
	        // 600 gives 100, while m_sumMA5 550 with a close of 110 gives MA6 110, so up6 is true.
	        if(up6() && outer.m_Close > getMA6() && !getBLUE())
	           m_Light = MRED;
	        else if(!up6() && outer.m_Close < getMA6() && !getRED()) 
	           m_Light = MBLUE;
	        else 
	           m_Light = MYELLOW;
	        // Yellow or blue is lifted to red when the close is above both MA6 and this month's
	        // open, and the previous month closed below its open. The close must also pass
	        // m_CloseHigh while the previous close stayed below it.
	        if(m_Light == MYELLOW || m_Light == MBLUE)
	            if((outer.m_Close > getMA6() && (m_BeforeMonthStart > m_BeforeMonthClose) && (m_MonthStart < outer.m_Close)))
	                if((outer.m_Close > m_CloseHigh) && (m_BeforeMonthClose < m_CloseHigh))
	                    m_Light = MRED;
	        return m_Light;
	    }

	    /**
	     * True when the close is below MA6 and either MA5 rose then fell (getMA5Updown), or this
	     * month's open lies between MA5 and the close.
	     */
	    public Boolean getBLUE()
	    {  
	       return (outer.m_Close < getMA6()) && 
	              (getMA5Updown() || (m_MonthStart < getMA5() && m_MonthStart > outer.m_Close)) ? true : false ;
	    }
	    public float getMA5() { return (m_sumMA4 + outer.m_Close)/5.0f; }

	    /**
	     * True when MA5 fell from m_MA5Before2 to m_MA5Before and then rose to the current MA5.
	     */
	    public boolean getMA5Downup() {
	        return (m_MA5Before < getMA5() && m_MA5Before2 > m_MA5Before) ? true: false;
	    }
	    public boolean getMA5Updown() {
	        return (m_MA5Before > getMA5() && m_MA5Before2 < m_MA5Before) ? true: false;
	    }
	    public float getMA6() { return (m_sumMA5 + outer.m_Close)/6.0f; }

	    /**
	     * Mirror of getBLUE: the close must be above MA6, with MA5 having fallen then risen, or
	     * the open lying between the close and MA5.
	     */
	    public Boolean getRED()
	    {  
	        return (outer.m_Close > getMA6()) && 
	               (getMA5Downup() || (m_MonthStart > getMA5() && m_MonthStart < outer.m_Close))  ? true : false ;
	    }

	    public Boolean up6() { return m_sumMA6/6.0f < getMA6() ? true : false ; }
    
	}
}
