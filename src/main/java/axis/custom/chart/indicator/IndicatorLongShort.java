/*
 * Draws a two-band colour strip across the chart region, but only when m_nRealTimePeriod is 361.
 * For each visible candle, the upper band is red when the organ plus foreign sum is positive and
 * blue otherwise. The lower band is red when the close is above the month open that
 * ChartDataUtils.getMonthOpen finds for the candle's date. CalculateMaxMin gives a fixed -1 to 1
 * scale, and DrawTick draws grid lines from the same row formulas DrawGraph uses, so a layout
 * change in one needs the same change in the other.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.data.ChartDataUtils;

/**
 * 장단수급지표
 *
 */
public class IndicatorLongShort extends IndicatorBase {
    private String TAG = IndicatorLongShort.class.getName();

    /**
     * Slot width in pixels, recomputed by each DrawGraph call from the region width and the
     * visible candle count.
     */
    protected int m_nBarWidth = 0;

    protected Paint m_paintLine;
    protected Paint m_paintRed;
    protected Paint m_paintBlue;
    protected Paint m_paintGrid;
    protected Paint m_paintText;

    public IndicatorLongShort(Region region, Paint paintRed, Paint paintBlue, Paint paintLine, Paint paintGrid){
        super(region);

        m_paintLine = paintLine;
        m_paintRed = paintRed;
        m_paintBlue = paintBlue;
        m_paintGrid = paintGrid;
        // The text paint is the same object as paintLine, so DrawTick's two band-midpoint lines
        // use the line paint, and a setting changed through either field affects both.
        m_paintText = paintLine;
    }

    @Override
    public void CalculateMaxMin() {
        // The range is fixed at -1 to 1 once any candle in view is present. A null candle or an
        // index past the array end stops the loop, and the check below still runs.
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if (m_pCandleData == null) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
            return;
        }

        // Sentinels: if the loop sets nothing, as when nSIndex equals nEIndex or the first candle
        // in view is null, the check below turns both into CHART_UNUSED.
        m_nMin = 999999999.0;
        m_nMax = -999999999.0;

        for (int i = nSIndex; i < nEIndex; i++) {
            if (m_pCandleData.length <= i) {
                break;
            }

            if (m_pCandleData[i] == null)
                break;

            m_nMax = 1;
            m_nMin = -1;
        }

        // 최대/최소값을 구하지 못한 경우 유효한 값이 없는 것이다.
        if (m_nMin == 999999999.0 || m_nMax == -999999999.0) {
            m_nMin = ChartSymbol.CHART_UNUSED;
            m_nMax = ChartSymbol.CHART_UNUSED;
        }
    }

    @Override
    public void DrawGraph(Canvas canvas) {
        // Any other period code leaves the region blank; DrawTick has the same gate.
        if (m_nRealTimePeriod != 361) {
            return;
        }

        Rect rect = m_pRegion.GetRectRegion();
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();
        int nDrawCount = nEIndex - nSIndex;

        if (nDrawCount <= 0 || m_pCandleData == null) {
            return;
        }

        m_nBarWidth = Calculator.GetGridWidth(rect, nDrawCount);

        float row_center = rect.bottom - rect.height() / 2;
        float row_center_vaild = AxisLayout.sharedLayout().convertToHeight(2);
        // Worked layout: with rect.top 0, rect.bottom 200 and convertToHeight(2) giving 4,
        // row_center is 100, row_top 96 and row_bottom 104. The upper band then splits at 48 and
        // the lower at 156, leaving an 8-pixel gap around the centre.
        float row_top = row_center - row_center_vaild;
        float row_bottom = row_center + row_center_vaild;

        // These midpoints are measured from rect.top.
        float row_top_center = rect.top + (row_top - rect.top) / 2;
        float row_bottom_center = row_bottom + ((row_bottom - rect.top) / 2);

        // Indexes past the array end or holding a null candle are skipped.
        for( int i = 0, idx = nSIndex ; idx < nEIndex ; i++, idx++ ) {
            if (idx >= m_pCandleData.length || m_pCandleData[idx] == null)
                continue;
            // Integer division spreads the slots over the width: width 300, 10 candles and i 3
            // give rect.left + 90, then half a bar is added to reach the slot centre.
            int x = rect.left + (rect.width() * i / nDrawCount);
            x += m_nBarWidth / 2;

            // A positive organ plus foreign sum fills red from rect.top + 2 to row_top_center. A
            // sum of zero or less fills blue below it.
            if( m_pCandleData[idx].m_fOrgan +  m_pCandleData[idx].m_fForeg > 0 )
                canvas.drawRect(x - m_nBarWidth / 2, // Left
                        rect.top + 2,                      // Top
                        x + m_nBarWidth / 2 + 1,    // Right
                        row_top_center,
                        m_paintRed);
            else
                canvas.drawRect(x - m_nBarWidth / 2, // Left
                                row_top_center,                      // Top
                                x + m_nBarWidth / 2 + 1,    // Right
                                row_top - 2,
                        m_paintBlue);

            // The month open is looked up in the whole candle array by this candle's date string.
            float month_open = ChartDataUtils.getMonthOpen(m_pCandleData,m_pCandleData[idx].m_strDate);

            // A close equal to the month open falls to the blue branch.
            if( m_pCandleData[idx].m_nClose > month_open )
                canvas.drawRect(x - m_nBarWidth/ 2, // Left
                        row_bottom+2,                      // Top
                        x + m_nBarWidth / 2 + 1,    // Right
                        row_bottom_center,
                        m_paintRed);
            else
                canvas.drawRect(x - m_nBarWidth / 2, // Left
                                row_bottom_center,                      // Top
                                x + m_nBarWidth / 2 + 1,    // Right
                                rect.bottom - 2,
                        m_paintBlue);
        }
    }

    @Override
    public void DrawTick(Canvas canvas) {
        if (m_nRealTimePeriod != 361) {
            return;
        }

        Rect rect = m_pRegion.GetRectRegion();

        // Same arithmetic as in DrawGraph, so these lines sit on the edges it fills; here the
        // midpoints are cast to int.
        int row_center = rect.bottom - rect.height() / 2;
        float row_center_vaild = AxisLayout.sharedLayout().convertToHeight(2);
        float row_top = row_center - row_center_vaild;
        float row_bottom = row_center + row_center_vaild;

        int row_top_upper = (int)(rect.top + (row_top - rect.top)/2);
        int row_bottom_lower = (int)(row_bottom + ((row_bottom - rect.top) / 2));

        // These two grid lines bound the gap between the bands; the next two mark the red/blue
        // split inside each band.
        canvas.drawLine(rect.left, row_bottom, rect.right, row_bottom, m_paintGrid);
        canvas.drawLine(rect.left, row_center - row_center_vaild, rect.right, row_center - row_center_vaild, m_paintGrid);

        canvas.drawLine(rect.left, row_top_upper, rect.right, row_top_upper, m_paintText);
        canvas.drawLine(rect.left, row_bottom_lower, rect.right, row_bottom_lower, m_paintText);

    }

    @Override
    public String GetIndicatorName() {
        return "장단수급";
    }

    @Override
    public Paint GetPaint() {
        return m_paintLine;
    }
}
