/*
 * Shows a market candle chart inside a form and keeps it fed from request/reply traffic and
 * real-time pushes. The lu_request* methods record the code and market kind, then requestTR builds
 * a chart request and passes it to OnObjectEvent. Replies come back through setData, are posted to
 * the Handler, and are parsed in handleMessage by dispatchStartTR or dispatchTR. dispatchTR turns
 * the reply into CandleData arrays for the ChartView, using one of three market-specific parsers.
 * Pushes go through pushObject, which buffers one update in the m_strRts* fields for
 * dispatchRTSData to draw. The period, market kind, paging keys and chart_bPrev are shared between
 * the request side and the parsing side, so a reply is read according to the state that was
 * current when it arrives.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartEventDelivery;
import axis.custom.chart.ChartKind;
import axis.custom.chart.ChartStartData;
import axis.custom.chart.ChartView;
import axis.custom.chart.data.ChartTRData;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.market.quote.ByteCodec;
import app.market.quote.QuotePacket;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.aichart.common.axLog;

/**
 * A form control whose only visible content is m_pSubView, a FrameLayout that holds one ChartView.
 * It is also its own Handler.Callback, so every reply, push and deferred request ends up in
 * handleMessage.
 */
public class AxAIChartView extends AxisForm implements Handler.Callback {
    /*Handler Key*/
    public static final int HANDLER_KEY_TR_SEND = 100;
    /**
     * These are the message "what" codes that handleMessage switches on. TR_SEND (100) is accepted
     * and ignored. Each of the other codes calls exactly one dispatch or request method.
     */
    public static final int HANDLER_KEY_TR_RECEIVE = 200;
    public static final int HANDLER_KEY_RTS_RECEIVE = 300;
    public static final int HANDLER_KEY_SEND_DAY_CANDLES = 400;
    public static final int HANDLER_KEY_SEND_WEEK_CANDLES = 500;
    public static final int HANDLER_KEY_SEND_MONTH_CANDLES = 600;
    public static final int HANDLER_KEY_SEND_MINUTE_CANDLES = 700;
    public static final int HANDLER_KEY_SEND_START_CANDLES = 800;

    //PIWOCLIN 종목선정 TR
    private final static String TR_START = "PIWOCLIN";
    /**
     * Used as the request name in slot 2 of the event arguments built by requestTR. requestStartTR
     * uses TR_START in the same slot.
     */
    private final static String TR_CHART = "PIBOMGOP";

    /**
     * The TRKEY values are sent in slot 1 of a request and come back as the dataType argument of
     * setData, which becomes msg.arg1. handleMessage sends TRKEY_START replies to dispatchStartTR
     * and every other key to dispatchTR.
     */
    private final static int TRKEY_START = 2; //PIWOCLIN 종목선정 TR key
    private final static int TRKEY_CHART = 1; //PIBOMGOP 차트TR key

    /**
     * requestTR uses these keys when the requested period differs from the displayed one. Replies
     * carrying them go to receiveDay/Week/Month/MinuteCandleData instead of replacing the main
     * series, and they clear the matching m_bSend*Candles flag.
     */
    private final static int TRKEY_CHART_DAY = 17;
    private final static int TRKEY_CHART_WEEK = 18;
    private final static int TRKEY_CHART_MONTH = 19;
    private final static int TRKEY_CHART_MINUTE = 257;

    private String TAG = AxAIChartView.class.getName();
    private FrameLayout m_pSubView;
    private Context m_pContext;
    private ChartView m_ChartAll;
    private Rect m_RectDraw;
    /**
     * The Handler is built with this object as its callback and the constructing thread's looper,
     * so all parsing and chart updates run on that thread, whichever thread calls setData or
     * pushObject.
     */
    private Handler m_pHandler = null;
    private boolean m_bVisible = true;

    /**
     * Set to true by requestTR and requestStartTR, and set back to false by setData when any reply
     * arrives.
     */
    private boolean m_bSendTR = false; //TR을 요청 했으면

    /**
     * True while a next-page request is outstanding. ChartScrollingEnd does nothing while this or
     * m_bNextSendTREnd is set, so repeated scroll ends do not stack paging requests. dispatchTR
     * clears it once a chart reply yields both keys as non-null.
     */
    boolean m_bNextSendTR = false; //TR 보내는게 아니라 다음 TR받기 위해
    /**
     * Holds the result of checkNextTREnd on the latest main chart reply. Once it is true,
     * scrolling to the end stops asking for older data.
     */
    boolean m_bNextSendTREnd = false;

    /**
     * Passed to initMainBoundsWithMACount and setIndex. The abroad and futures request methods set
     * it to true and the local one sets it to false. InitializeChart reads the current value, so
     * refreshChart keeps it.
     */
    private boolean m_bJisu = false;//업종정보 전달시 외인기관 그래프 숨기기

    /**
     * Mirrors whether the long/short indicator is shown. requestTR switches it off unless the
     * market is local and the period is day, and it also reports it to the parent chart view as
     * option 16.
     */
    private boolean m_bLongShort = false;

    /**
     * The four flags are raised by the matching setSend*Candles method. Each is lowered when a
     * reply with the matching period-specific key has been parsed.
     */
    private boolean m_bSendDayCandles = false;
    private boolean m_bSendWeekCandles = false;
    private boolean m_bSendMonthCandles = false;
    private boolean m_bSendMinuteCandles = false;

    /**
     * The code taken from the last chart reply, or m_strCode when the reply's code field is blank.
     * pushObject drops any push whose trimmed code does not equal this value.
     */
    private String m_strRtsCode = "";
    private String m_strCodeName = "";
    String m_strCode = "";
    private String m_strPrice = "";
    private String m_strDiff = "";
    private String m_strDiffPer = "";
    private String m_strUpper = "";
    private String m_strLower = "";
    private String m_strImgSign = "";

    /**
     * Both keys are read from the header of a main chart reply. requestTR sends them only when the
     * next request is for older data in the same period.
     */
    private String m_strPageKey = "";
    private String m_strNextKey = "";

    /**
     * Set by requestTR when a next key was sent. While it is true, the parsers prepend the reply
     * with receiveBeforeCandleData instead of loading a fresh series.
     */
    private boolean chart_bPrev = false;//이전데이터 'true'

    /**
     * Periods 101 to 190 and 201 to 290 are minute groups. requestTR passes period % 100 or period
     * % 200 as the minute value, so 130 gives 30 and 215 gives 15. A period of 201 or more also
     * makes the futures parser read four extra today fields.
     */
    int m_nChartPeriod = 0;//0:일 1:주 2:월 101~:분
    /**
     * The period of the most recent requestTR call. requestStartTR reads this value, not
     * m_nChartPeriod, to pick its first request character.
     */
    private int m_nSendTrPeriod = 0;//사용자가 터치한 tr 주기정보
    /**
     * Selects three things: the first ChartTRData argument in requestTR, which candle parser
     * dispatchTR calls, and which push field pushObject uses for volume.
     */
    private int m_ntrGbn = 0;//0:local 1:Future  2:Abroad

    /**
     * These fields hold the last accepted push until dispatchRTSData draws it on the handler
     * thread.
     */
    private String m_strRtsTime = "";
    private String m_strRtsCurr = "";
    private String m_strRtsDiffPer = "";
    private String m_strRtsVolume = "";
    private String m_strRtsCVolume = "";

    /**
     * True from the moment pushObject buffers an update until dispatchRTSData has drawn it. Pushes
     * that arrive in between are dropped instead of queued.
     */
    private boolean m_bRtsRecive = false;

    /**
     * Set only through setParentChartView and may stay null. requestTR checks it before pushing
     * the long/short option to it.
     */
    private axis.custom.ChartView m_parentChartView = null;

