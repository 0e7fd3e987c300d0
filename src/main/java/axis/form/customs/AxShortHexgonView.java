/*
 * Shows one coloured bar with a percentage label whose width is a fraction of the view's width,
 * picked by an index that ShortHexagonControler computes from price data. lu_requestFutrueTR
 * stores a code and calls requestTR, which builds a fixed-width request and raises it through
 * OnObjectEvent. Response bytes handed to setData and push values handed to pushObject are both
 * posted to m_pHandler, so handleMessage runs dispatchTR or dispatchRTSData on the handler's
 * thread. dispatchTR parses the header and candle records, builds the controller and draws; later
 * prices go to that controller and redraw only when the index moves.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisFont;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.chart.CandleData;
import axis.custom.data.DataUtils;
import axis.custom.data.ShortHexagonControler;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axLog;

public class AxShortHexgonView extends AxisForm implements Handler.Callback{
	private String TAG = AxShortHexgonView.class.getName();
	
	private boolean 		m_bVisible 			= true;
	/**
	 * Index shared by TEXT_DATAS and AREA_DATAS; both hold 7 entries, so any value outside 0–6
	 * makes setShortHexgonData throw ArrayIndexOutOfBoundsException.
	 */
	private int 		    m_pShortHexgon		= 0;
	private Typeface 		m_TypeFace 			= null;
	private final String 	FONT_NAME 			= "나눔바른고딕";
	private final int		TEXT_COLOR			= 211;
	/**
	 * Paired with AREA_DATAS by position: index 1 shows "80%" on a bar 0.8 of the view's width, so
	 * a 500 px wide rect gives a 400 px bar.
	 */
	private final String[]  TEXT_DATAS			= {"50%", "80%", "65%", "50%", "30%", "15%", "15%"};
	private final double[]  AREA_DATAS			= {0.5,   0.8,   0.65,  0.5,   0.3,   0.15,  0.15};
	private String			m_strCode			= "";          // 선물코드
	/**
	 * Filled from the first 12 bytes of each response; pushObject accepts only pushes whose
	 * trimmed command equals it.
	 */
	private String          m_strRtsCode        = "";
	/**
	 * Sent as the 2-character second field of every request.
	 */
	private final String 	m_strDayMax			= "65"; // 최대 일자 카운트
	private boolean			m_bJisu				= false; // 지수 체크값
	
	// TR
	private final String TR_SHORTHEXGON      	   		= "PIAOKHXG";
    private final int TRKEY_SHORTHEXGON                 = 1;
    public final static int HANDLER_KEY_TR_RECEIVE      = 200;
    public final static int HANDLER_KEY_RTS_RECEIVE     = 300;
	
    private FrameLayout m_pSubView;
    private Context     m_pContext;
    private Handler     m_pHandler				= null;
    private Rect        m_RectDraw;
    
    /**
     * Stays null until the first response is parsed; dispatchRTSData ignores prices until then.
     */
    private ShortHexagonControler m_pShortControler = null;

	public AxShortHexgonView(Context pContext, fmProperties.foLayoutProperties pProperties, Rect rect) {
		super(pContext, pProperties, rect);
		m_pContext = pContext;
		m_RectDraw = rect;
		m_TypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		
		m_pSubView = new FrameLayout(m_pContext);
		// The sub view is sized to the rect and placed at its top-left corner through margins.
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height(), Gravity.TOP | Gravity.LEFT);
        layoutParam.topMargin = m_RectDraw.top;
        layoutParam.leftMargin = m_RectDraw.left;
        m_pSubView.setLayoutParams(layoutParam);
		m_pSubView.setBackgroundColor((int) AxisColor.getColor(pProperties.m_downColor));
		
		// Bit 2 of the properties decides the initial visibility. setVisible replaces this flag
		// with its argument.
		if((pProperties.m_properties & 2L) > 0) m_bVisible = true;
		else m_bVisible = false;
		
		// The Handler binds to the looper of the thread that constructs the view, so parsing and
		// all view changes run on that thread.
		m_pHandler = new Handler(this);
	}

	@Override
	public void setDomino() { }
	
	@Override
	public void setTextColor(long foreColor) { }

	@Override
	public void setBackColor(long backColor) { }

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean enable) { }

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
		this.m_bVisible = visible;
		if(this.m_bVisible)
			m_pSubView.setVisibility(View.VISIBLE);
		else
			m_pSubView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setFocus() { }

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) { }

	@Override
	public void reload() { }

	@Override
	public void clear() { }

	@Override
	public void remove(int row) { }

	@Override
	public void setItemData(String strItem, int row, int col, boolean update) { }

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void pushItemData(String strItem, int row, int col) { }

	@Override
	public void pushData(String strPacket) { }

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void setAllData(String strData) { }

	@Override
	public void insert(int row, String strDomino) { }

	@Override
	public void refresh() { }

	/**
	 * When arrayKey has entries, its first element is cast to AxisPush and used instead of pObjet.
	 */
	@Override
	public void pushObject(String strCommand, ArrayList arrayKey, AxisPush pObjet) {
		if(arrayKey != null && arrayKey.size() > 0) pushObject(strCommand, (AxisPush) arrayKey.get(0));
		else pushObject(strCommand, pObjet);
	}

	@Override
	public void setData(byte[] pData, int nLen, int reqID) { 
		// The raw response and its request id travel in the message; handleMessage unpacks them in
		// the same slots.
		Message message = new Message();
		message.what = HANDLER_KEY_TR_RECEIVE;
		message.arg1 = reqID;
		message.obj = pData;
		m_pHandler.sendMessage(message);
	}

	@Override
	public void setData(String strData, boolean branch) { }

	@Override
	public void setRect(Rect rect) { }

	@Override
	public Rect getRect(boolean max) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean zoom) { }

	@Override
	public void free() { }

	@Override
	public View getView() {
		return m_pSubView;
	}

	@Override
	public void timeout(int nCount) { }

	/**
	 * requestTR builds its body from m_strCode, not from its argument, so the field must be set
	 * before the call.
	 */
	public void lu_requestFutrueTR(String foCode) {
		m_strCode = foCode;
		m_bJisu = true;
		requestTR(m_strCode);
	}
	
	//TR 요청 function--------------------------------------------------------------------------------
	public void requestTR(String strCODE)
	{
		StringBuffer buff = new StringBuffer();
		// Request body is two fixed fields, the code in 12 characters and the day count in 2, for
		// 14 bytes in all.
		buff.append(ObjectUtils.convertStringToNString(m_strCode, 12, true));
		buff.append(ObjectUtils.convertStringToNString(m_strDayMax, 2, true));
		
		//----------------------------------------------------------------------------------------
		
	 	Message message = new Message();
		message.what = 134;
		
		AxisEvents.evArgs trArgs = new AxisEvents.evArgs();
		// Six argument slots; slot 0 is left null, slot 1 is the key, 2 the TR code, 3 the body
		// bytes, 4 their byte count and 5 zero.
		trArgs.m_countObj = 6;
		trArgs.m_obj = new Object[trArgs.m_countObj];
		trArgs.m_obj[1] = TRKEY_SHORTHEXGON;					// trKey	
		trArgs.m_obj[2] = TR_SHORTHEXGON;						// TR코드
		trArgs.m_obj[3] = buff.toString().getBytes();   		// 요청데이터
		trArgs.m_obj[4] = buff.toString().getBytes().length;	// 바이트크기
		trArgs.m_obj[5] = 0;
		
		message.obj = trArgs;
		OnObjectEvent(message, this);
	}
	
	//RTS 받는 --------------------------------------------------------------------------------
	private void pushObject(String strCommand, AxisPush pObjet) { 
		// The command is trimmed before comparing, so padding around the code still matches.
		if(strCommand == null || pObjet == null) return;
		if(!m_strRtsCode.equals(strCommand.trim())) return;
		if(strCommand.equals(m_strRtsCode))
		{
			// The value from getData(23) is forwarded unparsed as the current price string;
			// parsing happens on the handler thread.
			String strCurVal = pObjet.getData(23);
            
            Message message = new Message();
            message.what    = HANDLER_KEY_RTS_RECEIVE;
            message.obj     = strCurVal;
            m_pHandler.sendMessage(message);
		}
	}
	
	/**
	 * Rebuilds the whole display on each call from m_pShortHexgon: a full-size background layout
	 * holding a coloured layout of width rect width times AREA_DATAS[index], with the centred
	 * label inside it.
	 */
	public void setShortHexgonData() {
		m_pSubView.removeAllViews();
		
		LinearLayout numbersLayout = new LinearLayout(m_pContext);
		LinearLayout.LayoutParams numbersTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		numbersTextParams.setMargins(0, 0, 0, 0);
		numbersLayout.setLayoutParams(numbersTextParams);
		numbersLayout.setBackgroundResource(R.drawable.qts_shorthexgon_bgtail);
		m_pSubView.addView(numbersLayout);
		numbersLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout numbersColorLayout = new LinearLayout(m_pContext);
		TextView numbersTextView = new TextView(m_pContext);
		numbersTextView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams((int)(m_RectDraw.width() * AREA_DATAS[m_pShortHexgon]), LinearLayout.LayoutParams.MATCH_PARENT);
		textViewParam.setMargins(0, 0, 0, 0);
		numbersColorLayout.setLayoutParams(textViewParam);
		numbersColorLayout.setBackgroundResource(R.drawable.qts_shorthexgon_color);
		numbersLayout.addView(numbersColorLayout);
		
        // The text view reuses the coloured layout's parameters, so the label is centred over the
        // bar, not over the whole view.
        numbersTextView.setLayoutParams(textViewParam);
        // Indices 5 and 6 have the narrowest bars (15%), so they get 17-point text instead of
        // 28-point.
        if( m_pShortHexgon == 5 || m_pShortHexgon == 6 )
            numbersTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(17));
        else
            numbersTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(28));
        numbersTextView.setTypeface(this.m_TypeFace);
        numbersTextView.setPaintFlags(numbersTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);        
        numbersTextView.setText(TEXT_DATAS[m_pShortHexgon]);
        numbersTextView.setTextColor((int) AxisColor.getColor(TEXT_COLOR));
        numbersColorLayout.addView(numbersTextView);
	}
	
	/**
	 * Feeds a pushed price to the controller and redraws only when the index changes, so unchanged
	 * pushes cost no layout work.
	 */
	private void dispatchRTSData(String strCurVal) {
		if(strCurVal == null) return;
		
		if(m_pShortControler != null && strCurVal != null && !strCurVal.trim().isEmpty()) {
            // The sign is dropped before use: "-312.5" becomes 312.5. Text that is not a number
            // throws NumberFormatException here.
            m_pShortControler.changeCurrentPrice(Math.abs(Float.valueOf(strCurVal)));
            
            int preHexgonData = m_pShortHexgon;
            m_pShortHexgon = m_pShortControler.getShortHexagonData();
            
            if(preHexgonData != m_pShortHexgon)
                setShortHexgonData();
        }
	}
	
	/**
	 * Response layout: 12-byte code, six 9-byte price fields and a 2-byte record count make a
	 * 68-byte header, followed by 44-byte records of an 8-byte date and four 9-byte prices. Three
	 * records make 68 + 132 = 200 bytes.
	 */
	private void dispatchTR(byte[] pTR, int reqID) {
	    
        clear();

        int nCurpos = 0;
        int nLength = 0;
        int nCount  = 0;
        if (pTR == null) { return; }
        axLog.d(TAG, "@@ dispatch : " + pTR.toString() + " gbn : " + reqID);

        m_strRtsCode        = DataUtils.getSubByteToString(pTR, nCurpos, (nLength = 12)).trim(); nCurpos += nLength; // 종목코드
        String strHangGa    = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
        String strKoGa      = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength; // 고가
        String strJeGa      = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength; // 저가
        String strJgGa      = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength; // 종가
        String strShga      = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
        String strHhga      = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
        String sCount       = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  2)).trim(); nCurpos += nLength; // 데이터 개수
        
                
        // A blank count returns before the controller is rebuilt, but m_strRtsCode has already
        // been replaced.
        if(sCount == null || sCount.length() == 0) {
            return;
        }
        nCount = Integer.parseInt(sCount);

        axLog.d(TAG, "@@ rcode : " + m_strRtsCode);
        axLog.d(TAG, "@@ siga : " + strHangGa);
        axLog.d(TAG, "@@ koga : " + strKoGa);
        axLog.d(TAG, "@@ jega : " + strJeGa);
        axLog.d(TAG, "@@ jgga : " + strJgGa);
        axLog.d(TAG, "@@ shga : " + strShga);
        axLog.d(TAG, "@@ hhga : " + strHhga);
        axLog.d(TAG, "@@ nCount : " + nCount);
        
        // Blank high or low fields become "0" so Float.valueOf below does not throw on them;
        // strHangGa gets no such default.
        if(strShga.equals("")) strShga = "0";
        if(strHhga.equals("")) strHhga = "0";
        
        // 데이터 파싱
        CandleData [] candleData = new CandleData[nCount];
        
        for (int i = 0; i < nCount; i++) {
            candleData[i] = new CandleData();
            
            // 8 : 일자
            String sDateVal = DataUtils.getSubByteToString(pTR, nCurpos, (nLength = 8)).trim(); nCurpos += nLength;
            // A blank field leaves that CandleData member at its default rather than failing.
            if(sDateVal != null && sDateVal.length() > 0) candleData[i].m_strDate = sDateVal;
            // 9 : 시가
            String sOpenVal = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
            if(sOpenVal != null && sOpenVal.length() > 0) candleData[i].m_nOpen = Float.parseFloat(sOpenVal);
            
            // 9 : 고가
            String sHighVal = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
            if(sHighVal != null && sHighVal.length() > 0) candleData[i].m_nHigh = Float.parseFloat(sHighVal);
            
            // 9 : 저가
            String sLowVal = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
            if(sLowVal != null && sLowVal.length() > 0) candleData[i].m_nLow = Float.parseFloat(sLowVal);
            
            // 9 : 종가
            String sCloseVal = DataUtils.getSubByteToString(pTR, nCurpos, (nLength =  9)).trim(); nCurpos += nLength;
            if(sCloseVal != null && sCloseVal.length() > 0) candleData[i].m_nClose = Float.parseFloat(sCloseVal);

        }
        
        // The controller is rebuilt from every full response, replacing any state earlier pushes
        // gave it.
        m_pShortControler = new ShortHexagonControler(Float.valueOf(strHangGa),  Float.valueOf(strHhga), candleData);
        
        m_pShortHexgon = m_pShortControler.getShortHexagonData();
        this.setShortHexgonData();
        
	}

	@Override
	public boolean handleMessage(Message msg) {
	    switch (msg.what) {
        case HANDLER_KEY_TR_RECEIVE:
            int nRequestId = msg.arg1;
            byte[] pTR 	   = (byte[]) msg.obj;
            
            // TR
            dispatchTR(pTR, nRequestId);
            break;
            
        case HANDLER_KEY_RTS_RECEIVE:
            String strCurVal = (String)msg.obj;
            dispatchRTSData(strCurVal);
            break;
        }
		return false;
	}
	
}
