/*
 * Draws a candle chart as a stack of regions held by a RegionManager: one main price region,
 * either candles with moving-average lines or a close-price line, plus optional indicator regions
 * below it. Candle arrays come in through the receive methods and realTimeDataWithTime, are stored
 * in ChartData, and are then pushed to the RegionManager; invalidate() then leads to onDraw, which
 * fills the background, draws the regions and lays the crosshair board and MA box on top. The
 * touch listener turns one-finger drags into scrolling and changes in two-finger distance into
 * zooming, unless crosshair or box mode is on; in those modes it only moves the overlays.
 * m_hashmapIndicator records which indicator regions exist, so ChangeIndicator can tell whether to
 * add, replace or remove one. One of the two init*Bounds methods must set m_mainRegion before
 * anything that dereferences it, and the first onLayout gives the RegionManager its bounds and the
 * paints their text size.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.chart.indicator.IndicatorArray;
import axis.custom.chart.indicator.IndicatorAssistance;
import axis.custom.chart.indicator.IndicatorAutoMA;
import axis.custom.chart.indicator.IndicatorBar;
import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.chart.indicator.IndicatorBong;
import axis.custom.chart.indicator.IndicatorClose;
import axis.custom.chart.indicator.IndicatorDisparty;
import axis.custom.chart.indicator.IndicatorDouble;
import axis.custom.chart.indicator.IndicatorForecasting;
import axis.custom.chart.indicator.IndicatorGreenHoney;
import axis.custom.chart.indicator.IndicatorHexagon;
import axis.custom.chart.indicator.IndicatorLDependentMA;
import axis.custom.chart.indicator.IndicatorLongShort;
import axis.custom.chart.indicator.IndicatorMA;
import axis.custom.chart.indicator.IndicatorMAAutoBox;
import axis.custom.chart.indicator.IndicatorMACD;
import axis.custom.chart.indicator.IndicatorMBC;
import axis.custom.chart.indicator.IndicatorMD;
import axis.custom.chart.indicator.IndicatorOBV;
import axis.custom.chart.indicator.IndicatorPassNoPass;
import axis.custom.chart.indicator.IndicatorRSI;
import axis.custom.chart.indicator.IndicatorRainBow;
import axis.custom.chart.indicator.IndicatorRainBow2;
import axis.custom.chart.indicator.IndicatorSFast;
import axis.custom.chart.indicator.IndicatorSSlow;
import axis.custom.chart.indicator.IndicatorSameDirection;
import axis.custom.chart.indicator.IndicatorSiga;
import axis.custom.chart.indicator.IndicatorSignal;
import axis.custom.chart.indicator.IndicatorSuperCycle;
import axis.custom.chart.indicator.IndicatorVolumeMA;

import java.util.HashMap;

import kr.co.cyvero.aichart.common.axLog;

public class ChartView extends View {
    private String TAG = ChartView.class.getName();
    /**
     * Receives ChartScrollingEnd whenever a drag leaves the main region's base start index at 0;
     * when null, no notification is sent.
     */
    private ChartEventDelivery m_ChartEvent = null;

    private Context m_pContext;
    /**
     * Owns the candle array; GetCandleData() stays null until data arrives, and DrawChart draws
     * nothing while it is null.
     */
    private ChartData m_pChartData;

    private Rect m_rectScroll = null;

    private Paint m_paintOutLine;    //assiss line 색깔
    private Paint m_paintInLine;    //grid line 색깔
    /**
     * Colors for rising and falling values, passed to the candle, volume-bar, long/short and
     * double indicators.
     */
    private Paint m_paintUpper, m_paintLower;
    /**
     * The MA0–MA5 paints are line slots, not fixed periods: setRealTimePeriod assigns them
     * differently per period code, e.g. code 366 puts the 1-period line on MA0 and 5 on MA1, while
     * code 363 puts 12 on MA5.
     */
    private Paint m_paintMA0;        //MA1 분
    private Paint m_paintMA1;        //MA5
    private Paint m_paintMA2;        //MA20
    private Paint m_paintMA3;        //MA60
    private Paint m_paintMA4;        //MA120
    private Paint m_paintMA5;        //MA240
    private Paint m_paintBlack;
    private Paint m_paintGreen;
    private Paint m_paintRed;
    private Paint m_paintBlue;
    private Paint m_paintWhite;
    private Paint m_paintGray;
    private Paint m_paintBottomTickColor;
    private Paint m_paintGrid;                //그리드색
    private Paint m_paintText;            //text 색깔
    private Paint m_paintVolumText;            //text의 Volume
    private Paint m_paintRegionBackground = null;

    /**
     * Set at the end of the first onLayout, so the text sizing and region bounds are computed only
     * once for the view's lifetime.
     */
    private boolean init = false;
    /**
     * Chosen by setRealTimePeriod; in realTimeDataWithTime, true re-sends all candles with
     * SetCandleData and false uses SetUpDateCandleData.
     */
    private boolean m_bPile = false;

    /**
     * Shared by every region this view creates; it holds the indicator parameters, options and
     * colors set through SetIndicatorIndex, SetIndicatorOption and SetIndicatorColor.
     */
    private ChartIndex m_chartIndex;
    /**
     * Assigned by initCloseBoundsWithIndex or initMainBoundsWithMACount; the overlay, period,
     * price and signal methods dereference it without a check.
     */
    private Region m_mainRegion = null;
    /**
     * Built only when ChangeIndicator receives name "7"; that name's indicator goes here instead
     * of into pNewRegion.
     */
    private Region pLognShort = null;
    /**
     * Scratch region rebuilt on every ChangeIndicator call for a name that is not yet present,
     * before the name is even checked.
     */
    private Region pNewRegion = null;

    /**
     * Static, so the font is looked up once on the first construction and then reused by every
     * ChartView instance.
     */
    private static Typeface m_pTypeface = null;

    /**
     * Created lazily at the scroll rectangle's size on the first drawScroll and reused afterwards.
     */
    private Bitmap mbitmapScrollBG = null;

    /**
     * Filled over the whole canvas at the start of onDraw and also used as the region background
     * paint color; setChartBackgroundColor updates both.
     */
    private int m_backgroundColor = Color.BLACK;

    /**
     * Anchor of the current one-finger gesture; -1 means no press is active, and after each scroll
     * step it moves to the latest x so each step passes only the increment.
     */
    float m_iPressX = -1;
    float m_iPressY = -1;
    boolean m_bMoveClickEvent = false;

    /**
     * Crosshair position; -1 in m_fPressX hides the information board.
     */
    float m_fPressX = -1, m_fPressY = -1;
    /**
     * Box anchor x; its large start value is clamped to the region width minus one on the first
     * drawMAAutoBox, so the box starts at the right edge.
     */
    float m_fPressBoxX = 100000000, m_fPressBoxY = -1;

    private float m_nCount = (float) 5.0;

    /**
     * -1 means no pinch is in progress; otherwise it holds the last measured distance between the
     * two pointers.
     */
    double m_iPressDistance = -1; // 두손가락 누른 거리

    /**
     * Text size in pixels, chosen in onLayout from the view area and applied to most of the
     * paints.
     */
    private int m_pixel = 13;

    /**
     * When true, the information board prints prices with two decimals instead of comma-formatted
     * integers, and the flag is passed to the RegionManager as SetJiSuType.
     */
    private boolean m_bIndex = false;    //지수형 처리

    /**
     * Crosshair board and MA box modes; while either is true, drags and pinches are routed to the
     * overlays instead of scrolling or zooming.
     */
    boolean m_bInformationBoard = false;
    boolean m_MABox = false;

    private boolean m_bMinute = false;    //분형이냐
    private boolean m_bTick = false;        //틱형이냐

    /**
     * Period code, 361 at start; codes 362, 363 and 366 select different moving-average sets in
     * setRealTimePeriod and different candle counts for the MA box.
     */
    private int m_nPeriod = 361;

    /**
     * When false, the touch listener consumes every event without acting on it.
     */
    boolean m_bTouch = true;

    /**
     * m_mainIndex keeps the MA count given to initMainBoundsWithMACount; m_nsubIndex keeps the
     * option of the last ChangeIndicator call, including calls that return early.
     */
    private int m_mainIndex = 0;        //이동평균 처리
    private int m_nsubIndex = 0;        //변동지표처리

    RegionManager m_pRegionManager;

    /**
     * Raw map from indicator name (e.g. "10", "23") to the first indicator of that name's region;
     * whether a name is present decides if ChangeIndicator adds or removes.
     */
    private HashMap m_hashmapIndicator;

    /**
     * Builds all the paints, reads the saved background setting for the volume text color, creates
     * the RegionManager, and installs the touch handler; the view has no regions until an
     * init*Bounds method is called.
     */
    public ChartView(Context context) {
        super(context);
        m_pContext = context;

        setFocusable(true);

        m_pChartData = new ChartData();

        // The typeface is loaded only while the static field is still null; the result is then
        // re-created with the NORMAL style.
        if (m_pTypeface == null) {
            m_pTypeface = AxisFont.getInstance().getFont("나눔바른고딕", Typeface.NORMAL, 0);
            m_pTypeface = Typeface.create(m_pTypeface, Typeface.NORMAL);
        }

        m_paintOutLine = new Paint();
        m_paintOutLine.setColor(0xFF5F5F5F);
        m_paintOutLine.setAntiAlias(true);
        m_paintOutLine.setTypeface(m_pTypeface);
        m_paintOutLine.setTypeface(Typeface.DEFAULT_BOLD);

        m_paintInLine = new Paint();
        m_paintInLine.setColor(0xFFD6D6D6);
        m_paintInLine.setAntiAlias(true);
        m_paintInLine.setTypeface(m_pTypeface);
        m_paintInLine.setTypeface(Typeface.DEFAULT_BOLD);

        m_paintUpper = new Paint();
        m_paintUpper.setColor(0xFFFF3B21);
        m_paintUpper.setAntiAlias(true);
        m_paintUpper.setTypeface(m_pTypeface);

        m_paintLower = new Paint();
        m_paintLower.setColor(0xFF2285FF);
        m_paintLower.setAntiAlias(true);
        m_paintLower.setTypeface(m_pTypeface);

        m_paintMA0 = new Paint();
        m_paintMA0.setColor(Color.BLACK);
        m_paintMA0.setAntiAlias(true);
        m_paintMA0.setTypeface(m_pTypeface);

        m_paintMA1 = new Paint();
        m_paintMA1.setColor(Color.BLACK);
        m_paintMA1.setAntiAlias(true);
        m_paintMA1.setTypeface(m_pTypeface);

        m_paintMA2 = new Paint();
        m_paintMA2.setColor(Color.RED);
        m_paintMA2.setAntiAlias(true);
        m_paintMA2.setTypeface(m_pTypeface);

        m_paintMA3 = new Paint();
        m_paintMA3.setColor(0xFF008000);
        m_paintMA3.setAntiAlias(true);
        m_paintMA3.setTypeface(m_pTypeface);

        m_paintMA4 = new Paint();
        m_paintMA4.setColor(Color.BLUE);
        m_paintMA4.setAntiAlias(true);
        m_paintMA4.setTypeface(m_pTypeface);

        m_paintMA5 = new Paint();
        m_paintMA5.setColor(0xFFFF00FF);
        m_paintMA5.setAntiAlias(true);
        m_paintMA5.setTypeface(m_pTypeface);

        m_paintBlack = new Paint();
        m_paintBlack.setColor(Color.BLACK);
        m_paintBlack.setAntiAlias(true);
        m_paintBlack.setTypeface(m_pTypeface);
        m_paintBlack.setTypeface(Typeface.DEFAULT_BOLD);

        m_paintGreen = new Paint();
        m_paintGreen.setColor(0xFF49B800);
        m_paintGreen.setAntiAlias(true);
        m_paintGreen.setTypeface(m_pTypeface);

        m_paintRed = new Paint();
        m_paintRed.setColor(Color.RED);
        m_paintRed.setAntiAlias(true);
        m_paintRed.setTypeface(m_pTypeface);

        m_paintBlue = new Paint();
        m_paintBlue.setColor(Color.BLUE);
        m_paintBlue.setAntiAlias(true);
        m_paintBlue.setTypeface(m_pTypeface);

        m_paintWhite = new Paint();
        m_paintWhite.setColor(Color.BLACK);
        m_paintWhite.setTypeface(m_pTypeface);

        m_paintGray = new Paint();
        m_paintGray.setColor(0x608F8F8F);
        m_paintGray.setTypeface(m_pTypeface);

        m_paintBottomTickColor = new Paint();
        m_paintBottomTickColor.setColor(Color.BLACK);
        m_paintBottomTickColor.setTypeface(m_pTypeface);

        m_paintRegionBackground = new Paint();
        m_paintRegionBackground.setColor(m_backgroundColor);	//canvas를 채우기 위함
        m_paintRegionBackground.setTypeface(m_pTypeface);

        m_paintGrid = new Paint();
        // The copy constructor takes m_paintInLine's color and flags at this moment; the alpha of
        // 0x88 then makes the grid translucent.
        m_paintGrid = new Paint(m_paintInLine);
        m_paintGrid.setTypeface(m_pTypeface);
        m_paintGrid.setAlpha(0x88);

        m_paintText = new Paint();
        m_paintText.setColor(Color.WHITE);
        m_paintText.setAntiAlias(true);
        m_paintText.setTypeface(m_pTypeface);

        m_paintVolumText = new Paint();
        m_paintVolumText.setAntiAlias(true);
        m_paintVolumText.setTypeface(m_pTypeface);

        // A stored value of exactly "Y" selects black volume text; null or any other value gives
        // white.
        String strBackColor = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        boolean bColorMode = (strBackColor != null && strBackColor.equals("Y")) ? true : false;
        if (bColorMode)
            m_paintVolumText.setColor(Color.BLACK);
        else
            m_paintVolumText.setColor(Color.WHITE);

        m_chartIndex = new ChartIndex();

        // The grid, text and bottom-tick paints are handed over here, and they are the same
        // objects that setChartBackgroundColor and setEtcColor later recolor.
        m_pRegionManager = new RegionManager(m_paintGrid, m_paintText, m_paintBottomTickColor);

        // An initial capacity of 100 entries.
        m_hashmapIndicator = new HashMap(100);

        // Touch handling routes by mode: the crosshair board and MA box take the pointer position
        // directly, and otherwise gestures become scrolling or pinch zoom.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true here still consumes the event, so nothing below this view
                // receives touches while touch is disabled.
                if (!m_bTouch) {
                    return true;
                }

                // A press stores the anchor; in board or box mode the overlay jumps to the finger
                // at once, and otherwise nothing redraws until a move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_iPressX = event.getX();
                    m_iPressY = event.getY();

                    if (m_bInformationBoard) {
                        MoveCrossEvent(m_iPressX, m_iPressY);
                        if (m_MABox)
                            MoveMAAutoBoxEvent(m_iPressX, m_iPressY);
                    } else if (m_MABox) {
                        MoveMAAutoBoxEvent(m_iPressX, m_iPressY);
                    } else {
                        // The pinch distance is the Euclidean distance between pointers 0 and 1.
                        if (event.getPointerCount() == 2) {
                            m_iPressDistance = (float) (Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
                        }
                        // The press is consumed without a redraw; scrolling begins only on
                        // ACTION_MOVE.
                        return true;
                    }
                } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    if (m_bInformationBoard) {
                        MoveCrossEvent(event.getX(), event.getY());
                        if (m_MABox)
                            MoveMAAutoBoxEvent(event.getX(), event.getY());
                    } else if (m_MABox) {
                        MoveMAAutoBoxEvent(event.getX(), event.getY());
                    } else {
                        // Pinch step: the value passed is the previous distance minus the new one,
                        // so fingers moving from 300 px to 250 px apart pass +50 and spreading
                        // them passes a negative value.
                        if (m_iPressDistance != -1 && event.getPointerCount() == 2) {
                            double distance = (float) (Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
                            MultiTouchEvent(m_iPressDistance - distance); //두손가락 처리하는 로직
                            m_iPressDistance = distance;
                            return true;
                        } else if (m_iPressDistance == -1 && event.getPointerCount() == 2) {
                            m_iPressDistance = (float) (Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1))));
                            return true;
                        } else if (m_iPressDistance != -1 && event.getPointerCount() == 1) {
                            m_iPressX = event.getX(0);
                            m_iPressDistance = -1;
                            return true;
                        } else if (m_iPressX != -1 && event.getPointerCount() == 1) {
                            // A 3 px dead zone filters taps: with a press at x=100, a move to 102
                            // is ignored, and a move to 104 sets the flag and scrolls by 4; after
                            // that, even 1 px steps scroll until the finger lifts.
                            if (Math.abs(m_iPressX - event.getX()) >= 3) {
                                m_bMoveClickEvent = true;
                            } else if (!m_bMoveClickEvent) {
                                return true;
                            }

                            // The delta is positive when the finger moves right; moving the anchor
                            // afterwards makes each call pass only the movement since the previous
                            // event.
                            ChartView.this.MoveTouchEvent(event.getX() - m_iPressX); //좌우 움직였을때 왼쪽 오른쪽 처리하는 역활.
                            m_iPressX = event.getX();
                        }
                    }
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Release ends every gesture: the drag flag, anchor and pinch distance are
                    // reset, and the crosshair is hidden (MoveCrossEvent only acts while board
                    // mode is on).
                    m_bMoveClickEvent = false;

                    MoveCrossEvent(-1, -1);
                    m_iPressX = -1;
                    m_iPressDistance = -1;

                    // The box anchor is set to the release point regardless of mode; drawMAAutoBox
                    // ignores it unless box mode is on.
                    MoveMAAutoBoxEvent(event.getX(), event.getY());
                }

                // Every event is consumed, so the view keeps receiving the rest of each gesture.
                return true;
            }
        });
    }

    /**
     * Builds a horizontal path from startX toward endX at height startY in 20 px steps; with
     * startX 0 and endX 50 it reaches 20, 40 and 60, so the end may overshoot endX by up to 20 px,
     * and when startX >= endX the path holds only the first point.
     */
    private Path getPath(float startX, float startY, float endX) {
        float nValue = 20;

        Path path = new Path();
        path.moveTo(startX, startY);
        // After each segment the pen is moved to its end, so the line is stored as separate 20 px
        // pieces, which the dashed paint used by drawMAAutoBox strokes one by one.
        while (startX < endX) {
            startX = startX + nValue;
            path.lineTo(startX, startY);
            path.moveTo(startX, startY);
        }

        return path;
    }

    /**
     * Adds, replaces or removes the indicator region for a name. A name that is not yet present is
     * built into a new region that either replaces the region RegionManager returns for that name
     * or is appended; a name that is present is removed, but only when the option is PARAM_REMOVE.
     * Unknown names return without a redraw.
     */
    public void ChangeIndicator(String name, int option) {
        // Stored before any branch, so it also changes on calls that return early.
        m_nsubIndex = option;

        // A removal request for a name that is absent is still passed to removeIndicator, which
        // clears it from the manager and the map in case either still holds it.
        if (m_hashmapIndicator.containsKey(name) == false) {
            if (m_nsubIndex == ChartKind.PARAM_REMOVE) {
                removeIndicator(name);
                invalidate();
                return;
            }

            // The regions share the outline and background paints and the ChartIndex, so later
            // recoloring and index settings reach them too.
            pNewRegion = new Region(name, m_paintOutLine, m_paintRegionBackground, m_chartIndex);
            if (name.equals("7")) { //장단기추세 처리하는 부분
                pLognShort = new Region(name, m_paintOutLine, m_paintRegionBackground, m_chartIndex);
            }

            Region region = null;
            // The lookup runs only when at least two regions exist; with only the main region,
            // region stays null and the new region is appended.
            if (m_pRegionManager.GetCount() >= 2) {
                region = m_pRegionManager.getRegion(name);
            }

            IndicatorBase IndicatorAssis;

            // Volume ("10") gets its bar indicator plus up to three volume MAs chosen by the
            // option: 1 adds 5, 2 adds 20 and 5, 3 adds 60, 20 and 5; any other option leaves bars
            // only.
            if (name.equals("10")){//거래량
                IndicatorBar IndicatorBar = new IndicatorBar(pNewRegion, m_paintUpper, m_paintLower, m_paintText, m_paintGray);
                pNewRegion.AddIndicator(94, IndicatorBar);

                pNewRegion.getIndicatorMapSize();

                // Each period has its own key (91 for 60, 92 for 20, 93 for 5), so the same period
                // reuses the same key across options.
                switch (m_nsubIndex) {
                    case 1:
                        IndicatorVolumeMA varMA3 = new IndicatorVolumeMA(pNewRegion, m_paintMA1, m_paintText, m_paintGray, 5);
                        pNewRegion.AddIndicator(93, varMA3);
                        break;
                    case 2:
                        IndicatorVolumeMA varMA1 = new IndicatorVolumeMA(pNewRegion, m_paintMA2, m_paintText, m_paintGray, 20);
                        pNewRegion.AddIndicator(92, varMA1);

                        IndicatorVolumeMA varMA2 = new IndicatorVolumeMA(pNewRegion, m_paintMA1, m_paintText, m_paintGray, 5);
                        pNewRegion.AddIndicator(93, varMA2);
                        break;
                    case 3:
                        IndicatorVolumeMA VarMA5 = new IndicatorVolumeMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, 60);
                        pNewRegion.AddIndicator(91, VarMA5);
                        IndicatorVolumeMA VarMA3 = new IndicatorVolumeMA(pNewRegion, m_paintMA2, m_paintText, m_paintGray, 20);
                        pNewRegion.AddIndicator(92, VarMA3);
                        IndicatorVolumeMA VarMA4 = new IndicatorVolumeMA(pNewRegion, m_paintMA1, m_paintText, m_paintGray, 5);
                        pNewRegion.AddIndicator(93, VarMA4);
                        break;
                }
            } else if (name.equals("7")) {//장단기추세
                IndicatorAssis = new IndicatorLongShort(pLognShort, m_paintUpper, m_paintLower, m_paintText, m_paintGray);
                pLognShort.AddIndicator(9, IndicatorAssis);
            } else if (name.equals("23")) {//MACD
                // The MACD is built with 12 and 26, and the dependent 9-period signal line below
                // takes this instance as its source, so it must be created first.
                IndicatorAssis = new IndicatorMACD(pNewRegion, m_paintMA1, m_paintText, m_paintGray,12,26);
                pNewRegion.AddIndicator(43, IndicatorAssis);

                // The dependent lines of MACD, OBV and the stochastics all use key 48 within their
                // own region, because each name gets a fresh region.
                IndicatorLDependentMA IndicatorMA = new IndicatorLDependentMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, "SIGNAL", IndicatorAssis , 9);
                pNewRegion.AddIndicator(48, IndicatorMA);
            } else if (name.equals("22")) {//이격도
                IndicatorBase element;
                element= new IndicatorDisparty(pNewRegion, m_paintMA1, m_paintText, m_paintGray,5);
                pNewRegion.AddIndicator(42, element);

                element= new IndicatorDisparty(pNewRegion, m_paintMA1, m_paintText, m_paintGray,20);
                pNewRegion.AddIndicator(49, element);

                element= new IndicatorDisparty(pNewRegion, m_paintMA1, m_paintText, m_paintGray,60);
                pNewRegion.AddIndicator(50, element);
            } else if (name.equals("24")) {//OBV
                IndicatorBase element;
                element= new IndicatorOBV(pNewRegion, m_paintMA1, m_paintText, m_paintGray);
                pNewRegion.AddIndicator(44, element);

                element= new IndicatorLDependentMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, "SIGNAL", element , 9);
                pNewRegion.AddIndicator(48, element);
            } else if (name.equals("25")) {//STOCHASTIC FAST

                IndicatorBase element;
                int nPeriod = 12;

                element= new IndicatorSFast(pNewRegion, m_paintMA1, m_paintText, m_paintGray,nPeriod);
                pNewRegion.AddIndicator(45, element);

                element= new IndicatorLDependentMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, "FAST %D" , element , 3);
                pNewRegion.AddIndicator(48, element);
            } else if (name.equals("26")) {//STOCHASTIC SLOW
                IndicatorBase element;
                int nPeriod = 12;
                int nAverageTime = 3;

                element= new IndicatorSSlow(pNewRegion, m_paintMA1, m_paintText, m_paintGray,nPeriod,nAverageTime);
                pNewRegion.AddIndicator(46, element);

                element= new IndicatorLDependentMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, "SLOW %D" , element , 3);
                pNewRegion.AddIndicator(48,element);
            } else if (name.equals("27")) {//RSI
                IndicatorBase element;
                int nPeriod = 14;

                element= new IndicatorRSI(pNewRegion, m_paintMA1, m_paintText, m_paintGray,nPeriod);
                pNewRegion.AddIndicator(47, element);

                element= new IndicatorLDependentMA(pNewRegion, m_paintMA3, m_paintText, m_paintGray, "SIGNAL", element , 9);
                pNewRegion.AddIndicator(48,element);
            } else if (name.equals("99")) { //고급매매기법
                // "99" adds nothing; it removes the indicator region that the lookup returned,
                // which can only happen when at least two regions exist.
                if(region != null)
                    removeIndicator(region.GetRegionType());
                invalidate();
                return;
            } else {
                // Any other name leaves the map, the regions and the display unchanged.
                return;
            }

            Region addRegion;
            // The map stores the region's first indicator under the requested name; "7" takes it
            // from pLognShort because its indicator was placed there.
            if (!name.equals("7")) {
                m_hashmapIndicator.put(name, pNewRegion.GetIndicator(0));
                addRegion = pNewRegion;
            } else {
                m_hashmapIndicator.put(name, pLognShort.GetIndicator(0));
                addRegion = pLognShort;
            }

            // Replacing drops the old region's type from the map so that name can be added again
            // later, and ChangeRegion takes the old region's place in the stack.
            if (region != null) {
                m_hashmapIndicator.remove(region.GetRegionType());
                if (addRegion != null) {
                    m_pRegionManager.ChangeRegion(addRegion, region);
                }
            } else if (addRegion != null) {
                m_pRegionManager.AddRegion(addRegion);
            }

            // The current candles are re-sent so the new region computes its values at once;
            // before any data arrives this is skipped and the region fills on the next receive
            // call.
            CandleData[] pCandleData = m_pChartData.GetCandleData();
            if (pCandleData != null) {
                m_pRegionManager.SetCandleData(pCandleData);
            }
        } else {
            // A name that is already present is only ever removed; any other option returns
            // without a redraw.
            if (m_nsubIndex != ChartKind.PARAM_REMOVE)
                return;
            removeIndicator(name);
        }

        invalidate();
    }

    /**
     * After clearing, the emptied array and count are pushed to the manager so the regions drop
     * their values as well.
     */
    public void ClearChartData() {
        m_pChartData.ClearChartData();
        m_pRegionManager.SetCandleData(m_pChartData.GetCandleData(), m_pChartData.getCandleCount());
        invalidate();
    }

    /**
     * The crosshair position is reset, so the board stays hidden until the next touch even when
     * the mode is turned on.
     */
    public void ClickBtnCrossEvent(boolean move) {
        m_fPressX = -1;
        m_fPressY = -1;
        m_bInformationBoard = move;

        invalidate();
    }

    /**
     * The kind picks what drawMAAutoBox draws: 0 spans the highest high and lowest low of the
     * picked candles, 1 spans the first and last close, and 2 draws a horizontal line at the last
     * candle's price.
     */
    public void ClickBtnMAAutoBoxEvent(boolean move, int nIndex) {
        m_MABox = move;
        m_nKindBox = nIndex;

        invalidate();
    }

    /**
     * Releases the regions and clears most paint fields; it must be the last call on the view,
     * because later drawing or color calls reach these null fields.
     */
    public void DestroyChart() {
        m_hashmapIndicator.clear();
        m_pRegionManager.DestroyRegions();

        m_paintUpper.setTypeface(null);
        m_paintUpper = null;

        m_paintLower.setTypeface(null);
        m_paintLower = null;

        m_paintMA1.setTypeface(null);
        m_paintMA1 = null;
        m_paintMA2.setTypeface(null);
        m_paintMA2 = null;
        m_paintMA3.setTypeface(null);
        m_paintMA3 = null;
        m_paintMA4.setTypeface(null);
        m_paintMA4 = null;
        m_paintMA5.setTypeface(null);
        m_paintMA5 = null;
        m_paintOutLine.setTypeface(null);
        m_paintOutLine = null;
        m_paintInLine.setTypeface(null);
        m_paintInLine = null;
        m_paintBlack.setTypeface(null);
        m_paintBlack = null;
        m_paintGrid.setTypeface(null);
        m_paintGrid = null;
        m_paintGreen.setTypeface(null);
        m_paintGreen = null;
        m_paintWhite.setTypeface(null);
        m_paintWhite = null;
        m_paintGray.setTypeface(null);
        m_paintGray = null;
        m_paintBottomTickColor.setTypeface(null);
        m_paintBottomTickColor = null;
        m_paintRegionBackground.setTypeface(null);
        m_paintRegionBackground = null;

        m_paintText.setTypeface(null);
        m_paintText = null;
    }

    /**
     * Nothing is drawn until candle data exists; the period is re-sent on every frame so the
     * regions draw with the current period code.
     */
    protected void DrawChart(Canvas canvas) {
        if (m_pChartData.GetCandleData() == null) {
            return;
        }

        // The crosshair and box are drawn after the regions so that they sit on top of the candles
        // and lines.
        m_pRegionManager.SetRealTimePeriod(m_nPeriod);
        m_pRegionManager.DrawRegion(canvas);    //이평선,차트 외각.

        drawInformationBoard(canvas);    	//cross line
        drawMAAutoBox(canvas);
    }

    /**
     * Draws a scrollbar whose thumb shows the visible index range; it returns at once while
     * m_rectScroll is null.
     */
    protected void drawScroll(Canvas canvas) {
        if (m_rectScroll == null)
            return;

        canvas.drawLine(m_rectScroll.left, m_rectScroll.bottom, m_rectScroll.left, m_rectScroll.top, m_paintBlack);

        if (mbitmapScrollBG == null) {
            mbitmapScrollBG = Bitmap.createBitmap(m_rectScroll.width(), m_rectScroll.height(), Bitmap.Config.ARGB_8888);
        }

        canvas.drawBitmap(mbitmapScrollBG, (float) 1, m_rectScroll.top, null);

        // An empty or inverted visible range leaves only the background bitmap.
        if (m_mainRegion.GetEndIndexRatio() - m_mainRegion.GetStartIndexRatio() <= 0)
            return;

        // The thumb starts at 1 + startRatio × width, spans (end − start) × width and is 8 px tall
        // at top + 4; with width 300 and ratios 0.25–0.75 it runs from x 76 to 226.
        Rect rectScroll = new Rect((int) (1 + m_mainRegion.GetStartIndexRatio() * m_rectScroll.width()),
                m_rectScroll.top + 4,
                (int) (1 + m_mainRegion.GetStartIndexRatio() * m_rectScroll.width())
                        + (int) ((m_mainRegion.GetEndIndexRatio() - m_mainRegion.GetStartIndexRatio())
                        * m_rectScroll.width()),
                m_rectScroll.top + 4 + 8);

        canvas.drawRect(rectScroll, m_paintGray);
    }

    /**
     * Draws the crosshair lines and a box listing the pressed candle's date, open, high, low and
     * close, plus the value of the extra indicator when one is shown; the text alignment is saved
     * first and restored at the end.
     */
    protected void drawInformationBoard(Canvas canvas) {
        Paint.Align align = m_paintText.getTextAlign();

        // Both the position and the mode flag are needed: ClickBtnCrossEvent and release set the x
        // to -1, which hides the board while the mode stays on.
        if (m_fPressX != -1) //cross가 눌렸을때
        {
            if (m_bInformationBoard)    //정보창
            {
                if (m_mainRegion != null) {
                    Rect rect = m_mainRegion.GetRectRegion();

                    // The lines are drawn through the candle's snapped floatX/floatY, not the raw
                    // touch point; with no candle under the finger the method returns before the
                    // alignment has been changed.
                    CandleInfor pInfor = m_mainRegion.GetCandleInfor(m_fPressX);

                    if (pInfor == null) {
                        return;
                    }
                    //cross가 눌려진 부분의 y,x축의 라인을 그려준다.
                    canvas.drawLine(pInfor.floatX, this.getBottom(), pInfor.floatX, this.getTop(), m_paintText);
                    canvas.drawLine(rect.left, pInfor.floatY, rect.right, pInfor.floatY, m_paintText);

                    int nLeft = (int) AxisLayout.sharedLayout().convertToWidth(10);
                    int nTop = (int) AxisLayout.sharedLayout().convertToHeight(10);
                    int delta = (int) AxisLayout.sharedLayout().convertToHeight(22);

                    Rect infoRect = null;
                    // The box goes on the side away from the finger: a press in the left half puts
                    // it at the right edge, and it is 160 × 150 scaled units with 10-unit insets.
                    if (rect.centerX() > m_fPressX) {
                        infoRect = new Rect(rect.right
                                - (int) AxisLayout.sharedLayout().convertToWidth(160),
                                rect.top + nTop,
                                rect.right - nLeft, rect.top
                                + (int) AxisLayout.sharedLayout().convertToHeight(150));
                    } else {
                        infoRect = new Rect(rect.left + nLeft, rect.top + nTop,
                                rect.left
                                        + (int) AxisLayout.sharedLayout().convertToWidth(160),
                                rect.top + (int) AxisLayout.sharedLayout().convertToHeight(150));
                    }

                    // With only the main region there is no extra indicator row, so the box is one
                    // row shorter.
                    if (m_pRegionManager.GetCount() == 1) {
                        infoRect.bottom = infoRect.bottom - delta;
                    }

                    // Translucent fill with an alpha of 30, so the candles stay visible under the
                    // box.
                    Paint paint = new Paint();
                    paint.setColor(Color.argb(30, 82, 83, 84));
                    paint.setTypeface(m_pTypeface);
                    canvas.drawRect(infoRect, paint);

                    // The border borrows the text paint in STROKE style, and the style is set back
                    // to FILL at once so the text that follows is not outlined.
                    m_paintText.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(infoRect, m_paintText);
                    m_paintText.setStyle(Paint.Style.FILL);

                    m_paintText.setTextAlign(Paint.Align.RIGHT);

                    // Labels are left-aligned 5 units inside the left edge and values
                    // right-aligned 5 units inside the right edge, each row moving down by delta.
                    nLeft = infoRect.left + (int) AxisLayout.sharedLayout().convertToWidth(5);
                    int nRight = infoRect.right - (int) AxisLayout.sharedLayout().convertToWidth(5);

                    // The first baseline sits one row below the top, since text is drawn upward
                    // from its baseline.
                    infoRect.top = infoRect.top + delta;
                    infoRect.left = infoRect.left + 3;
                    CandleData[] temp_candle = m_pChartData.GetCandleData();
                    // For minute charts the time format depends on whether the 5th character of
                    // the first candle's date is '9'.
                    if (m_bMinute) {
                        // This case uses the date from index 6 plus the time: date "12345678" and
                        // time "901234" give "78901234", shown as "78/90:12:34".
                        if (temp_candle[0].m_strDate.charAt(4) == '9') {
                            m_paintText.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText("시간 :", nLeft, infoRect.top, m_paintText);
                            m_paintText.setTextAlign(Paint.Align.RIGHT);

                            // Every slice below assumes the date plus the time gives at least 8
                            // characters; shorter strings would throw.
                            String strTemp = (pInfor.pCandleData.m_strDate.substring(6) + pInfor.pCandleData.m_strTime);
                            canvas.drawText(String.format("%s/%s:%s:%s", strTemp.substring(0, 2), strTemp.substring(2, 4), strTemp.substring(4, 6), strTemp.substring(6, 8)), nRight, infoRect.top, m_paintText);
                        } else {
                            m_paintText.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText("시간 :", nLeft, infoRect.top, m_paintText);
                            m_paintText.setTextAlign(Paint.Align.RIGHT);

                            // This case starts at index 4, so "5678" + "901234" is shown as
                            // "56/78/90:12" and the last two time digits are not shown.
                            String strTemp = (pInfor.pCandleData.m_strDate.substring(4) + pInfor.pCandleData.m_strTime);
                            canvas.drawText(String.format("%s/%s/%s:%s", strTemp.substring(0, 2), strTemp.substring(2, 4), strTemp.substring(4, 6), strTemp.substring(6, 8)), nRight, infoRect.top, m_paintText);
                        }
                    } else {

                        // Non-minute charts show the date as year-like parts separated by dots.
                        m_paintText.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText("일자:", nLeft, infoRect.top, m_paintText);
                        m_paintText.setTextAlign(Paint.Align.RIGHT);
                        // A date ending in "00" is shown without its last part: "12345600" becomes
                        // "1234.56", while "12345678" becomes "1234.56.78".
                        String strTemp = pInfor.pCandleData.m_strDate.substring(6);
                        if(strTemp.equals("00"))
                            canvas.drawText(String.format("%s.%s", pInfor.pCandleData.m_strDate.substring(0, 4), pInfor.pCandleData.m_strDate.substring(4, 6)), nRight, infoRect.top, m_paintText);
                        else
                            canvas.drawText(String.format("%s.%s.%s", pInfor.pCandleData.m_strDate.substring(0, 4), pInfor.pCandleData.m_strDate.substring(4, 6), pInfor.pCandleData.m_strDate.substring(6)), nRight, infoRect.top, m_paintText);
                    }

                    infoRect.top = infoRect.top + delta;
                    m_paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("시가:        ", nLeft, infoRect.top, m_paintText);
                    m_paintText.setTextAlign(Paint.Align.RIGHT);
                    // Index mode shows two decimals; otherwise the value is truncated to int and
                    // comma-formatted, and both are padded to 18 characters.
                    canvas.drawText(m_bIndex ?
                            String.format("%18s ", String.format("%.02f", pInfor.pCandleData.m_nOpen)) :
                            String.format("%18s ", Util.FormatCommaDot("" + (int) pInfor.pCandleData.m_nOpen)), nRight, infoRect.top, m_paintText);

                    infoRect.top = infoRect.top + delta;
                    m_paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("고가:        ", nLeft, infoRect.top, m_paintText);
                    m_paintText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(m_bIndex ?
                            String.format("%18s ", String.format("%.02f", pInfor.pCandleData.m_nHigh)) :
                            String.format("%18s ", Util.FormatCommaDot("" + (int) pInfor.pCandleData.m_nHigh)), nRight, infoRect.top, m_paintText);
                    infoRect.top = infoRect.top + delta;

                    m_paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("저가:        ", nLeft, infoRect.top, m_paintText);
                    m_paintText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(m_bIndex ?
                            String.format("%18s ", String.format("%.02f", pInfor.pCandleData.m_nLow)) :
                            String.format("%18s ", Util.FormatCommaDot("" + (int) pInfor.pCandleData.m_nLow)), nRight, infoRect.top, m_paintText);
                    infoRect.top = infoRect.top + delta;

                    m_paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText("종가:        ", nLeft, infoRect.top, m_paintText);
                    m_paintText.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(m_bIndex ?
                            String.format("%18s ", String.format("%.02f", pInfor.pCandleData.m_nClose)) :
                            String.format("%18s ", Util.FormatCommaDot("" + (int) pInfor.pCandleData.m_nClose)), nRight, infoRect.top, m_paintText);

                    infoRect.top = infoRect.top + delta;

                    // The extra row follows the RegionManager's extra kind: an empty kind shows no
                    // row, and a kind outside the listed names still adds a row with a blank
                    // title.
                    boolean bVolumeZero = false;
                    String strTite = "";
                    if (m_pRegionManager.GetExtraKind().equals("")) {
                        bVolumeZero = false;
                    } else {
                        if (m_pRegionManager.GetExtraKind().equals("10"))
                            strTite = "거래량";
                        else if (m_pRegionManager.GetExtraKind().equals("22"))
                            strTite = "이격도";
                        else if (m_pRegionManager.GetExtraKind().equals("23"))
                            strTite = "MACD";
                        else if (m_pRegionManager.GetExtraKind().equals("24"))
                            strTite = "OBV";
                        else if (m_pRegionManager.GetExtraKind().equals("27"))
                            strTite = "RSI";
                        else if (m_pRegionManager.GetExtraKind().equals("25"))
                            strTite = "SFAST";
                        else if (m_pRegionManager.GetExtraKind().equals("26"))
                            strTite = "SSLOW";

                        bVolumeZero = true;
                    }

                    // Volume ("10") is read straight from the candle; the others come from
                    // GetExtraValue at the candle's position and are skipped when that value is
                    // CHART_UNUSED.
                    if (bVolumeZero) {
                        if (m_pRegionManager.GetExtraKind().equals("10")) {
                            m_paintText.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(String.format("%s:", strTite), nLeft, infoRect.top, m_paintText);
                            m_paintText.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(String.format("%s", Util.DoubleConvertOriginalString(pInfor.pCandleData.m_nVolume)), nRight, infoRect.top, m_paintText);
                        } else {
                            if (m_pRegionManager.GetExtraValue(pInfor.nPosition) != ChartSymbol.CHART_UNUSED) {
                                m_paintText.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(String.format("%s:", strTite), nLeft, infoRect.top, m_paintText);
                                m_paintText.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(String.format("%s", Util.DoubleConvertOriginalString(m_pRegionManager.GetExtraValue(pInfor.nPosition))), nRight, infoRect.top, m_paintText);
                            }
                        }
                        m_paintText.setTextAlign(Paint.Align.LEFT);
                    }
                }
            }
        }

        // Restoring the saved alignment keeps the shared text paint in the state the regions
        // expect on the next frame.
        m_paintText.setTextAlign(align);
    }

    /**
     * Copied from the main region on every box draw and used to map prices to pixel y.
     */
    double m_dMax;
    double m_dMin;

    /**
     * Pixel y of the box's top and bottom price, recomputed on every drawMAAutoBox call.
     */
    private double nStartNormalValue, nEndNormalValue;


    /**
     * The flag is kept here for the board's time format and also passed to the RegionManager.
     */
    public void isMinuteChart(boolean isMinutChart) {
        m_bMinute = isMinutChart;
        m_pRegionManager.isMinuteChart(m_bMinute);
    }

    public void isTickChart(boolean bTick) {
        m_bTick = bTick;
        m_pRegionManager.isTickChart(m_bTick);
    }

    /**
     * Draws the MA box overlay for a group of candles starting at the box x; the color and dash
     * show how the last close compares with the first, and the kind picks between a box and a
     * line.
     */
    protected void drawMAAutoBox(Canvas canvas) {
        if (!m_MABox) return;

        if (m_mainRegion == null)
            return;

        Rect rect = m_mainRegion.GetRectRegion();

        // Keeps the box x inside the region: above the width it becomes width − 1 and below 0 it
        // becomes 0, and the clamped value is stored so later frames start from it.
        if (rect.width() < m_fPressBoxX)
            m_fPressBoxX = rect.width() - 1;
        else if (m_fPressBoxX < 0)
            m_fPressBoxX = 0;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // 5 px on and 5 px off with a phase of 2, applied only in the reversal cases below.
        DashPathEffect dash = new DashPathEffect(new float[]{5, 5}, 2);

        m_dMax = m_mainRegion.m_dMax;
        m_dMin = m_mainRegion.m_dMin;
        // Sentinels that the first candle replaces when looking for the high and low; kind 2
        // leaves them as they are, because its line does not use them.
        double dMax = -99999999;
        double dMin = 99999999;

        // The number of candles picked depends on the period code: 5 for 362, 7 for 363 and 6 for
        // every other code.
        if (m_nPeriod == 362) {
            pInforall = m_mainRegion.GetCandleInfor(m_fPressBoxX, 5);
        } else if (m_nPeriod == 363) {
            pInforall = m_mainRegion.GetCandleInfor(m_fPressBoxX, 7);
        } else {
            pInforall = m_mainRegion.GetCandleInfor(m_fPressBoxX, 6);
        }
        if (pInforall == null) return;

        m_pinforallsize = pInforall.length;

        boolean pathFlag = false;

        // Kind 0 takes the highest high and lowest low of the picked candles.
        if (m_nKindBox == 0) {
            for (int i = 0; i < m_pinforallsize; i++) {
                dMax = Math.max(pInforall[i].pCandleData.m_nHigh, dMax);
                dMin = Math.min(pInforall[i].pCandleData.m_nLow, dMin);
            }
        } else if (m_nKindBox == 1) {
            dMax = pInforall[0].pCandleData.m_nClose;
            dMin = pInforall[m_pinforallsize - 1].pCandleData.m_nClose;
        }

        // The color rules index the second-to-last entry, so they need at least two candles. A
        // last close below the first is red, or blue dashed when the candle before it was above
        // the first; a last close above the first is blue, or red dashed when the one before was
        // below.
        if (pInforall[m_pinforallsize - 1].pCandleData.m_nClose < pInforall[0].pCandleData.m_nClose) {
            if (pInforall[m_pinforallsize - 2].pCandleData.m_nClose > pInforall[0].pCandleData.m_nClose) {
                paint.setColor(Color.BLUE);
                paint.setPathEffect(dash);
                pathFlag = true;
            } else {
                paint.setColor(Color.RED);
            }
        } else if (pInforall[m_pinforallsize - 1].pCandleData.m_nClose > pInforall[0].pCandleData.m_nClose) {
            if (pInforall[m_pinforallsize - 2].pCandleData.m_nClose < pInforall[0].pCandleData.m_nClose) {
                paint.setColor(Color.RED);
                paint.setPathEffect(dash);
                pathFlag = true;
            } else {
                paint.setColor(Color.BLUE);
            }
        } else if (pInforall[m_pinforallsize - 1].pCandleData.m_nClose == pInforall[0].pCandleData.m_nClose) {
            // An equal close is drawn in black, or in white when the region background is black,
            // so the outline stays visible.
            if(m_paintRegionBackground.getColor() != Color.BLACK) {
                paint.setColor(Color.BLACK);
            }else {
                paint.setColor(Color.WHITE);
            }
        }



        // Price to pixel: y = bottom − (v − min) × (height − legend) / (max − min); with bottom
        // 500, height 400, legend 20, min 100, max 200 and v 150 this gives 500 − 50 × 380 / 100 =
        // 310.
        nStartNormalValue = rect.bottom - (((dMax - m_dMin) * (rect.height() - m_mainRegion.m_LegendHeight)) / (m_dMax - m_dMin));
        nEndNormalValue = rect.bottom - (((dMin - m_dMin) * (rect.height() - m_mainRegion.m_LegendHeight)) / (m_dMax - m_dMin));

        // Kind 2 draws a full-width horizontal line at the y of the last picked candle, dashed
        // through getPath in the reversal cases.
        if (m_nKindBox == 2) {
            try {
                // The candle is looked up again by its x to get its snapped y; any exception is
                // logged, and the frame goes on without the line.
                CandleInfor infor = m_mainRegion.GetCandleInfor(pInforall[m_pinforallsize - 1].floatX);
                float nClose = infor.floatY;
                float nX = rect.left;
                float nX2 = rect.right;

                if (pathFlag) {
                    canvas.drawPath(getPath(nX, nClose, nX2), paint);
                } else {
                    canvas.drawLine(nX , nClose , nX2 , nClose , paint);
                }

            } catch (Exception e) {
                e.printStackTrace();
                axLog.d(TAG, "@@ drawMAAutoBox Exception : " + e.toString());
            }
        } else {
            // A smaller y is higher on screen, so the two values are ordered before drawRect; the
            // box spans from the last picked candle's x to the first one's.
            if(nStartNormalValue > nEndNormalValue){
                canvas.drawRect(pInforall[m_pinforallsize - 1].floatX, (float)nEndNormalValue, pInforall[0].floatX, (float)nStartNormalValue, paint);
            }else{
                canvas.drawRect(pInforall[m_pinforallsize - 1].floatX, (float)nStartNormalValue, pInforall[0].floatX, (float)nEndNormalValue, paint);
            }
        }
    }

    /**
     * pInforall and m_pinforallsize hold the candles picked by the last drawMAAutoBox; m_nKindBox
     * is set by ClickBtnMAAutoBoxEvent.
     */
    private CandleInfor[] pInforall = null;
    private int m_nKindBox = 0;
    private int m_pinforallsize = 0;

    /**
     * The flag is stored for the board's number format and passed to the regions.
     */
    public void setIndex(boolean show) {
        m_bIndex = show;
        m_pRegionManager.SetJiSuType(m_bIndex);
    }

    /**
     * The bottom tick paint takes the same color as the background.
     */
    public void setChartBackgroundColor(int nColor) {
        m_backgroundColor = nColor;
        m_paintRegionBackground.setColor(m_backgroundColor);
        m_paintBottomTickColor.setColor(m_backgroundColor);
        invalidate();
    }

    /**
     * Only the first three MA slots change; nothing is invalidated, so the new colors show on the
     * next redraw.
     */
    public void setMAColor(int nColor1, int nColor2, int nColor3) {
        m_paintMA1.setColor(nColor1);
        m_paintMA2.setColor(nColor2);
        m_paintMA3.setColor(nColor3);
    }

    public void setMAColor(int nColor1, int nColor2, int nColor3,
                           int nColor4, int nColor5) {
        m_paintMA1.setColor(nColor1);
        m_paintMA2.setColor(nColor2);
        m_paintMA3.setColor(nColor3);
        m_paintMA4.setColor(nColor4);
        m_paintMA5.setColor(nColor5);
    }

    /**
     * m_paintGrid was copied from m_paintInLine at construction, so it keeps its old color when
     * the inner line color changes here.
     */
    public void setLineColor(int nColor1, int nColor2) {
        m_paintOutLine.setColor(nColor1);
        m_paintInLine.setColor(nColor2);
    }

    /**
     * The text and volume text share the first color; no redraw is requested.
     */
    public void setEtcColor(int nColor1, int nColor2) {
            m_paintText.setColor(nColor1);			// text 색상.
            m_paintVolumText.setColor(nColor1);		// Volum text 색상.
            m_paintGray.setColor(nColor2);
    }

    /**
     * Requires m_mainRegion to be set by an init*Bounds method.
     */
    public void setSignalAddSetting(boolean bSetting) {
        m_mainRegion.setSignalAddSetting(bSetting);
    }


    /**
     * Drops the name from both the manager and the map; it does not redraw, so callers invalidate
     * themselves.
     */
    public void removeIndicator(String name) {
        m_pRegionManager.removeIndicator(name);
        m_hashmapIndicator.remove(name);
    }

    /**
     * Removes an overlay from the main region by indicator id, e.g. "59" for the variant built in
     * addIndicator.
     */
    public void removeMainIndicator(String name) {
        m_mainRegion.removeMainIndicator(name);
        invalidate();
    }

    /**
     * The regions are resized after the mode change so that the layout reflects it.
     */
    public void setDrawTickMode(boolean isMode) {
        m_pRegionManager.SetDrawTickMode(isMode);
        m_pRegionManager.ResizeRegion();
    }

    /**
     * Creates the main region as a close-price line under type "20", with the main-line paint and
     * key 38.
     */
    public void initCloseBoundsWithIndex(boolean bIndex, boolean bTradeMode) { //종가차트 관련한 메소드.
        m_bIndex = bIndex;
        Region region = new Region("20", m_paintOutLine,
                m_paintRegionBackground, m_chartIndex);

        IndicatorClose closeChart = new IndicatorClose(region, m_paintMA1, m_paintText, m_paintGray);

        // SetDrawMaxMinMode returns the indicator itself, so the configured instance is the one
        // added.
        region.AddIndicator(38, closeChart.SetDrawMaxMinMode(bTradeMode));

        region.SetIndicator(m_paintMA1, m_paintText, m_paintGray);
        m_mainRegion = region;
        // Calling an init method again appends another region, and m_mainRegion then points to the
        // latest one.
        m_hashmapIndicator.put("20", region.GetIndicator(0));
        m_pRegionManager.AddRegion(region);

        if (m_bIndex) {
            m_pRegionManager.SetJiSuType(m_bIndex);
        }
    }

    /**
     * Creates the main candle region "8" with candles under key 37 and moving averages under keys
     * 36 down to 32.
     */
    public void initMainBoundsWithMACount(int nMACount, boolean bIndex) {
        m_bIndex = bIndex;

        m_mainIndex = nMACount;

        Region region = new Region("8", m_paintOutLine,
                m_paintRegionBackground, m_chartIndex);
        IndicatorBong bongChart = new IndicatorBong(region, 4, m_paintUpper, m_paintLower, m_paintVolumText, m_paintGray);
        region.AddIndicator(37, bongChart);

        switch(nMACount){
            case 1:
                region.AddIndicator(36, new IndicatorMA(region, m_paintMA1, m_paintText, m_paintGray, 5));
                break;

            case 2:
                region.AddIndicator(36, new IndicatorMA(region, m_paintMA1, m_paintText, m_paintGray, 5));
                region.AddIndicator(35, new IndicatorMA(region, m_paintMA2, m_paintText, m_paintGray, 20));
                break;

            case 3:
                region.AddIndicator(36, new IndicatorMA(region, m_paintMA1, m_paintText, m_paintGray, 5));
                region.AddIndicator(35, new IndicatorMA(region, m_paintMA2, m_paintText, m_paintGray, 20));
                region.AddIndicator(34, new IndicatorMA(region, m_paintMA3, m_paintText, m_paintGray, 60));
                break;

            case 5:// 5일, 20일, 60일, 120일,240일선 까지 표기.
                region.AddIndicator(36, new IndicatorMA(region, m_paintMA1, m_paintText, m_paintGray, 5));
                region.AddIndicator(35, new IndicatorMA(region, m_paintMA2, m_paintText, m_paintGray, 20));
                region.AddIndicator(34, new IndicatorMA(region, m_paintMA3, m_paintText, m_paintGray, 60));
                region.AddIndicator(33, new IndicatorMA(region, m_paintMA4, m_paintText, m_paintGray, 120));
                region.AddIndicator(32, new IndicatorMA(region, m_paintMA5, m_paintText, m_paintGray, 240));
                break;

            default://5일, 20일, 60일, 120일선 까지 표기.
                region.AddIndicator(36, new IndicatorMA(region, m_paintMA1, m_paintText, m_paintGray, 5));
                region.AddIndicator(35, new IndicatorMA(region, m_paintMA2, m_paintText, m_paintGray, 20));
                region.AddIndicator(34, new IndicatorMA(region, m_paintMA3, m_paintText, m_paintGray, 60));
                region.AddIndicator(33, new IndicatorMA(region, m_paintMA4, m_paintText, m_paintGray, 120));
                break;
        }

        // The map entry for "8" is the candle indicator at key 37, not the first moving average.
        m_hashmapIndicator.put("8", region.getIndicatorMapItemFromKey(37));
        m_pRegionManager.AddRegion(region);
        m_mainRegion = region;

        if (m_bIndex) {
            m_pRegionManager.SetJiSuType(m_bIndex);
        }
    }

    // 이전 주기의 이동평균을 제거하고 새 주기에 맞는 이동평균을 추가한다.
    public void setRealTimePeriod(int nRealTimeType, boolean bPile) {
        // Requires m_mainRegion; no redraw is requested here, so the new lines appear on the next
        // invalidate.
        m_mainRegion.getIndicatorMapSize();
        m_mainRegion.containsAutoMA();

        // Removal follows the old period code because it decides which keys exist: 362 and 363
        // used keys 36–33, 366 used 36–31, and any other code, including the starting 361, used
        // 36–32, which matches the keys initMainBoundsWithMACount uses.
        switch (m_nPeriod) {
            case 362:
            case 363:
                m_mainRegion.RemoveIndicator(36);
                m_mainRegion.RemoveIndicator(35);
                m_mainRegion.RemoveIndicator(34);
                m_mainRegion.RemoveIndicator(33);
                break;

            case 366:
                m_mainRegion.RemoveIndicator(36);
                m_mainRegion.RemoveIndicator(35);
                m_mainRegion.RemoveIndicator(34);
                m_mainRegion.RemoveIndicator(33);
                m_mainRegion.RemoveIndicator(32);
                m_mainRegion.RemoveIndicator(31);

                break;

            default:
                m_mainRegion.RemoveIndicator(36);
                m_mainRegion.RemoveIndicator(35);
                m_mainRegion.RemoveIndicator(34);
                m_mainRegion.RemoveIndicator(33);
                m_mainRegion.RemoveIndicator(32);

                break;

        }

        // The period is updated only after the removal, so the switch above still sees the old
        // code.
        m_bPile = bPile;
        m_nPeriod = nRealTimeType;

        m_mainRegion.getIndicatorMapSize();
        m_mainRegion.containsAutoMA();

        // Lines for the new code: 362 gives 4, 13, 26 and 52; 366 gives 1, 5, 20, 60, 120 and 240;
        // 363 gives 6, 12, 24 and 72; any other code gives 5, 20, 60, 120 and 240.
        switch (m_nPeriod) {
            case 362:
                m_mainRegion.AddIndicator(36, new IndicatorMA(m_mainRegion, m_paintMA2, m_paintText, m_paintGray, 4));
                m_mainRegion.AddIndicator(35, new IndicatorMA(m_mainRegion, m_paintMA3, m_paintText, m_paintGray, 13));
                m_mainRegion.AddIndicator(34, new IndicatorMA(m_mainRegion, m_paintMA4, m_paintText, m_paintGray, 26));
                m_mainRegion.AddIndicator(33, new IndicatorMA(m_mainRegion, m_paintMA5, m_paintText, m_paintGray, 52));
                break;

            case 366:

                m_mainRegion.AddIndicator(36, new IndicatorMA(m_mainRegion, m_paintMA0, m_paintText, m_paintGray, 1));
                m_mainRegion.AddIndicator(35, new IndicatorMA(m_mainRegion, m_paintMA1, m_paintText, m_paintGray, 5));
                m_mainRegion.AddIndicator(34, new IndicatorMA(m_mainRegion, m_paintMA2, m_paintText, m_paintGray, 20));
                m_mainRegion.AddIndicator(33, new IndicatorMA(m_mainRegion, m_paintMA3, m_paintText, m_paintGray, 60));
                m_mainRegion.AddIndicator(32, new IndicatorMA(m_mainRegion, m_paintMA4, m_paintText, m_paintGray, 120));
                m_mainRegion.AddIndicator(31, new IndicatorMA(m_mainRegion, m_paintMA5, m_paintText, m_paintGray, 240));

                break;

            case 363:

                m_mainRegion.AddIndicator(36, new IndicatorMA(m_mainRegion, m_paintMA1, m_paintText, m_paintGray, 6));
                m_mainRegion.AddIndicator(35, new IndicatorMA(m_mainRegion, m_paintMA5, m_paintText, m_paintGray, 12));
                m_mainRegion.AddIndicator(34, new IndicatorMA(m_mainRegion, m_paintMA2, m_paintText, m_paintGray, 24));
                m_mainRegion.AddIndicator(33, new IndicatorMA(m_mainRegion, m_paintMA3, m_paintText, m_paintGray, 72));

                break;

            default:
                m_mainRegion.AddIndicator(36, new IndicatorMA(m_mainRegion, m_paintMA1, m_paintText, m_paintGray, 5));
                m_mainRegion.AddIndicator(35, new IndicatorMA(m_mainRegion, m_paintMA2, m_paintText, m_paintGray, 20));
                m_mainRegion.AddIndicator(34, new IndicatorMA(m_mainRegion, m_paintMA3, m_paintText, m_paintGray, 60));
                m_mainRegion.AddIndicator(33, new IndicatorMA(m_mainRegion, m_paintMA4, m_paintText, m_paintGray, 120));
                m_mainRegion.AddIndicator(32, new IndicatorMA(m_mainRegion, m_paintMA5, m_paintText, m_paintGray, 240));

                break;
        }

        // ChartData receives the code as well, so realTimeDataWithTime's updates use the same
        // period.
        m_pChartData.setRealTimePeriod(m_nPeriod);
    }

    /**
     * Applies a real-time price to the latest candle data and redraws.
     */
    public void realTimeDataWithTime(String strTime, float nDiff,
                                     float nClose) {
        // The time must be exactly 6 characters; null or any other length is ignored.
        if (strTime == null || strTime.length() == 0 || strTime.length() != 6)
            return;
        m_pChartData.upDateCandleDate(strTime, nDiff, nClose);
        CandleData[] pCandleData = m_pChartData.GetCandleData();

        if (pCandleData != null) {
            // Pile mode re-sends the whole array; otherwise the regions get SetUpDateCandleData.
            if (m_bPile)
                m_pRegionManager.SetCandleData(pCandleData, m_pChartData.getCandleCount());
            else
                m_pRegionManager.SetUpDateCandleData(pCandleData, m_pChartData.getCandleCount());
            invalidate();
        }

    }

    /**
     * Passes the hidden index to the RegionManager; no redraw is requested here.
     */
    public void setHiddenIndexTo(int hiddenIndex) {
        m_pRegionManager.setHiddenIndexTo(hiddenIndex);
    }

    /**
     * The week, month, minute and day sets are held by the RegionManager apart from the main
     * candles; null input is ignored, and each set triggers a redraw.
     */
    public void receiveWeekCandleData(CandleData[] pData) {
        if (pData != null) {
            m_pRegionManager.SetWeekCandleData(pData);
            invalidate();
        }
    }

    public void receiveMonthCandleData(CandleData[] pData) {
        if (pData != null) {
            m_pRegionManager.SetMonthCandleData(pData);
            invalidate();
        }
    }

    public void receiveMinuteCandleData(CandleData[] pData) {
        if (pData != null) {
            m_pRegionManager.SetMinuteCandleData(pData);
            invalidate();
        }
    }

    public void receiveDayCandleData(CandleData[] pData) {
        if (pData != null) {
            m_pRegionManager.SetDayCandleData(pData);
            invalidate();
        }
    }

    /**
     * Clears those extra sets without redrawing.
     */
    public void clearExtraCandleData() {
        m_pRegionManager.SetClearCandlerData();
    }

    /**
     * pData must not be null because its length is read first; an empty array passes through to
     * ChartData.
     */
    public void receiveCandleData(CandleData[] pData) { //여기서, Data 를 세팅해 준다.
        int nCnt = pData.length;

        // The period is sent before the data so that the regions compute with the current period
        // code.
        m_pRegionManager.SetRealTimePeriod(m_nPeriod); //여기서, Period 를 날려준다.
        m_pChartData.setCandleData(pData, nCnt);
        CandleData[] candle = m_pChartData.GetCandleData();

        if (candle != null) {
            m_pRegionManager.SetCandleData(candle, m_pChartData.getCandleCount());

            invalidate();
        }
    }

    /**
     * Older data goes through setBeforeCandleData and then the update path, not a full
     * SetCandleData; pData must not be null.
     */
    public void receiveBeforeCandleData(CandleData[] pData) {
        int nCnt = pData.length;
        m_pChartData.setBeforeCandleData(pData, nCnt);
        CandleData[] candle = m_pChartData.GetCandleData();

        if (candle != null) {
            m_pRegionManager.SetUpDateCandleData(candle, m_pChartData.getCandleCount());

            invalidate();
        }
    }

    /**
     * These forward base, close, upper and lower limit prices to the main region and need
     * m_mainRegion set.
     */
    public void setBasicPrice(float fBasePrice, float fClosePrice) {
        m_mainRegion.setBasicPrice(fBasePrice, fClosePrice);
    }

    public void setBasicPrice(float fBasePrice, float fClosePrice, char stock_type) {
        m_mainRegion.setBasicPrice(fBasePrice, fClosePrice, stock_type);
    }

    /**
     * The main region draws these limits; no redraw is requested here.
     */
    public void setUpperLowerPrice(float fUpperPrice, float fLowerPrice) {
        m_mainRegion.setUpperLowerPrice(fUpperPrice, fLowerPrice);
    }

    /**
     * Scrolling is blocked while an overlay mode is on, because the finger is then moving the
     * overlay.
     */
    public void MoveTouchEvent(float fMove) {
        if (m_bInformationBoard || m_MABox) {
            return;
        }

        m_pRegionManager.MoveTouchEvent(fMove);

        if (m_ChartEvent != null) {
            // The listener fires on each drag event that leaves the base start index at 0, so
            // continued dragging at that edge reports it repeatedly.
            if (m_mainRegion.GetBaseSIndex() == 0) {
                m_ChartEvent.ChartScrollingEnd();
            }
        }
        invalidate();
    }

    /**
     * A positive value means the fingers moved closer; the RegionManager turns it into a zoom
     * step.
     */
    public void MultiTouchEvent(double fMove) {
        if (m_bInformationBoard || m_MABox) {
            return;
        }

        m_pRegionManager.MultiTouchEvent(fMove);

        invalidate();
    }

    /**
     * Always stores the position and redraws; only drawMAAutoBox decides whether the box is shown.
     */
    public void MoveMAAutoBoxEvent(float _fx, float _fy) {
        m_fPressBoxX = _fx;
        m_fPressBoxY = _fy;

        invalidate();
    }

    /**
     * Outside board mode the call is ignored, which is why release can call it with -1 in any
     * mode.
     */
    public void MoveCrossEvent(float _fx, float _fy) {
        if (m_bInformationBoard) {
            m_fPressX = _fx;
            m_fPressY = _fy;

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background fill comes first so that each frame starts clean before the regions draw.
        canvas.drawColor(m_backgroundColor);

        DrawChart(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Size setup runs once; later layout passes, including size changes, keep the first text
        // size and bounds.
        super.onLayout(changed, left, top, right, bottom);

        if (init)
            return;

        // right × bottom are parent coordinates, so this is the view area only when left and top
        // are 0.
        int nLength = right * bottom;

        if (nLength <= 140000) {

            m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(10);
        } else if (nLength <= 1000000) {

            m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
        } else {
            m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(18);

        }

        m_paintGreen.setTextSize(m_pixel);
        m_paintBlack.setTextSize(m_pixel);

        m_paintMA5.setTextSize(m_pixel);
        m_paintMA4.setTextSize(m_pixel);
        m_paintMA3.setTextSize(m_pixel);
        m_paintMA2.setTextSize(m_pixel);
        m_paintMA1.setTextSize(m_pixel);
        m_paintLower.setTextSize(m_pixel);
        m_paintUpper.setTextSize(m_pixel);

        m_paintInLine.setTextSize(m_pixel);
        m_paintOutLine.setTextSize(m_pixel);

        m_paintText.setTextSize(m_pixel);
        m_paintVolumText.setTextSize(m_pixel);

        m_pRegionManager.SetInitRect(new Rect(getLeft(), getTop(), getRight(), getBottom()));

        // Thresholds: up to 140000 px² gives 10 pt, up to 1000000 gives 15 pt, and above that 18
        // pt; 720 × 1280 = 921600 gives 15 pt.
        init = true;
    }

    /**
     * Stored both in the shared ChartIndex that new regions are built with and in the regions
     * already managed.
     */
    public void SetIndicatorIndex(String strKey, float[] arTempData) {
        m_chartIndex.SetIndicatorIndex(strKey, arTempData);

        m_pRegionManager.SetIndicatorIndex(strKey, arTempData);
    }

    /**
     * Only the ChartIndex is updated; the RegionManager is not told here.
     */
    public void SetIndicatorOption(String strKey, int nOptionIndex) {
        m_chartIndex.SetIndicatorOption(strKey, nOptionIndex);
    }

    /**
     * Colors follow the same two paths as SetIndicatorIndex.
     */
    public void SetIndicatorColor(String strKey, int[] arTempData) {
        m_chartIndex.SetIndicatorColor(strKey, arTempData);

        m_pRegionManager.SetIndicatorColor(strKey, arTempData);
    }

    /**
     * Passes the line start data to the RegionManager and redraws.
     */
    public void SetIndicatorChartLine(ChartStartData sData) {
        m_pRegionManager.SetLineStartData(sData);

        invalidate();
    }

    /**
     * The RegionManager gets the same listener, so it can send events of its own.
     */
    public void setChartEventListener(ChartEventDelivery event) {
        m_ChartEvent = event;
        m_pRegionManager.setChartEventListener(m_ChartEvent);
    }

    /**
     * Read by the touch listener on every event.
     */
    public void SetTouchable(boolean bTouch) {
        m_bTouch = bTouch;
    }

    /**
     * Resolves the resource through this view's Resources.
     */
    public Drawable GetDrawable(int nResID) {
        return getResources().getDrawable(nResID);
    }

    public int[] GetIndicatorColor(String strKey) {
        return m_chartIndex.GetIndicatorColor(strKey);
    }

    public void ReceiveData(byte[] arData) {
    }

    /**
     * Scans the main region for an indicator with id "40"; unlike checkLineIndicator it needs
     * m_mainRegion set.
     */
    public boolean checkSiganlIndicator() {

        int nSize = m_mainRegion.getIndicatorMapSize();

        String strIndicatorType = null;
        for (int i = 0; i < nSize; i++) {
            IndicatorBase indicator = m_mainRegion.getIndicatorMapItem(i);

            strIndicatorType = indicator.GetIndicatorId();
            if (strIndicatorType != null) {
                if (strIndicatorType.equals("40"))
                    return true;

            }

        }

        return false;
    }

     /**
      * The same scan for id "54"; a null main region gives false.
      */
     public boolean checkLineIndicator() {

         if(m_mainRegion == null) return false;

         int nSize = m_mainRegion.getIndicatorMapSize();

         String strIndicatorType = null;
         for (int i = 0; i < nSize; i++) {
             IndicatorBase indicator = m_mainRegion.getIndicatorMapItem(i);

             strIndicatorType = indicator.GetIndicatorId();
             if (strIndicatorType != null) {
                 if (strIndicatorType.equals("54"))
                         return true;
             }
         }

        return false;
    }

    /**
     * Returns the name held by ChartData.
     */
    public String GetName(){
        return m_pChartData.GetName();
    }

    // 고급매매기법 지표를 메인 영역에 추가한다.
    public void addIndicator(String indicator) {
        // "46" is added under key 16. Every other name maps to its own key in the 6-28 range. "58"
        // and "59" both build IndicatorMD under different keys and ids.
        if (indicator.equals("46")) {
            // "46" keeps its own branch, so SetJiSuType below is not reapplied for it.
            int nSettingValue=5;
            IndicatorAutoMA autoMA = new IndicatorAutoMA(m_mainRegion, m_paintRed, m_paintBlue, m_paintText, m_paintGrid, nSettingValue);
            m_mainRegion.AddIndicator(16, autoMA);
        } else {
            IndicatorBase IndicatorAssis = null;
            // An unlisted name ("56" has no class) keeps key 100 and a null indicator, and adds nothing.
            int m_nType = 100;
            if (indicator.equals("40")) {
                m_nType = 10;
                IndicatorAssis = new IndicatorSignal(m_mainRegion, m_paintBlue, m_paintText, m_paintGrid);
            } else if (indicator.equals("41")) {
                m_nType = 11;
                IndicatorAssis = new IndicatorRainBow(m_mainRegion, m_paintGray, m_paintText, m_paintGrid, 20, 1, 40);
            } else if (indicator.equals("42")) {
                m_nType = 12;
                IndicatorAssis = new IndicatorRainBow2(m_mainRegion, m_paintBlue, m_paintText, m_paintGrid, 20, 1, 40);
            } else if (indicator.equals("43")) {
                m_nType = 13;
                IndicatorAssis = new IndicatorDouble(m_mainRegion, m_paintUpper, m_paintLower, m_paintText, m_paintGray, 0);
            } else if (indicator.equals("44")) {
                m_nType = 14;
                IndicatorAssis = new IndicatorDouble(m_mainRegion, m_paintUpper, m_paintLower, m_paintText, m_paintGray, 1);
            } else if (indicator.equals("45")) {
                m_nType = 15;
                IndicatorAssis = new IndicatorDouble(m_mainRegion, m_paintUpper, m_paintLower, m_paintText, m_paintGray, 2);
            } else if (indicator.equals("47")) {
                m_nType = 17;
                IndicatorAssis = new IndicatorSameDirection(m_mainRegion, m_paintBlue, m_paintText, m_paintGrid);
            } else if (indicator.equals("48")) {
                m_nType = 18;
                IndicatorAssis = new IndicatorMAAutoBox(m_mainRegion, m_paintText, m_paintText, m_paintGrid);
            } else if (indicator.equals("50")) {
                m_nType = 20;
                IndicatorAssis = new IndicatorHexagon(m_mainRegion, m_paintText, m_paintText);
            } else if (indicator.equals("51")){
                m_nType = 21;
                IndicatorAssis = new IndicatorForecasting(m_mainRegion, m_paintUpper, m_paintLower, m_paintGray, m_paintText, m_pContext);
            } else if (indicator.equals("52")){
                m_nType = 22;
                IndicatorAssis = new IndicatorMBC(m_mainRegion, m_paintText, m_paintText, m_pContext);
            } else if (indicator.equals("53")){
                m_nType = 23;
                IndicatorAssis = new IndicatorPassNoPass(m_mainRegion, m_paintUpper, m_paintLower,m_paintGray, m_paintText, m_pContext);
            } else if(indicator.equals("54")) {
                m_nType = 24;
                int nSettingValue=5;
                IndicatorAssis = new IndicatorAssistance(m_mainRegion, m_paintRed, m_paintBlue, m_paintText, m_paintGrid, nSettingValue);
            }else if(indicator.equals("55")) {
                m_nType = 25;
                IndicatorAssis = new IndicatorGreenHoney(m_mainRegion, m_paintText, m_paintText, m_pContext);
            } else if(indicator.equals("57")){
                m_nType = 27;
                IndicatorAssis = new IndicatorSuperCycle(m_mainRegion, m_paintText, m_paintText, m_pContext);
            }else if(indicator.equals("58")) {
                m_nType = 28;
                IndicatorAssis = new IndicatorMD(m_mainRegion, m_paintText, m_paintText, m_pContext);
            }else if(indicator.equals("59")){
                m_nType = 8;
                // the same overlay as "58", under its own id so that removeMainIndicator("59") finds it
                IndicatorAssis = new IndicatorMD(m_mainRegion, m_paintText, m_paintText, m_pContext) {
                    @Override
                    public String GetIndicatorId() {
                        return "59";
                    }
                };
            }else if(indicator.equals("60")){
                m_nType = 7;
                IndicatorAssis = new IndicatorArray(m_mainRegion, m_paintText, m_paintText, m_pContext);

            }else if(indicator.equals("61")){
                m_nType = 6;
                IndicatorAssis = new IndicatorSiga(m_mainRegion, m_paintText, m_paintText, m_pContext);
            }
            // Unlisted names keep a null indicator and are not added.
            if (IndicatorAssis != null)
                m_mainRegion.AddIndicator(m_nType, IndicatorAssis);
            // Index mode is reapplied after each add so the new overlay uses the same number mode
            // as the rest of the chart.
            m_pRegionManager.SetJiSuType(m_bIndex);
        }

        // The candles are re-sent with the main region's base start and end indexes so the new
        // overlay computes at once and the visible range stays where it was.
        CandleData[] pCandleData = m_pChartData.GetCandleData();
        int count = m_pChartData.getCandleCount();
        if (pCandleData != null) {
            m_pRegionManager.SetCandleData(pCandleData, count,
                    m_mainRegion.GetBaseSIndex(), m_mainRegion.GetBaseEIndex());
        }

        invalidate();
    }

}
