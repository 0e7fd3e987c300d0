/*
 * Connects a chart form's AxAIChartView, period buttons, minute and tick combos and a row of
 * indicator toggle buttons, and stores their state per chart view in axRepository. The view code
 * comes from ChartSaveKey.getSaveView() and is one of "P", "C", "J" or "T". Construction registers
 * the instance as the form listener and runs initialize. That builds the button strip, then
 * restores the settings, the cross state and the period, and ends in setPeriodButton, which
 * requests chart data; after that it restores the 19 option states. Later, period and cross clicks
 * arrive through m_objectListener and script commands arrive through onRecv code 4; both change
 * m_nChartPeriod and the m_nChartOption fields. Most option changes end with
 * setChartButtons(makeOptionCode()) so the stored tab-separated code follows the fields.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.custom.chart.data.ChartSaveKey;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxAIChartView;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axImageView;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

/**
 * Implements piAxisFormListener so the form can deliver command messages to onRecv; the
 * constructor installs it through m_Interface.m_Listener.
 */
public class ChartView implements piAxisFormListener {
    private String TAG = ChartView.class.getName();

    private Context m_pContext = null;
    /**
     * Gateway to the form: all widget lookups, scripts, view creation and messages go through its
     * m_FormInterface.
     */
    private AxisFormInterface m_Interface = null;
    /**
     * The minute and tick combos and their arrow images are reset to the unselected look on every
     * setPeriodButton call. They are highlighted only when the period falls in the 101–190 or the
     * 201–290 group.
     */
    private axCombo m_btnMinute;
    private axCombo m_btnTick;
    private axImageView m_imageMinute;
    private axImageView m_imageTick;
    private axImageView m_ivScrollLeft;
    private axImageView m_ivScrollRight;

    /**
     * Target of every indicator add/remove call and data request; setFree sets it to null.
     */
    AxAIChartView m_pChartView;
    /**
     * Period buttons: 01, 02 and 03 select periods 0, 1 and 2, and 04 selects 290, the same code
     * the tick combo gives for "90".
     */
    axButton m_btnChart01;
    axButton m_btnChart02;
    axButton m_btnChart03;
    axButton m_btnChart04;
    /**
     * etCode supplies the code passed to the data requests. etGbn selects the request path: "1"
     * uses lu_requestFutrueTR, "2" uses lu_requestAbroadTR, and anything else, including null,
     * uses lu_requestTR.
     */
    private axEdit m_etCode;
    private axEdit m_etGbn;

    /**
     * Cross toggle button; its image shows m_bCross, which mirrors the value stored for the
     * current view.
     */
    axButton m_btnChart08;
    boolean m_bCross;

    /**
     * Current period code: 0, 1 or 2 for the first three buttons, 101–190 for the minute combo and
     * 201–290 for the tick combo. It stays -1 until setSettings loads the stored value, so the
     * first click on a period button never counts as a repeat. Tests such as ">= 201" treat the
     * whole tick group as one case.
     */
    int m_nChartPeriod = -1;

    /**
     * Each option field holds the state index of one toolbar button. setChartIndicator cycles it,
     * the matching setChartNN applies it, and makeOptionCode serialises all 19 in field order.
     * Options 1, 2 and 3 and option 6 have more than two states; the rest alternate between 0 and
     * 1.
     */
    private int m_nChartOption1 = 0; //신호등
    private int m_nChartOption2 = 0;
    private int m_nChartOption3 = 0;
    private int m_nChartOption4 = 0;
    private int m_nChartOption5 = 0;
    private int m_nChartOption6 = 0; //MA Auto Box
    private int m_nChartOption7 = 0; //주간캔들
    private int m_nChartOption8 = 0; //포캐스팅
    private int m_nChartOption9 = 0; //MBC
    private int m_nChartOption10 = 0;
    private int m_nChartOption11 = 0;
    private int m_nChartOption12 = 0;
    private int m_nChartOption13 = 0;
    private int m_nChartOption14 = 0;
    private int m_nChartOption15 = 0; //월일동
    private int m_nChartOption16 = 0;
    private int m_nChartOption17 = 0;
    private int m_nChartOption18 = 0; //배열매매
    private int m_nChartOption19 = 0;

    /**
     * Layout sizes are converted from design units by AxisLayout once, when the instance is
     * created.
     */
    private final int SCROLL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int SCROLL_WIDTH_SMALL = (int) AxisLayout.sharedLayout().convertToWidth(510);
    private final int SCROLL_TOP = (int) AxisLayout.sharedLayout().convertToHeight(185);
    private final int SCROLL_TOP_CURRENT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int SCROLL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(5);
    private final int SCROLL_LEFT_CURRENT = (int) AxisLayout.sharedLayout().convertToWidth(5);

    private final int SCROLL_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(835);
    private final int SCROLL_TOP_LAND = (int) AxisLayout.sharedLayout().convertToHeight(65);
    private final int SCROLL_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int SCROLL_HEIGHT_LAND = (int) AxisLayout.sharedLayout().convertToHeight(60);

    private final int BUTTON_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(835);
    private final int BUTTON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(510);
    private final int BUTTON_WIDTH_4 = (int) AxisLayout.sharedLayout().convertToWidth(700);
    private final int BUTTON_WIDTH_5 = (int) AxisLayout.sharedLayout().convertToWidth(950);
    private final int BUTTON_WIDTH_6 = (int) AxisLayout.sharedLayout().convertToWidth(1100);
    private final int BUTTON_HEIGHT_LAND = (int) AxisLayout.sharedLayout().convertToHeight(55);
    private final int BUTTON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(55);
    /**
     * Per-item width plus margin is used to size the strip when the item count has no fixed width:
     * 12 items give SCROLL_LEFT + 12 × (BUTTON_ITEM_WIDTH + BUTTON_MARGIN) pixels after
     * conversion.
     */
    private final int BUTTON_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(64);
    private final int BUTTON_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(3);

    /**
     * Only one of the two hosts is created by setButtons: the LinearLayout for up to three items,
     * otherwise the HorizontalScrollView. m_pScrollViewKey is the id createView returned for that
     * host; attachForm, closeView and trigger all use it.
     */
    private HorizontalScrollView m_pScrollView = null;
    private LinearLayout m_pLinearView = null;
    private int m_pScrollViewKey;
    /**
     * Name of the form attached into the host view to draw the indicator buttons.
     */
    private final String BUTTON_ICON_VIEW = "AI030001";
    private final String IMAGE_MINTICK_DN = "btn_mintickarrow_dn.png";
    private final String IMAGE_MINTICK = "btn_mintickarrow.png";

    /**
     * Sets the listener fields before initialize, so form messages raised while initialising
     * already reach this instance; initialize expects the form objects it looks up to exist.
     */
    public ChartView(Context pContext, AxisFormInterface pInterface) {
        m_pContext = pContext;
        m_Interface = pInterface;

        m_Interface.m_Listener = this;
        m_Interface.setListener("RUNMETHOD_LISTENER");
        initialize();
    }

    /**
     * Returns the stored option code when it splits into exactly 19 tab-separated fields.
     * Otherwise it builds one from the current fields and stores it; on a first run those fields
     * are all 0, which gives nineteen "0" fields, each followed by a tab. An 18-field value is
     * discarded the same way as a missing one.
     */
    private String getChartButtons() {
        String strButton = ChartSaveKey.getChartButtonKey();

        if (strButton != null) {
            // split drops trailing empty strings, so a code ending in a tab, as makeOptionCode
            // builds it, yields exactly 19 parts.
            String[] strValue = strButton.split("\t");
            if (strValue.length != 19) {
                strButton = null;
            }
        }

        if (strButton == null) {
            strButton = makeOptionCode();
            setChartButtons(strButton);
        }
        return strButton;
    }

