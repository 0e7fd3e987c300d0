/*
 * Turns a candle series into a short-term signal code from 0 to 6. The constructor reverses the
 * candle array and builds 5-, 4-, 20- and 60-period moving averages over it. The candle array and
 * these average arrays are shared state, read with the candle's own index. The last element is the
 * one whose close changeCurrentPrice replaces, and it is what getShortHexagonData reads. That
 * method first sets a day colour with setDaySignal, then turns the colour and the last close's
 * position against the 20 and 60 averages into the returned code.
 */
package axis.custom.data;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;

import java.util.Arrays;
import java.util.Collections;

public class ShortHexagonControler {
    private String TAG = ShortHexagonControler.class.getName();

    // 결과
    private int m_nResult = 0;

    // 기본 설정값
    private final int COLOR_RED = 0;
    private final int COLOR_BLUE = 1;
    private final int COLOR_YELLOW = 2;

    // 일자 신호 색
    private int m_nColorDaySignal = -1;
    /**
     * Threshold that setDaySignal compares the last close against. A close above it leans red, a
     * close below it leans blue, and a close equal to it gives yellow.
     */
    private float m_fMonthStart = 0;
    private float m_fLower = 0;

    // 데이터 받는 CandleData
    private CandleData[] m_pCandleData = null;
    /**
     * 5-period average; setDaySignal compares the last close with this array's last entry.
     */
    private float[] m_arrData;
    /**
     * 4-period average; only its last two entries are compared, to tell whether it rose.
     */
    private float[] m_arrData2;

    /**
     * 20- and 60-period averages, read only at the last index, and also at the one before it for
     * the 60.
     */
    private float[] m_arrData20;
    private float[] m_arrData60;

    /**
     * 전달받은 봉 데이터의 순서를 뒤집은 뒤 5, 4, 20, 60 이평선을 계산한다.
     */
    public ShortHexagonControler(float fMonthStart, float fLower, CandleData[] pCandleData) {
        m_fLower = fLower;

        this.m_fMonthStart = fMonthStart;
        m_pCandleData = pCandleData;

        // Arrays.asList is backed by the array, so this reverses the caller's array in place. The
        // averages are then computed on the reversed order.
        Collections.reverse(Arrays.asList(m_pCandleData));

        m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
        m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);