    /**
     * m_pSubView has to exist before setProperties, which colours it, and before InitializeChart,
     * which adds the chart to it. The handler is created first so that later messages have a
     * target.
     */
    public AxAIChartView(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
        super(context, properties, rect);
        m_pContext = context;
        m_RectDraw = rect;

        m_pSubView = new FrameLayout(m_pContext);

        // The container takes its size from the rect and is placed by margins at the rect's
        // top-left corner. For example, rect (10,20)-(310,220) gives a 300×200 view with left
        // margin 10 and top margin 20.
        FrameLayout.LayoutParams params   = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height(), Gravity.LEFT| Gravity.TOP);
        params.topMargin = m_RectDraw.top;
        params.leftMargin = m_RectDraw.left;
        m_pSubView.setLayoutParams(params);
        m_pHandler = new Handler(this);

        setProperties(properties);
        InitializeChart();

    }

    /**
     * Applies a settings string to the chart. The split must produce at least eight entries: six
     * integers and two booleans. A non-numeric value among the first six throws
     * NumberFormatException, and fewer entries throw IndexOutOfBoundsException. An empty string
     * changes nothing.
     */
    private void InitChartSetting(String strSetData) {

        // 설정 문자열의 각 항목에 따라 보조지표, 표시 방식, 테마 적용
        if( strSetData.length() == 0) return;
        ArrayList<String> strArrData = new ArrayList<String>();
        ByteCodec.split( strSetData, strArrData, "");

        // For example, entries whose first three values are 1, 2 and 0 add indicators "40" and
        // "42" and no option indicator. Any integer value not listed below adds nothing for its
        // slot.
        int strMain  		= Integer.parseInt( strArrData.get(0));
        int strVolume		= Integer.parseInt( strArrData.get(1));
        int strOption		= Integer.parseInt( strArrData.get(2));
        int strLine			= Integer.parseInt( strArrData.get(3));
        int strGap			= Integer.parseInt( strArrData.get(4));
        int strBand			= Integer.parseInt( strArrData.get(5));
        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other text
        // turns the sign and dark options off.
        boolean strSign	    = Boolean.parseBoolean(strArrData.get(6));
        boolean strDark     = Boolean.parseBoolean(strArrData.get(7));

        if( strMain == 1 ){
            m_ChartAll.addIndicator("40");
        }

        if( strVolume == 1 ){
            m_ChartAll.addIndicator("41");
        }
        else if( strVolume == 2 ){
            m_ChartAll.addIndicator("42");
        }

        if( strOption == 1 ){
            m_ChartAll.addIndicator("43");
        }
        else if( strOption == 2 ){
            m_ChartAll.addIndicator("44");
        }
        else if( strOption == 3 ){
            m_ChartAll.addIndicator("45");
        }

        if( strLine == 1 ){
            m_ChartAll.addIndicator("46");
        }

        if( strGap == 1 ){
            m_ChartAll.addIndicator("47");
        }

        // Band values 1 and 2 both add indicator "48". They differ only in the radio ID, 0 or 1,
        // passed to ClickBtnMAAutoBoxEvent.
        if( strBand == 1 ){
            m_ChartAll.addIndicator("48");
            m_ChartAll.ClickBtnMAAutoBoxEvent(true, 0);
        }
        else if( strBand == 2 ){
            m_ChartAll.addIndicator("48");
            m_ChartAll.ClickBtnMAAutoBoxEvent(true, 1);
        }

        // A set sign flag replaces the lower pane with KIND_NOTHING. Otherwise the volume pane
        // that InitializeChart already set is applied again.
        if( strSign ){
            m_ChartAll.ChangeIndicator( ChartKind.KIND_NOTHING, ChartKind.PARAM_ETC);
        }
        else{
            m_ChartAll.ChangeIndicator( ChartKind.KIND_VOLUME, ChartKind.PARAM_VOLUME);
        }


        // The dark and light palettes differ only in the first etc colour and the background. The
        // moving-average colours are the same in both.
        if( strDark ){//다크테마
            m_ChartAll.setEtcColor(	Color.WHITE, Color.argb(96, 143, 143, 143));
            m_ChartAll.setMAColor( Color.BLACK, Color.RED, Color.rgb(0, 128, 0));

            m_ChartAll.setChartBackgroundColor(Color.BLACK);
        }
        else{
            m_ChartAll.setEtcColor(	Color.BLACK, Color.argb(96, 143, 143, 143));
            m_ChartAll.setMAColor( Color.BLACK, Color.RED, Color.rgb(0, 128, 0));

            m_ChartAll.setChartBackgroundColor(Color.WHITE);
        }

        m_ChartAll.invalidate();

    }

    /**
     * Builds a new ChartView with five moving averages and a volume pane, and puts it into the
     * container. It is called from the constructor and from refreshChart, and each call registers
     * a new scroll-end listener on the new chart.
     */
    private void InitializeChart() {
        m_ChartAll = new ChartView(m_pContext);
        m_ChartAll.initMainBoundsWithMACount(5,  m_bJisu);
        m_ChartAll.ChangeIndicator( ChartKind.KIND_VOLUME, ChartKind.PARAM_VOLUME);//거래량 표시
        m_ChartAll.setChartEventListener(new ChartEventDelivery() {

            @Override
            public void ChartScrollingEnd() {
                // 스크롤 끝에 닿으면 이전 데이터 요청
                if( m_bNextSendTR || m_bNextSendTREnd ) return;
                requestTR(m_strCode, true, m_nChartPeriod );
            }});

        m_pSubView.addView(m_ChartAll);
    }

    private void changeChart() {
        // Passes the market-dependent m_bJisu flag to the existing chart without rebuilding it.
        m_ChartAll.setIndex(m_bJisu);
    }


    /*
     * ### RTS 실시간 변경된 차트 표시
     */
    private void dispatchRTSData() {
        // Number-parsing errors are printed and swallowed. Because m_bRtsRecive is cleared after
        // the try block, a bad push never blocks later pushes.
        try{
            char siGN= '0';//등락구분
            if( m_strRtsDiffPer != null){
                m_strDiffPer = m_strRtsDiffPer;
                // The first character of the rate acts as the sign. For example, "+1.25" gives
                // '+'. pushObject has already rejected an empty rate, so substring has a character
                // to take.
                siGN = m_strDiffPer.substring(0, 1).charAt(0);
            }

            if( m_ChartAll == null) return;

            switch(m_ntrGbn){
                case 0://local
                    // Local and futures day charts use the per-trade volume that pushObject stored
                    // in m_strRtsVolume. Every other period uses the cumulative volume stored in
                    // m_strRtsCVolume.
                    if( m_nChartPeriod == 0 ){
                        // Math.abs removes a signed price, so "-5230" is drawn at 5230.
                        m_ChartAll.realTimeDataWithTime(m_strRtsTime, Math.abs(Float.parseFloat(m_strRtsCurr)) , Float.parseFloat(m_strRtsVolume));
                    }else{
                        m_ChartAll.realTimeDataWithTime(m_strRtsTime, Math.abs(Float.parseFloat(m_strRtsCurr)) , Float.parseFloat(m_strRtsCVolume));
                    }
                    break;
                case 1://선물
                    if( m_nChartPeriod == 0 ){
                        m_ChartAll.realTimeDataWithTime(m_strRtsTime, Math.abs(Float.parseFloat(m_strRtsCurr)) , Float.parseFloat(m_strRtsVolume));
                    }else{
                        m_ChartAll.realTimeDataWithTime(m_strRtsTime, Math.abs(Float.parseFloat(m_strRtsCurr)) , Float.parseFloat(m_strRtsCVolume));
                    }
                    break;
                case 2://해외
                    // Abroad charts always use the per-trade volume. pushObject stores only
                    // m_strRtsVolume for market 2.
                    m_ChartAll.realTimeDataWithTime(m_strRtsTime, Math.abs(Float.parseFloat(m_strRtsCurr)) , Float.parseFloat(m_strRtsVolume));
                    break;
            }

            // The chart's reference price and rate are refreshed from the push after the candle
            // update, with the sign character taken above.
            if( m_strRtsDiffPer != null && m_strRtsCurr != null){
                m_ChartAll.setBasicPrice(Float.parseFloat(m_strRtsCurr), Float.parseFloat(m_strRtsDiffPer), siGN);
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        m_bRtsRecive = false;
    }

    /*
     * ### PIWOCLIN 관련
     */
    private void dispatchStartTR(byte data[]) {

        if( data == null ) return;

        ChartStartData startData = new ChartStartData();

        startData.rcod = getSubByteToString(data, 0, 12).trim(); 	// 결과코드
        startData.hnam = getSubByteToString(data, 12, 40).trim(); 	// 종목명
        startData.siga = getSubByteToString(data, 52, 9).replace("-", "").replace("+", "").trim();	// 시가
        startData.koga = getSubByteToString(data, 61, 9).replace("-", "").replace("+", "").trim();	// 고가
        startData.jega = getSubByteToString(data, 70, 9).replace("-", "").replace("+", "").trim();	// 저가
        startData.curr = getSubByteToString(data, 79, 9).replace("-", "").replace("+", "").trim();	// 현재가
        startData.shga = getSubByteToString(data, 88, 9).replace("-", "").replace("+", "").trim();	// 상한가
        startData.hhga = getSubByteToString(data, 97, 9).replace("-", "").replace("+", "").trim();	// 하한가
        startData.ysig = getSubByteToString(data, 106, 9).replace("-", "").replace("+", "").trim();	// 전일시가
        startData.ykog = getSubByteToString(data, 115, 9).replace("-", "").replace("+", "").trim();	// 전일고가
        startData.yjeg = getSubByteToString(data, 124, 9).replace("-", "").replace("+", "").trim();	// 전일저가
        startData.yjon = getSubByteToString(data, 133, 9).replace("-", "").replace("+", "").trim();	// 전일종가

        // The parsed values are passed to the chart only when it still exists, for example after
        // free has set it to null.
        if( m_ChartAll != null){
            m_ChartAll.SetIndicatorChartLine( startData );
        }
    }

    /*
     * ### TR데이터 차트 저장
     */
    private void dispatchTR(byte data[], int trKey) {
        clear();
        ArrayList<String> strArrData = new ArrayList<String>();
        ByteCodec.split( data, strArrData, (char) 19);

        if (strArrData.size() < 14) {
            return;
        }

        String strRtsCode = strArrData.get(0);
        // A blank code falls back to the requested code, so pushes for that code still match in
        // pushObject.
        if( strRtsCode == null || strRtsCode.trim().length() <= 0) {
            strRtsCode = m_strCode;
        }
        m_strRtsCode = strRtsCode.trim();

        String strCodeName = strArrData.get(1);
        if( strCodeName != null ) { m_strCodeName = strCodeName; }	
        String strDiffPer = strArrData.get(11);
        if( strDiffPer != null) {
            m_strDiffPer = strDiffPer;
            if( m_strDiffPer != null && m_strDiffPer.length() > 0) {
                // Only the first character of the rate is kept as the sign marker.
                m_strImgSign = m_strDiffPer.substring(0, 1);
            }
        }	
        m_strUpper = strArrData.get(8);
        m_strLower = strArrData.get(9);

        String strDiff = strArrData.get(12);
        if( strDiff != null && strDiff.length() > 0) {
            // Drops the first character of the difference, so "+150" becomes "150".
            m_strDiff = strDiff.substring(1, strDiff.length());
        }
        String strCurr = strArrData.get(13);
        if( strCurr != null) {
            m_strPrice = strCurr;
        }

        if(m_ChartAll == null)
            return;
        // If field 13 is null, m_strPrice keeps the price from the previous reply, and that price
        // is passed here along with the new rate.
        if( m_strDiffPer != null && m_strDiffPer.length() > 0) {
            char siGN = m_strDiffPer.substring(0, 1).charAt(0);
            m_ChartAll.setBasicPrice(Float.parseFloat(m_strPrice), Float.parseFloat(m_strDiffPer), siGN);
        }
        // The limit prices are applied only when both are non-empty. An empty string would make
        // Float.parseFloat throw.
        if( m_strUpper != null && m_strLower != null && !m_strUpper.equals("") && !m_strLower.equals("")) {
            m_ChartAll.setUpperLowerPrice(Float.parseFloat(m_strUpper), Float.parseFloat(m_strLower));
        }

        ArrayList<String> strArrItemData = new ArrayList<String>();

        String strBlock = strArrData.get(strArrData.size() - 2);
        if( strBlock == null  ) return;

        // A block no longer than the header has no rows. It is skipped as a whole and the paging
        // keys stay unchanged.
        if( strBlock.length() > QuotePacket.minLength ) {
            // Only main chart replies update the paging keys. Extra day, week, month and minute
            // replies do not disturb paging for the displayed series.
            if( trKey == TRKEY_CHART ) {
                ChartTRData chart = new ChartTRData();
                String strData = strBlock.substring(0, QuotePacket.minLength);
                m_strNextKey = chart.getNextTrData( strData);
                m_strPageKey = chart.getPageData( strData);

                m_bNextSendTREnd = chart.checkNextTREnd( strData);

                // The outstanding-next flag is lowered only when both keys come back non-null.
                // Otherwise ChartScrollingEnd stays blocked.
                if( m_strNextKey != null && m_strPageKey != null) {
                    m_bNextSendTR = false;
                }
            }

            String strGetDataBlock = strBlock.substring(QuotePacket.minLength);
            if( strGetDataBlock == null || strGetDataBlock.length() < 1) return;
            ByteCodec.split( strGetDataBlock.getBytes(), strArrItemData, (char) 10);
            // If splitting on character 10 gives no rows, the whole remainder is treated as one
            // row.
            if(strArrItemData.size() < 1)
                strArrItemData.add(strGetDataBlock);
            if( strArrItemData.size() > 0 ) {
                // The market kind recorded by the last lu_request* call decides how the rows are
                // read, not anything in the reply itself.
                switch(m_ntrGbn){
                    case 0://local
                        setDispatchChartData(strArrItemData, trKey);
                        break;
                    case 1://선물
                        setDispatchChartFutureData(strArrItemData, trKey);
                        break;
                    case 2://해외
                        setDispatchAbroadChartData(strArrItemData, trKey);
                        break;
                }
            }
        }
    }

    /*
     * ### byte 구간을 문자열로
     */
    private String getSubByteToString(byte[] bytes, int nOffset, int nLength) {
        if (bytes.length < nOffset + nLength || nLength < 1)
            return null;

        String result = "";
        int i;

        byte[] sub = new byte[nLength];

        for (i = nOffset; i < nOffset + nLength; i++) {
            sub[i - nOffset] = bytes[i];
        }

        try {
            result = new String(sub, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    // RTS 실시간 변경 되는 차트 처리
    private void pushObject(String strCode, AxisPush pushdata) {
        if(strCode == null ) return;
        if(pushdata == null) return;
        String strInCode = m_strRtsCode;//진짜 코드
        String strInCode2 = strCode.trim();//파라미터로 들어온 코드

        if( !strInCode.equals(strInCode2)) return;
        if( !strCode.trim().equals(m_strRtsCode) ) return;

        String strDiffPerCode = pushdata.getData(Integer.valueOf("033"));//등락률
        if( strDiffPerCode == null || strDiffPerCode.length() == 0 )  return;
        String strTime = pushdata.getData(Integer.valueOf("034"));//체결시간
        if( strTime == null || strTime.length() == 0  )  return;
        String strCurr = pushdata.getData(Integer.valueOf("023"));//현재가
        if( strCurr == null || strCurr.length() == 0  )  return;

        String strVlume = "";
        // Local and futures use key 27 on day charts and key 32 on other periods. Abroad always
        // uses key 27. This matches how dispatchRTSData chooses between m_strRtsVolume and
        // m_strRtsCVolume.
        switch(m_ntrGbn){
            case 0://local
                if( m_nChartPeriod == 0 ){
                    strVlume = pushdata.getData(Integer.valueOf("027"));//체결거래량
                }else{
                    strVlume = pushdata.getData(Integer.valueOf("032"));//누적거래량
                }
                break;
            case 1://선물
                if( m_nChartPeriod == 0 ){
                    strVlume = pushdata.getData(Integer.valueOf("027"));//체결거래량
                }else{
                    strVlume = pushdata.getData(Integer.valueOf("032"));//누적거래량
                }
                break;
            case 2://해외
                strVlume = pushdata.getData(Integer.valueOf("027"));//체결거래량
                break;
        }

        if( strVlume == null || strVlume.length() == 0  )  return;

        // At most one push is buffered at a time. While its message is still waiting, later pushes
        // are dropped, and the one that was buffered is drawn.
        if (m_bRtsRecive == false) {
            m_bRtsRecive = true;
            m_strRtsDiffPer = strDiffPerCode;
            m_strRtsTime = strTime;
            m_strRtsCurr = strCurr;
            switch(m_ntrGbn){
                case 0://local
                    if( m_nChartPeriod == 0 ){
                        m_strRtsVolume = strVlume;
                    }else{
                        m_strRtsCVolume = strVlume;
                    }
                    break;
                case 1://선물
                    if( m_nChartPeriod == 0 ){
                        m_strRtsVolume = strVlume;
                    }else{
                        m_strRtsCVolume = strVlume;
                    }
                    break;
                case 2://해외
                    m_strRtsVolume = strVlume;
                    break;
            }

            // The buffered values are drawn in handleMessage, not on the thread that called
            // pushObject.
            Message message = new Message();
            message.what = HANDLER_KEY_RTS_RECEIVE;
            m_pHandler.sendMessage(message);
        }
    }

    /*
     * ### 해외 정보
     */
    private void setDispatchAbroadChartData(ArrayList<String> strArrItemData , int trKey) {


        CandleData candleDatas[] = new CandleData[ strArrItemData.size() ];
        String strDate[] = new String[ strArrItemData.size() ];
        String strOpen[] = new String[ strArrItemData.size() ];
        String strHigh[] = new String[ strArrItemData.size() ];
        String strLow[]  = new String[ strArrItemData.size() ];
        String strClose[]= new String[ strArrItemData.size() ];
        String strVol[]  = new String[ strArrItemData.size() ];


        for( int i = 0; i < strArrItemData.size(); i++ ) {

            String onedays = strArrItemData.get(i);
            byte[] onebyte = onedays.getBytes();

            int dataLength = ByteCodec.readLength(onebyte, 0);
            if (dataLength <= 0) {
                continue;
            }

            ArrayList<String> strArrSubItemData = new ArrayList<String>();
            ByteCodec.split( onebyte, strArrSubItemData, (char) 9);

            strDate[i]  = strArrSubItemData.get(0);//00
            strOpen[i]  = strArrSubItemData.get(1);//03 시가
            strHigh[i]  = strArrSubItemData.get(2);//04
            strLow[i]   = strArrSubItemData.get(3);//05
            strClose[i] = strArrSubItemData.get(4);//06 현재가
            strVol[i]   = strArrSubItemData.get(5);//거래량

            candleDatas[i]  = new CandleData();

            // Empty fields become "0" so that Float.parseFloat does not throw on them.
            if( strOpen[i].equals("" ) ) { strOpen[i] = "0"; }
            if( strHigh[i].equals("") )  { strHigh[i] = "0"; }
            if( strLow[i].equals(""))    { strLow[i] = "0"; }
            if( strClose[i].equals(""))  { strClose[i] = "0"; }
            if( strVol[i].equals(""))    { strVol[i]  = "0"; }


            candleDatas[i].m_strDate = strDate[i];
            candleDatas[i].m_nOpen   = Float.parseFloat(strOpen[i]) / 100;
            candleDatas[i].m_nHigh   = Float.parseFloat(strHigh[i]) / 100;
            candleDatas[i].m_nLow    = Float.parseFloat(strLow[i]) / 100;
            candleDatas[i].m_nClose  = Float.parseFloat(strClose[i]) / 100;
            candleDatas[i].m_nVolume = Float.parseFloat(strVol[i]);
        }


        // A period-specific key routes the candles to that period's extra series and lowers its
        // request flag. Only TRKEY_CHART reaches the main-series branch.
        if( trKey == TRKEY_CHART_DAY ) {
            m_ChartAll.receiveDayCandleData( candleDatas );
            m_bSendDayCandles = false;
        }
        else if( trKey == TRKEY_CHART_WEEK ) {
            m_ChartAll.receiveWeekCandleData( candleDatas );
            m_bSendWeekCandles = false;
        }
        else if( trKey == TRKEY_CHART_MONTH ) {
            m_ChartAll.receiveMonthCandleData( candleDatas );
            m_bSendMonthCandles = false;
        }
        else if( trKey == TRKEY_CHART_MINUTE ) {
            m_ChartAll.receiveMinuteCandleData( candleDatas );
            m_bSendMinuteCandles = false;
        }
        else {

            // A paging reply is prepended to the main series. Otherwise a new series is loaded
            // after setting the hidden index.
            if( chart_bPrev ) {
                m_ChartAll.receiveBeforeCandleData( candleDatas );
            }
            else {


                // More than 60 candles passes length minus 60, so 250 candles gives 190. With 60
                // or fewer candles the hidden index is 0.
                if(candleDatas.length>60) {
                    m_ChartAll.setHiddenIndexTo(candleDatas.length - 60);
                }else{
                    m_ChartAll.setHiddenIndexTo(0);
                }
                m_ChartAll.receiveCandleData( candleDatas );
            }
        }

    }

    /*
     * ### 차트 데이터 셋팅 local
     */
    private void setDispatchChartData(ArrayList<String> strArrData , int trKey) {

        CandleData candleDatas[] = new CandleData[ strArrData.size() ];
        String strDate[] = new String[ strArrData.size() ];
        String strTime[] = new String[ strArrData.size() ];
        String strOpen[] = new String[ strArrData.size() ];
        String strHigh[] = new String[ strArrData.size() ];
        String strLow[]  = new String[ strArrData.size() ];
        String strClose[]= new String[ strArrData.size() ];
        String strVol[]  = new String[ strArrData.size() ];
        String strForeg[] = new String[ strArrData.size() ];
        String strOrgan[] = new String[ strArrData.size() ];

        for( int i = 0; i < strArrData.size(); i++ ) {
            String onedays = strArrData.get(i);
            byte[] onebyte = onedays.getBytes();

            int dataLength = ByteCodec.readLength(onebyte, 0);
            if (dataLength <= 0) {
                continue;
            }

            ArrayList<String> strArrItemData = new ArrayList<String>();
            ByteCodec.split( onebyte, strArrItemData, (char) 9);

            try{
                // Because && binds before ||, this reads as (main key and period 0) or the day
                // key. The same grouping holds in the later conditions.
                if( trKey == TRKEY_CHART && m_nChartPeriod == 0 ||  trKey == TRKEY_CHART_DAY ) {
                    strDate[i]  = strArrItemData.get(0);//00
                    strOpen[i]  = strArrItemData.get(1);//03 시가
                    strHigh[i]  = strArrItemData.get(2);//04
                    strLow[i]   = strArrItemData.get(3);//05
                    strClose[i] = strArrItemData.get(4);//06 현재가
                    strVol[i]   = strArrItemData.get(5);//거래량

                    strForeg[i] = strArrItemData.get(6);
                    strOrgan[i] = strArrItemData.get(7);
                }
                else if( trKey == TRKEY_CHART && (m_nChartPeriod == 1 || m_nChartPeriod == 2 ) ||  trKey == TRKEY_CHART_WEEK || trKey == TRKEY_CHART_MONTH ) {
                    strDate[i]  = strArrItemData.get(0);//00
                    strOpen[i]  = strArrItemData.get(2);//03 시가
                    strHigh[i]  = strArrItemData.get(3);//04
                    strLow[i]   = strArrItemData.get(4);//05
                    strClose[i] = strArrItemData.get(5);//06 현재가
                    strVol[i]   = strArrItemData.get(6);//거래량
                }
                else {
                    strDate[i] = strArrItemData.get(0);//00
                    strTime[i] = strArrItemData.get(1);//01
                    strOpen[i] = strArrItemData.get(2);//03 시가
                    strHigh[i] = strArrItemData.get(3);//04
                    strLow[i] = strArrItemData.get(4);//05
                    strClose[i] = strArrItemData.get(5);//06 현재가
                    strVol[i] = strArrItemData.get(6);//거래량
                }
            } catch(Exception e){
                e.printStackTrace();
                return;
            }


            candleDatas[i]  = new CandleData();


            // The first three branches store only the date. Any other request, such as the minute
            // key or a main chart with a minute period, also stores the time.
            if(trKey == TRKEY_CHART &&m_nChartPeriod == 0  || trKey == TRKEY_CHART_DAY ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else if(trKey == TRKEY_CHART &&m_nChartPeriod == 1  || trKey == TRKEY_CHART_WEEK ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else if(trKey == TRKEY_CHART &&m_nChartPeriod == 2  || trKey == TRKEY_CHART_MONTH ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else {
                candleDatas[i].m_strDate = strDate[i];
                candleDatas[i].m_strTime = strTime[i];
            }


            if( strHigh[i].equals("") )  { strHigh[i] = "0"; }
            if( strLow[i].equals(""))    { strLow[i] = "0"; }
            if( strClose[i].equals(""))  { strClose[i] = "0"; }
            if( strVol[i].equals(""))    { strVol[i]  = "0"; }
            if( strOpen[i].equals("" ) ) { strOpen[i] = "0"; }

            candleDatas[i].m_nOpen   = Float.parseFloat(strOpen[i]);
            candleDatas[i].m_nHigh   = Float.parseFloat(strHigh[i]);
            candleDatas[i].m_nLow    = Float.parseFloat(strLow[i]);
            candleDatas[i].m_nClose  = Float.parseFloat(strClose[i]);
            candleDatas[i].m_nVolume = Float.parseFloat(strVol[i]);

            // The two extra values are parsed only for day data, which is the only layout where
            // fields 6 and 7 were read.
            if( trKey == TRKEY_CHART && m_nChartPeriod == 0  || trKey == TRKEY_CHART_DAY ) {
                if( strForeg[i].equals("") ) { strForeg[i] = "0"; }
                if( strOrgan[i].equals("") ) { strOrgan[i] = "0"; }
                candleDatas[i].m_fForeg  = Float.parseFloat(strForeg[i]);
                candleDatas[i].m_fOrgan  = Float.parseFloat(strOrgan[i]);
            }
        }

        if( trKey == TRKEY_CHART_DAY ) {
            m_ChartAll.receiveDayCandleData( candleDatas );
            m_bSendDayCandles = false;
        }
        else if( trKey == TRKEY_CHART_WEEK ) {
            m_ChartAll.receiveWeekCandleData( candleDatas );
            m_bSendWeekCandles = false;
        }
        else if( trKey == TRKEY_CHART_MONTH ) {
            m_ChartAll.receiveMonthCandleData( candleDatas );
            m_bSendMonthCandles = false;
        }
        else if( trKey == TRKEY_CHART_MINUTE ) {
            m_ChartAll.receiveMinuteCandleData( candleDatas );
            m_bSendMinuteCandles = false;
        }
        else {

            if( chart_bPrev ) {
                m_ChartAll.receiveBeforeCandleData( candleDatas );
            }
            else {


                if(candleDatas.length>60) {
                    m_ChartAll.setHiddenIndexTo(candleDatas.length - 60);
                }else{
                    m_ChartAll.setHiddenIndexTo(0);
                }
                m_ChartAll.receiveCandleData( candleDatas );
            }
        }
    }

    /*
     * ### 차트 데이터 셋팅 선물
     */
    private void setDispatchChartFutureData(ArrayList<String> strArrData , int trKey) {


        CandleData candleDatas[] = new CandleData[ strArrData.size() ];
        String strDate[] = new String[ strArrData.size() ];
        String strTime[] = new String[ strArrData.size() ];
        String strOpen[] = new String[ strArrData.size() ];
        String strHigh[] = new String[ strArrData.size() ];
        String strLow[]  = new String[ strArrData.size() ];
        String strClose[]= new String[ strArrData.size() ];
        String strVol[]  = new String[ strArrData.size() ];

        String strTodayOpen[] = new String[ strArrData.size() ];
        String strTodayHigh[]  = new String[ strArrData.size() ];
        String strTodayLow[]  = new String[ strArrData.size() ];
        String strTodayClose[]= new String[ strArrData.size() ];



        for( int i = 0; i < strArrData.size(); i++ ) {
            String onedays = strArrData.get(i);
            byte[] onebyte = onedays.getBytes();

            int dataLength = ByteCodec.readLength(onebyte, 0);

            if (dataLength <= 0) {
                continue;
            }

            ArrayList<String> strArrItemData = new ArrayList<String>();
            ByteCodec.split( onebyte, strArrItemData, (char) 9);

            // The TRKEY_CHART_MINUTE key matches neither this branch nor the next one, so those
            // replies are read with the eleven-field layout.
            if( trKey == TRKEY_CHART && (m_nChartPeriod == 0 || m_nChartPeriod == 1 || m_nChartPeriod == 2 )
                    || trKey == TRKEY_CHART_DAY
                    || trKey == TRKEY_CHART_WEEK
                    || trKey == TRKEY_CHART_MONTH ) {
                strDate[i]  = strArrItemData.get(0);//00
                strOpen[i]  = strArrItemData.get(2);//03 시가
                strHigh[i]  = strArrItemData.get(3);//04
                strLow[i]   = strArrItemData.get(4);//05
                strClose[i] = strArrItemData.get(5);//06 현재가
                strVol[i]   = strArrItemData.get(6);//거래량
            }
            else if( trKey == TRKEY_CHART && m_nChartPeriod >= 101 && m_nChartPeriod <= 190) {
                strDate[i] = strArrItemData.get(0);//00
                strTime[i] = strArrItemData.get(1);//01
                strOpen[i] = strArrItemData.get(2);//03 시가
                strHigh[i] = strArrItemData.get(3);//04
                strLow[i] = strArrItemData.get(4);//05
                strClose[i] = strArrItemData.get(5);//06 현재가
                strVol[i] = strArrItemData.get(6);//거래량
            }
            else {
                strDate[i] = strArrItemData.get(0);//00
                strTime[i] = strArrItemData.get(1);//01
                strOpen[i] = strArrItemData.get(2);//03 시가
                strHigh[i] = strArrItemData.get(3);//04
                strLow[i] = strArrItemData.get(4);//05
                strClose[i] = strArrItemData.get(5);//06 현재가
                strVol[i] = strArrItemData.get(6);//거래량
                strTodayOpen[i] = strArrItemData.get(7);
                strTodayHigh[i] = strArrItemData.get(8);
                strTodayLow[i] = strArrItemData.get(9);
                strTodayClose[i] = strArrItemData.get(10);
            }

            candleDatas[i]  = new CandleData();

            if(trKey == TRKEY_CHART &&m_nChartPeriod == 0  || trKey == TRKEY_CHART_DAY ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else if(trKey == TRKEY_CHART &&m_nChartPeriod == 1  || trKey == TRKEY_CHART_WEEK ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else if(trKey == TRKEY_CHART &&m_nChartPeriod == 2  || trKey == TRKEY_CHART_MONTH ) {
                candleDatas[i].m_strDate = strDate[i];
            }
            else {
                candleDatas[i].m_strDate = strDate[i];
                candleDatas[i].m_strTime = strTime[i];
            }



            if( strOpen[i].equals("" ) ) { strOpen[i] = "0"; }
            if( strHigh[i].equals("") )  { strHigh[i] = "0"; }
            if( strLow[i].equals(""))    { strLow[i] = "0"; }
            if( strClose[i].equals(""))  { strClose[i] = "0"; }
            if( strVol[i].equals(""))    { strVol[i]  = "0"; }


            candleDatas[i].m_nOpen   = Float.parseFloat(strOpen[i]) / 100;
            candleDatas[i].m_nHigh   = Float.parseFloat(strHigh[i]) / 100;
            candleDatas[i].m_nLow    = Float.parseFloat(strLow[i]) / 100;
            candleDatas[i].m_nClose  = Float.parseFloat(strClose[i]) / 100;
            candleDatas[i].m_nVolume = Float.parseFloat(strVol[i]);

            // Today values are parsed only when the displayed period is 201 or more and the row
            // supplied them. For example, "4550" becomes 45.5.
            if( m_nChartPeriod >= 201 && strTodayOpen[i] != null ) {
                if( strTodayOpen[i].equals("" ) ) { strTodayOpen[i] = "0"; }
                if( strTodayHigh[i].equals("") )  { strTodayHigh[i] = "0"; }
                if( strTodayLow[i].equals(""))    { strTodayLow[i] = "0"; }
                if( strTodayClose[i].equals(""))  { strTodayClose[i] = "0"; }

                candleDatas[i].m_fTodayOpen   = Float.parseFloat(strTodayOpen[i]) / 100;
                candleDatas[i].m_fTodayHigh   = Float.parseFloat(strTodayHigh[i]) / 100;
                candleDatas[i].m_fTodayLow    = Float.parseFloat(strTodayLow[i]) / 100;
                candleDatas[i].m_fTodayClose  = Float.parseFloat(strTodayClose[i]) / 100;
            }

        }


        if( trKey == TRKEY_CHART_DAY ) {
            m_ChartAll.receiveDayCandleData( candleDatas );
            m_bSendDayCandles = false;
        }
        else if( trKey == TRKEY_CHART_WEEK ) {
            m_ChartAll.receiveWeekCandleData( candleDatas );
            m_bSendWeekCandles = false;
        }
        else if( trKey == TRKEY_CHART_MONTH ) {
            m_ChartAll.receiveMonthCandleData( candleDatas );
            m_bSendMonthCandles = false;
        }
        else if( trKey == TRKEY_CHART_MINUTE ) {
            m_ChartAll.receiveMinuteCandleData( candleDatas );
            m_bSendMinuteCandles = false;
        }
        else {

            if( chart_bPrev ) {
                m_ChartAll.receiveBeforeCandleData( candleDatas );
            }
            else {


                // The same 60-candle window applies as in the other parsers. For example, 100
                // candles gives a hidden index of 40.
                if(candleDatas.length>60) {
                    m_ChartAll.setHiddenIndexTo(candleDatas.length - 60);
                }else{
                    m_ChartAll.setHiddenIndexTo(0);
                }
                m_ChartAll.receiveCandleData( candleDatas );
            }
        }


    }

    private void setProperties(fmProperties.foLayoutProperties properties) {
        // Visibility comes from bit value 2 of the layout properties. For example, m_properties 6
        // gives 6 & 2 = 2, which is visible, and 5 gives 0, which is hidden.
        m_pSubView.setBackgroundColor(Color.BLUE);
        m_bVisible = (properties.m_properties & 2L) > 0L;
    }

    /**
     * Returning false lets the Handler also run its own handleMessage. The base Handler does
     * nothing there, so these cases do all the work.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch( msg.what ) {
            case HANDLER_KEY_TR_SEND:
                break;
            case HANDLER_KEY_TR_RECEIVE:
                // arg1 carries the dataType given to setData, which is the TRKEY sent with the
                // request.
                if( msg.arg1 == TRKEY_START ) {
                    dispatchStartTR( (byte[])msg.obj );
                }
                else {
                    dispatchTR( (byte[])msg.obj , msg.arg1);
                    //구간표시될시에만 전달
                    if(m_ChartAll != null && m_ChartAll.checkLineIndicator() )
                        m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_START_CANDLES);
                }

                break;
            case HANDLER_KEY_SEND_START_CANDLES:
                requestStartTR(m_strCode);
                break;
            case HANDLER_KEY_RTS_RECEIVE:
                dispatchRTSData();
                break;
            // The extra-candle requests use fixed periods 0, 1, 2 and 101. Period 101 makes
            // requestTR send minute value 1.
            case HANDLER_KEY_SEND_DAY_CANDLES:
                requestTR(m_strCode, false, 0 );
                break;
            case HANDLER_KEY_SEND_WEEK_CANDLES:
                requestTR(m_strCode, false, 1);
                break;
            case HANDLER_KEY_SEND_MONTH_CANDLES:
                requestTR(m_strCode, false, 2);
                break;
            case HANDLER_KEY_SEND_MINUTE_CANDLES:
                requestTR(m_strCode, false, 101);
                break;
        }
        return false;
    }



    /**
     * The rect given to the constructor. setRect and setLayout below leave it and the view
     * unchanged.
     */
    @Override
    public Rect getRect(boolean isBody) {
        return m_RectDraw;
    }

    @Override
    public void setRect(Rect r) {
    }

    @Override
    public void setLayout(Rect pR, boolean pVisible){
    }

    @Override
    public View getView() {
        return m_pSubView;
    }

    /**
     * The grid, data, colour and state overrides that follow return 0, null or false, or do
     * nothing. Any change to this form's state goes through the chart-specific public methods
     * further down.
     */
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
    public String getGridHeader() {
        return null;
    }

    @Override
    public void setGridHeader(String header) {

    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public void insert(int key, String data) {

    }

    @Override
    public void remove(int key) {

    }

    @Override
    public void setItemData(String data, int rowkey, int colkey, boolean check) {

    }

    @Override
    public String getItemData(int rowkey, int colkey) {
        return null;
    }

    @Override
    public void setData(String data, boolean bKeyData) {

    }

    @Override
    public void setAllData(String data) {
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean bEnable) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean bVisible) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void timeout(int winIndex) {

    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setBackColor(long color) {

    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long color) {

    }

    @Override
    public void setFocus() {

    }

    /**
     * Clears the extra and main candle data before dropping the chart. After this, dispatchRTSData
     * and requestTR return early because they test m_ChartAll for null.
     */
    @Override
    public void free() {
        m_ChartAll.clearExtraCandleData();
        m_ChartAll.ClearChartData();
        m_ChartAll=null;

    }

    @Override
    public void pushData(String column) {

    }

    @Override
    public void setData(byte[] data, int nLen, int dataType) {

        // The reply is parsed later on the handler thread. The request-pending flag is lowered
        // here, as soon as the reply arrives.
        m_bSendTR = false;
        Message message = new Message();
        message.what = HANDLER_KEY_TR_RECEIVE;
        message.arg1 = dataType;
        message.obj = java.util.Arrays.copyOf(data, nLen); // the reply is the first nLen bytes of the buffer
        m_pHandler.sendMessage(message);
    }

    /**
     * When a list of pushes is supplied, only its first element is processed and objData is
     * ignored.
     */
    @Override
    public void pushObject(String column, ArrayList columnList, AxisPush objData) {

        if(columnList != null && columnList.size() > 0) {
            pushObject(column, (AxisPush) columnList.get(0));
        }
        else {
            pushObject(column, objData);
        }
    }

    @Override
    public void pushItemData(String colimnStr, int rowKey, int colKey) {

    }

    @Override
    public void setDomino() {

    }

    /*
     * ### 차트 설정 변경
     */
    public void setChangeChartColor(boolean opt) {
        if(opt){// 다크테마
            m_ChartAll.setEtcColor(	Color.WHITE, Color.argb(96, 143, 143, 143));
            m_ChartAll.setMAColor( Color.BLACK, Color.RED, Color.rgb(0, 128, 0));
            m_ChartAll.setChartBackgroundColor(Color.BLACK);
        }
        else{//라이트 테마
            m_ChartAll.setEtcColor(	Color.BLACK, Color.argb(96, 143, 143, 143));
            m_ChartAll.setMAColor( Color.BLACK, Color.RED, Color.rgb(0, 128, 0));

            m_ChartAll.setChartBackgroundColor(Color.WHITE);
        }
        m_ChartAll.invalidate();
    }

    /**
     * The volume pane is shown with PARAM_VOLUME and removed with PARAM_REMOVE.
     */
    public void setChangeIndicator(boolean opt) {
        if(opt) {
            m_ChartAll.ChangeIndicator( ChartKind.KIND_VOLUME, ChartKind.PARAM_VOLUME);
        }
        else {
            m_ChartAll.ChangeIndicator( ChartKind.KIND_VOLUME, ChartKind.PARAM_REMOVE);//거래량
        }

    }

    public void setChangeSignalIndicatorTickSetting( boolean opt ) {
        m_ChartAll.setSignalAddSetting( opt );
    }

    public void setClickBtnMAAutoBoxEvent(boolean opt, int radioID) {
        m_ChartAll.ClickBtnMAAutoBoxEvent( opt, radioID );
    }

    /**
     * Only stores the period; no request is sent. The next requestTR compares its period with this
     * value to decide whether the reply replaces the main series.
     */
    public void setChartPeriodTime( int oneTime ) {
        m_nChartPeriod = oneTime;
    }

    /**
     * Indicator "54" also sends a start-data request for the current code before the indicator is
     * added.
     */
    public void setAddIndicator(String indicator) {
        if( indicator.equals("54")) {
            requestStartTR(m_strCode);
        }
        m_ChartAll.addIndicator(indicator);
    }

    public void setRemoveMainIndicator(String indicator) {
        m_ChartAll.removeMainIndicator(indicator);
        m_ChartAll.invalidate();
    }

    public boolean checkSiganl() {
        return m_ChartAll.checkSiganlIndicator();
    }


    public void clickBtnCrossEvent(boolean bTouchMode) {
        m_ChartAll.ClickBtnCrossEvent( bTouchMode );
    }

    public void clickSetRealTimePeriod( int nPeriod, boolean bActive) {
        m_ChartAll.setRealTimePeriod( nPeriod, bActive);
    }

    /**
     * The same index array is applied to both indicator "41" and indicator "42".
     */
    public void clickSetIndicatorIndex( float [] pIndex) {
        m_ChartAll.SetIndicatorIndex("41", pIndex);
        m_ChartAll.SetIndicatorIndex("42", pIndex);
    }

    /*
     * ### Setting 셋팅 관련
     */
    public String getStrCodeName() {
        return m_strCodeName;
    }

    /*
     * ### 차트 데이터 초기화 및 refresh
     */
    public void refreshChart() {

        axLog.d( TAG, "@@ refreshChart "  );
        m_ChartAll = null;

        m_pSubView.removeAllViews();
        InitializeChart();

        chart_bPrev = false;
        m_strNextKey = "";
        m_strPageKey = "";
    }

    /*
     * ### 해외 TR 요청
     */
    public void lu_requestAbroadTR(String strCode) {
        m_strCode = strCode;
        m_ntrGbn = 2;
        m_bJisu = true;
        changeChart();
        requestTR(m_strCode, false, m_nChartPeriod );
    }

    /*
     * ### 국내 선물 TR 요청
     */
    public void lu_requestFutrueTR(String strCode) {
        m_strCode = strCode;
        m_ntrGbn = 1;
        m_bJisu = true;
        changeChart();
        requestTR(m_strCode, false, m_nChartPeriod );
    }

    /*
     * ### 국내 TR 요청
     * 인자값 strCode는 종목코드
     */
    public void lu_requestTR(String strCode) {
        m_strCode = strCode;
        m_ntrGbn = 0;
        m_bJisu = false;//일로컬(업종정보) 외인기관 표시 유무
        changeChart();
        requestTR(m_strCode, false, m_nChartPeriod );
    }

    /*
     * ### TR 요청 base
     */
    public void requestTR(String code, boolean isNext, int nPeriod) {
        // This runs before the code check, so the long/short indicator is turned off even when no
        // request is sent.
        if( (m_ntrGbn != 0 || m_nChartPeriod != 0) &&  m_bLongShort )setLongShortChangeIndicator( false );

        if( code == null || code.equals("")) return;

        if( m_ChartAll == null) return;

        // long short 표시 여부를 부모 차트 옵션에 전달
        axis.custom.ChartView parentChartView = m_parentChartView;
        if(parentChartView!=null) {
            if( m_bLongShort ){
                parentChartView.setChartOption16(1);
            }else{
                parentChartView.setChartOption16(0);
            }
            parentChartView.setChartButtons(parentChartView.makeOptionCode());
            parentChartView.refreshChartIconImg();
        }

        m_nSendTrPeriod = nPeriod;

        String strNext = "";
        String strPage = "";

        // Keys are reused only for an older-data request of the displayed period. For example, an
        // extra week request while the day chart is shown sends empty keys.
        if( m_nChartPeriod == nPeriod && isNext ) {
            strNext = m_strNextKey;
            strPage = m_strPageKey;
        }

        m_bSendTR = true;

        ChartTRData curTrData = null;
        // m_bSendTR has already been set when this early return happens.
        if( isNext && strNext.length() < 1 )  {
            return;
        }
        if( isNext ) {
            m_bNextSendTR = true;
        }

        // 해외는 일/주/월 이외의 주기를 일로 되돌림
        if( m_ntrGbn == 2 && m_nSendTrPeriod > 2 )
            m_nChartPeriod = m_nSendTrPeriod = 0;

        // The first ChartTRData argument is 1301 for local, 96301 for abroad and 21301 otherwise.
        // The third argument, from 1000 to 1004, follows the period case.
        switch( m_nSendTrPeriod )
        {
            case 0:
                if( m_ntrGbn == 0 )curTrData = new ChartTRData(1301, code, 1000, strNext, strPage );//일
                else if( m_ntrGbn == 2 ){
                    curTrData = new ChartTRData(96301, code, 1000, strNext, strPage );//일 해외
                }else{
                    curTrData = new ChartTRData(21301, code, 1000, strNext, strPage );//일 선물
                }
                m_ChartAll.isMinuteChart( false );
                break;
            case 1:
                if( m_ntrGbn == 0 ){
                    curTrData = new ChartTRData(1301, code, 1001, strNext, strPage );//주
                }else if( m_ntrGbn == 2 ){
                    curTrData = new ChartTRData(96301, code, 1001, strNext, strPage );//주 해외
                }else{
                    curTrData = new ChartTRData(21301, code, 1001, strNext, strPage );//주 선물
                }
                m_ChartAll.isMinuteChart( false );
                break;
            case 2:
                if( m_ntrGbn == 0 ){
                    curTrData = new ChartTRData(1301, code, 1002, strNext, strPage );//월 지수(업종+지수)
                }else if( m_ntrGbn == 2 ){
                    curTrData = new ChartTRData(96301, code, 1002, strNext, strPage );//월 해외
                }
                else { // 선물
                    curTrData = new ChartTRData(21301, code, 1002, strNext, strPage );//월 선물
                }
                m_ChartAll.isMinuteChart( false );
                break;

            // Minute periods pass period % 100, so 130 sends 30. Abroad never reaches this case
            // because its periods above 2 were reset to 0.
            case 101: case 103: case 105: case 110: case 115: case 130: case 160: case 190:
            int min = m_nSendTrPeriod % 100;
            if( m_ntrGbn == 0 ){
                min = m_nSendTrPeriod % 100;
                curTrData = new ChartTRData(1301, code, 1003, min, strNext, strPage );
                m_ChartAll.isMinuteChart( true );}
            else{//선물 분
                min = m_nSendTrPeriod % 100;
                curTrData = new ChartTRData(21301, code, 1003,  min, strNext, strPage );
                m_ChartAll.isMinuteChart( true );
            }
            break;
            // For this group, min = period % 200, so 215 sends 15. min is declared in the previous
            // case, and that declaration's scope covers the whole switch.
            case 201: case 203: case 205: case 210: case 215: case 230: case 260: case 290:
            if( m_ntrGbn == 0 ){
                min = m_nSendTrPeriod % 200;
                curTrData = new ChartTRData(1301, code, 1004,  min, strNext, strPage );
                m_ChartAll.isMinuteChart( true );}
            else{//야시분
                min = m_nSendTrPeriod % 200;
                curTrData = new ChartTRData(21301, code, 1004,  min, strNext, strPage );
                m_ChartAll.isMinuteChart( true );
            }
            break;
        }
        // chart_bPrev follows whether keys were sent. A period with no matching case still sets it
        // before returning at the null check.
        if( strNext.length() > 0 ) {
            chart_bPrev = true;
        }
        else {
            chart_bPrev = false;
        }
        if( curTrData == null ) return;

        // The event is built with six slots and slot 0 left unset: key, request name, encoded
        // bytes, byte length and 0 go in slots 1 to 5.
        byte[] data = ByteCodec.encode( curTrData.getOOPTRData() );
        Message message = new Message();
        message.what = 134;

        AxisEvents.evArgs parm = new AxisEvents.evArgs();
        parm.m_countObj = 6;
        parm.m_obj = new Object [parm.m_countObj];
        // When the requested period equals the displayed one, the reply is marked as the main
        // series. Otherwise it gets the key for its period, and every period above 2 shares
        // TRKEY_CHART_MINUTE.
        if( m_nChartPeriod == m_nSendTrPeriod ) {
            parm.m_obj[1] = TRKEY_CHART;
        }
        else {
            if( m_nSendTrPeriod == 0 ) {
                parm.m_obj[1] = TRKEY_CHART_DAY;
            }
            else if( m_nSendTrPeriod == 1 ) {
                parm.m_obj[1] = TRKEY_CHART_WEEK;
            }
            else if( m_nSendTrPeriod == 2 ) {
                parm.m_obj[1] = TRKEY_CHART_MONTH;
            }
            else {
                parm.m_obj[1] = TRKEY_CHART_MINUTE;
            }
        }
        parm.m_obj[2] = TR_CHART;
        parm.m_obj[3] = data;
        parm.m_obj[4] = data.length;
        parm.m_obj[5] = 0;

        message.obj = parm;
        OnObjectEvent(message,this);
        // For abroad requests, the displayed period follows the request once it has been sent.
        if(m_ntrGbn == 2) //해외 요청은 요청한 주기를 현재 주기로 사용
            m_nChartPeriod = m_nSendTrPeriod;

    }

    /**
     * The request text is a period character, a market character, and then the code passed through
     * convertStringToNString with width 12. For example, a local day request starts "32" and a
     * futures 30-minute request starts "21".
     */
    public void requestStartTR(String strCode) {
        if( strCode == null || strCode.equals("")) return;

        m_bSendTR = true;
        StringBuffer strBufData = new StringBuffer();

        // The period comes from the last chart request: 3 for day, 4 for week, 5 for month, 2 for
        // periods 101 to 190, and 1 for any other value, including 201 to 290.
        switch(m_nSendTrPeriod) {
            case 0:
                strBufData.append("3");
                break;
            case 1:
                strBufData.append("4");
                break;
            case 2:
                strBufData.append("5");
                break;
            default:
                switch(m_nSendTrPeriod) {
                    case 101: case 103: case 105: case 110: case 115: case 130: case 160: case 190:
                        strBufData.append("2");
                        break;
                    default:
                        strBufData.append("1");
                        break;
                }

                break;
        }

        if(m_ntrGbn == 0)
            strBufData.append("2");
        else
            strBufData.append("1");

        strBufData.append(ObjectUtils.convertStringToNString(strCode, 12, true));

        byte[] data = strBufData.toString().getBytes();
        Message message = new Message();
        message.what = 134;

        AxisEvents.evArgs parm = new AxisEvents.evArgs();
        parm.m_countObj = 6;
        parm.m_obj = new Object [parm.m_countObj];
        parm.m_obj[1] = TRKEY_START;
        parm.m_obj[2] = TR_START;
        parm.m_obj[3] = data;
        parm.m_obj[4] = data.length;
        parm.m_obj[5] = 0;

        message.obj = parm;
        OnObjectEvent(message,this);

    }

    /**
     * Keeps m_bLongShort in step with the long/short indicator, so that requestTR can report it to
     * the parent and switch it off.
     */
    public void setLongShortChangeIndicator(boolean opt) {
        if(opt) {
            m_bLongShort = true;
            m_ChartAll.ChangeIndicator( ChartKind.KIND_LONG_SHORT, ChartKind.PARAM_ETC);
        }
        else {
            m_bLongShort = false;
            m_ChartAll.ChangeIndicator( ChartKind.KIND_LONG_SHORT, ChartKind.PARAM_REMOVE);
        }
    }

    /**
     * Raising the flag posts a day request through the handler. The flag is lowered again when the
     * day reply has been parsed. Passing false only lowers the flag.
     */
    public void setSendDayCandles(boolean opt) {
        m_bSendDayCandles = opt;
        if( m_bSendDayCandles )
            m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_DAY_CANDLES);
    }

    /**
     * Same pattern for weeks: a week request goes through the handler and the flag clears when its
     * reply has been parsed.
     */
    public void setSendWeekCandles(boolean opt) {
        m_bSendWeekCandles = opt;
        if( m_bSendWeekCandles )
            m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_WEEK_CANDLES);
    }

    /**
     * Same pattern for months, using the month handler key.
     */
    public void setSendMonthCandles(boolean opt) {
        m_bSendMonthCandles = opt;
        if( m_bSendMonthCandles )
            m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_MONTH_CANDLES);
    }

    /**
     * Same pattern for minutes: the request is posted through the handler and uses fixed period
     * 101.
     */
    public void setSendMinuteCandles(boolean opt) {
        m_bSendMinuteCandles = opt;
        if( m_bSendMinuteCandles )
            m_pHandler.sendEmptyMessage(HANDLER_KEY_SEND_MINUTE_CANDLES);
    }

    /**
     * Lowers the day, week and month flags and clears the extra candle series held by the chart.
     */
    public void resetChartCandles() {
        m_bSendWeekCandles = false;
        m_bSendMonthCandles = false;
        m_bSendDayCandles = false;
        m_ChartAll.clearExtraCandleData();
    }

    /**
     * The stored view receives option 16 and an icon refresh on every requestTR that gets past the
     * code and chart checks.
     */
    public void setParentChartView( axis.custom.ChartView view) {
        m_parentChartView = view;
    }
}