    /**
     * Reads the cross flag stored for view code P, C, J or T. When the key is missing it stores
     * "N" but still returns null, which setSettings treats as off. An unknown code returns null
     * and writes nothing; a null code throws NullPointerException, because a switch on a null
     * String does.
     */
    private String getCross(String strView) {
        String strValue = null;
        switch (strView) {
            case "P":
                strValue = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS");
                if (strValue == null) {
                    axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS", "N");
                }
                break;

            case "C":
                strValue = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT");
                if (strValue == null) {
                    axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT", "N");
                }
                break;

            case "J":
                strValue = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU");
                if (strValue == null) {
                    axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU", "N");
                }
                break;

            case "T":
                strValue = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE");
                if (strValue == null) {
                    axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE", "N");
                }
                break;
        }
        return strValue;
    }

    /**
     * Order matters: the chart is fetched and linked first, the buttons and combos must exist
     * before setSettings, whose setPeriodButton changes their images, and initializeChartButtons
     * runs last because setChart01 and setTrfficTR read the period that setSettings loads.
     */
    private void initialize() {
        m_pChartView = (AxAIChartView) m_Interface.m_FormInterface.getObject("AIChart");
        m_pChartView.setParentChartView(this);

        m_etCode = (axEdit) m_Interface.m_FormInterface.getObject("etCode");
        m_etGbn = (axEdit) m_Interface.m_FormInterface.getObject("etGbn");

        m_btnChart01 = (axButton) m_Interface.m_FormInterface.getObject("btnChart01");
        m_btnChart02 = (axButton) m_Interface.m_FormInterface.getObject("btnChart02");
        m_btnChart03 = (axButton) m_Interface.m_FormInterface.getObject("btnChart03");
        m_btnChart04 = (axButton) m_Interface.m_FormInterface.getObject("btnChart04");

        m_btnChart08 = (axButton) m_Interface.m_FormInterface.getObject("btnChart08");

        m_btnMinute = (axCombo) m_Interface.m_FormInterface.getObject("cbMinute");
        m_btnTick = (axCombo) m_Interface.m_FormInterface.getObject("cbTick");
        m_imageMinute = (axImageView) m_Interface.m_FormInterface.getObject("iv_min_arrow");
        m_imageTick = (axImageView) m_Interface.m_FormInterface.getObject("iv_tick_arrow");

        // Only these five buttons use m_objectListener; combo selections arrive later as
        // refreshMinuteChart or refreshTickChart commands in onRecv.
        m_btnChart01.setOnObjectEventListener(m_objectListener);
        m_btnChart02.setOnObjectEventListener(m_objectListener);
        m_btnChart03.setOnObjectEventListener(m_objectListener);
        m_btnChart04.setOnObjectEventListener(m_objectListener);
        m_btnChart08.setOnObjectEventListener(m_objectListener);

        setButtons();

        setSettings();

        initializeChartButtons();
    }

    /**
     * Parses the 19 stored fields into the option fields in index order; Integer.valueOf throws
     * NumberFormatException on a non-numeric field. The options are then applied to the chart, the
     * candle flags are set, and the code is stored again.
     */
    private void initializeChartButtons() {
        String strButtons = getChartButtons();
        String[] strValue = strButtons.split("\t");

        m_nChartOption1 = Integer.valueOf(strValue[0]);
        m_nChartOption2 = Integer.valueOf(strValue[1]);
        m_nChartOption3 = Integer.valueOf(strValue[2]);
        m_nChartOption4 = Integer.valueOf(strValue[3]);
        m_nChartOption5 = Integer.valueOf(strValue[4]);
        m_nChartOption6 = Integer.valueOf(strValue[5]);
        m_nChartOption7 = Integer.valueOf(strValue[6]);
        m_nChartOption8 = Integer.valueOf(strValue[7]);
        m_nChartOption9 = Integer.valueOf(strValue[8]);
        m_nChartOption10 = Integer.valueOf(strValue[9]);
        m_nChartOption11 = Integer.valueOf(strValue[10]);
        m_nChartOption12 = Integer.valueOf(strValue[11]);
        m_nChartOption13 = Integer.valueOf(strValue[12]);
        m_nChartOption14 = Integer.valueOf(strValue[13]);
        m_nChartOption15 = Integer.valueOf(strValue[14]);
        m_nChartOption16 = Integer.valueOf(strValue[15]);
        m_nChartOption17 = Integer.valueOf(strValue[16]);
        m_nChartOption18 = Integer.valueOf(strValue[17]);
        m_nChartOption19 = Integer.valueOf(strValue[18]);

        setChart01();
        setChart02();
        setChart03();
        setChart04();
        setChart05();
        setChart06();
        setChart07();
        setChart08();
        setChart09();
        setChart10();
        setChart11();
        setChart12();
        setChart13();
        setChart14();
        setChart15();
        setChart16();
        setChart17();
        setChart18();
        setChart19();

        // setTrfficTR can lower option 1 from 2 to 0 when the period is below 201, so it runs
        // before the code is rebuilt.
        setTrfficTR();

        // Re-serialises after the apply step so the stored code includes any state the apply step
        // changed.
        strButtons = makeOptionCode();
        setChartButtons(strButtons);
    }

    /**
     * Issues the data request for the current code, using the path chosen by etGbn. For "1" and
     * "2", option 16 is first switched from 1 to 0 and applied, which turns the long/short change
     * indicator off before the request.
     */
    private void restartChartTR() {
        String strGbn = m_etGbn.lu_getdata();
        if (strGbn != null && strGbn.equals("1")) {
            if (m_nChartOption16 == 1) {
                m_nChartOption16 = 0;
                setChart16();
            }
            m_pChartView.lu_requestFutrueTR(m_etCode.getData());
        } else if (strGbn != null && strGbn.equals("2")) {
            if (m_nChartOption16 == 1) {
                m_nChartOption16 = 0;
                setChart16();
            }
            m_pChartView.lu_requestAbroadTR(m_etCode.getData());
        } else {
            m_pChartView.lu_requestTR(m_etCode.getData());
        }
    }

    /**
     * Exactly "Y" passes false to setChangeChartColor and stores "Y". Any other value, null
     * included, passes true and stores "N".
     */
    private void setBackColor(String strSetting) {
        if (strSetting == null || !strSetting.equals("Y")) {
            m_pChartView.setChangeChartColor(true);
            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR", "N");
        } else {
            m_pChartView.setChangeChartColor(false);
            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR", "Y");
        }
    }

