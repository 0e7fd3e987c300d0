/*
 * Turns one daily candle, the current and previous 30-minute candles and recent 30-minute
 * five-period average values into one canned intraday commentary string. The constructor stores
 * the values. getFlowAnalysis first runs checkGoldAndDead, which sets golden/dead flags from where
 * each 30-minute candle body sits against its average. It then walks eight signal cases and, if
 * none fires, eight slope cases. The first case that matches picks the text, so block order
 * decides ties, and null comes back when nothing matches.
 */
package axis.custom.data;

import kr.co.cyvero.aichart.common.axLog;

public class StockFlowAnalysisControler {

    private String TAG = StockFlowAnalysisControler.class.getName();
    /**
     * Daily open and current price. Their strict comparison splits the signal cases into up days
     * and down days. An exact tie skips all eight of them and falls through to the slope cases.
     */
    private float m_fOpen = 0.0f;
    private float m_fClose = 0.0f;
    /**
     * Current 30-minute candle. A close equal to the open counts as an up candle in every branch
     * of getFlowAnalysis.
     */
    private float m_f30MinuteClose = 0.0f;
    private float m_f30MinuteOpen = 0.0f;
    /**
     * Previous 30-minute candle, tested against m_fPrev30MA5 to find whether that candle already
     * carried a signal.
     */
    private float m_f30PrevMinuteClose = 0.0f;
    private float m_f30PrevMinuteOpen = 0.0f;
    private String m_strJyFlag = "1";
    /**
     * Average values for the current candle and earlier candles, newest first. The peak and trough
     * tests read the current value and the three before it.
     */
    private float m_f30MA5 = 0.0f;
    private float m_fPrev30MA5 = 0.0f;
    private float m_f2Prev30MA5 = 0.0f;
    private float m_f3Prev30MA5 = 0.0f;
    private float m_f4Prev30MA5 = 0.0f;

    /**
     * Set by checkGoldAndDead. They start false and are only ever set to true, never cleared.
     */
    private boolean m_bGold = false;
    private boolean m_bDead = false;
    private boolean m_bPrevGold = false;
    private boolean m_bPrevDead = false;

    /**
     * Leaves every price at zero. getFlowAnalysis then finds no signal and a flat average, so it
     * returns null.
     */
    public StockFlowAnalysisControler() {

    }

    /**
     * Copies the twelve inputs into fields without checks. The 30-minute close comes before its
     * open, and the previous candle's close and open come last, after the averages.
     */
    public StockFlowAnalysisControler(float Open, float Close, float f30MinuteClose, float f30MinuteOpen, String JyFlag,
                                      float f30MA5, float fPrev30MA5, float f2Prev30MA5, float f3Prev30MA5, float f4Prev30MA5,
                                      float f30PrevMinuteClose, float f30PrevMinuteOpen){
        m_fOpen = Open;
        m_fClose = Close;
        m_f30MinuteClose = f30MinuteClose;
        m_f30MinuteOpen = f30MinuteOpen;
        m_strJyFlag = JyFlag;
        m_f30MA5 = f30MA5;
        m_fPrev30MA5 = fPrev30MA5;
        m_f2Prev30MA5= f2Prev30MA5;
        m_f3Prev30MA5 = f3Prev30MA5;
        m_f4Prev30MA5 = f4Prev30MA5;
        m_f30PrevMinuteClose = f30PrevMinuteClose;
        m_f30PrevMinuteOpen = f30PrevMinuteOpen;
    }

