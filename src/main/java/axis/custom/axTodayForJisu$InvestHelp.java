package axis.custom;

import kr.co.cyvero.aichart.common.axLog;

/**
 * Picks one strategy string for the parent's today view and writes it into m_Parent.m_TodayView.
 * The choice depends on the overall signal (m_mLight), on how the close and the 5, 20 and 60 day
 * averages are ordered, on the isUp flag, and on the day signal. This class owns no view or price
 * data of its own. Everything is read from m_Parent when Select runs, except m_MonthStart, which
 * is fixed when the object is built.
 */
public class axTodayForJisu$InvestHelp {

    /**
     * Never reassigned. Every price, average, signal and the output view are reached through this
     * reference, so Select and the six tests see whatever the parent holds at the moment they run.
     */
    final axTodayForJisu m_Parent;  // 신호와 화면을 가진 상위 객체

    /**
     * Chooses which block of Select runs. 0 uses the getSucess tests, 1 uses the getFail tests,
     * and 2 uses neither. Any other value skips both phases and leaves the view empty. It starts
     * at -1, is replaced by the constructor argument, and is replaced again by m_Parent.m_mSignal
     * at the start of every Select.
     */
    private int m_mLight = -1;      // 종합 신호
    /**
     * Only compared with 0 and 1, and only in the day phase of Select. Each Select refreshes it
     * from m_Parent.m_dSignal. The doSignal() result stored by the constructor is therefore only
     * seen in the first log line of the first Select.
     */
    private int m_dLight = -1;      // 일별 신호
    /**
     * Reference price for getFail1 and getSucess1. It is read once in the constructor, so later
     * changes to m_Parent.m_InitData are not seen unless a new instance is made.
     */
    private float m_MonthStart = 0; // 매월 주가의 월초 가격