    /**
     * Creates and attaches the host view for the indicator button form. Size and margins depend on
     * the push value CHART_VIEW_GBN: "L" uses the landscape constants, "C" and "T" a fixed width
     * with the current-view margins, and "J" or anything else full width. The content width
     * depends on the number of labels in strOption; with the present list that number is 12.
     */
    private void setButtons() {
        String strButton = MainActivity.getMainInterface().getPushData("CHART_VIEW_GBN");
        String strOption = "신호등|시가|물결|장단수급|더블차트|합격여부|이평박스|포캐스팅|MBC|월일동|배열매매|시가매매";
        String[] strValue = strOption.split("\\|");
        int nItemCount = 7;
        if (strValue != null) {
            nItemCount = strValue.length;
        }

        FrameLayout.LayoutParams fpWindow = null;
        Rect rcWindow = null;
        if (strButton != null && strButton.equals("L")) {
            fpWindow = new FrameLayout.LayoutParams(SCROLL_WIDTH_LAND, SCROLL_HEIGHT_LAND);
            fpWindow.leftMargin = SCROLL_LEFT;
            fpWindow.topMargin = SCROLL_TOP_LAND;

            // Landscape: 6 or 7 items use the fixed landscape width; any other count, including
            // 12, is sized per item. BUTTON_HEIGHT and BUTTON_HEIGHT_LAND convert the same design
            // value.
            if (nItemCount == 6 || nItemCount == 7) {
                rcWindow = new Rect(0, 0, BUTTON_WIDTH_LAND, BUTTON_HEIGHT_LAND);
            } else {
                int nWidth = SCROLL_LEFT + ((BUTTON_ITEM_WIDTH + BUTTON_MARGIN) * nItemCount);
                rcWindow = new Rect(0, 0, nWidth, BUTTON_HEIGHT);
            }

            m_pScrollView = new HorizontalScrollView(m_pContext);
        } else {
            if ("C".equals(strButton) || "T".equals(strButton)) {
                fpWindow = new FrameLayout.LayoutParams(SCROLL_WIDTH, SCROLL_HEIGHT);
                fpWindow.leftMargin = SCROLL_LEFT_CURRENT;
                fpWindow.topMargin = SCROLL_TOP_CURRENT;
            } else if ("J".equals(strButton)) {
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the strip fills the parent's
                // width.
                fpWindow = new FrameLayout.LayoutParams(-1, SCROLL_HEIGHT);
                fpWindow.leftMargin = SCROLL_LEFT_CURRENT;
                fpWindow.topMargin = SCROLL_TOP_CURRENT;
            } else {
                fpWindow = new FrameLayout.LayoutParams(-1, SCROLL_HEIGHT);
                fpWindow.leftMargin = SCROLL_LEFT;
                fpWindow.topMargin = SCROLL_TOP;
            }
            fpWindow.rightMargin = 0;

            // Picks the content rectangle from the item count. 0–3 items fit without scrolling, so
            // a plain LinearLayout is attached and the method returns early. In that case
            // m_pScrollView stays null and setFree closes m_pLinearView instead.
            switch (nItemCount) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // few buttons fit without scrolling
                    fpWindow.width = SCROLL_WIDTH_SMALL;
                    m_pLinearView = new LinearLayout(m_pContext);
                    m_pLinearView.setBackgroundColor(Color.TRANSPARENT);
                    m_pLinearView.setLayoutParams(fpWindow);
                    rcWindow = new Rect(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT);

                    // The host is added to the form view, then registered with createView to get
                    // its key, and the button form is attached into that key.
                    ViewGroup pFrameView = (ViewGroup) m_Interface.m_FormInterface.getFormView();
                    pFrameView.addView(m_pLinearView);
                    m_pScrollViewKey = m_Interface.m_FormInterface.createView(rcWindow, m_pLinearView);
                    m_Interface.m_FormInterface.attachForm(m_pScrollViewKey, BUTTON_ICON_VIEW);
                    return;

                case 4:
                    rcWindow = new Rect(0, 0, BUTTON_WIDTH_4, BUTTON_HEIGHT);
                    break;

                case 5:
                    rcWindow = new Rect(0, 0, BUTTON_WIDTH_5, BUTTON_HEIGHT);
                    break;

                // 6 or 7 items reuse the four-item width; counts of 8 or more, such as 12, fall to
                // default and are sized per item.
                case 6:
                case 7:
                    rcWindow = new Rect(0, 0, BUTTON_WIDTH_4, BUTTON_HEIGHT);
                    break;

                default:
                    int nWidth = SCROLL_LEFT + ((BUTTON_ITEM_WIDTH + BUTTON_MARGIN) * nItemCount);
                    rcWindow = new Rect(0, 0, nWidth, BUTTON_HEIGHT);
                    break;
            }

            m_pScrollView = new HorizontalScrollView(m_pContext);
        }

        // Both branches above leave m_pScrollView set, so the attach steps below run for landscape
        // and for more than three items.
        m_pScrollView.setBackgroundColor(Color.TRANSPARENT);
        m_pScrollView.setLayoutParams(fpWindow);
        ViewGroup pFrameView = (ViewGroup) m_Interface.m_FormInterface.getFormView();
        pFrameView.addView(m_pScrollView);
        m_pScrollViewKey = m_Interface.m_FormInterface.createView(rcWindow, m_pScrollView);
        m_Interface.m_FormInterface.attachForm(m_pScrollViewKey, BUTTON_ICON_VIEW);

