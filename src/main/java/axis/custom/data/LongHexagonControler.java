package axis.custom.data;

/**
 * Set the day, week and month inputs before calling getLongHexagonData. Every input defaults to 0,
 * so an unset group is compared against zeros. The three colour fields hold -1 until the first
 * calculation.
 */
public class LongHexagonControler {
    private String TAG = LongHexagonControler.class.getName();

    // 결과
    private int m_nResult = 0;

    // 기본 설정값
    private final int COLOR_RED = 0;
    private final int COLOR_BLUE = 1;
    private final int COLOR_YELLOW = 2;

    // 일자 신호 색
    private int m_nColorDaySignal = -1;
    // 주별 신호 색
    private int m_nColorWeekSignal = -1;
    // 월별 신호 색
    private int m_nColorMonthSignal = -1;

    // 일별 신호 계산을 위한 선언
    private float m_fDayClose = 0;
    private float m_fDayMA5 = 0;
    private float m_fDayMA4 = 0;
    private float m_fDayPrevMA4 = 0;
    private float m_fDayMonthStart = 0;

    // 주별 신호 계산을 위한 선언
    private float m_fWeekClose = 0;
    private float m_fWeekMA3 = 0;
    private float m_fWeekMA4 = 0;
    private float m_fWeekPrevMA3 = 0;
    private float m_fWeekMonthStart = 0;
    private float m_fWeekPrevClose = 0;
    private float m_fWeekHighClose = 0;

    // 월별 신호 계산을 위한 선언
    private float m_fMonthMA6 = 0;
    private float m_fMonthMA5 = 0;
    private float m_fMonthPrevMA6 = 0;
    private float m_fMonthPrevMA5 = 0;
    private float m_fMonth2PrevMA5 = 0;
    private float m_fMonth3PrevMA5 = 0;
    private float m_fMonthHighClose = 0;
    private float m_fMonthPrevClose = 0;
    private float m_fMonthPrevStart = 0;
    private float m_fMonthStart = 0;
    private float m_fMonthClose = 0;


    public LongHexagonControler() {

    }

    /**
     * 일자 신호 넣기
     */
    private void setDaySignal() {
        // 일자 신호 계산
        if (m_fDayClose > m_fDayMonthStart) {
            // Above the month start the day is red unless the close is at or below MA5 and MA4
            // fell. Below it, the day is blue unless the close is at or above MA5 and MA4 rose. An
            // equal close, or NaN in either value, gives yellow because every comparison is false.
            if (m_fDayMA5 < m_fDayClose || m_fDayMA4 >= m_fDayPrevMA4) {
                m_nColorDaySignal = COLOR_RED;
            } else {
                m_nColorDaySignal = COLOR_YELLOW;
            }
        } else if (m_fDayClose < m_fDayMonthStart) {
            if (m_fDayMA5 > m_fDayClose || m_fDayMA4 <= m_fDayPrevMA4) {
                m_nColorDaySignal = COLOR_BLUE;
            } else {
                m_nColorDaySignal = COLOR_YELLOW;
            }
        } else {
            m_nColorDaySignal = COLOR_YELLOW;
        }
    }

    /**
     * 월별 신호 넣기
     */
    private void setMonthSignal() {
        // 월별 신호 계산
        if (m_fMonthPrevMA6 < m_fMonthMA6
                && m_fMonthClose > m_fMonthMA6) {


            // Only reached with MA6 rising and the close above it. The second branch handles MA6
            // falling with the close below it, and anything else, ties included, is yellow.
            if ((m_fMonthClose < m_fMonthMA6
                    && ((m_fMonth2PrevMA5 < m_fMonthPrevMA5 && m_fMonthPrevMA5 > m_fMonthMA5)
                    || (m_fMonth3PrevMA5 < m_fMonth2PrevMA5 && m_fMonth2PrevMA5 == m_fMonthPrevMA5 && m_fMonthPrevMA5 > m_fMonthMA5)))
                    || (m_fMonthClose < m_fMonthMA6 && m_fMonthStart < m_fMonthMA5 && m_fMonthClose < m_fMonthStart)) {
                m_nColorMonthSignal = COLOR_YELLOW;
            } else {
                m_nColorMonthSignal = COLOR_RED;
            }

        } else if (m_fMonthPrevMA6 > m_fMonthMA6
                && m_fMonthClose < m_fMonthMA6) {
            if ((m_fMonthClose > m_fMonthMA6 && ((m_fMonth2PrevMA5 > m_fMonthPrevMA5 && m_fMonthPrevMA5 < m_fMonthMA5)
                    || (m_fMonth3PrevMA5 > m_fMonth2PrevMA5 && m_fMonth2PrevMA5 == m_fMonthPrevMA5 && m_fMonthPrevMA5 < m_fMonthMA5)))
                    || (m_fMonthClose > m_fMonthMA6 && m_fMonthStart > m_fMonthMA5 && m_fMonthClose > m_fMonthStart)) {
                m_nColorMonthSignal = COLOR_YELLOW;
            } else {
                m_nColorMonthSignal = COLOR_BLUE;
            }
        } else {
            m_nColorMonthSignal = COLOR_YELLOW;
        }

        // Runs last so it can only upgrade to red. This happens when a down month (start above
        // close) is followed by an up month whose close clears the high close and sits above MA6,
        // while the previous close stayed below that high.
        if (m_nColorMonthSignal != COLOR_RED) {
            if ((m_fMonthPrevStart > m_fMonthPrevClose) && (m_fMonthStart < m_fMonthClose)) {
                if ((m_fMonthPrevClose < m_fMonthHighClose) && (m_fMonthClose > m_fMonthHighClose) &&
                        (m_fMonthClose > m_fMonthMA6)) {
                    m_nColorMonthSignal = COLOR_RED;
                }
            }
        }
    }