        m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
        m_arrData60 = Calculator.MoveAverage(m_pCandleData, 60);
    }

    /**
     * 최근 5개 봉 중 가장 긴 봉보다 원하는 위치의 봉 길이가 2배 이상 긴지 판단
     */
    private boolean CalcCanddleHeight(int nIdx) {

        int nLength = 0;

        //최근 5개 봉의 길이를 계산
        if (nIdx < 5) {
            for (int t = nIdx; t > 0; t--) {
                int nLen = (int) (Math.abs(m_pCandleData[t].m_nClose - m_pCandleData[t].m_nOpen));

                if (nLength < nLen) {
                    nLength = nLen;
                }
            }
        } else {
            for (int t = nIdx - 5; t < nIdx; t++) {
                int nLen = (int) (Math.abs(m_pCandleData[t].m_nClose - m_pCandleData[t].m_nOpen));

                if (nLength < nLen) {
                    nLength = nLen;
                }
            }
        }

        int nCurrentLen = (int) (Math.abs(m_pCandleData[nIdx].m_nClose - m_pCandleData[nIdx].m_nOpen));

        if (nLength * 2 <= nCurrentLen) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 이전 구간(nIdx-9 ~ nIdx-5)의 최고 종가가 최근 구간(nIdx-4 ~ nIdx)의 최고 종가보다 높고,
     * 5 이평선이 고점을 찍고 내려오는지 판단
     */
    private boolean CalcDoublePeak(int nIdx) {
        float fMaxHigh = m_pCandleData[nIdx].m_nClose;

        for (int t = nIdx - 1; t > nIdx - 5; t--)
            if (fMaxHigh < m_pCandleData[t].m_nClose)
                fMaxHigh = m_pCandleData[t].m_nClose;

        float fMinLow = m_pCandleData[nIdx - 5].m_nClose;
        for (int t = nIdx - 6; t > nIdx - 10; t--)
            if (fMinLow < m_pCandleData[t].m_nClose)
                fMinLow = m_pCandleData[t].m_nClose;

        if (fMinLow <= fMaxHigh)
            return false;

        if (!(m_arrData[nIdx] < m_arrData[nIdx - 1] && m_arrData[nIdx - 1] > m_arrData[nIdx - 2] ||
                (m_arrData[nIdx] < m_arrData[nIdx - 1] && m_arrData[nIdx - 1] == m_arrData[nIdx - 2] && m_arrData[nIdx - 2] > m_arrData[nIdx - 3])))
            return false;

        return true;
    }

    private boolean CalcValley(int nIdx) {
        float fClose = m_pCandleData[nIdx].m_nClose;
        float fMaxClose = 0;

        for (int t = nIdx; t > nIdx - 16; t--) {
            float fClosePrev1 = m_pCandleData[t].m_nClose;
            float fClosePrev2 = m_pCandleData[t - 1].m_nClose;
            float fClosePrev3 = m_pCandleData[t - 2].m_nClose;
            float fClosePrev4 = m_pCandleData[t - 3].m_nClose;
            fMaxClose = fClosePrev2;
            if (!((fClosePrev1 > fClosePrev2 && fClosePrev2 < fClosePrev3) ||
                    (fClosePrev1 > fClosePrev2 && fClosePrev2 == fClosePrev3 && fClosePrev3 < fClosePrev4)))
                continue;
            else
                return fClose < fMaxClose;
        }
        return fClose < fMaxClose;
    }

    private boolean CalcValleyPMA(int nIdx) {
        float fAvg = m_arrData[nIdx];
        float fClose = m_pCandleData[nIdx].m_nClose;
        float fMaxClose = 0;

        for (int t = nIdx; t > nIdx - 16; t--) {
            float fPrev1 = m_arrData[t];
            float fPrev2 = m_arrData[t - 1];
            float fPrev3 = m_arrData[t - 2];
            float fPrev4 = m_arrData[t - 3];
            fMaxClose = fPrev2;
            if ((fPrev1 > fPrev2 && fPrev2 < fPrev3) ||
                    (fPrev1 > fPrev2 && fPrev2 == fPrev3 && fPrev3 < fPrev4)) {
                return fClose < fMaxClose;
            }
        }
        return fClose < fMaxClose;
    }

    /**
     * 일자 신호 넣기
     */
    private void setDaySignal() {
        // Needs at least two candles, because the 4-average slope reads index nLastIdx - 1.
        int nLastIdx = m_pCandleData.length - 1;
        // Despite its name, this holds the last candle's close. For example, with month start 100:
        // a close of 105 over a 5-average of 103 is red. With a 5-average of 107, the colour is
        // red if the 4-average went from 103 to 104, and yellow otherwise.
        float fMaxHigh = m_pCandleData[nLastIdx].m_nClose;
        if (fMaxHigh > m_fMonthStart) {
            if (fMaxHigh > m_arrData[nLastIdx]) {
                m_nColorDaySignal = COLOR_RED;
                return;
            } else {
                if (m_arrData2[nLastIdx] > m_arrData2[(nLastIdx - 1)]) {
                    m_nColorDaySignal = COLOR_RED;
                    return;
                } else {
                    m_nColorDaySignal = COLOR_YELLOW;
                    return;
                }
            }
        } else if (fMaxHigh < m_fMonthStart) {
            if (fMaxHigh < m_arrData[nLastIdx]) {
                m_nColorDaySignal = COLOR_BLUE;
                return;
            } else {
                if (m_arrData2[nLastIdx] > m_arrData2[(nLastIdx - 1)]) {
                    m_nColorDaySignal = COLOR_YELLOW;
                    return;
                } else {
                    m_nColorDaySignal = COLOR_BLUE;
                    return;
                }
            }
        } else {
            m_nColorDaySignal = COLOR_YELLOW;
            return;
        }
    }

    public void changeCurrentPrice(float fClose) {
        // Only the last close changes; the open and the other candles stay as they are. The
        // averages are rebuilt from the updated array, but m_nResult stays stale until
        // getShortHexagonData runs again.
        m_pCandleData[(m_pCandleData.length - 1)].m_nClose = fClose;

        m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
        m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
        m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
        m_arrData60 = Calculator.MoveAverage(m_pCandleData, 60);
    }

    /**
     * 단기 육각 데이터 넣기
     */
    public int getShortHexagonData() {

        // day signal 설정
        setDaySignal();

        int nLastIdx = m_pCandleData.length - 1;
        float fClose1 = m_pCandleData[nLastIdx].m_nClose;
        float fOpen2 = m_pCandleData[(nLastIdx - 1)].m_nOpen;
        float fClose2 = m_pCandleData[(nLastIdx - 1)].m_nClose;

        // The checks run in order, and later matches overwrite earlier ones. m_nResult is reset
        // first, so when nothing matches, 0 is returned. That
        // happens, for example, with red or yellow and the close at or below the 20 average, or
        // with a close equal to it.
        m_nResult = 0;
        if ((m_nColorDaySignal == COLOR_RED) && (fClose1 > m_arrData20[nLastIdx]))
            m_nResult = 1;

        if ((m_nColorDaySignal == COLOR_YELLOW) && (fClose1 > m_arrData20[nLastIdx]))
            m_nResult = 2;

        if ((m_nColorDaySignal == COLOR_BLUE) && (fClose1 > m_arrData20[nLastIdx]))
            m_nResult = 3;

        // For blue, a close above the 20 average gives 3 and a close below it gives 4. Equality
        // keeps 0.
        if ((m_nColorDaySignal == COLOR_BLUE) && (fClose1 < m_arrData20[nLastIdx]))
            m_nResult = 4;

        // The 60-average codes are tried only when that array exists and has an entry for every
        // candle index.
        if ((m_arrData60 != null) && (m_arrData60.length >= nLastIdx + 1)) {
            // Refines 4 into 5 when the close is also under the 60 average.
            if ((m_nColorDaySignal == COLOR_BLUE) && (fClose1 < m_arrData20[nLastIdx]) &&
                    (fClose1 < m_arrData60[nLastIdx]))
                m_nResult = 5;

            // Does not require the close to be under the 20 average. For example, take blue with a
            // 20 average of 90, a close of 95 and a 60 average that fell from 101 to 100. This
            // first scores 3, then 6.
            if ((m_nColorDaySignal == COLOR_BLUE) && (m_arrData60[nLastIdx] < m_arrData60[(nLastIdx - 1)]) &&
                    (fClose1 < m_arrData60[nLastIdx]))
                m_nResult = 6;
        }

        return m_nResult;
    }
}