        if (m_pScrollView != null) {
            m_pScrollView.setVerticalScrollBarEnabled(false);
            m_pScrollView.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * Option 1 controls indicator "40". In the tick group it has three states: 0 removes it, 1
     * adds it with the tick setting false, and 2 sets the tick setting true, adding the indicator
     * only if checkSiganl reports it missing. Below 201, only 0 and 1 do anything; state 2 is
     * reset to 0 by setTrfficTR.
     */
    private void setChart01() {
        if (m_nChartPeriod >= 201) {
            switch (m_nChartOption1) {
                case 0:
                    m_pChartView.setRemoveMainIndicator("40");//signalcandle
                    break;

                case 1:
                    m_pChartView.setAddIndicator("40");
                    m_pChartView.setChangeSignalIndicatorTickSetting(false);
                    break;

                case 2:
                    if (!m_pChartView.checkSiganl()) {
                        m_pChartView.setAddIndicator("40");
                    }
                    m_pChartView.setChangeSignalIndicatorTickSetting(true);
                    break;
            }
        } else {
            switch (m_nChartOption1) {
                case 0:
                    m_pChartView.setRemoveMainIndicator("40");//signalcandle
                    break;

                case 1:
                    m_pChartView.setAddIndicator("40");
                    break;
            }
        }
    }

    /**
     * Three states stepped 0→1→2→0: 1 adds "41", 2 swaps "41" for "42", and 0 removes "42", so
     * each step removes what the previous state added. A non-zero state also sends the triple {20,
     * 1, 40}, changed by period: 0 gives {120, 1, 120}, 1 gives {26, 1, 26} and 2 gives {24, 1,
     * 48}; other periods keep the default.
     */
    private void setChart02() {
        switch (m_nChartOption2) {
            case 0:
                m_pChartView.setRemoveMainIndicator("42");
                break;

            case 1:
                m_pChartView.setAddIndicator("41");
                break;

            case 2:
                m_pChartView.setRemoveMainIndicator("41");
                m_pChartView.setAddIndicator("42");
                break;
        }

        if (m_nChartOption2 != 0) {
            float[] fPrice = {20, 1, 40};
            switch (m_nChartPeriod) {
                case 0:
                    fPrice[0] = 120;
                    fPrice[2] = 120;
                    break;

                case 1:
                    fPrice[0] = 26;
                    fPrice[2] = 26;
                    break;

                case 2:
                    fPrice[0] = 24;
                    fPrice[2] = 48;
                    break;
            }
            m_pChartView.clickSetIndicatorIndex(fPrice);
        }
    }

    /**
     * Four states, stepped in the same chain: 1 adds "43", 2 swaps it for "44", 3 swaps that for
     * "45", and 0 removes "45". A state restored from storage runs only its own step; for example
     * 3 removes "44" and adds "45".
     */
    private void setChart03() {
        switch (m_nChartOption3) {
            case 0:
                m_pChartView.setRemoveMainIndicator("45");
                break;

            case 1:
                m_pChartView.setAddIndicator("43");
                break;

            case 2:
                m_pChartView.setRemoveMainIndicator("43");
                m_pChartView.setAddIndicator("44");
                break;

            case 3:
                m_pChartView.setRemoveMainIndicator("44");
                m_pChartView.setAddIndicator("45");
                break;
        }
    }

    /**
     * Two-state toggle: 0 removes indicator "46" and 1 adds it. Options 5, 7–15, 17, 18 and 19
     * follow the same pattern with their own ids.
     */
    private void setChart04() {
        switch (m_nChartOption4) {
            case 0:
                m_pChartView.setRemoveMainIndicator("46");
                break;

            case 1:
                m_pChartView.setAddIndicator("46");
                break;
        }
    }

    private void setChart05() {
        switch (m_nChartOption5) {
            case 0:
                m_pChartView.setRemoveMainIndicator("47");
                break;

            case 1:
                m_pChartView.setAddIndicator("47");
                break;
        }
    }

    /**
     * State 0 removes "48" and switches the auto box off. State 1 adds it with mode 0. States 2
     * and 3 remove and re-add "48", so the indicator is rebuilt, and pass mode 1 or 2.
     */
    private void setChart06() {
        switch (m_nChartOption6) {
            case 0:
                m_pChartView.setRemoveMainIndicator("48");//autobox
                m_pChartView.setClickBtnMAAutoBoxEvent(false, 0);
                break;

            case 1:
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 0);
                break;

            case 2:
                m_pChartView.setRemoveMainIndicator("48");
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 1);
                break;

            case 3:
                m_pChartView.setRemoveMainIndicator("48");
                m_pChartView.setAddIndicator("48");
                m_pChartView.setClickBtnMAAutoBoxEvent(true, 2);
                break;
        }
    }

    /**
     * Besides the indicator, option 7 on period 0 makes setTrfficTR ask the chart for week and
     * month candles.
     */
    private void setChart07() {
        switch (m_nChartOption7) {
            case 0:
                m_pChartView.setRemoveMainIndicator("50");// week candle
                break;

            case 1:
                m_pChartView.setAddIndicator("50");
                break;
        }
    }

    /**
     * Option 8 on a 101–190 period makes setTrfficTR ask the chart for day candles.
     */
    private void setChart08() {
        switch (m_nChartOption8) {
            case 0:
                m_pChartView.setRemoveMainIndicator("51");
                break;

            case 1:
                m_pChartView.setAddIndicator("51");
                break;
        }
    }

    private void setChart09() {
        switch (m_nChartOption9) {
            case 0:
                m_pChartView.setRemoveMainIndicator("52");// mbc
                break;

            case 1:
                m_pChartView.setAddIndicator("52");
                break;
        }
    }

    private void setChart10() {
        switch (m_nChartOption10) {
            case 0:
                m_pChartView.setRemoveMainIndicator("53");
                break;

            case 1:
                m_pChartView.setAddIndicator("53");
                break;
        }
    }

    private void setChart11() {
        switch (m_nChartOption11) {
            case 0:
                m_pChartView.setRemoveMainIndicator("54");
                break;

            case 1:
                m_pChartView.setAddIndicator("54");
                break;
        }
    }

    private void setChart12() {
        switch (m_nChartOption12) {
            case 0:
                m_pChartView.setRemoveMainIndicator("55");
                break;

            case 1:
                m_pChartView.setAddIndicator("55");
                break;
        }
    }

    private void setChart13() {
        switch (m_nChartOption13) {
            case 0:
                m_pChartView.setRemoveMainIndicator("56");
                break;

            case 1:
                m_pChartView.setAddIndicator("56");
                break;
        }
    }

    private void setChart14() {
        switch (m_nChartOption14) {
            case 0:
                m_pChartView.setRemoveMainIndicator("57");
                break;

            case 1:
                m_pChartView.setAddIndicator("57");
                break;
        }
    }

    /**
     * Option 15 on period 0 makes setTrfficTR ask the chart for month candles.
     */
    private void setChart15() {
        switch (m_nChartOption15) {
            case 0:
                m_pChartView.setRemoveMainIndicator("58");// wdong
                break;

            case 1:
                m_pChartView.setAddIndicator("58");
                break;
        }
    }

    /**
     * Unlike the others, this option has no indicator id; it switches setLongShortChangeIndicator,
     * and state 2 changes nothing. restartChartTR and setPeriodButton force it from 1 to 0 for
     * etGbn "1" or "2".
     */
    private void setChart16() {
        switch (m_nChartOption16) {
            case 0:
                m_pChartView.setLongShortChangeIndicator(false);
                break;

            case 1:
                m_pChartView.setLongShortChangeIndicator(true);
                break;

            case 2:
                break;
        }
    }

    private void setChart17() {
        switch (m_nChartOption17) {
            case 0:
                m_pChartView.setRemoveMainIndicator("59");
                break;

            case 1:
                m_pChartView.setAddIndicator("59");
                break;
        }
    }

    /**
     * Options 18 and 19 can only be switched on by setChartIndicator when the period is 290.
     */
    private void setChart18() {
        switch (m_nChartOption18) {
            case 0:
                m_pChartView.setRemoveMainIndicator("60");// normalarray
                break;

            case 1:
                m_pChartView.setAddIndicator("60");
                break;
        }
    }

    private void setChart19() {
        switch (m_nChartOption19) {
            case 0:
                m_pChartView.setRemoveMainIndicator("61");
                break;

            case 1:
                m_pChartView.setAddIndicator("61");
                break;
        }
    }


    /**
     * Handles the five buttons. A period button that is already selected returns without
     * reloading; otherwise it stores the new period and falls through to setPeriodButton, which
     * reloads the chart. The cross button flips m_bCross, stores it for the current view, swaps
     * the image and notifies the chart without reloading. The other interface methods return fixed
     * defaults.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
        @Override
        public Message OnObject(Message message, Object sender) {
            if (sender == m_btnChart01) {
                if (m_nChartPeriod == 0) {
                    return null;
                } else {
                    m_nChartPeriod = 0;
                }
            } else if (sender == m_btnChart02) {
                if (m_nChartPeriod == 1) {
                    return null;
                } else {
                    m_nChartPeriod = 1;
                }
            } else if (sender == m_btnChart03) {
                if (m_nChartPeriod == 2) {
                    return null;
                } else {
                    m_nChartPeriod = 2;
                }
            } else if (sender == m_btnChart04) {
                // Button 04 selects 290, the last tick code, so it shares the tick branch in
                // setPeriodButton, which also highlights it.
                if (m_nChartPeriod == 290) {
                    return null;
                } else {
                    m_nChartPeriod = 290;
                }
            } else if (sender == m_btnChart08) {
                m_bCross = !m_bCross;

                String strMainView = ChartSaveKey.getSaveView();
                if (m_bCross) {
                    setCross(strMainView, "Y");
                    m_btnChart08.lu_setimage("btn_chart08_dn.png");
                } else {
                    setCross(strMainView, "N");
                    m_btnChart08.lu_setimage("btn_chart08.png");
                }
                m_pChartView.clickBtnCrossEvent(m_bCross);
                return null;
            } else {
                return null;
            }
            setPeriodButton();
            return null;
        }

        @Override
        public int createView(Rect rect, ViewGroup group) {
            return 0;
        }

        @Override
        public void closeView(int id, ViewGroup group) {
        }

        @Override
        public boolean attachForm(int id, String name) {
            return false;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public Object getObject(String id) {
            return null;
        }
    };

    /**
     * Stores the cross flag for view code P, C, J or T, with null stored as "N". Any other view
     * code stores nothing.
     */
    final void setCross(String strView, String strValue) {
        if (strValue == null) {
            strValue = "N";
        }

        switch (strView) {
            case "P":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS", strValue);
                break;

            case "C":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_CURRENT", strValue);
                break;

            case "J":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_JISU", strValue);
                break;

            case "T":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_CROSS_FUTURE", strValue);
                break;
        }
    }

    /**
     * Clears the chart reference and closes whichever host setButtons created, using the saved
     * key. After this the instance must receive no further chart commands, because m_pChartView is
     * null.
     */
    private void setFree() {
        m_pChartView = null;

        if (m_pScrollView != null) {
            m_Interface.m_FormInterface.closeView(m_pScrollViewKey, m_pScrollView);
        }
        if (m_pLinearView != null) {
            m_Interface.m_FormInterface.closeView(m_pScrollViewKey, m_pLinearView);
        }
    }

    /**
     * Stores the period string for the view code, with null stored as "0"; setSettings reads it
     * back through ChartSaveKey.getPeriod.
     */
    private void setPeriod(String strView, String strValue) {
        if (strValue == null) {
            strValue = "0";
        }

        switch (strView) {
            case "P":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD", strValue);
                break;

            case "C":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_CURRENT", strValue);
                break;

            case "J":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_JISU", strValue);
                break;

            case "T":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_FUTURE", strValue);
                break;
        }
    }

    /**
     * Applies m_nChartPeriod to the whole screen. It stores the period, resets every period
     * control to the unselected image and colour, and highlights the selected one. It sends the
     * period code and the indicator triple to the chart, sets the candle flags and requests data.
     * An unmatched value such as -1 leaves everything unselected but still requests data. For
     * example, 130 highlights the minute combo, resets the tick combo and calls
     * clickSetRealTimePeriod(30, false).
     */
    final void setPeriodButton() {
        String strMainView = ChartSaveKey.getSaveView();
        // Stored as a decimal string, for example "130"; setSettings parses it back with
        // Integer.valueOf.
        String strValue = "" + m_nChartPeriod;
        setPeriod(strMainView, strValue);

        // Same default triple and period overrides as setChart02; only periods 0, 1 and 2 change
        // it.
        float[] fPrice = {20, 1, 40};

        m_btnChart01.lu_setimage("btn_chart01.png");
        m_btnChart02.lu_setimage("btn_chart01.png");
        m_btnChart03.lu_setimage("btn_chart01.png");
        m_btnChart04.lu_setimage("btn_chart01.png");

        m_btnMinute.lu_setimage("btn_chart01.png");
        m_btnTick.lu_setimage("btn_chart01.png");

        Drawable bmp = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK);
        m_imageMinute.lu_setImgObj(bmp);
        m_imageTick.lu_setImgObj(bmp);

        m_btnChart01.setTextColor(AxisColor.getARGB(0x77));
        m_btnChart02.setTextColor(AxisColor.getARGB(0x77));
        m_btnChart03.setTextColor(AxisColor.getARGB(0x77));
        m_btnChart04.setTextColor(AxisColor.getARGB(0x77));

        m_btnMinute.setTextColor(AxisColor.getARGB(0x77));
        m_btnTick.setTextColor(AxisColor.getARGB(0x77));

        switch (m_nChartPeriod) {
            case 0:
                fPrice[0] = 120;
                fPrice[2] = 120;

                m_btnChart01.lu_setimage("btn_chart01_dn.png");
                m_btnChart01.setTextColor(AxisColor.getARGB(0x01));

                // A fixed period resets both combo scripts; the minute and tick branches reset
                // only the other combo, so the chosen combo keeps its selection.
                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");

                m_pChartView.clickSetRealTimePeriod(361, false);
                break;

            case 1:
                fPrice[0] = 26;
                fPrice[2] = 26;

                m_btnChart02.lu_setimage("btn_chart01_dn.png");
                m_btnChart02.setTextColor(AxisColor.getARGB(0x01));

                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");

                m_pChartView.clickSetRealTimePeriod(362, false);
                break;

            case 2:
                fPrice[0] = 24;
                fPrice[2] = 48;

                m_btnChart03.lu_setimage("btn_chart01_dn.png");
                m_btnChart03.setTextColor(AxisColor.getARGB(0x01));

                m_Interface.m_FormInterface.runScript("setTickCombo", "");
                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");

                m_pChartView.clickSetRealTimePeriod(363, false);
                break;

            // 분봉
            case 101:
            case 103:
            case 105:
            case 110:
            case 115:
            case 130:
            case 160:
            case 190:
                m_btnMinute.lu_setimage("btn_chart01_dn.png");
                Drawable bmp1 = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK_DN);
                m_imageMinute.lu_setImgObj(bmp1);
                m_btnMinute.setTextColor(AxisColor.getARGB(0x01));

                m_Interface.m_FormInterface.runScript("setTickCombo", "");

                // Minute codes send period − 100: 101 sends 1, 130 sends 30 and 190 sends 90.
                switch (m_nChartPeriod) {
                    case 101:
                        m_pChartView.clickSetRealTimePeriod(1, false);
                        break;

                    case 103:
                        m_pChartView.clickSetRealTimePeriod(3, false);
                        break;

                    case 105:
                        m_pChartView.clickSetRealTimePeriod(5, false);
                        break;

                    case 110:
                        m_pChartView.clickSetRealTimePeriod(10, false);
                        break;

                    case 115:
                        m_pChartView.clickSetRealTimePeriod(15, false);
                        break;

                    case 130:
                        m_pChartView.clickSetRealTimePeriod(30, false);
                        break;

                    case 160:
                        m_pChartView.clickSetRealTimePeriod(60, false);
                        break;

                    case 190:
                        m_pChartView.clickSetRealTimePeriod(90, false);
                        break;
                }
                break;

            // 틱봉
            case 201:
            case 203:
            case 205:
            case 210:
            case 215:
            case 230:
            case 260:
            case 290:
                m_btnTick.lu_setimage("btn_chart01_dn.png");
                Drawable bmp2 = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_MINTICK_DN);
                m_imageTick.lu_setImgObj(bmp2);
                m_btnTick.setTextColor(AxisColor.getARGB(0x01));

                m_Interface.m_FormInterface.runScript("setMinuteCombo", "");

                // Tick codes send period + 165: 201 sends 366, 230 sends 395 and 290 sends 455.
                switch (m_nChartPeriod) {
                    case 201:
                        m_pChartView.clickSetRealTimePeriod(366, false);
                        break;

                    case 203:
                        m_pChartView.clickSetRealTimePeriod(368, false);
                        break;

                    case 205:
                        m_pChartView.clickSetRealTimePeriod(370, false);
                        break;

                    case 210:
                        m_pChartView.clickSetRealTimePeriod(375, false);
                        break;

                    case 215:
                        m_pChartView.clickSetRealTimePeriod(380, false);
                        break;

                    case 230:
                        m_pChartView.clickSetRealTimePeriod(395, false);
                        break;

                    case 260:
                        m_pChartView.clickSetRealTimePeriod(425, false);
                        break;

                    case 290:
                        // 290 is also the code of button 04, so that button is highlighted as
                        // well, when it is visible.
                        if (m_btnChart04.isVisible()) {
                            m_btnChart04.lu_setimage("btn_chart01_dn.png");
                            m_btnChart04.setTextColor(AxisColor.getARGB(0x01));
                        }
                        m_pChartView.clickSetRealTimePeriod(455, false);
                        break;
                }
                break;
        }
        m_pChartView.clickSetIndicatorIndex(fPrice);
        m_pChartView.setChartPeriodTime(m_nChartPeriod);

        // The candle flags are set before the request below is issued.
        setTrfficTR();
        // Same request routing and option 16 reset as restartChartTR.
        String strGbn = m_etGbn.lu_getdata();
        if (strGbn != null && strGbn.equals("1")) {
            if (m_nChartOption16 == 1) {
                m_nChartOption16 = 0;
                setChart16();
            }
            m_pChartView.lu_requestFutrueTR(m_etCode.getData());
        } else if (strGbn != null && strGbn.equals("2")) {
            if (m_nChartOption16 == 1) {
                m_nChartOption16 = 0;
                setChart16();
            }
            m_pChartView.lu_requestAbroadTR(m_etCode.getData());
        } else {
            m_pChartView.lu_requestTR(m_etCode.getData());
        }
    }

    /**
     * Loads and applies background colour and volume, writing "Y" for missing keys and storing the
     * normalised value. It then applies the cross state and period stored for the current view.
     * The final setPeriodButton reloads data, so this runs at start-up and again for the
     * setChartSetting command.
     */
    private void setSettings() {
        String strBackColor = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        String strVolume = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME");

        if (strBackColor == null) {
            setBackColor("Y");
        }

        if (strVolume == null) {
            setVolume("Y");
        }

        // Re-read after the defaults were written, so a first run applies "Y" for both settings,
        // while any stored value other than "Y" becomes "N".
        strBackColor = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        strVolume = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME");

        if (strBackColor == null || !strBackColor.equals("Y")) {
            setBackColor("N");
        } else {
            setBackColor("Y");
        }

        if (strVolume == null || !strVolume.equals("Y")) {
            setVolume("N");
        } else {
            setVolume("Y");
        }

        String strBtnCross = null;
        String strMainView = ChartSaveKey.getSaveView();
        String strValue = ChartSaveKey.getPeriod(strMainView);

        strBtnCross = getCross(strMainView);
        // The cross is switched off by a missing value, an empty value or "N". The chosen state is
        // written back and sent to the chart.
        if (strBtnCross == null || strBtnCross.equals("") || strBtnCross.equals("N")) {
            m_bCross = false;
        } else {
            m_bCross = true;
        }

        if (m_bCross) {
            setCross(strMainView, "Y");
            m_btnChart08.lu_setimage("btn_chart08_dn.png");
            m_pChartView.clickBtnCrossEvent(true);
        } else {
            setCross(strMainView, "N");
            m_btnChart08.lu_setimage("btn_chart08.png");
            m_pChartView.clickBtnCrossEvent(false);
        }

        // A missing or empty stored period selects 0; a non-numeric one throws
        // NumberFormatException.
        if (strValue == null || strValue.equals("")) {
            m_nChartPeriod = 0;
        } else {
            m_nChartPeriod = Integer.valueOf(strValue);
        }

        m_pChartView.setChartPeriodTime(m_nChartPeriod);
        setPeriodButton();
    }

    /**
     * Sets the chart's extra-candle flags and the signal button script from options 1, 7, 8 and 15
     * and the period. In the tick group option 1 is passed to setSignalAddBtn. Below 201, option 1
     * = 1 sets day and month flags for periods 1 and 2; state 2 is invalid there, so it is reset
     * to 0 and reapplied before resetSignalBtn. Apart from month for period 2, this method never
     * turns a flag off.
     */
    private void setTrfficTR() {
        String strData;
        if (m_nChartPeriod >= 201) {
            strData = "" + m_nChartOption1;
            m_Interface.m_FormInterface.runScript("setSignalAddBtn", strData);
        } else {
            if (m_nChartOption1 == 1) {
                // Period 1 requests day and month candles; period 2 requests day candles and turns
                // month candles off.
                if (m_nChartPeriod == 1) { //주
                    m_pChartView.setSendDayCandles(true);
                    m_pChartView.setSendMonthCandles(true);
                } else if (m_nChartPeriod == 2) { //월
                    m_pChartView.setSendDayCandles(true);
                    m_pChartView.setSendMonthCandles(false);
                }
            } else if (m_nChartOption1 == 2) {
                m_nChartOption1 = 0;
                setChart01();
            }
            strData = "" + m_nChartOption1;
            m_Interface.m_FormInterface.runScript("resetSignalBtn", strData);
        }

        if (m_nChartOption7 == 1 && m_nChartPeriod == 0) {
            m_pChartView.setSendWeekCandles(true); //주간
            m_pChartView.setSendMonthCandles(true); //월간캔들
        }

        if (m_nChartOption8 == 1 && m_nChartPeriod >= 101 && m_nChartPeriod <= 190) {
            m_pChartView.setSendDayCandles(true); //일간캔들
        }

        if (m_nChartOption15 == 1 && m_nChartPeriod == 0) {
            m_pChartView.setSendMonthCandles(true);
        }
    }

    /**
     * Exactly "Y" passes true to setChangeIndicator and stores "Y"; anything else, null included,
     * passes false and stores "N".
     */
    private void setVolume(String strSetting) {
        if (strSetting == null || !strSetting.equals("Y")) {
            m_pChartView.setChangeIndicator(false);
            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME", "N");
        } else {
            m_pChartView.setChangeIndicator(true);
            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_VOLUME", "Y");
        }
    }

    /**
     * Wraps id, command and data in an evArgs of three objects inside a message with what = 135,
     * and hands it to the form's OnMessage.
     */
    private void trigger(int nID, String strCommand, String strData) {
        Message msg = new Message();
        msg.what = 135;

        AxisEvents.evArgs evArgs = new AxisEvents.evArgs();
        evArgs.m_countObj = 3;
        evArgs.m_obj = new Object[3];
        evArgs.m_obj[0] = nID;
        evArgs.m_obj[1] = strCommand;
        evArgs.m_obj[2] = strData;
        msg.obj = evArgs;

        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Only sets the field; nothing is applied to the chart or stored until setChart16 or
     * setChartButtons runs.
     */
    public void setChartOption16(int nOption){
        m_nChartOption16 = nOption;
    }

    /**
     * Serialises the 19 options in field order, each followed by a tab. For example, option 1 = 2
     * with the rest 0 gives "2", then a tab, then eighteen "0" fields, each followed by a tab. The
     * order must match the indexes initializeChartButtons reads.
     */
    public String makeOptionCode() {
        String strRet = "";

        strRet += m_nChartOption1 + "\t";
        strRet += m_nChartOption2 + "\t";
        strRet += m_nChartOption3 + "\t";
        strRet += m_nChartOption4 + "\t";
        strRet += m_nChartOption5 + "\t";
        strRet += m_nChartOption6 + "\t";
        strRet += m_nChartOption7 + "\t";
        strRet += m_nChartOption8 + "\t";
        strRet += m_nChartOption9 + "\t";
        strRet += m_nChartOption10 + "\t";
        strRet += m_nChartOption11 + "\t";
        strRet += m_nChartOption12 + "\t";
        strRet += m_nChartOption13 + "\t";
        strRet += m_nChartOption14 + "\t";
        strRet += m_nChartOption15 + "\t";
        strRet += m_nChartOption16 + "\t";
        strRet += m_nChartOption17 + "\t";
        strRet += m_nChartOption18 + "\t";
        strRet += m_nChartOption19 + "\t";

        return strRet;
    }

    /**
     * Form callback: codes 1–3 are ignored, 4 carries a command, and 5 releases the views. For
     * code 4, m_obj[0] is the command name, which must be non-null, and m_obj[1] is its string
     * data; the String cast throws ClassCastException for any other type.
     */
    @Override
    public void onRecv(int nCode, Message msg) {
        switch (nCode) {
            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            case 4:
                AxisEvents.evArgs evArgs = (AxisEvents.evArgs) msg.obj;
                String strData = (String) evArgs.m_obj[1];
                if (evArgs.m_obj[0].equals("setVolume")) {
                    setVolume(strData);
                } else if (evArgs.m_obj[0].equals("setChartBackColor")) {
                    setBackColor(strData);
                } else if (evArgs.m_obj[0].equals("setChartSetting")) {
                    // Full reload: the chart is refreshed, then the settings, cross and period are
                    // re-applied with a new request, and the 19 options are restored from storage.
                    m_pChartView.refreshChart();
                    setSettings();
                    initializeChartButtons();
                }else if (evArgs.m_obj[0].equals("initialChartTR")) {
                    m_pChartView.resetChartCandles();
                    setTrfficTR();
                } else if (evArgs.m_obj[0].equals("refreshMinuteChart")) {
                    axLog.d(TAG,"@@ refreshMinuteChart data :" + strData);
                    // Maps a two-digit value to 100 + value, so "30" becomes 130. "00" returns
                    // with no change. An unlisted value keeps the period, but setPeriodButton
                    // still runs and reloads; a null value throws in the String switch.
                    switch (strData) {
                        case "01":
                            if (m_nChartPeriod != 101) {
                                m_nChartPeriod = 101;
                            }
                            break;
                        case "03":
                            if (m_nChartPeriod != 103) {
                                m_nChartPeriod = 103;
                            }
                            break;
                        case "05":
                            if (m_nChartPeriod != 105) {
                                m_nChartPeriod = 105;
                            }
                            break;
                        case "10":
                            if (m_nChartPeriod != 110) {
                                m_nChartPeriod = 110;
                            }
                            break;
                        case "15":
                            if (m_nChartPeriod != 115) {
                                m_nChartPeriod = 115;
                            }
                            break;
                        case "30":
                            if (m_nChartPeriod != 130) {
                                m_nChartPeriod = 130;
                            }
                            break;
                        case "60":
                            if (m_nChartPeriod != 160) {
                                m_nChartPeriod = 160;
                            }
                            break;
                        case "90":
                            if (m_nChartPeriod != 190) {
                                m_nChartPeriod = 190;
                            }
                            break;
                        case "00":
                            return;
                    }
                    setPeriodButton();
                } else if (evArgs.m_obj[0].equals("refreshTickChart")) {
                    axLog.d(TAG,"@@ refreshTickChart data : " + strData);
                    // Maps to 200 + value, so "90" becomes 290, the code button 04 uses.
                    switch (strData) {
                        case "01":
                            if (m_nChartPeriod != 201) {
                                m_nChartPeriod = 201;
                            }
                            break;
                        case "03":
                            if (m_nChartPeriod != 203) {
                                m_nChartPeriod = 203;
                            }
                            break;
                        case "05":
                            if (m_nChartPeriod != 205) {
                                m_nChartPeriod = 205;
                            }
                            break;
                        case "10":
                            if (m_nChartPeriod != 210) {
                                m_nChartPeriod = 210;
                            }
                            break;
                        case "15":
                            if (m_nChartPeriod != 215) {
                                m_nChartPeriod = 215;
                            }
                            break;
                        case "30":
                            if (m_nChartPeriod != 230) {
                                m_nChartPeriod = 230;
                            }
                            break;
                        case "60":
                            if (m_nChartPeriod != 260) {
                                m_nChartPeriod = 260;
                            }
                            break;
                        case "90":
                            if (m_nChartPeriod != 290) {
                                m_nChartPeriod = 290;
                            }
                            break;
                        case "00":
                            return;
                    }
                    setPeriodButton();
                } else if (evArgs.m_obj[0].equals("clickChart")) {
                    // The data names the toolbar button, "Button1" to "Button19".
                    setChartIndicator(strData);
                }
                break;

            case 5:
                setFree();
                break;
        }
    }

    /**
     * Advances the state of the named button, applies it, and stores the code. Gated buttons check
     * the period, the etGbn value and, for some, USER_PAID_TYPE == "1". A failed check sets a
     * toast message and leaves the state unchanged, except for options 18 and 19, which are set to
     * 0. Most gates also pass when the option is already on, so it can still be switched off.
     * Buttons whose data needs extra candles (1, 7, 15) call setTrfficTR and restartChartTR when
     * switched on.
     */
    private void setChartIndicator(String strButton) {
        String strGbn = m_etGbn.lu_getdata();
        String strToast = null;
        switch (strButton) {
            case "Button1":
                // Tick group cycle 0→1→2→0: from 2 the value becomes 3, and 3 % 3 == 0 resets it
                // to 0. The data request is repeated for both non-zero states.
                if (m_nChartPeriod >= 201) {
                    m_nChartOption1++;
                    if (m_nChartOption1 % 3 == 0) {
                        m_nChartOption1 = 0;
                    }
                    setChart01();
                    setTrfficTR();
                    if (m_nChartOption1 >= 1) {
                        restartChartTR();
                    }
                } else {
                    // Below 201 the incremented value is reduced to 0 or 1 by parity: 0 becomes 1,
                    // 1 becomes 0, and a leftover 2 becomes 1.
                    m_nChartOption1++;
                    if (m_nChartOption1 % 2 == 0) {
                        m_nChartOption1 = 0;
                    } else {
                        m_nChartOption1 = 1;
                    }
                    setChart01();
                    setTrfficTR();
                    if (m_nChartOption1 == 1) {
                        restartChartTR();
                    }
                }
                break;

            case "Button2":
                m_nChartOption2++;
                if (m_nChartOption2 == 3) {
                    m_nChartOption2 = 0;
                }
                setChart02();
                break;

            case "Button3":
                m_nChartOption3++;
                if (m_nChartOption3 == 4) {
                    m_nChartOption3 = 0;
                }
                setChart03();
                break;

            case "Button4":
                m_nChartOption4++;
                if (m_nChartOption4 == 2) {
                    m_nChartOption4 = 0;
                }
                setChart04();
                break;

            case "Button5":
                // Can only be switched on when the period is 130; if it is already on it can be
                // switched off at any period.
                if (m_nChartPeriod == 130 || m_nChartOption5 == 1) {
                    m_nChartOption5++;
                    if (m_nChartOption5 == 2) {
                        m_nChartOption5 = 0;
                    }
                    setChart05();
                } else {
                    strToast = "30분 봉에서만 사용 가능합니다";
                }
                break;

            case "Button6":
                m_nChartOption6++;
                if (m_nChartOption6 == 4) {
                    m_nChartOption6 = 0;
                }
                setChart06();
                break;

            case "Button7":
                // Can only be switched on at period 0; switching it on requests data again so the
                // week and month candles set by setTrfficTR are loaded.
                if (m_nChartPeriod == 0 || m_nChartOption7 == 1) {
                    m_nChartOption7++;
                    if (m_nChartOption7 == 2) {
                        m_nChartOption7 = 0;
                    }
                    setChart07();
                    setTrfficTR();
                    if (m_nChartOption7 == 1) {
                        restartChartTR();
                    }
                } else {
                    strToast = "일봉에서만 사용 가능합니다";
                }
                break;

            case "Button8":
                // Paid check first, then the period must be 0 or in 101–190 unless the option is
                // already on. No new request is made here, only the candle flags are updated.
                String strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
                axLog.d(TAG,"@@ User strPaid: " + strPaid);
                if (strPaid == null || !strPaid.equals("1")) {
                    strToast = "유료사용자만 포캐스팅 사용 가능합니다";
                    break;
                } else {
                    if (m_nChartPeriod == 0 || m_nChartOption8 == 1 || (m_nChartPeriod >= 101 && m_nChartPeriod <= 190)) {
                        m_nChartOption8++;
                        if (m_nChartOption8 == 2) {
                            m_nChartOption8 = 0;
                        }
                        setChart08();
                        setTrfficTR();
                    } else {
                        strToast = "일봉, 분봉에서만 사용 가능합니다";
                    }
                    break;
                }

            case "Button9":
                strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
                axLog.d(TAG,"@@ User strPaid: " + strPaid);
                if (strPaid == null || !strPaid.equals("1")) {
                    strToast = "유료사용자만 MBC 사용 가능합니다";
                    break;
                } else {
                    // Advances only when the period is 2 or m_nChartOption9 equals 3; otherwise a
                    // toast is shown and the state is kept.
                    if (m_nChartPeriod == 2 || m_nChartOption9 == 3) {
                        m_nChartOption9++;
                        if (m_nChartOption9 == 2) {
                            m_nChartOption9 = 0;
                        }
                        setChart09();
                    } else {
                        strToast = "월봉에서만 사용 가능합니다";
                    }
                    break;
                }

            case "Button10":
                if (m_nChartPeriod == 0 || m_nChartPeriod == 2 || m_nChartOption10 == 1) {
                    m_nChartOption10++;
                    if (m_nChartOption10 == 2) {
                        m_nChartOption10 = 0;
                    }
                    setChart10();
                } else {
                    strToast = "일봉, 월봉에서만 사용 가능합니다";
                }
                break;

            case "Button11":
                m_nChartOption11++;
                if (m_nChartOption11 == 2) {
                    m_nChartOption11 = 0;
                }
                setChart11();
                break;

            case "Button12":
                if (m_nChartPeriod == 0 || m_nChartOption12 == 1) {
                    m_nChartOption12++;
                    if (m_nChartOption12 == 2) {
                        m_nChartOption12 = 0;
                    }
                    setChart12();
                } else {
                    strToast = "일봉에서만 사용 가능합니다";
                }
                break;

            case "Button13":
                strGbn = m_etGbn.lu_getdata();
                // Passes when etGbn is "1" and the period is 130, or when the option is already 1.
                if ((strGbn == null || !strGbn.equals("1") || m_nChartPeriod != 130) && m_nChartOption13 != 1) {
                    strToast = "선물 30분봉에서만 사용 가능합니다";
                    break;
                } else {
                    m_nChartOption13++;
                    if (m_nChartOption13 == 2) {
                        m_nChartOption13 = 0;
                    }
                    setChart13();
                    break;
                }

            case "Button14":
                strGbn = m_etGbn.lu_getdata();
                // Passes when etGbn is non-null and not "0" and the period is 2, or when the
                // option is already 1.
                if ((strGbn == null || strGbn.equals("0") || m_nChartPeriod != 2) && m_nChartOption14 != 1) {
                    strToast = "코스피 지수, 코스닥 지수, 해외지수 월봉에서만 사용 가능합니다";
                    break;
                } else {
                    m_nChartOption14++;
                    if (m_nChartOption14 == 2) {
                        m_nChartOption14 = 0;
                    }
                    setChart14();
                    break;
                }

            case "Button15":
                strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
                if (strPaid == null || !strPaid.equals("1")) {
                    strToast = "유료사용자만 월일동 사용 가능합니다";
                    break;
                } else {
                    // Advances only at period 0 or when m_nChartOption15 equals 3. Switching it on
                    // requests data again for the month candles; the code is stored before the
                    // early return.
                    if (m_nChartPeriod == 0 || m_nChartOption15 == 3) {
                        m_nChartOption15++;
                        if (m_nChartOption15 == 2) {
                            m_nChartOption15 = 0;
                        }
                        setChart15();
                        setTrfficTR();
                        if (m_nChartOption15 == 1) {
                            restartChartTR();
                        }
                        setChartButtons(makeOptionCode());
                        return;
                    } else {
                        strToast = "일봉에서만 사용 가능합니다";
                        break;
                    }
                }
            case "Button16":
                strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
                // Uses the etGbn value read when the method started; only null or "0" is accepted,
                // and then the period must be 0 unless m_nChartOption16 equals 3.
                if (strGbn == null || strGbn.equals("0")) {
                    if (m_nChartPeriod == 0 || m_nChartOption16 == 3) {
                        m_nChartOption16 = m_nChartOption16 + 1;
                        if (m_nChartOption16 == 2) {
                            m_nChartOption16 = 0;
                        }
                        setChart16();
                        setChartButtons(makeOptionCode());
                        return;
                    } else {
                        strToast = "일봉에서만 사용 가능합니다";
                        break;
                    }
                } else {
                    strToast = "주식종목만 사용 가능합니다";
                }
                break;
            case "Button17":
                // Same etGbn and period gate as Button16, applied to option 17.
                if (strGbn == null || strGbn.equals("0")) {
                    if (m_nChartPeriod == 0 || m_nChartOption17 == 3) {
                        m_nChartOption17 = m_nChartOption17 + 1;
                        if (m_nChartOption17 == 2) {
                            m_nChartOption17 = 0;
                        }
                        setChart17();
                        setChartButtons(makeOptionCode());
                        return;
                    } else {
                        strToast = "일봉에서만 사용 가능합니다";
                        break;
                    }
                } else {
                    strToast = "주식종목만 사용 가능합니다";
                }
                break;

            case "Button18":
                strPaid = UserSetting.getValue("USER_INFO", "USER_PAID_TYPE");
                // Requires the paid flag, etGbn null or "1", and period 290. Any rejection also
                // sets the state to 0, which the setChartButtons call at the end stores.
                if (strPaid != null && strPaid.equals("1")) {
                    if (strGbn == null || strGbn.equals("1")) {
                        if (m_nChartPeriod == 290) {
                            m_nChartOption18 = m_nChartOption18 + 1;
                            if (m_nChartOption18 == 2) {
                                m_nChartOption18 = 0;
                            }
                            setChart18();
                            setChartButtons(makeOptionCode());
                            return;
                        } else {
                            strToast = "번개차트에서만 사용 가능합니다";
                            m_nChartOption18 = 0;
                        }
                    } else {
                        strToast = "선물옵션 종목만 사용 가능합니다";
                        m_nChartOption18 = 0;
                    }
                } else {
                    m_nChartOption18 = 0;
                    strToast = "유료사용자만 배열매매 사용 가능합니다";
                }
                break;
            case "Button19":
                // Same etGbn and period-290 gate as Button18 but with no paid check; a rejection
                // also sets the state to 0.
                if (strGbn == null || strGbn.equals("1")) {
                    if (m_nChartPeriod == 290) {
                        m_nChartOption19 = m_nChartOption19 + 1;
                        if (m_nChartOption19 == 2) {
                            m_nChartOption19 = 0;
                        }
                        setChart19();
                        setChartButtons(makeOptionCode());
                        return;
                    } else {
                        strToast = "번개차트에서만 사용 가능합니다";
                        m_nChartOption19 = 0;
                    }
                } else {
                    strToast = "선물옵션 종목만 사용 가능합니다";
                    m_nChartOption19 = 0;
                }
                break;
        }
        if (strToast != null) {
            Toast toast = Toast.makeText(m_pContext, strToast, Toast.LENGTH_LONG);
            toast.show();
        }
        // Reached by every case that breaks instead of returning, so rejections and simple toggles
        // are stored here.
        setChartButtons(makeOptionCode());
    }

    /**
     * Sends the refreshChartImg command, with empty data, to the form hosted under
     * m_pScrollViewKey.
     */
    public void refreshChartIconImg() {
        trigger(m_pScrollViewKey, "refreshChartImg", "");
    }

    /**
     * Stores the option code under the key for the current view code P, C, J or T. Any other code
     * stores nothing, and a null view code throws in the String switch.
     */
    public void setChartButtons(String strButton) {
        axLog.d(TAG, "@@ setChartButtons : " + strButton);
        String strValue = ChartSaveKey.getSaveView();
        switch (strValue) {
            case "P":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS", strButton);
                break;
            case "C":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_CURRENT", strButton);
                break;
            case "J":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_JISU", strButton);
                break;
            case "T":
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_FUTURE", strButton);
                break;
        }
    }
}