    /**
     * 주별 신호 넣기
     */
    private void setWeekSignal() {
        // 주별 신호
        if (m_fWeekClose > m_fWeekMonthStart) {
            // Mirrors the day rule, using MA4 against the close and this week's MA3 against the
            // previous week's.
            if (m_fWeekClose < m_fWeekMA4 && m_fWeekMA3 < m_fWeekPrevMA3) {
                m_nColorWeekSignal = COLOR_YELLOW;
            } else {
                m_nColorWeekSignal = COLOR_RED;
            }
        } else if (m_fWeekClose < m_fWeekMonthStart) {
            if (m_fWeekClose > m_fWeekMA4 && m_fWeekMA3 > m_fWeekPrevMA3) {
                m_nColorWeekSignal = COLOR_YELLOW;
            } else {
                m_nColorWeekSignal = COLOR_BLUE;
            }
        } else {
            m_nColorWeekSignal = COLOR_YELLOW;
        }

        // Runs after the base rule so it can only upgrade to red. A close above the high close,
        // when that high was above last week's close, turns red even below the month start.
        if (m_nColorWeekSignal != COLOR_RED) {
            if ((m_fWeekHighClose > m_fWeekPrevClose) && m_fWeekHighClose < m_fWeekClose) {
                m_nColorWeekSignal = COLOR_RED;
            }
        }
    }

    /**
     * 장기 육각 데이터 넣기
     */
    public int getLongHexagonData() {
        // day signal 설정
        setDaySignal();

        // week signal 설정
        setWeekSignal();

        // 월신호
        setMonthSignal();

        // All three colours are recomputed from the latest setter values on every call. The three
        // rules share no state, so their order does not change the colours.
        return m_nResult;
    }

    /**
     * 일자 데이터 설정
     *
     * @param fDayClose      - 현재가
     * @param fDayMonthStart - 월 시작
     * @param fDayMA5        - 5일 이평선
     * @param fDayMA4        - 4일 이평선
     * @param fDayPreMA4     - 이전 4일 이평선
     */
    public void setDayData(float fDayClose, float fDayMonthStart, float fDayMA5, float fDayMA4, float fDayPreMA4) {
        this.m_fDayClose = fDayClose;
        this.m_fDayMonthStart = fDayMonthStart;
        this.m_fDayMA5 = fDayMA5;
        this.m_fDayMA4 = fDayMA4;
        this.m_fDayPrevMA4 = fDayPreMA4;
    }

    /**
     * 월 데이터 설정
     *
     * @param fMonthClose       - 현재 종가
     * @param fMonthStart       - 이번 달 시작 가격
     * @param fMonthPrevClose   - 전월 종가
     * @param fMonthPrevStart   - 전월 시작 가격
     * @param fMonthMA5         - 월5선
     * @param fMonthMA6         - 월6선
     * @param fMonthPrevMA5     - 전월 월5선
     * @param fMonthHighData    - 고가
     * @param fMonthPrevMA6     - 전월 6선
     * @param fMonth2PrevMA5    - 전전월 5선
     * @param fMonth3PrevMA5    - 전전전월 5선
     */
    public void setMonthData(float fMonthClose, float fMonthStart, float fMonthPrevClose, float fMonthPrevStart,
                             float fMonthMA5, float fMonthMA6, float fMonthPrevMA5, float fMonthHighData,
                             float fMonthPrevMA6, float fMonth2PrevMA5, float fMonth3PrevMA5) {
        // The parameters arrive in a different order from these assignments, and all eleven are
        // float, so a swapped argument compiles silently. fMonthHighData feeds the high-close
        // comparisons.
        this.m_fMonthMA6 = fMonthMA6;
        this.m_fMonthMA5 = fMonthMA5;
        this.m_fMonthPrevMA6 = fMonthPrevMA6;
        this.m_fMonthPrevMA5 = fMonthPrevMA5;
        this.m_fMonth2PrevMA5 = fMonth2PrevMA5;
        this.m_fMonth3PrevMA5 = fMonth3PrevMA5;
        this.m_fMonthHighClose = fMonthHighData;
        this.m_fMonthPrevClose = fMonthPrevClose;
        this.m_fMonthPrevStart = fMonthPrevStart;
        this.m_fMonthStart = fMonthStart;
        this.m_fMonthClose = fMonthClose;
    }

    /**
     * 주별 데이터 설정
     *
     * @param fWeekClose      - 현재가
     * @param fWeekMonthStart - 월 시작 가격
     * @param fWeekPrevClose  - 전주 종가
     * @param fWeekMA3        - 3주 이평선
     * @param fWeekMA4        - 4주 이평선
     * @param fWeekPrevMA3    - 전 3 주 이평선
     * @param fHighClose      - 최고종가
     */
    public void setWeekData(float fWeekClose, float fWeekMonthStart, float fWeekPrevClose, float fWeekMA3,
                            float fWeekMA4, float fWeekPrevMA3, float fHighClose) {
        this.m_fWeekClose = fWeekClose;
        this.m_fWeekMA3 = fWeekMA3;
        this.m_fWeekMA4 = fWeekMA4;
        this.m_fWeekPrevMA3 = fWeekPrevMA3;
        this.m_fWeekMonthStart = fWeekMonthStart;
        this.m_fWeekPrevClose = fWeekPrevClose;
        // fHighClose is the high close used only by the week override.
        this.m_fWeekHighClose = fHighClose;
    }
}