    //-----------------------------------------------
    //
    //  Investment strategy
    //
    //-----------------------------------------------
    public axTodayForJisu$InvestHelp(axTodayForJisu parent, int mSignal) {

        // The parent is dereferenced straight away, so a null parent throws NullPointerException
        // during construction.
        m_Parent = parent;
        m_mLight = mSignal;
        // doSignal() runs once per construction. After it, the month start is parsed from
        // m_InitData[1], which needs at least two entries. Float.parseFloat throws
        // NumberFormatException for non-numeric text and NullPointerException for null. Math.abs
        // drops a minus sign, so "-1250.5" and "1250.5" both store 1250.5.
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
        // Select runs in two phases. The first phase tests the ordering of close, MA5, MA20 and
        // MA60 together with isUp, using strict comparisons. The first pattern whose sub-test also
        // holds writes its text and returns. Only if nothing returns does the day phase run, and
        // its text is final. These log lines run before the signals are refreshed below, so the
        // values they print are from the constructor or the previous Select, not the ones this
        // call uses.
        axLog.d( "InvestHelp", "@@ m_mLight:" + m_mLight + ", m_Day.getMID():" + m_Parent.m_Day.getMID() + ", m_dLight:" + m_dLight + ", m_Day.getDayBlue():" + m_Parent.m_Day.getDayBlue());
        axLog.d( "InvestHelp", "@@ Select m_sCode : " + m_Parent.m_sCode + ", bUp : " + isUp );

        // Cleared first so that when no branch writes text the view ends up empty rather than
        // keeping the previous strategy. That happens when m_mLight is outside 0 to 2, or when
        // neither day condition holds in the day phase.
        m_Parent.m_TodayView.setText("");    // textView 초기화

        // The parent's current signals override whatever was passed at construction. A caller that
        // wants a different outcome must set m_Parent.m_mSignal and m_Parent.m_dSignal before
        // calling.
        m_mLight = m_Parent.m_mSignal;
        m_dLight = m_Parent.m_dSignal;

        // 매수 or 매도 추세에서의 대처 전략 처리 방안
        if (m_mLight == 0) {
            // 종가 > 5일 > 20일 > 60일 일 경우
            if (m_Parent.m_Close > m_Parent.m_Day.getMA5() && m_Parent.m_Day.getMA5() > m_Parent.m_Day.getMA20() &&
                    m_Parent.m_Day.getMA20() > m_Parent.m_Day.getMA60() && isUp == true)
            {
                // Block m_mLight == 0, pattern Close > MA5 > MA20 > MA60 with isUp true. Sub-tests
                // run in the order 3, 2, 1. getSucess3 needs MA120 > MA240 and getSucess2 needs
                // MA120 < MA240, so both cannot hold at once. getSucess1 is reached only when
                // MA120 equals MA240, or when MA120 is below MA240 but the close is not above
                // MA240. If all three fail, control passes through the remaining patterns. Each
                // pattern fixes all three comparisons and isUp, so no later one can match and the
                // day phase decides.
                if (getSucess3())
                {
                    // Null means there is no flow analysis, and only the strategy string is shown.
                    // An empty but non-null value still gets both headers. For example, contents
                    // "A" and strategy "B" give "장중흐름분석\nA\n\n오늘전략\nB".
                    if (m_Parent.m_strFlowAnalysisContents != null) {
                        // getString throws Resources.NotFoundException if the literal does not
                        // name a string resource of this package. Every branch below has the same
                        // dependency.
                        String strInvestHelp = "장중흐름분석\n" + m_Parent.m_strFlowAnalysisContents + "\n\n오늘전략\n" + m_Parent.m_Context.getResources().getString(2131427400);
                        m_Parent.m_TodayView.setText(strInvestHelp);
                    } else {
                        m_Parent.m_TodayView.setText(m_Parent.m_Context.getResources().getString(2131427400));
                    }
                    // Returning here keeps the day phase from overwriting this text.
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
                // Same ordering as the block above but with isUp false. Only the resource ids
                // differ. The 3, 2, 1 order and the fall-through rule are unchanged.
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
                // Pattern Close < MA5 while MA5 > MA20 > MA60, isUp true. A close exactly equal to
                // MA5 matches neither this pattern nor the Close > MA5 ones.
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
                // Same ordering as the block above with isUp false. The ids used for the
                // getSucess2 and getSucess1 outcomes here do not follow on from the getSucess3 id.
                // The three ids in between are used in the m_mLight == 1 day phase.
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
                // Pattern Close > MA5, MA5 < MA20, MA20 > MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close < MA5 < MA20, MA20 > MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close > MA5 > MA20, MA20 < MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close < MA5 < MA20 < MA60, isUp true.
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
                // Last pattern of the m_mLight == 0 block, with isUp false. Some states match no
                // pattern in this block and go straight to the day phase: Close < MA5 with MA5 >
                // MA20 and MA20 < MA60, Close > MA5 with MA5 < MA20 and MA20 < MA60, and any state
                // where two compared values are equal.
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
                // Block m_mLight == 1. It repeats the twelve patterns of the m_mLight == 0 block
                // in the same order but tests getFail3, getFail2 and getFail1. getFail3 needs
                // MA120 < MA240 and getFail2 needs MA120 > MA240, so at most one of them holds.
                // getFail1 is reached only when MA120 equals MA240, or when MA120 is above MA240
                // but the close is not below MA240. If all three fail, no later pattern can match
                // and the day phase decides.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close < MA5 while MA5 > MA20 > MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close > MA5, MA5 < MA20, MA20 > MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close < MA5 < MA20, MA20 > MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close > MA5 > MA20, MA20 < MA60, isUp true.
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
                // Same ordering as the block above with isUp false.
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
                // Pattern Close < MA5 < MA20 < MA60, isUp true.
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
                // Last pattern of the m_mLight == 1 block, with isUp false. The same two uncovered
                // orderings, and any ties, fall through to the day phase.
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
                    // Block m_mLight == 2 has no sub-tests, so the pattern match alone picks the
                    // text and returns. It covers only three orderings, each split by isUp: Close
                    // < MA5 < MA20 < MA60, Close > MA5 > MA20 > MA60, and Close < MA5 with MA5 >
                    // MA20 > MA60. Every other state goes to the day phase.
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
                    // Fully falling ordering with isUp false.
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
                    // Fully rising ordering Close > MA5 > MA20 > MA60 with isUp true.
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
                    // Fully rising ordering with isUp false.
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
                    // Close < MA5 while MA5 > MA20 > MA60, isUp true.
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
                    // Same ordering as the block above with isUp false. This is the last return of
                    // the first phase.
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
            // The day phase is reached only when the first phase did not return. It has no return
            // statements, so whichever branch runs gives the final text. For each m_mLight, the
            // text is split by getMID(), then by the day condition, then by isUp, which gives
            // eight ids per signal.
            if (m_Parent.m_Day.getMID() == true) {
                // Because of `||`, m_dLight 0 selects this branch whatever getDayRed() returns.
                // getDayRed() true also selects it even when m_dLight is 1. It is tested before
                // the other day condition, so a state that satisfies both ends up here.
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
                    // Reached when the first day condition failed and either m_dLight is 1 or
                    // getDayBlue() is false. Suppose m_dLight is neither 0 nor 1, getDayRed() is
                    // false and getDayBlue() is true. Then neither branch runs and the view stays
                    // empty.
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
                // The getMID() false side applies the same two day conditions and the isUp split,
                // with its own four ids.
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
            // Day phase for m_mLight == 1, with the same structure as for 0. Its getMID() false
            // side uses three of its four ids from the range skipped in the first phase, not from
            // the run used for the getMID() true side.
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
                // Same day conditions. Here only the isUp true text follows on from the ids of the
                // getMID() true side.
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
            // Day phase for m_mLight == 2, with the same structure as the other two signals.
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
                // getMID() false side for m_mLight == 2. The last four ids of the day phase are
                // used here.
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
        // A strict comparison, so a close exactly equal to m_MonthStart makes both this and
        // getSucess1 false. Example: m_MonthStart 1250.5 and close 1240 give true, while close
        // 1250.5 gives false. The result is boxed. The callers in Select use it directly in if
        // conditions, which unboxes it.
        return (m_Parent.m_Close < m_MonthStart) ? true : false;
    }

    // 120일선 > 240일선, 종가 < 240일선
    public Boolean getFail2() {
        // Needs MA120 above MA240 and the close below MA240. Example: MA120 105, MA240 100 and
        // close 98 give true. Close 101 gives false, and so does MA120 100 with any close.
        return  (m_Parent.m_Day.getMA120() > m_Parent.m_Day.getMA240() &&
                m_Parent.m_Close < m_Parent.m_Day.getMA240()) ? true : false;
    }

    // 120일선 < 240일선
    public Boolean getFail3() {
        // Cannot be true together with getFail2, so in Select getFail2 is only consulted when this
        // returns false. When MA120 equals MA240, both this and getSucess3 are false.
        return (m_Parent.m_Day.getMA120() < m_Parent.m_Day.getMA240()) ? true : false;
    }

    // 종가 > 월초주가
    public Boolean getSucess1() {
        // The mirror of getFail1, compared against the same fixed m_MonthStart. Example:
        // m_MonthStart 1250.5 and close 1260 give true.
        return (m_Parent.m_Close > m_MonthStart) ? true : false;
    }

    // 120일선 < 240일선, 종가 > 240일선
    public Boolean getSucess2() {
        // Needs MA120 below MA240 and the close above MA240. Example: MA120 95, MA240 100 and
        // close 102 give true. Close 99 gives false.
        return  (m_Parent.m_Day.getMA120() < m_Parent.m_Day.getMA240() &&
                m_Parent.m_Close > m_Parent.m_Day.getMA240()) ? true : false;
    }

    // 120일선 > 240일선
    public Boolean getSucess3() {
        // This is the opposite of getFail3 except when MA120 equals MA240, where both return
        // false. Because this test runs first in the m_mLight == 0 block, getSucess2 is only
        // consulted when it is false.
        return (m_Parent.m_Day.getMA120() > m_Parent.m_Day.getMA240()) ? true : false;
    }

}