    /**
     * A candle sets gold when the mark one third up its body is above the average, and dead when
     * the mark one third down from its top is below it. Example: open 100, close 106, body 6,
     * marks 102 and 104; with m_fPrev30MA5 at 101, 102 > 101 sets m_bPrevGold and 104 < 101 fails.
     * The previous candle must be checked first, because a current signal is suppressed when the
     * previous candle already had the same one.
     */
    private void checkGoldAndDead(){

        if (m_f30PrevMinuteClose > m_f30PrevMinuteOpen) {
            if (m_f30PrevMinuteOpen + (m_f30PrevMinuteClose - m_f30PrevMinuteOpen) / 3 > m_fPrev30MA5) {
                m_bPrevGold = true;
            }

            if (m_f30PrevMinuteClose - (m_f30PrevMinuteClose - m_f30PrevMinuteOpen) / 3 < m_fPrev30MA5) {
                m_bPrevDead = true;
            }
        } else {
            // Down or flat candle: the close is the bottom and the open the top, so the marks are
            // built from the other ends. With a zero body both marks equal the close.
            if (m_f30PrevMinuteClose + (m_f30PrevMinuteOpen - m_f30PrevMinuteClose) / 3 > m_fPrev30MA5) {
                m_bPrevGold = true;
            }

            if (m_f30PrevMinuteOpen - (m_f30PrevMinuteOpen - m_f30PrevMinuteClose) / 3 < m_fPrev30MA5) {
                m_bPrevDead = true;
            }
        }

        if (m_f30MinuteClose > m_f30MinuteOpen) {
            // The !m_bPrevGold test relies on the previous-candle block above having already run.
            if (m_f30MinuteOpen + (m_f30MinuteClose - m_f30MinuteOpen) / 3 > m_f30MA5 && !m_bPrevGold) {
                m_bGold = true;
            }

            if (m_f30MinuteClose - (m_f30MinuteClose - m_f30MinuteOpen) / 3 < m_f30MA5 && !m_bPrevDead) {
                m_bDead = true;
            }
        } else {
            if (m_f30MinuteClose + (m_f30MinuteOpen - m_f30MinuteClose) / 3 > m_f30MA5 && !m_bPrevGold) {
                m_bGold = true;
            }

            if (m_f30MinuteOpen - (m_f30MinuteOpen - m_f30MinuteClose) / 3 < m_f30MA5 && !m_bPrevDead) {
                m_bDead = true;
            }
        }
    }

