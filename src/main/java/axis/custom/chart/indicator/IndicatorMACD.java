/*
 * Fills m_arrData with the MACD line, the short-period exponential moving average minus the
 * long-period one, per candle; IndicatorLine does the drawing.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * MACD
 */
public class IndicatorMACD extends IndicatorLine {

    int m_nShortPeriod;
    int m_nLongPeriod;

    public IndicatorMACD(Region region, Paint paintLine, Paint paintHigh, Paint paintLow, int nShortPeriod, int nLongPeriod) {
        super(region, paintLine, paintHigh, paintLow);
        m_nLongPeriod = nLongPeriod;
        m_nShortPeriod = nShortPeriod;
    }

    public void Calculate() {

        if (m_pCandleData == null)
            return;

        float[] arrLong = Calculator.ExpoMoveAverage(m_pCandleData, m_nLongPeriod);
        float[] arrShort = Calculator.ExpoMoveAverage(m_pCandleData, m_nShortPeriod);

        // If either average is missing, m_arrData keeps whatever it held before.
        if (arrLong == null || arrShort == null)
            return;

        // Sized to the candle count, so both averages must be at least that long.
        m_arrData = new float[m_pCandleData.length];

        for (int i = 0; i < m_arrData.length; i++) {
            // An index stays CHART_UNUSED unless both averages exist there; a short average of 105
            // and a long average of 100 give 5.
            if (arrLong[i] != ChartSymbol.CHART_UNUSED && arrShort[i] != ChartSymbol.CHART_UNUSED)
                m_arrData[i] = arrShort[i] - arrLong[i];
            else
                m_arrData[i] = ChartSymbol.CHART_UNUSED;
        }
    }

    public String GetIndicatorName() {
        return "MACD[" + m_nShortPeriod + ", " + m_nLongPeriod + "]";
    }
}