    /**
     * Each signal block pairs a daily direction and a candle direction with either a downturn test
     * or the mirrored upturn test. The downturn test is m_bDead, an average peak, or a flat-topped
     * peak over three steps. Within a pair the downturn block runs first, so it wins when both
     * hold. Example: averages of 10, 12, 12, 11 from oldest to current form a flat-topped peak.
     */
    public String getFlowAnalysis(){
        // Stays null until a block matches. Each later block checks it, so the first match is
        // kept.
        String result = null;
        checkGoldAndDead();

        // 30분봉 5이평선의 골든/데드 신호나 꺾임 패턴이 있으면 우선 판단한다
        if (m_fClose > m_fOpen  && (m_f30MinuteClose >= m_f30MinuteOpen)) {
            if(m_bDead || (m_f2Prev30MA5 < m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5) || (m_f3Prev30MA5 < m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 1");
                result = new String("주가가 30분단위로는 저점대비 들어주고 있지만 이평선 아래로 꺾어지는 패턴이라 단기흐름상 하락을 대비하는 것이 필요하다. 이러한 경우 하단 체크포인트는 아침시초가가 되는데 시초가 붕괴여부를 점검하는 것이 필요하다");
             }
        }
        if (result == null && m_fClose > m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen ) {
            if (m_bGold || (m_f2Prev30MA5 > m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5) || (m_f3Prev30MA5 > m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 2");
                result = new String("주가가 아침시초가 위에서 반등패턴으로 전환이다. 하루 움직임은 아침시초가와 연관이 있는데 시가위에서 단기의미선을 상승전환하고 있어 추가 반등이 기대되는 상황이다. 특히 30=5가 쌍바닥일 때 의미있고 직전 고점돌파면 더욱 의미있다");
            }
        }
        if (result == null && (m_fClose > m_fOpen && m_f30MinuteClose < m_f30MinuteOpen)) {
            if(m_bDead || (m_f2Prev30MA5 < m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5) || (m_f3Prev30MA5 < m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 3");
                result = new String("장초반에는 주가가 시가대비 위로 움직였지만 지금은 고점대 매물로 인하여 주가가 약세권으로 반전되는 상황이다. 추가조정을 대비하는 전략이 필요하다");
            }
        }
        if (result == null && (m_fClose > m_fOpen && m_f30MinuteClose < m_f30MinuteOpen)) {
            if (m_bGold || (m_f2Prev30MA5 > m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5) || (m_f3Prev30MA5 > m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 4");
                result = new String("이러한 패턴은 다음 30분동안이 중요하다. 만약 다음 30분봉캔들도 음봉으로 하향이면 상단의 대기매물이 많다는 증거이므로 이에 따른 전략이 필요하고 다음 캔들에서 30분단위 양봉으로 올라가면 N자형패턴을 기대해볼 수 있다");
            }
        }
        if (result == null && (m_fClose < m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen)){
            if(m_bDead || (m_f2Prev30MA5 < m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5) || (m_f3Prev30MA5 < m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 5");
                result = new String("시세가 30분봉의 5평균선 아래로 내려앉은 상황이지만 아직 저점의 매수세가 살아있다. 다음 30분봉 캔들이 다시 30분봉의 5이평선 위로 올라가면 굿이지만 만약 다시 하락하면서 30분봉 캔들이 음봉이면 추가조정을 대비한다");
             }
        }
        if (result == null && (m_fClose < m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen)){
            if(m_bGold || (m_f2Prev30MA5 > m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5) || (m_f3Prev30MA5 > m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 6");
                result = new String("아직 주가가 아침 시초가보다는 아래지만 그래도 하단에서 반등의 실마리를 찾고 있다. 단기 의미선인 30분봉의 5평균선이 상승전환하는 패턴을 갖추고 있다. 지금 반등의 의미가 좀 더 강할때는 30분봉의 5이평선 쌍바닥이거나 포캐스팅구간일 때이다");
             }
        }
        if (result == null && (m_fClose < m_fOpen && m_f30MinuteClose < m_f30MinuteOpen)) {
            if(m_bDead || (m_f2Prev30MA5 < m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5) || (m_f3Prev30MA5 < m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 > m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 7");
                result = new String("시세가 하락반전하고 있다. 일봉상 음봉인데다가 분봉의 이평선도 하향구간이라 저점대비 들어줄 때마다 물량압박이 예상되는 포지션이다. 일단 이러한 패턴일 때는 추가 하락의 가능성이 높은 상황이므로 이에 따른 전략이 필요하다");
             }
        }

        if (result == null && (m_fClose < m_fOpen && m_f30MinuteClose < m_f30MinuteOpen)) {
            if (m_bGold || (m_f2Prev30MA5 > m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5) || (m_f3Prev30MA5 > m_f2Prev30MA5 && m_f2Prev30MA5 == m_fPrev30MA5 && m_fPrev30MA5 < m_f30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 8");
                result = new String("시초가대비 주가는 하단에 있고 30분봉캔들도 음봉이다. 대신 30분봉의 이평선이 의미있는 신호구간이라 이평선의 지지역할을 점검하는 것이 필요하다. 이평선의 힘이 약하면 30분봉 다음 캔들도 음봉이고 강하면 양봉이므로 다음 30분봉을 주목하는 것이 필요하다");
             }
        }
        // 신호가 없으면 30분봉 5이평선의 기울기로 판단한다
        if (result == null) {
            // Fallback by slope alone: the current average must be strictly above or below the
            // previous one. Here an unchanged daily price counts as an up day.
            if(m_fClose >= m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen && (m_f30MA5 > m_fPrev30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 9");
                result = new String("시초가보다 위로 주가가 방향을 자리잡고 있다\n주가가 조정을 받아도 하단의 대기매수세가 받쳐주는 양상이므로 흔들려도 주가는 위로 상승 진행중인 패턴이다");
            } else if(m_fClose >= m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen && (m_f30MA5 < m_fPrev30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 10");
                result = new String("고점에서 꺾인 이후 장중 반등이 나타나고 있다. 하지만 아직 단기 추세선을 돌파한 상황이 아니라 좀 더 확인하는 과정이 필요하다. 의미있는 재반등을 위해서는 30분봉의5이평선 위로 캔들몸통이 올라타는 바디크로스가 필요하다");
            } else if(m_fClose >= m_fOpen && m_f30MinuteClose < m_f30MinuteOpen && (m_f30MA5 > m_fPrev30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 11");
                result = new String("주가가 아침시초가대비 위로 올라가다가 지금은 고점대에서 물량 소화과정을 거치고 있다. 아직 단기흐름이 위에서는 매물을 받아도 단기 지지선은 지켜주고 있는 상황이다");
            } else if(m_fClose >= m_fOpen && m_f30MinuteClose < m_f30MinuteOpen && (m_f30MA5 < m_fPrev30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 12");
                result = new String("주가가 고점대에서 꺾인 이후 추가 조정의 양상이다. 아직 시초가보다 위라서 일봉상 양봉이지만 현위치는 조정구간이다. 시초가에서의 힘겨루기를 대비하는 전략이 필요하다");
            } else if(m_fClose < m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen && (m_f30MA5 > m_fPrev30MA5)) {
                axLog.d(TAG, "@@ 장중흐름분석 13");
                result = new String("아침 시가대비 하락했던 주가가 지금은 저점대비 반등세를 이어가고 있다. 이 패턴은 2가지 점검이 필요한데 아직은 음봉이므로 시가근처시 저항여부를 점검하고 다른 하나는 30분봉의 5평균선 아래 재하락여부이다.");
            } else if(m_fClose < m_fOpen && m_f30MinuteClose >= m_f30MinuteOpen && (m_f30MA5 < m_fPrev30MA5)){
                axLog.d(TAG, "@@ 장중흐름분석 14");
                result = new String("주가가 아침 시가대비 하락하다가 방향전환여부를 탐색중이다. 아직 주가는 의미있는 반등인지 확인이 되지는 않았지만 그래도 저점대비는 반등을 시도하고 있다. 일단 이번 주가가 의미가 있기 위해서는 30분봉의 5이평선 근처까지 가져다 놓는가를 확인하는 것이 필요하다");
            } else if(m_fClose < m_fOpen && m_f30MinuteClose < m_f30MinuteOpen && (m_f30MA5 > m_fPrev30MA5)){
                axLog.d(TAG, "@@ 장중흐름분석 15");
                result = new String("시가대비 주가는 밀린 상황이지만 30분봉의 5이평선이 상승하고 있으므로 30분단위 캔들이 양봉시 시가위로 돌파하는가 살펴보는 것이 필요하다. 통상 큰 시세가 날때는 시가위 양봉으로 이평선이 상승하는 동방향일 때이다");
            } else if(m_fClose < m_fOpen && m_f30MinuteClose < m_f30MinuteOpen && (m_f30MA5 < m_fPrev30MA5)){
                axLog.d(TAG, "@@ 장중흐름분석 16");
                result = new String("아침시초가보다 주가가 아래로 놓여있고 하향 진행중이다. 단기 의미있는 이평선도 하향중이라 반등다운 반등은 좀 더 기다려야한다. 최소한 반등을 시도하려면 30분봉에서 양봉이라도 있어야 한다");
            } else {
                axLog.d(TAG, "@@ 장중흐름분석 17");
            }
        }

        // The returned text may be null, and callers receive it as is.
        axLog.d(TAG, "@@ result : " + result);
        return result;
    }

}
